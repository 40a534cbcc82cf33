/*
 * Rx Action that, when run, refreshes the articles of one My Library item. Both switch branches do
 * the same thing, and a null item makes run a no-op.
 */
package api;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import io.reactivex.functions.Action;

public final class MyLibraryRefreshTask implements Action {
    public final int variant;
    public final MyLibraryItem item;

    public MyLibraryRefreshTask(MyLibraryItem myLibraryItem, int variant) {
        this.variant = variant;
        this.item = myLibraryItem;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.variant) {
            case 0:
                MyLibraryItem myLibraryItem = this.item;
                if (myLibraryItem != null) {
                    myLibraryItem.articles.refresh();
                    return;
                }
                return;
            default:
                MyLibraryItem myLibraryItem2 = this.item;
                if (myLibraryItem2 != null) {
                    myLibraryItem2.articles.refresh();
                    return;
                }
                return;
        }
    }
}
