package app.dispatch2;

import java.util.Comparator;

import catalog.Country;

/**
 * The country order of the local store banner: countries with the most titles first (the ordering of
 * MultiComparator.newsCountDescendingOrder, which can't be used here since its other branches need an SDK's internals).
 */
public final class AppNavigation {
    public static final Comparator<Country> COUNTRY_ORDER = (first, second) -> Integer.compare(second.newsCount, first.newsCount);
}
