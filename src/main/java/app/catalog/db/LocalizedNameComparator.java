/*
 * Sorts NewspaperDao.NewspaperTypeOrder entries by their type's localized name with the supplied
 * Collator, so the order follows that collator's locale rules.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

public class LocalizedNameComparator implements Comparator {
    public final Collator collator;

    public LocalizedNameComparator(NewspaperDao dao, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Any other object type fails here with ClassCastException.
        NewspaperDao.NewspaperTypeOrder lhs = (NewspaperDao.NewspaperTypeOrder)o1;
        NewspaperDao.NewspaperTypeOrder rhs = (NewspaperDao.NewspaperTypeOrder)o2;
        return collator.compare(lhs.type.getLocalizedName(), rhs.type.getLocalizedName());
    }
}
