package app.component;

/**
 * Holds a process-wide component in Instance.component, which stays null until something assigns it.
 */
public interface ComponentHolder {
    static int defaultValue() {
        return 0;
    }

    final class Instance {
        public static final Instance INSTANCE = new Instance();
        public static ComponentHolder component;
    }

    /**
     * Always 0, since defaultValue() returns a constant.
     */
    int DEFAULT_VALUE = defaultValue();
}
