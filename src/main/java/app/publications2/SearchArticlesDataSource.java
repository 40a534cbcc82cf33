/*
 * Lets the feed machinery page through article search results held by SearchResultsViewModel. The
 * view model is held only weakly. The constructor registers a `StateObserver` on its
 * `articlesSearchState` LiveData, and `onDetach` removes that same observer. Items are never
 * cached here: `getItems` and `getArticles` read the LiveData's current value on each call.
 * `loadItems` stores a fresh ReplaySubject in `pendingResult`, asks the view model for more
 * results and returns that subject; nothing in this class emits into it.
 */
package app.publications2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.article2.Article;
import app.common.Result;
import app.feed2.BaseFeed;
import app.items.FeedItem;
import app.publications.ui.StateObserver;
import app.search.SearchResultsViewModel;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class SearchArticlesDataSource extends BaseFeed {
    /**
     * Never assigned in this class, so `isExhausted` stays false unless other code sets the field.
     */
    public boolean exhausted;
    public io.reactivex.subjects.ReplaySubject<List<FeedItem>> pendingResult;
    public final Observer<Result<ArticlesSearchResult>> observer;
    public final WeakReference<SearchResultsViewModel> viewModelRef;

    /**
     * Returns null if the view model has been collected, has no articles LiveData, has no value
     * yet, or holds a result without a value. Both public getters turn that null into an empty
     * list.
     */
    public final List<FeedItem> currentItems() {
        LiveData<Result<ArticlesSearchResult>> liveData;
        SearchResultsViewModel searchViewModel2 = this.viewModelRef.get();
        Result<ArticlesSearchResult> result = null;
        if (!(searchViewModel2 == null || (liveData = searchViewModel2.articlesSearchState) == null)) {
            result = liveData.getValue();
        }
        if (result == null) {
            return null;
        }
        ArticlesSearchResult articlesSearchResult = result.getValue();
        return articlesSearchResult == null ? null : articlesSearchResult.getItems();
    }

    @Override
    public void onDetach() {
        LiveData<Result<ArticlesSearchResult>> liveData;
        SearchResultsViewModel searchViewModel2 = this.viewModelRef.get();
        if (!(searchViewModel2 == null || (liveData = searchViewModel2.articlesSearchState) == null)) {
            liveData.removeObserver(this.observer);
        }
    }

    @Override
    public void reset() {
    }

    public SearchArticlesDataSource(Service service, WeakReference<LifecycleOwner> lifecycleOwner, WeakReference<SearchResultsViewModel> vm) {
        super(service);
        LiveData<Result<ArticlesSearchResult>> liveData;
        this.viewModelRef = vm;
        // The observer is created before registration and kept in a field so `onDetach` can remove
        // the same instance.
        this.observer = (Observer) new StateObserver(this);
        LifecycleOwner owner = lifecycleOwner.get();
        // If the lifecycle owner or view model is already gone, the observer is never registered
        // and this source never receives state updates.
        if (owner != null) {
            SearchResultsViewModel searchViewModel2 = vm.get();
            if (!(searchViewModel2 == null || (liveData = searchViewModel2.articlesSearchState) == null)) {
                liveData.observe(owner, this.observer);
            }
        }
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> loadItems() {
        // Each call replaces `pendingResult`, so a subject from an earlier call is no longer held
        // here. A ReplaySubject replays anything it later receives to subscribers that arrive
        // after the emission.
        io.reactivex.subjects.ReplaySubject<List<FeedItem>> subject = this.pendingResult = io.reactivex.subjects.ReplaySubject.create();
        SearchResultsViewModel searchViewModel2 = this.viewModelRef.get();
        if (searchViewModel2 != null) {
            // If the view model has been collected, the returned subject is still handed back but
            // no load is requested.
            searchViewModel2.loadMoreArticleResults();
        }
        return subject;
    }

    @Override
    public List<Article> getArticles() {
        List<FeedItem> currentItems = currentItems();
        List list = null;
        if (currentItems != null) {
            // Keeps only `ArticleItem` entries, then unwraps each one. For example, items [x,
            // ArticleItem(A), ArticleItem(B)], where x is not an `ArticleItem`, yield [A, B].
            list = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map((kotlin.sequences.Sequence) kotlin.sequences.SequencesKt.filter(kotlin.collections.CollectionsKt.asSequence(currentItems), ArticleItemPredicate.INSTANCE), ArticleItemMapper.INSTANCE));
        }
        // A fresh mutable empty list stands in when there is no current result.
        return list == null ? new ArrayList() : list;
    }

    @Override
    public List<FeedItem> getItems() {
        List<FeedItem> currentItems = currentItems();
        if (currentItems == null) {
            return new ArrayList();
        }
        // Returns the result's own list rather than a copy.
        return currentItems;
    }

    @Override
    public boolean isExhausted() {
        return this.exhausted;
    }

    @Override
    public String getKey() {
        // A fixed key, so every instance of this source reports the same key.
        return "search_article_list";
    }
}
