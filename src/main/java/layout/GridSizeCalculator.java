package layout;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Size of one thumbnail cell of a library grid and the items shown in it: ContactPresenter's kind 19
 * derives the height from the items' page proportions while no size is known.
 */
public final class GridSizeCalculator {
    public int width;
    public int height;
    /** Height of the space the grid is shown in; a derived cell height is capped at half of it. */
    public int maxHeight;
    public final List<MyLibraryItem> items = new ArrayList<>();
}
