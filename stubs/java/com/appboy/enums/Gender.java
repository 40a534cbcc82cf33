// Stand-in for the Braze (Appboy) SDK's gender values.
package com.appboy.enums;

public enum Gender {
    MALE, FEMALE, UNKNOWN
}
