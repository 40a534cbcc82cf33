package gestures;

import android.view.View;

import app.catalog.issue.IssueItemBase;

/**
 * A long press on a library thumbnail goes to its model as a long press (which, for example,
 * starts selecting items).
 */
public final class ViewLongClickHandler implements View.OnLongClickListener {
    public final IssueItemBase model;
    public final int mode;

    public ViewLongClickHandler(IssueItemBase model, int mode) {
        this.model = model;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View view) {
        model.onClick(view.getContext(), view, true);
        return true;
    }
}
