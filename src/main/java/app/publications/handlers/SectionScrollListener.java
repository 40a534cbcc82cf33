/*
 * Runs the section view's first-items-visible check on every scroll-state change and every scroll
 * step. It therefore runs while the list moves and again when it settles. Only onScrolled
 * null-checks the recycler before passing it on.
 */
package app.publications.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import kotlin.jvm.internal.Intrinsics;

public final class SectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView sectionView;

    public SectionScrollListener(PublicationsSectionView publicationsSectionView) {
        this.sectionView = publicationsSectionView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // Called as a static helper with the section view as its first argument.
        PublicationsSectionView.notifyFirstItemsVisible(this.sectionView, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsSectionView.notifyFirstItemsVisible(this.sectionView, recyclerView);
    }
}
