package pages;

import java.util.List;

/**
 * What shows the page thumbnails of an issue (PagesView); the presenter hands it a Data.
 */
public interface PagesDisplay {

    /** The thumbnail urls of an issue's pages, page 1 first, and whether it reads right to left. */
    final class Data {
        public final List<String> pages;
        public final boolean rightToLeft;

        public Data(List<String> pages, boolean rightToLeft) {
            this.pages = pages;
            this.rightToLeft = rightToLeft;
        }
    }
}
