/*
 * Live data observer for the interests results view whose type picks what it handles. Type 0
 * treats each value as a search status result and shows it in the loading status view with the
 * searching text. Any other type treats the value as a list of interests and puts that list into
 * the view's adapter. Values are cast according to the type, so each observer must be attached
 * only to live data of the matching kind.
 */
package app.publications.handlers;

import androidx.lifecycle.Observer;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.model.Interest;
import app.publications.adapters.PublicationsController;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;

import java.util.List;

public final class SearchStatusObserver implements Observer {

    public final int type;

    public final SearchResultsInterestsView view;

    @Override
    public final void onChanged(Object t) {
        int i = type;

        switch (i) {
            case 0:
                Result<Boolean> result = (Result) t;
                int defaultValue = SearchResultsInterestsView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "this$0");
                // A null status is skipped, and the loading view keeps what it showed.
                if (result != null) {
                    LoadingStatusView loadingStatusView = view.loadingStatusView;
                    // Calling this before loadingStatusView is set throws.
                    if (loadingStatusView != null) {
                        LoadingStatusBinder.bind(result, loadingStatusView, view.getContext().getResources().getString(R.string.searching));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                        throw null;
                    }
                }
                return;
            default:
                Result<List<Interest>> result2 = (Result) t;
                int defaultValue2 = SearchResultsInterestsView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "this$0");
                PublicationsController publications = view.adapter;
                // Without an adapter the update is lost, not queued.
                if (publications != null) {
                    // A null result and a null value from valueOrNull both become an empty list,
                    // so the adapter is emptied rather than left stale.
                    List list = result2 != null ? result2.valueOrNull() : null;
                    // NoOpAction fills the callback slot with a function that does nothing.
                    publications.setItems(list == null ? EmptyList.INSTANCE : list, false, false, NoOpAction.INSTANCE);
                }
        }
    }

    public SearchStatusObserver(SearchResultsInterestsView searchResultsInterestsView, int type) {
        this.type = type;
        this.view = searchResultsInterestsView;
    }
}
