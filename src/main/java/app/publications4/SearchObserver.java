/*
 * Routes LiveData updates for the search results screen to one of seven handlers, chosen by the
 * kind fixed at construction. Each handler works on the SearchResultsController's views and
 * viewModel. Kinds 0 and 1 bind suggestion and trending lists from the view model's current
 * values, and 2 switches between results and suggestions. Kinds 3 and 4 drive the search field, 5
 * shows errors, and any other kind opens a selected book. Handlers for one-shot values post null
 * back to the view model after acting, and any handler that reads viewModel throws if it is unset.
 */
package app.publications4;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import java.util.List;

import catalog.SearchItem;
import app.common.Result;
import app.common.UiHelpers;
import app.di.AppComponent4;
import kotlin.jvm.internal.Intrinsics;
import app.catalog.mapping.LoadingStatusBinder;
import app.publications.handlers.SearchSuggestionsUpdateAction;
import app.search.SearchResultsViewModel;

public final class SearchObserver implements Observer {
    /**
     * Values 0 to 5 select a named branch in onChanged, and every other value reaches the book
     * branch.
     */
    public final int kind;
    public final SearchResultsController owner;

    /**
     * The switch has only a default branch, so every kind stores the same owner.
     */
    public SearchObserver(SearchResultsController owner, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.owner = owner;
                break;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        // Starts true and is shared by two branches. Trending uses it as the answer for an empty
        // loading list, and the error branch clears it when a message is present.
        boolean condition = true;
        // Set only by the visibility branch, when a newspaper category other than All is selected.
        boolean filtered = false;
        switch (kind) {
            case 0:
                SearchResultsController loadingOwner = owner;
                Result suggestionsResult = (Result) obj;
                Intrinsics.checkNotNullParameter(loadingOwner, "this$0");
                View loadingView = loadingOwner.getView();

                SearchResultsViewModel searchViewModel = loadingOwner.viewModel;

                // viewModel is read before the view is checked, so an unset viewModel throws even
                // when the controller has no view.
                if (searchViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // The delivered value is not used, because the list shown comes from
                // filterItemsSource at call time. Nothing happens when the view or that value is
                // absent.
                Result<List<SearchItem>> suggestions = searchViewModel.filterItemsSource.getValue();

                if (loadingView == null || suggestions == null)
                    return;

                LoadingStatusBinder.bind(suggestions, (LoadingStatusView) loadingView.findViewById(R.id.search_loading_status_view), null);
                List<SearchItem> suggestionItems = suggestions.getData();
                if (suggestionItems == null)
                    return;

                SearchSuggestionsView loadingSuggestionsView = loadingOwner.suggestionsView;
                if (loadingSuggestionsView == null) {
                    return;
                } else {
                    // The suggestions update runs through UiHelpers.runOn with a
                    // SearchSuggestionsUpdateAction holding the current items.
                    UiHelpers.runOn(loadingSuggestionsView, new SearchSuggestionsUpdateAction(loadingSuggestionsView, suggestionItems));
                    return;
                }
            case 1:
                SearchResultsController trendingOwner = owner;
                Result trendingResult = (Result) obj;
                Intrinsics.checkNotNullParameter(trendingOwner, "this$0");
                View trendingView = trendingOwner.getView();

                SearchResultsViewModel trendingViewModel = trendingOwner.viewModel;

                if (trendingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // Trending reads filterItems twice: first to require a value, then to test whether
                // it is a loading state with an empty list.
                Result<List<SearchItem>> trending = trendingViewModel.filterItems.getValue();

                if (trendingView == null || trending == null)
                    return;

                SearchResultsViewModel currentViewModel = trendingOwner.viewModel;
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                Result<List<SearchItem>> searchItems = currentViewModel.filterItems.getValue();
                // noTrending is true only for a Result.Loading whose value3 list is empty. In that
                // case the no-trending message replaces binding, and a missing status view ends
                // the branch. Any other result, including loading with items, is bound normally.
                boolean noTrending = (!(searchItems instanceof Result.Loading) || !((List) ((Result.Loading) searchItems).value3).isEmpty()) ? false : condition;

                if (noTrending) {
                    String message = trendingOwner.getString(R.string.search_no_trending);
                    LoadingStatusView loadingStatusView = (LoadingStatusView) trendingView.findViewById(R.id.search_loading_status_view);
                    if (loadingStatusView == null) {
                        return;
                    }
                    LoadingStatusView.showMessage(loadingStatusView, message, false, 2, null);
                    return;
                }

                LoadingStatusBinder.bind(trending, (LoadingStatusView) trendingView.findViewById(R.id.search_loading_status_view), null);
                List<SearchItem> items = trending.getData();
                if (items == null)
                    return;

                SearchSuggestionsView trendingSuggestionsView = trendingOwner.suggestionsView;
                if (trendingSuggestionsView == null) {
                    return;
                } else {
                    UiHelpers.runOn(trendingSuggestionsView, new SearchSuggestionsUpdateAction(trendingSuggestionsView, items));
                    return;
                }
            case 2:
                SearchResultsController visibilityOwner = owner;
                Boolean isVisible = (Boolean) obj;
                Intrinsics.checkNotNullParameter(visibilityOwner, "this$0");
                SearchResultsViewModel visibilityViewModel = visibilityOwner.viewModel;
                if (visibilityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                SearchPagerAdapter.SearchCategory newspapersFilterValue = visibilityViewModel.newspaperItems.getValue();

                // Example: with isVisible false and a category other than All selected, the tabs
                // stay visible, the pager is hidden and suggestions show. With All or no category,
                // the tabs hide too.
                if (newspapersFilterValue != null && newspapersFilterValue != SearchPagerAdapter.SearchCategory.All) {
                    filtered = true;
                }

                View tabLayout = visibilityOwner.tabLayout;
                if (tabLayout != null) {
                    Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
                    // Suggestions are shown exactly when
                    // results are hidden.
                    tabLayout.setVisibility((isVisible.booleanValue() || filtered) ? View.VISIBLE : View.GONE);
                }

                View viewPager = visibilityOwner.viewPager;
                if (viewPager != null) {
                    Intrinsics.checkNotNullExpressionValue(isVisible, "isVisible");
                    viewPager.setVisibility(isVisible.booleanValue() ? View.VISIBLE : View.GONE);
                }

                View suggestionsView = visibilityOwner.suggestionsView;
                if (suggestionsView == null) {
                    return;
                } else {
                    suggestionsView.setVisibility(isVisible.booleanValue() ? View.GONE : View.VISIBLE);
                    return;
                }
            case 3:
                SearchResultsController clearOwner = owner;
                Boolean isEmptyState = (Boolean) obj;
                Intrinsics.checkNotNullParameter(clearOwner, "this$0");
                // Null values return early. Any other value hides the keyboard when a search view
                // exists and then posts null to isEmptyState.
                if (isEmptyState == null)
                    return;
                SearchView clearSearchView = clearOwner.searchView;
                if (clearSearchView != null) {
                    clearSearchView.hideKeyboard();
                }
                SearchResultsViewModel clearViewModel = clearOwner.viewModel;
                if (clearViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else {
                    clearViewModel.isEmptyState.postValue(null);
                    return;
                }
            case 4:
                SearchResultsController progressOwner = owner;
                Boolean isSearchInProgress = (Boolean) obj;
                Intrinsics.checkNotNullParameter(progressOwner, "this$0");
                SearchView searchView = progressOwner.searchView;
                if (searchView == null) {
                    return;
                } else {
                    Intrinsics.checkNotNullExpressionValue(isSearchInProgress, "isSearchInProgress");
                    // A null isSearchInProgress throws before the progress state is set, and
                    // without a search view nothing happens.
                    searchView.setInProgress(isSearchInProgress);
                    return;
                }
            case 5:
                SearchResultsController errorOwner = owner;
                String error = (String) obj;
                Intrinsics.checkNotNullParameter(errorOwner, "this$0");
                // A null or empty message keeps condition true and returns. Otherwise a long toast
                // shows the text and errorMessage is reset to null.
                if (error != null && error.length() != 0) {
                    condition = false;
                }
                if (condition)
                    return;

                Toast.makeText(errorOwner.getActivity(), error, Toast.LENGTH_LONG).show();
                SearchResultsViewModel errorViewModel = errorOwner.viewModel;
                if (errorViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else {
                    errorViewModel.errorMessage.postValue(null);
                    return;
                }
            default:
                SearchResultsController bookOwner = owner;
                Book book = (Book) obj;
                Intrinsics.checkNotNullParameter(bookOwner, "this$0");
                // For a non-null book, selectedBook is reset to null and the book is put in a
                // Bundle under its key. The page cache then pushes a retained controller with that
                // bundle on the dialog router.
                if (book == null)
                    return;

                SearchResultsViewModel bookViewModel = bookOwner.viewModel;
                if (bookViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else {
                    bookViewModel.selectedBook.postValue(null);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BookDetailsViewController.Book", book);

                    AppComponent4.getInstance().getPageCache().pushRetainedController(bookOwner.getDialogRouter(), bundle);
                    return;
                }
        }
    }
}
