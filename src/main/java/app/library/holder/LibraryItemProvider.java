/*
 * Supplies a library group item and is told when an item is selected.
 */
package app.library.holder;

import app.issue.MyLibraryGroupItem;

public interface LibraryItemProvider {
    MyLibraryGroupItem getMyLibraryGroupItem();

    void onItemSelected();
}
