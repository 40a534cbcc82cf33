/*
 * Two-state switch in which each constant carries its own fixed string, returned by getString.
 */
package io.jalbetix.androidsdk.navigator;

public enum AdvancedSettings {
    ON("readium-advanced-on"),
    OFF("readium-advanced-off");

    private final String string;

    AdvancedSettings(String str) {
        this.string = str;
    }

    public final String getString() {
        return this.string;
    }
}
