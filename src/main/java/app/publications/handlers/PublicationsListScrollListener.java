package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rechecks which first items are visible after every scroll-state change and every scroll step, so
 * the report stays current during a fling as well as once scrolling stops.
 */
public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView listView;

    public PublicationsListScrollListener(PublicationsListView publicationsListView) {
        this.listView = publicationsListView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        PublicationsListView.notifyFirstItemsVisible(this.listView, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.notifyFirstItemsVisible(this.listView, recyclerView);
    }
}
