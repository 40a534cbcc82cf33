package pager;

/**
 * Paging of a list that snaps to one page at a time.
 */
public final class PageIndicator {

    private PageIndicator() {
    }

    /** Told the page the list settled on, with the page it was on before. */
    public interface OnPageChangeListener {
        void onPageSelected(int position, int newPosition);
    }
}
