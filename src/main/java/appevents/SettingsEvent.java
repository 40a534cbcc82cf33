package appevents;

/**
 * Posted on the event bus when the app settings change; the main component handles it on a
 * background thread (handlers.SettingsEventHandler).
 */
public final class SettingsEvent {
}
