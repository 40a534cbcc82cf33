package overscroll;

/**
 * Listener of an over-scroll effect: the effect's state changes (stateListener) and the updates
 * while it is dragged or springs back (updateListener). Each method defaults to doing nothing, so a
 * listener overrides only what it listens to.
 */
public interface OverScrollListener {

    /** The effect moved from oldState to newState. */
    default void onParallaxStateChanged(OverScrollState effect, int oldState, int newState) {
    }

    /** The content is over-scrolled by offset pixels (negative past the end) while in state. */
    default void onOverScroll(OverScrollSource effect, int state, float offset) {
    }

    /** The over-scroll finished and the content is back in place. */
    default void onOverScrollEnd() {
    }
}
