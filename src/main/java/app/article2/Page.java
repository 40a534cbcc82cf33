/*
 * Models one page of an issue layout: its number, label, bounds, section and the article regions
 * on it. Hit testing and nearest-rectangle lookup compare coordinates against PageRect x, y, width
 * and height. Navigation reads the shared IssueLayout, whose page list is indexed with pageNumber
 * treated as one-based and whose isRtl flag swaps the direction of next, previous, first and last.
 * The layout must be set before any navigation, side or row method is called.
 */
package app.article2;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import app.expunge2.Expunge;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import pagedb.ArticleScripts;

public class Page {

    public int pageNumber;
    public String label;
    public PageRect bounds;
    public String section;
    public IssueLayout layout;
    public List<Article> areas;
    public List<MediaRegion> textBlocks;
    public List<PageLink> links;
    public MyLibraryItem issue;
    public ArrayList<Expunge> items;
    public int[] numbers;

    public Page() {
    }

    public Page(final int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Gets {@link PageRect} for page
     */
    public static PageRect loadPageSize(MyLibraryItem libraryItem) {
        // Builds the size from the first row of the pages query as a rectangle at the origin, so
        // width 1200 and height 1600 give the text "0 0 1200 1600". A null cursor or an empty
        // result gives null, and once the cursor exists it is closed on every path.
        Cursor cursor = ArticleScripts.queryPages(libraryItem);
        if (cursor == null) {
            return null;
        }
        try {
            int iWidth = cursor.getColumnIndex("width");
            int iHeight = cursor.getColumnIndex("height");
            if (!cursor.moveToNext()) {
                return null;
            }
            return PageRect.parse("0 0 " + cursor.getInt(iWidth) + " " + cursor.getInt(iHeight));
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the first article, in list order, that has a region containing the point.
     * Coordinates are truncated to int and edges count as inside, so for a region at x 10 with
     * width 100, x 110.9 becomes 110 and hits. Articles with null or empty regions are skipped,
     * and no match gives null.
     */
    public Article hitTest(float x, float y) {
        if (areas != null) {
            for (Article art : areas) {
                List<PageRect> rrr = art.regions;
                if (rrr != null && !rrr.isEmpty()) {
                    for (PageRect r : rrr) {
                        boolean hit = ((int) x) >= r.x && ((int) x) <= r.x + r.width &&
                                ((int) y) >= r.y && ((int) y) <= r.y + r.height;
                        if (hit) return art;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Keeps only rectangles that overlap the visible window, which runs from xOffset to xOffset
     * plus view width / zoom and from yOffset to yOffset plus view height / zoom; a 1000 px view
     * at zoom 2 covers 500 units. Left-to-right picks the left edge nearest xOffset, right-to-left
     * picks the right edge nearest the window's right side, and on a tie the earlier rectangle
     * stays.
     */
    public PageRect findClosest(View view,
                                List<PageRect> textAreas, float zoom, float xOffset, float yOffset) {
        PageRect best = null;
        for (PageRect r : textAreas) {
            if (r.y + r.height < yOffset) {
                continue; // Too high
            }
            if (r.y > view.getHeight() / zoom + yOffset) {
                continue; // Too low
            }
            if (r.x + r.width < xOffset) {
                continue; // Too left
            }
            if (r.x >= view.getWidth() / zoom + xOffset) {
                continue; // Too right
            }
            if (best != null) {
                float currScore, bestScore;
                if (layout.isRtl()) {
                    float baseX = view.getWidth() / zoom;
                    currScore = Math.abs(r.x + r.width - xOffset - baseX);
                    bestScore = Math.abs(best.x + best.width - xOffset - baseX);
                } else {
                    currScore = Math.abs(r.x - xOffset);
                    bestScore = Math.abs(best.x - xOffset);
                }
                if (!(currScore < bestScore)) {
                    continue;
                }
            }
            best = r;
        }
        return best;
    }

    public Page getNextPage() {
        // With pages in number order, index pageNumber - 1 is this page, so pageNumber is the
        // entry after it and pageNumber - 2 the one before; right-to-left swaps the two.
        int index = (layout.isRtl()) ? pageNumber - 2 : pageNumber;
        return getPageAt(index);
    }

    public final Page getPageAt(int index) {
        // Out-of-range indexes, such as the -1 produced for page 1, give null instead of throwing.
        if (index >= 0 && index < layout.getPages().size()) {
            return layout.getPages().get(index);
        } else {
            return null;
        }
    }

    public Page getPreviousPage() {
        int index = !layout.isRtl() ? pageNumber - 2 : pageNumber;
        return getPageAt(index);
    }

    /**
     * Joins with commas and no spaces, so {3, 4} gives "3,4" and an empty array gives an empty
     * string; numbers must not be null.
     */
    public String joinNumbers() {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int n : numbers) {
            if (first) {
                first = false;
            } else {
                builder.append(',');
            }
            builder.append(n);
        }
        return builder.toString();
    }

    public boolean isLastPage() {
        if (layout.isRtl()) {
            return pageNumber == layout.getPages().size();
        } else {
            return pageNumber == 1;
        }
    }

    @Override
    public int hashCode() {
        int result = 17;

        result = 31 * result + ((layout != null) ? layout.hashCode() : 0);
        result = 31 * result + ((issue != null) ? issue.hashCode() : 0);
        result = 31 * result + pageNumber;
        result = 31 * result + ((label != null) ? label.hashCode() : 0);
        result = 31 * result + ((section != null) ? section.hashCode() : 0);
        result = 31 * result + ((bounds != null) ? bounds.hashCode() : 0);

        return result;
    }

    public boolean isFirstPage() {
        if (layout.isRtl()) {
            return pageNumber == 1;
        } else {
            return pageNumber == layout.getPages().size();
        }
    }

    public boolean isLastInRow() {
        // With an even page count only the edge page ends the row; with an odd count,
        // left-to-right also counts the page before it, so five pages give true for pages 4 and 5.
        if (layout.getPages().size() % 2 == 0) {
            boolean isLastPage;
            if (layout.isRtl()) {
                isLastPage = pageNumber == 1;
            } else {
                isLastPage = pageNumber == layout.getPages().size();
            }
            return isLastPage;
        } else {
            boolean isTwoßoLeftPage;
            if (layout.isRtl()) {
                isTwoßoLeftPage = pageNumber == 1;
            } else {
                isTwoßoLeftPage = pageNumber == layout.getPages().size() || (pageNumber + 1) == layout.getPages().size();
            }
            return isTwoßoLeftPage;
        }
    }

    /**
     * Left-to-right puts odd pages on the left and right-to-left puts even ones there, so page 3
     * is on the left in the first case and page 4 in the second.
     */
    public boolean isLeftSide() {
        if (!layout.isRtl()) {
            return pageNumber == 1 || pageNumber % 2 != 0;
        } else {
            return pageNumber != 1 && pageNumber % 2 == 0;
        }
    }

    public void goToPage() {
        layout.getLibraryItem().setCurrentPageNumber(pageNumber);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder()
                .append("Page ")
                .append(pageNumber)
                .append(" ")
                .append((!TextUtils.isEmpty(label) && !String.valueOf(pageNumber).equals(label)) ? pageNumber : "")
                .append((!TextUtils.isEmpty(section)) ? " Section=" + section : "")
                .append((layout != null && layout.getLibraryItem() != null) ? ("From Issue Layout: " + layout.getLibraryItem().getIssueCode()) : "")
                .append((issue != null) ? (" From Issue: " + issue.getIssueCode()) : "");
        return builder.toString();
    }
}
