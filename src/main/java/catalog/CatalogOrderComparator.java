/*
 * Sorts catalog entries in one of two ways, chosen by the constructor used. Mode 0 sorts
 * CatalogItem objects by where their cid appears in a given list. Mode 1 sorts Category objects by
 * display name through a Collator. The single source field holds whichever list or collator that
 * mode reads.
 */
package catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import kotlin.jvm.internal.Intrinsics;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

public final class CatalogOrderComparator implements Comparator {
    public final int mode;
    public final Object source;

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                List list = (List) source;
                CatalogItem item1 = (CatalogItem) o1;
                CatalogItem item2 = (CatalogItem) o2;
                // A null list gives every item -1, so all items compare equal. A cid missing from
                // the list also gets -1 from indexOf and sorts before listed cids; for example,
                // indexes -1, 0 and 3 sort in that order.
                return Intrinsics.compare(list == null ? -1 : list.indexOf(item1.cid), list == null ? -1 : list.indexOf(item2.cid));
            default:
                Collator collator = (Collator) source;
                Category category1 = (Category) o1;
                Category category2 = (Category) o2;
                return collator.compare(category1.displayName, category2.displayName);
        }
    }

    public CatalogOrderComparator(Collator collator) {
        this.mode = 1;
        this.source = collator;
    }

    public CatalogOrderComparator(List list) {
        this.mode = 0;
        this.source = list;
    }
}
