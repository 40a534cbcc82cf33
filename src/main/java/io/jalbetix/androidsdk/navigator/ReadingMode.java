/*
 * Defines the day, night and sepia reading modes, each paired with a lowercase string that
 * getString returns.
 */
package io.jalbetix.androidsdk.navigator;

/**
 *     Constants for reading modes
 */
public enum ReadingMode {
    Day("day"),
    Night("night"),
    Sepia("sepia");

    private final String string;

    ReadingMode(String string) {
        this.string = string;
    }

    public final String getString()  {
        return this.string;
    }
}
