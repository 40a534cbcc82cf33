/*
 * Asks the hub callback for the next page of a books row when the row scrolls near its end,
 * passing the row's continuation token.
 */
package app.publications2;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BooksRowView;

public final class LoadMoreListener implements BooksRowView.BooksRowListener {
    public final HubItemView<?> view;
    public final FilterController owner;

    public LoadMoreListener(HubItemView<?> hubItemView, FilterController filterController) {
        this.view = hubItemView;
        this.owner = filterController;
    }

    @Override // com.evsanor.pressreader.android.publications.view.BooksRowView.BooksRowListener
    public void onNearEnd() {
        // The view must be a HubItemView.Books or the cast fails; nothing is requested when the
        // row reports no more to load or when no callback is set.
        if (((HubItemView.Books) this.view).getHasToLoadMore()) {
            FilterController.HubCallback hubCallback = this.owner.hubCallback;
            if (hubCallback != null) {
                hubCallback.loadMore(((HubItemView.Books) this.view).getContinuationToken());
            }
        }
    }
}
