package toolbar;

import android.view.View;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.List;

import mylibrary.MyLibraryViewModel;

/**
 * Buttons of the library's selection toolbar, by kind: 0 leaves edit mode and 2 unselects all
 * (both clear the selection), 1 selects every listed item, 3 locks and 4 unlocks the selected
 * items against automatic cleanup.
 */
public final class ToolbarActionListener implements View.OnClickListener {
    public final MyLibraryViewModel viewModel;
    public final int kind;

    public ToolbarActionListener(MyLibraryViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
            case 2:
                viewModel.selectedItems.clear();
                viewModel.selectedItemsState.onNext(viewModel.selectedItems);
                return;
            case 1: {
                List<MyLibraryItem> items = viewModel.itemsState.getValue();
                if (items != null) {
                    viewModel.selectedItems.addAll(items);
                }
                viewModel.selectedItemsState.onNext(viewModel.selectedItems);
                return;
            }
            case 3:
                viewModel.updatePreventCleanup(true);
                return;
            default:
                viewModel.updatePreventCleanup(false);
        }
    }
}
