package app.pages;

import java.util.List;

/**
 * What the pages strip shows of an issue that is not in the library: its page image addresses.
 */
public final class PagesModel {
    private PagesModel() {
    }

    /** The page image addresses in page order and the page to show first (0-based). */
    public static final class Result {
        public final List<String> pages;
        public final int currentPage;

        public Result(List<String> pages, int currentPage) {
            this.pages = pages;
            this.currentPage = currentPage;
        }
    }
}
