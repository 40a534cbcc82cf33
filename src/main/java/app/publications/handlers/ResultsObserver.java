/*
 * Serves as the observer for two live-data streams of the articles results view, chosen by kind.
 * Kind 0 receives a HomeFeedSection, opens it on the view, then posts null to the view model's
 * opened-section state so the section is handled once. Any other kind receives a Result and binds
 * it to the view's loading-status view with the "searching" text. Both branches ignore null
 * values.
 */
package app.publications.handlers;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsAllStatusView;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.search.SearchResultsViewModel;

public final class ResultsObserver implements Observer {
    /**
     * Set to 0 for the section stream. Every other value means the result stream.
     */
    public final int kind;
    public final SearchResultsArticlesView resultsView;

    public ResultsObserver(SearchResultsArticlesView searchResultsArticlesView, int i) {
        this.kind = i;
        this.resultsView = searchResultsArticlesView;
    }

    @Override
    public final void onChanged(Object obj) {
        // The branch casts the incoming object by kind, so attaching an instance to the wrong
        // stream throws ClassCastException on the first value.
        switch (this.kind) {
            case 0:
                SearchResultsArticlesView searchResultsArticlesView = this.resultsView;
                HomeFeedSection homeFeedSection = (HomeFeedSection) obj;
                int i = SearchResultsArticlesView.DEFAULT_VALUE;
                // Throws NullPointerException if the observer was built without a view.
                Intrinsics.checkNotNullParameter(searchResultsArticlesView, "this$0");
                // The null posted below comes back through this observer and stops here, so the
                // reset does not reopen anything.
                if (homeFeedSection != null) {
                    searchResultsArticlesView.onFeedSectionSelected(homeFeedSection);
                    // viewModelRef can yield null. In that case the section is still opened but
                    // the state is not reset.
                    SearchResultsViewModel searchViewModel2 = searchResultsArticlesView.viewModelRef.get();
                    MutableLiveData<HomeFeedSection> sectionState = searchViewModel2 == null ? null : searchViewModel2.openedSection;
                    if (sectionState != null) {
                        // postValue delivers later on the main thread, so the reset lands after
                        // this call returns rather than re-entering onChanged.
                        sectionState.postValue(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                SearchResultsArticlesView searchResultsArticlesView2 = this.resultsView;
                Result result = (Result) obj;
                int i2 = SearchResultsArticlesView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(searchResultsArticlesView2, "this$0");
                // A null result, such as a cleared state, leaves the status view as it is.
                if (result != null) {
                    SearchResultsAllStatusView searchResultsAllStatusView = searchResultsArticlesView2.loadingStatusView;
                    // The status view must have been assigned before results arrive. Otherwise an
                    // UninitializedPropertyAccessException is thrown.
                    if (searchResultsAllStatusView != null) {
                        // The text is read from the view's resources on each call, so it follows
                        // the current locale.
                        LoadingStatusBinder.bind(result, searchResultsAllStatusView, searchResultsArticlesView2.getContext().getResources().getString(R.string.searching));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                        throw null;
                    }
                }
                return;
        }
    }
}
