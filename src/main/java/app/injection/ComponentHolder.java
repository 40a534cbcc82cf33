package app.injection;

/**
 * Process-wide holder of the application graph; instance stays null until the application has
 * built its component.
 */
public final class ComponentHolder {

    public static ComponentHolder instance;

    public final AppInjector component;

    public ComponentHolder(AppInjector component) {
        this.component = component;
    }
}
