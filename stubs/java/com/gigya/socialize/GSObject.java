package com.gigya.socialize;

/**
 * Stand-in for the Gigya sign-in SDK's GSObject (a key/value response object). The SDK is not
 * served by Maven Central; the app only receives this type in a dialog callback.
 */
public class GSObject {
}
