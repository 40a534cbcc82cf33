/*
 * Handles taps in the search suggestions view of a SearchResultsController. A suggestion tap puts
 * the term in the search view, hides the keyboard and posts a DispatchRunnable when the Articles
 * category is active. When the tap is flagged, it also reports a history-term tap to the network
 * monitor. Clearing asks the search repository's service to clear its suggestions and reports
 * success or failure to a NetworkStatusObserver.
 */
package app.publications4;

import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.core.net.SearchService;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.SearchView;

import kotlin.jvm.internal.Intrinsics;
import app.gallery.ViewActionTask;
import app.di.AppComponent4;
import app.search.NetworkStatusObserver;
import app.search.SearchResultsViewModel;
import app.status.CompletionCallback;
import app.tasks2.DispatchRunnable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;

public final class SearchSuggestionsListener implements SearchSuggestionsView.ClickListener {
    public final SearchResultsController fragment;

    public SearchSuggestionsListener(SearchResultsController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionClick(String term, boolean cleared) {
        // Both search view steps are skipped when the view is gone.
        SearchView searchView = fragment.searchView;
        if (searchView != null) {
            searchView.setText(term);
        }
        SearchView currentSearchView = fragment.searchView;
        if (currentSearchView != null) {
            currentSearchView.hideKeyboard();
        }
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The current category is compared by identity with the Articles value.
        if (viewModel.newspaperItems.getValue() == SearchPagerAdapter.SearchCategory.Articles) {
            SearchResultsController controller = fragment;
            // The same searchView field is read as a RelativeLayout here. The runnable is posted
            // to run later on the UI thread, not immediately.
            RelativeLayout searchViewLayout = controller.searchView;
            if (searchViewLayout != null) {
                searchViewLayout.post(new DispatchRunnable(controller));
            }
        }
        // Only the cleared flag decides whether the history-term event is reported.
        if (cleared) {
            AppComponent4.getInstance().networkMonitor.searchHistoryTermClick();
        }
    }

    @Override
    public void onSearchCleared() {
        SearchResultsViewModel viewModel = fragment.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        app.publications3.SearchViewModel repository = viewModel.searchRepository;
        NetworkStatusObserver completion = new NetworkStatusObserver(viewModel);
        Objects.requireNonNull(repository);
        Intrinsics.checkNotNullParameter(completion, "completion");
        // An error resubscribes up to three more times before the failure callback runs. Both
        // callbacks run on the main thread, and the subscription is kept in the repository's
        // disposables.
        repository.disposables.add(SearchService.clearSuggestions(repository.service).retry(3L).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewActionTask(completion), new CompletionCallback(completion, 1)));
    }
}
