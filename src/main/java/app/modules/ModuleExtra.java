package app.modules;

/**
 * Third argument of the context module's billing provider (RadioProviderFactory): it only tells that
 * constructor apart from the one of the same module that builds the device management model, and
 * callers pass null.
 */
public final class ModuleExtra {
    private ModuleExtra() {
    }
}
