/*
 * On/off choice that maps each constant to a distinct fixed string, exposed through getString.
 */
package io.jalbetix.androidsdk.navigator;

public enum DefaultsOverride {
    ON("readium-override-defaults-on"),
    OFF("readium-override-defaults-off");

    private final String string;

    DefaultsOverride(String str) {
        this.string = str;
    }

    public final String getString() {
        return this.string;
    }
}
