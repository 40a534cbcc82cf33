package app.settings2;

/** The store that the locale manager reads the chosen settings from. */
public interface SettingsStore {
}
