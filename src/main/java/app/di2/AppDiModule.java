package app.di2;

/**
 * The radio component's module: the object its providers are built for (the media browser
 * controller on the application context); it carries no state of its own.
 */
public final class AppDiModule {
}
