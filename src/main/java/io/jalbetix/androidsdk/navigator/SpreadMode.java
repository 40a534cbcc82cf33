/*
 * Defines single, double and auto spread modes, each tied to a lowercase string that getString
 * returns.
 */
package io.jalbetix.androidsdk.navigator;

/**
 *  Constants for the spread modes
 */
public enum SpreadMode {
    Single("single"),
    Double("double"),
    Auto("auto");

    private final String string;

    SpreadMode(String string) {
        this.string = string;
    }

    public final String getString()  {
        return this.string;
    }
}
