package io.jalbetix.androidsdk.navigator;

/**
 * The CSS text-align value of the reading view; each constant carries the string exposed through getString.
 */
public enum TextAlignment {
    INHERIT("inherit"),
    JUSTIFY("justify"),
    LEFT("left"),
    RIGHT("right"),
    CENTER("center"),
    INITIAL("initial");

    private final String string;

    TextAlignment(String str) {
        this.string = str;
    }

    public final String getString() {
        return this.string;
    }
}
