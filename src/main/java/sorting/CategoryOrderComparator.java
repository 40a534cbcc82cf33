package sorting;

import java.util.Comparator;

import catalog.Category;

/** Orders categories by the position the catalog gives them, lowest first. */
public final class CategoryOrderComparator implements Comparator<Category> {
    public static final CategoryOrderComparator INSTANCE = new CategoryOrderComparator();

    private CategoryOrderComparator() {
    }

    @Override
    public int compare(Category first, Category second) {
        return Integer.compare(first.order, second.order);
    }
}
