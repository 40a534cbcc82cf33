/*
 * Click handler for a publication list item that forwards the click to the issue model along with
 * a context and the clicked view. The model and item view are captured at construction, and the
 * context comes from the item view rather than from the clicked view, so the two views may differ.
 * The checks on the captured model and item view throw before the model is called if either is
 * null.
 */
package app.publications.handlers;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationListItemView;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.issue.IssueItemBase;

/**
 * Opens the issue on click. Type 0 passes true as onClick's third argument, and every other type
 * passes false.
 */
public final class PublicationItemClickListener implements View.OnClickListener {

    public final PublicationListItemView itemView;

    public final IssueItemBase model;

    /**
     * Selects the flag; for example type 1 or -1 both take the default branch.
     */
    public final int type;

    public PublicationItemClickListener(IssueItemBase issueModel, PublicationListItemView publicationListItemView, int type) {
        this.type = type;
        this.model = issueModel;
        this.itemView = publicationListItemView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                IssueItemBase model = this.model;
                PublicationListItemView listItemView = this.itemView;
                int defaultLayout = PublicationListItemView.DEFAULT_LAYOUT;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(listItemView, "this$0");
                // A click on a child view still uses the list item's context, because the clicked
                // view is passed separately.
                Context context = listItemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // A null clicked view throws here instead of reaching the model.
                Intrinsics.checkNotNullExpressionValue(view, "it");
                model.onClick(context, view, true);
                return;
            }
            default: {
                IssueItemBase model = this.model;
                PublicationListItemView view2 = this.itemView;
                int i = PublicationListItemView.DEFAULT_LAYOUT;
                Intrinsics.checkNotNullParameter(model, "$model");
                Intrinsics.checkNotNullParameter(view2, "this$0");
                Context context2 = view2.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                model.onClick(context2, view, false);
                return;

            }
        }

    }
}
