package actions;

/** Actions handed to a screen for when it is taken down. */
public final class Callbacks {

    /** Nothing is to be done when the screen goes. */
    public static final Runnable NONE = Callbacks::none;

    private Callbacks() {
    }

    private static void none() {
        // the screen leaves nothing to clean up
    }
}
