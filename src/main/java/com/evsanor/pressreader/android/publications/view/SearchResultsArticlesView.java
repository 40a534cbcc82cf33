package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.InfiniteScrollListener;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.lang.ref.WeakReference;
import java.util.List;

import app.article2.Article;
import app.article2.ArticleImage;
import app.controller.CategoryFeedFragment;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.publications.handlers.ResultsObserver;
import app.publications.handlers.SearchResultsArticlesObserver;
import app.publications2.HolderSelectionListener;
import app.publications2.SearchResultsObserver;
import app.reading2.PageSelector;
import app.search.SearchResultsViewModel;
import app.social.Comment;
import app.social.Issue;
import catalog.Category;
import opinion.Opinion;
import resources.TranslationLanguages;

/**
 * Page of the search pager for the "All" tab (sections and articles) and the "Articles" tab
 * (articles only); the rows come from a SearchResultsArticlesAdapter fed by the view model.
 * Taps on articles and sections of the list arrive here as FlowBlockListener events.
 */
public class SearchResultsArticlesView extends FrameLayout implements FlowBlockListener {

    /** A section row of the list; its id is its negative view type, one such row per type. */
    abstract static class SectionRowItem implements FeedItem {
        @Override
        public long getItemId() {
            return -getViewType();
        }

        @Override
        public String getTitle() {
            return null;
        }
    }

    /** Row of the publications carousel. */
    public static class ViewType19Item extends SectionRowItem {
        public static final int VIEW_TYPE = 19;

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    /** Row of the sort order spinner. */
    public static class ViewType20Item extends SectionRowItem {
        public static final int VIEW_TYPE = 20;

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    /** Row of the interests carousel. */
    public static class ViewType21Item extends SectionRowItem {
        public static final int VIEW_TYPE = 21;

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    /** Row of the books carousel. */
    public static class ViewType27Item extends SectionRowItem {
        public static final int VIEW_TYPE = 27;

        @Override
        public int getViewType() {
            return VIEW_TYPE;
        }
    }

    public static final class PublicationsListItem extends ViewType19Item {
    }

    public static final class InterestsListItem extends ViewType21Item {
    }

    public static final class BooksListItem extends ViewType27Item {
    }

    public static final int DEFAULT_VALUE = 0;

    public SearchResultsAllStatusView loadingStatusView;
    public RecyclerView itemsRecycler;
    public SearchResultsArticlesAdapter adapter;
    public WeakReference<SearchResultsViewModel> viewModelRef = new WeakReference<>(null);
    public HolderSelectionListener holderSelectionListener;
    private boolean showingAllResults;
    private Router currentRouter;

    public SearchResultsArticlesView(Context context) {
        this(context, null);
    }

    public SearchResultsArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.search_results_articles_view, this);
        loadingStatusView = view.findViewById(R.id.search_results_articles_loading_status_view);
        itemsRecycler = view.findViewById(R.id.search_results_articles_items_view);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public void setShowingAllResults(boolean showingAllResults) {
        this.showingAllResults = showingAllResults;
    }

    public void setCurrentRouter(Router router) {
        this.currentRouter = router;
    }

    /**
     * Creates the adapter on the first bind and subscribes it and the status view to the view
     * model's search states; the "All" tab also follows the publications, interests and books
     * searches.
     */
    public void bind(LifecycleOwner lifecycleOwner, SearchResultsViewModel viewModel, HolderSelectionListener holderSelectionListener) {
        this.viewModelRef = new WeakReference<>(viewModel);
        this.holderSelectionListener = holderSelectionListener;
        if (adapter == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            adapter = new SearchResultsArticlesAdapter(viewModel, lifecycleOwner, this,
                    new PageSelector(getContext(), metrics.widthPixels, metrics.heightPixels), showingAllResults);
            adapter.registerAdapterDataObserver(new SearchResultsArticlesObserver(itemsRecycler, this));
            itemsRecycler.setAdapter(adapter);
            itemsRecycler.addOnScrollListener(new InfiniteScrollListener(adapter));
        }
        viewModel.isRefreshing.observe(lifecycleOwner, new SearchResultsObserver(adapter, 0));
        viewModel.articlesSearchState.observe(lifecycleOwner, new SearchResultsObserver(adapter, 1));
        // The status shows the tab's derived state: searching, hidden with results, or not found.
        (showingAllResults ? viewModel.booksState : viewModel.articlesState).observe(lifecycleOwner, new ResultsObserver(this, 1));
        viewModel.openedSection.observe(lifecycleOwner, new ResultsObserver(this, 0));
        if (showingAllResults) {
            viewModel.publicationsSearchState.observe(lifecycleOwner, new SearchResultsObserver(adapter, 2));
            viewModel.articleResults.observe(lifecycleOwner, new SearchResultsObserver(adapter, 3));
            if (viewModel.isBookSearchEnabled) {
                viewModel.bookResults.observe(lifecycleOwner, new SearchResultsObserver(adapter, 4));
            }
        }
    }

    /** Opens the article in the reader, translated into language when one is given. */
    public void openArticle(Article article, ArticleImage page, TranslationLanguages.Language language) {
        if (article == null || adapter == null) {
            return;
        }
        AppComponent4.getInstance().getPageCache().openReaderPage(currentRouter, article, page, adapter.feed,
                null, language, ArticleHtmlController.ViewMode.Search, null);
    }

    @Override
    public void onFeedSectionSelected(HomeFeedSection section) {
        if (section == null || currentRouter == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("categoryName", section.name);
        AppComponent4.getInstance().getPageCache().pushControllerOfClass(currentRouter, CategoryFeedFragment.class, args);
    }

    @Override
    public void onArticleClick(Article article, View view) {
        openArticle(article, null, null);
    }

    @Override
    public void onArticleDownload(Article article, ArticleImage page) {
        openArticle(article, page, null);
    }

    @Override
    public void onScrollToTop() {
        itemsRecycler.scrollToPosition(0);
    }

    /** Runs again the article search that could not be sent. */
    @Override
    public void onRefresh() {
        SearchResultsViewModel viewModel = viewModelRef.get();
        if (viewModel != null) {
            viewModel.retryPendingArticleSearch();
        }
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    // The events below come from screens other than search results; the list has nothing to do.

    @Override
    public void onBack() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onSettingsOpened() {
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onNewspaperSelected(NewspaperInfo newspaper, boolean isUserAction) {
    }

    @Override
    public void onCollectionsLoaded(String sectionTitle, List<Collection> collections, Collection selectedCollection) {
    }

    @Override
    public void onDataLoaded(Opinion opinion) {
    }

    @Override
    public void onSectionChanged(Category section) {
    }

    @Override
    public void onArticleUpdated(Article article, String position) {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
    }

    @Override
    public void onArticleAction(Article article, Comment comments) {
    }

    @Override
    public void onArticleUnlocked(Article article) {
    }

    @Override
    public void onArticleBookmarked(Article article) {
    }

    @Override
    public void onBlockClick(Issue issue, View anchor) {
    }

    @Override
    public void onArticleLongPress(Article article, View anchor) {
    }

    @Override
    public void onClick(String userId) {
    }
}
