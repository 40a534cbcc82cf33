/*
 * Holds a one-element int array containing an attribute resource id.
 */
package com.evsanor.pressreader.android.newspaperview;

public final class StyleableAttributes {
    public static final int[] ATTRS = new int[]{2130969442};
}
