/*
 * Observer shared by several live-data sources of the search results view model, with index
 * picking the behaviour. Indices 0 and 1 recompute the combined publications result whenever a
 * source changes; any other index recomputes a boolean flag which, on the articles tab, depends
 * only on the articles search state.
 */
package app.search;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import app.common.Result;
import kotlin.jvm.internal.Intrinsics;
import app.resources.ScreenUtils;

public final class LiveDataObserver implements androidx.lifecycle.Observer {
    /**
     * Selects the branch in onChanged; values other than 0 and 1 fall to the default.
     */
    public final int index;
    /**
     * Target receiving the recomputed value; onChanged casts it to MutableLiveData, so a plain
     * LiveData here would throw ClassCastException.
     */
    public final androidx.lifecycle.LiveData liveData;
    public final SearchResultsViewModel owner;

    public LiveDataObserver(androidx.lifecycle.LiveData liveData, SearchResultsViewModel viewModel, int i) {
        this.index = i;
        this.liveData = liveData;
        this.owner = viewModel;
    }

    @Override 
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0: {
                androidx.lifecycle.MutableLiveData target = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The changed value itself is ignored; the whole result is rebuilt from the view
                // model's current state.
                target.setValue(viewModel.combinePublicationsResults());
                return;
            }
            case 1: {
                androidx.lifecycle.MutableLiveData target = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                target.setValue(viewModel.combinePublicationsResults());
                return;
            }
            default: {
                androidx.lifecycle.MutableLiveData target = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel viewModel = this.owner;
                Intrinsics.checkNotNullParameter(target, "$this_apply");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // An unset hasNoResults counts as false.
                boolean value = false;
                Boolean noResults = viewModel.hasNoResults.getValue();
                if (noResults != null) {
                    value = noResults.booleanValue();
                }
                // On the articles tab the flag is replaced outright by the negation of
                // ScreenUtils.isEmpty on the articles state, so hasNoResults plays no part there.
                if (viewModel.newspaperItems.getValue() == SearchPagerAdapter.SearchCategory.Articles) {
                    value = !ScreenUtils.isEmpty((Result) viewModel.articlesSearchState.getValue());
                }
                target.setValue(Boolean.valueOf(value));
                return;
            }
        }
    }
}
