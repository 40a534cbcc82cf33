package lists;

import androidx.recyclerview.widget.RecyclerView;

import mylibrary.MyLibraryViewModel;

/**
 * Run once the downloads list has been laid out with new items: the list shows them from the
 * first one, unless the reader is choosing items to delete.
 */
public final class DownloadedListRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final MyLibraryViewModel viewModel;

    public DownloadedListRunnable(RecyclerView recyclerView, MyLibraryViewModel viewModel) {
        this.recyclerView = recyclerView;
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        if (viewModel.selectedItems.isEmpty()) {
            recyclerView.scrollToPosition(0);
        }
    }
}
