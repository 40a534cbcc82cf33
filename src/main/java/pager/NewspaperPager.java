package pager;

import java.util.ArrayList;
import java.util.List;

/**
 * The issues a newspaper list pages through, in adapter order, and the one selected; the list view
 * selects the item it has snapped to.
 */
public class NewspaperPager {
    public final List<Object> items = new ArrayList<>();
    public Object selectedItem;
    /** The last selection came from scrolling the list, not from a tap. */
    public boolean selectedByScroll;

    public void selectItem(Object item, boolean byScroll) {
        selectedItem = item;
        selectedByScroll = byScroll;
    }
}
