/*
 * Applies a sort option chosen in a spinner to the search state of a weakly held
 * SearchResultsViewModel. It records the chosen position in the sortingState box shared with
 * SortingAdapter. Then, if the order differs from the current one, it either pushes a new query
 * with the keyword and order, or stores only the order when there is no keyword.
 */
package app.publications2;

import app.publications2.SortingHeaderViewHolder.SortingOption;
import android.view.View;
import android.widget.AdapterView;

import app.catalog2.CatalogRepository;
import app.publications3.PublicationsSearchViewModel;
import app.publications3.SearchViewModel;
import app.search.SearchResultsViewModel;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class SortingSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final SortingAdapter adapter;

    public final Ref.IntRef sortingState;

    public final WeakReference<SearchResultsViewModel> viewRef;

    public SortingSpinnerListener(SortingAdapter adapter, Ref.IntRef sortingState, WeakReference<SearchResultsViewModel> viewRef) {
        this.adapter = adapter;
        this.sortingState = sortingState;
        this.viewRef = viewRef;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(view, "view");
        SortingOption item = adapter.getItem(position);
        // A null item, or an option without a sort order, leaves both the stored position and the
        // search unchanged.
        CatalogRepository.SortOrder sortOrder = item == null ? null : item.sorting;
        if (sortOrder != null) {
            sortingState.element = position;
            SearchResultsViewModel viewModel = viewRef.get();
            // The view model may already have been collected; the position is recorded by then, so
            // the highlight still updates.
            if (viewModel == null) {
                return;
            }

            SearchViewModel repo = viewModel.searchRepository;
            Objects.requireNonNull(repo);
            PublicationsSearchViewModel state = repo.searchState;
            // Choosing the current order again sends no query and stores nothing.
            if (sortOrder != state.sortType) {
                String filter = state.filter.filterKeyword;
                // A null keyword is treated as empty, so only the order is stored; a keyword such
                // as "news" instead emits a query with it and the new order on the queries stream.
                if (filter == null) {
                    filter = "";
                }
                // With a keyword the search is re-run, otherwise only the sort order is stored
                if (filter.length() > 0) {
                    Objects.requireNonNull(repo.searchState);
                    repo.searchState.queries.onNext(new PublicationsSearchQuery(filter, sortOrder));
                } else {
                    Objects.requireNonNull(repo.searchState);
                    repo.searchState.sortType = sortOrder;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
