/*
 * Re-checks the books row's visibility on each scroll movement and each scroll state change by
 * passing the recycler to the row view's static notifier.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.BooksRowView;

import kotlin.jvm.internal.Intrinsics;

public final class BooksRowScrollListener extends RecyclerView.OnScrollListener {
    public final BooksRowView view;

    public BooksRowScrollListener(BooksRowView booksRowView) {
        this.view = booksRowView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State changes run the same check as movement, so it also runs when a fling comes to rest
        // without further scrolled events.
        BooksRowView.notifyListenerIfVisible(this.view, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        BooksRowView.notifyListenerIfVisible(this.view, recyclerView);
    }
}
