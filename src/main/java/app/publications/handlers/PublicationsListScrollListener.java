package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rechecks how many items are left to scroll after every scroll-state change and every scroll step, so
 * the list asks for more during a fling as well as once scrolling stops.
 */
public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView listView;

    public PublicationsListScrollListener(PublicationsListView publicationsListView) {
        this.listView = publicationsListView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        this.listView.checkLoadMore(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        this.listView.checkLoadMore(recyclerView);
    }
}
