package app.search;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import app.common.Result;
import kotlin.jvm.internal.Intrinsics;
import app.resources.ScreenUtils;

/**
 * Observer that recomputes a mediator value. Indexes 0 and 1 rebuild the combined publications
 * result; other indexes compute the no-results flag.
 */
public final class LiveDataObserver implements androidx.lifecycle.Observer {
    public final int index;
    public final androidx.lifecycle.LiveData liveData;
    public final SearchResultsViewModel owner;

    public LiveDataObserver(androidx.lifecycle.LiveData liveData, SearchResultsViewModel searchViewModel2, int i) {
        this.index = i;
        this.liveData = liveData;
        this.owner = searchViewModel2;
    }

    @Override 
    public final void onChanged(Object obj) {
        switch (this.index) {
            case 0: {
                androidx.lifecycle.MutableLiveData this_apply = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this_apply.setValue(this$0.combinePublicationsResults());
                return;
            }
            case 1: {
                androidx.lifecycle.MutableLiveData this_apply = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this_apply.setValue(this$0.combinePublicationsResults());
                return;
            }
            default: {
                androidx.lifecycle.MutableLiveData this_apply = (androidx.lifecycle.MutableLiveData) this.liveData;
                SearchResultsViewModel this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Defaults to false when hasNoResults has no value yet.
                boolean value = false;
                Boolean noResults = this$0.hasNoResults.getValue();
                if (noResults != null) {
                    value = noResults.booleanValue();
                }
                // On the Articles tab the flag comes only from the articles search state and
                // overrides the earlier value. Note the value is true when that result is not
                // empty.
                if (this$0.newspaperItems.getValue() == SearchPagerAdapter.SearchCategory.Articles) {
                    value = !ScreenUtils.isEmpty((Result) this$0.articlesSearchState.getValue());
                }
                this_apply.setValue(Boolean.valueOf(value));
                return;
            }
        }
    }
}
