package app.library.holder;

import items.LibraryItem;

/**
 * Supplies the library group item behind a view and is told when it is selected.
 */
public interface LibraryItemProvider {
    LibraryItem getMyLibraryGroupItem();

    void onItemSelected();
}
