package views.ext;

/**
 * A view that pages through items by swiping and tells a listener which page the user left and
 * which one came to rest.
 */
public interface PagerHost {

    /** Told of each completed swipe: the page left ({@code from}) and the page shown ({@code to}). */
    interface PageSwipeListener {
        void onPageSwiped(int from, int to);
    }
}
