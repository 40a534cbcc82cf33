package io.jalbetix.androidsdk.navigator;

/**
 * Each constant carries the string exposed through getString.
 */
public enum Hyphens {
    AUTO("auto"),
    MANUAL("manual"),
    NONE("none");

    private final String string;

    Hyphens(String str) {
        this.string = str;
    }

    public final String getString() {
        return this.string;
    }
}
