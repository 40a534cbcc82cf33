package app.thumbnailclick;

import android.view.View;

import app.catalog.issue.IssueItemBase;

/**
 * Passes a tap on a thumbnail (kind 0) or on its control bar (kind 1) to the thumbnail's model.
 */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final IssueItemBase model;
    public final View thumbnailView;
    public final int kind;

    public ThumbnailClickListener(IssueItemBase model, View thumbnailView, int kind) {
        this.model = model;
        this.thumbnailView = thumbnailView;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both kinds act on the whole thumbnail, whichever part was tapped.
        model.onClick(view.getContext(), thumbnailView, false);
    }
}
