package app.catalog.filters;

/**
 * A filter picker the publications screen is asked to open: which filter it changes, the choices
 * it offers and the view it is anchored to are in each kind.
 */
public abstract class FilterItem {
}
