package app.gallery;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import mylibrary.MyLibraryViewModel;

/**
 * The confirmed "delete the selected items" of My Library: deletes every selected issue (library,
 * database and, later, its files) and empties the selection.
 */
public final class SharingRequest implements Action {
    public final MyLibraryViewModel model;

    public SharingRequest(MyLibraryViewModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        // A copy, so deleting does not walk the set that selection events change.
        for (MyLibraryItem item : new ArrayList<>(model.selectedItems)) {
            item.delete();
        }
        model.selectedItems.clear();
        // The selection's observers update views, so the emptied selection is announced on the
        // main thread (this action runs on a worker).
        AndroidSchedulers.mainThread().scheduleDirect(() -> model.selectedItemsState.onNext(model.selectedItems));
    }
}
