/*
 * Feeds a pager-style RecyclerView with one full-size page per search category. The constructor
 * fills a sorted set of categories from its flag arguments and observes view-model LiveData for
 * each flagged category except All. updateCategory adds a category when it is given a non-empty
 * result list and removes it when given an empty one, notifying the adapter of the exact position.
 * A page's position is its category's rank in enum order. getItemViewType turns that position into
 * the ordinal, onCreateViewHolder builds the matching results view from the ordinal, and
 * onBindViewHolder wires the view to the lifecycle owner and view model by checking the view's
 * class.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView;
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeSet;

import kotlin.jvm.internal.Intrinsics;

import app.bookcatalog.BookRepository;
import app.common.UiHelpers;
import app.dispatch.Logger;
import app.issue.OpenBookHelper;
import app.publications.handlers.InterestsViewClickHandler;
import app.publications.handlers.PublicationsLayoutAction;
import app.publications.handlers.SearchBooksBinder;
import app.publications2.AdapterUpdateObserver;
import app.publications2.HolderSelectionListener;
import app.search.SearchResultsViewModel;

import kotlin.collections.CollectionsKt;

public final class SearchPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Router router;
    public final LifecycleOwner viewLifecycleOwner;
    public final SearchResultsViewModel viewModel;
    public final HolderSelectionListener articlesDelegate;
    public final boolean showPublications;
    public final boolean showArticles;
    public final boolean showInterests;
    public final boolean showBooks;
    public final OpenBookHelper booksParams;
    public final BookRepository booksLayout;
    /**
     * When true, updateCategory returns at once, so the set stays exactly as the constructor built
     * it.
     */
    public final boolean restoreEnabled;
    /**
     * A TreeSet of an enum sorts by ordinal, so position i is the i-th present category in
     * declaration order. Example: with Publications, Articles and Interests present, Articles is
     * at position 1.
     */
    public final TreeSet<SearchPagerAdapter.SearchCategory> categories;

    /**
     * Declaration order fixes the page order and the view-type numbers returned by
     * getItemViewType, so reordering these constants changes both.
     */
    public enum SearchCategory {
        All,
        Publications,
        Books,
        Articles,
        Interests
    }

    public static final class PagerViewHolder extends RecyclerView.ViewHolder {
        public PagerViewHolder(View view) {
            super(view);
        }
    }

    /** Every argument given: restoreEnabled as passed. */
    public SearchPagerAdapter(Context navigationContext, Router router, LifecycleOwner lifecycleOwner, SearchResultsViewModel searchViewModel2, HolderSelectionListener holderSelectionListener, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, OpenBookHelper openBookHelper, BookRepository bookRepository, boolean restoreEnabled) {
        // A mask of 0 means no default applies, so z6 keeps the caller's value.
        this(navigationContext, router, lifecycleOwner, searchViewModel2, holderSelectionListener, z, z2, z3, z4, z5, openBookHelper, bookRepository, restoreEnabled, 0);
    }

    /**
     * Flags z through z5 stand for All, Publications, Articles, Interests and Books, in that
     * order.
     */
    public SearchPagerAdapter(Context navigationContext, Router router, LifecycleOwner lifecycleOwner, SearchResultsViewModel searchViewModel2, HolderSelectionListener holderSelectionListener, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, OpenBookHelper openBookHelper, BookRepository bookRepository, boolean z6, int i) {
        // Bit 12 of the defaults mask: restoreEnabled was not passed and defaults to true
        if ((i & 4096) != 0) {
            z6 = true;
        }
        Intrinsics.checkNotNullParameter(lifecycleOwner, "viewLifecycleOwner");
        this.context = navigationContext;
        this.router = router;
        this.viewLifecycleOwner = lifecycleOwner;
        this.viewModel = searchViewModel2;
        this.articlesDelegate = holderSelectionListener;
        this.showPublications = z2;
        this.showArticles = z3;
        this.showInterests = z4;
        this.showBooks = z5;
        this.booksParams = openBookHelper;
        this.booksLayout = bookRepository;
        this.restoreEnabled = z6;
        this.categories = new TreeSet<>();
        if (z) {
            this.categories.add(SearchCategory.All);
        }
        if (z2) {
            this.categories.add(SearchCategory.Publications);
        }
        if (z3) {
            this.categories.add(SearchCategory.Articles);
        }
        if (z4) {
            this.categories.add(SearchCategory.Interests);
        }
        if (z5) {
            this.categories.add(SearchCategory.Books);
        }
        // Observers exist only for flagged categories, and never for All. Articles watch
        // articlesSearchState, publications publicationsSearchState, interests articleResults and
        // books bookResults, and each observer gets a distinct int. LiveData drops them when the
        // lifecycle owner is destroyed.
        if (z3) {
            searchViewModel2.articlesSearchState.observe(lifecycleOwner, new AdapterUpdateObserver(this, 0));
        }
        if (z2) {
            searchViewModel2.publicationsSearchState.observe(lifecycleOwner, new AdapterUpdateObserver(this, 1));
        }
        if (z4) {
            searchViewModel2.articleResults.observe(lifecycleOwner, new AdapterUpdateObserver(this, 2));
        }
        if (z5) {
            searchViewModel2.bookResults.observe(lifecycleOwner, new AdapterUpdateObserver(this, 3));
        }
    }

    // Hides a category whose results are empty (unless it is the selected one) and shows it again once it has results
    public final void updateCategory(List<? extends Object> list, SearchCategory searchCategory) {
        if (this.restoreEnabled) {
            return;
        }
        // Null and empty lists both count as no results.
        if (list == null || list.isEmpty()) {
            if (this.viewModel.newspaperItems.getValue() != searchCategory) {
                // The index is taken before removal because notifyItemRemoved needs the old
                // position. indexOf returns -1 for an absent category, so a repeated empty result
                // does nothing. Example: in {All, Publications, Articles}, an empty Articles
                // result that is not selected gives index 2, so Articles is removed and
                // notifyItemRemoved(2) is sent.
                int index = CollectionsKt.indexOf(this.categories, searchCategory);
                if (index >= 0) {
                    this.categories.remove(searchCategory);
                    notifyItemRemoved(index);
                }
            }
            return;
        }
        // The category is added first so that indexOf reports its sorted position. A category
        // switched off in the constructor can still appear here once it gets results. Example:
        // {All, Articles} gaining Publications gives notifyItemInserted(1).
        if (!this.categories.contains(searchCategory)) {
            this.categories.add(searchCategory);
            notifyItemInserted(CollectionsKt.indexOf(this.categories, searchCategory));
        }
    }

    @Override
    public int getItemCount() {
        // The count tracks the live set, so it changes whenever updateCategory edits it.
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The set is copied into a list on every call so it can be indexed, and the category
        // ordinal is used as the view type.
        return CollectionsKt.toList(this.categories).get(i).ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatch goes by the holder view's class, not by position, so the All and Articles
        // pages, which are both SearchResultsArticlesView, bind the same way with
        // articlesDelegate.
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        if (view instanceof SearchResultsPublicationsView) {
            SearchResultsPublicationsView searchResultsPublicationsView = (SearchResultsPublicationsView) view;
            LifecycleOwner lifecycleOwner = this.viewLifecycleOwner;
            SearchResultsViewModel searchViewModel2 = this.viewModel;
            Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
            Intrinsics.checkNotNullParameter(searchViewModel2, "viewModel");
            // The view gets only a weak reference to the view model, so it does not keep the view
            // model reachable.
            searchResultsPublicationsView.stateOwner = new WeakReference<>(searchViewModel2);
            RecyclerView recyclerView = searchResultsPublicationsView.itemsRecycler;
            // An uninitialised itemsRecycler throws here instead of binding the page.
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
            recyclerView.getAdapter();
            UiHelpers.runOn(searchResultsPublicationsView, new PublicationsLayoutAction(searchResultsPublicationsView, lifecycleOwner, searchViewModel2));
        } else if (view instanceof SearchResultsArticlesView) {
            ((SearchResultsArticlesView) view).bind(this.viewLifecycleOwner, this.viewModel, this.articlesDelegate);
        } else if (view instanceof SearchResultsInterestsView) {
            SearchResultsInterestsView searchResultsInterestsView = (SearchResultsInterestsView) view;
            LifecycleOwner lifecycleOwner2 = this.viewLifecycleOwner;
            SearchResultsViewModel searchViewModel22 = this.viewModel;
            Intrinsics.checkNotNullParameter(lifecycleOwner2, "lifecycleOwner");
            Intrinsics.checkNotNullParameter(searchViewModel22, "viewModel");
            UiHelpers.runOn(searchResultsInterestsView, new InterestsViewClickHandler(searchResultsInterestsView, lifecycleOwner2, searchViewModel22));
        } else if (view instanceof SearchResultsBooksView) {
            SearchResultsBooksView searchResultsBooksView = (SearchResultsBooksView) view;
            LifecycleOwner lifecycleOwner3 = this.viewLifecycleOwner;
            SearchResultsViewModel searchViewModel23 = this.viewModel;
            Intrinsics.checkNotNullParameter(lifecycleOwner3, "lifecycleOwner");
            Intrinsics.checkNotNullParameter(searchViewModel23, "viewModel");
            // Books follow the publications pattern: a weak view-model reference, the recycler
            // check, then a SearchBooksBinder passed to UiHelpers.runOn.
            searchResultsBooksView.viewModelRef = new WeakReference<>(searchViewModel23);
            RecyclerView recyclerView2 = searchResultsBooksView.itemsRecycler;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
            recyclerView2.getAdapter();
            UiHelpers.runOn(searchResultsBooksView, new SearchBooksBinder(searchResultsBooksView, lifecycleOwner3, searchViewModel23));
        } else {
            // The placeholder View created for an unknown type ends up here, so such a page logs
            // once on create and again on bind.
            Logger.warning("SearchPagerAdapter", Intrinsics.stringPlus("Bind unknown view type: ", view.getClass().getSimpleName()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The ordinal from getItemViewType is mapped back to a view. All and Articles share
        // SearchResultsArticlesView and differ only in setShowingAllResults.
        if (i == SearchCategory.Publications.ordinal()) {
            SearchResultsPublicationsView searchResultsPublicationsView = new SearchResultsPublicationsView(this.context);
            searchResultsPublicationsView.setBottomOffset(searchResultsPublicationsView.getContext().getResources().getDimensionPixelOffset(R.dimen.footer_button_container_height));
            view = searchResultsPublicationsView;
        } else if (i == SearchCategory.All.ordinal()) {
            SearchResultsArticlesView searchResultsArticlesView = new SearchResultsArticlesView(this.context);
            searchResultsArticlesView.setShowingAllResults(true);
            searchResultsArticlesView.setCurrentRouter(this.router);
            view = searchResultsArticlesView;
        } else if (i == SearchCategory.Articles.ordinal()) {
            SearchResultsArticlesView searchResultsArticlesView2 = new SearchResultsArticlesView(this.context);
            searchResultsArticlesView2.setShowingAllResults(false);
            searchResultsArticlesView2.setCurrentRouter(this.router);
            view = searchResultsArticlesView2;
        } else if (i == SearchCategory.Interests.ordinal()) {
            view = new SearchResultsInterestsView(this.context);
        } else if (i == SearchCategory.Books.ordinal()) {
            SearchResultsBooksView searchResultsBooksView = new SearchResultsBooksView(this.context, this.booksParams, this.booksLayout);
            Resources resources = searchResultsBooksView.getContext().getResources();
            searchResultsBooksView.setTopOffset(resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing));
            searchResultsBooksView.setBottomOffset(resources.getDimensionPixelOffset(R.dimen.footer_button_container_height));
            view = searchResultsBooksView;
        } else {
            Logger.warning("SearchPagerAdapter", Intrinsics.stringPlus("Create unknown view type: ", i));
            view = new View(viewGroup.getContext());
        }
        // -1 is MATCH_PARENT in both dimensions, so every page fills the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return new PagerViewHolder(view);
    }

    /**
     * Returns the live set, not a copy. Changes made through it bypass updateCategory and send no
     * adapter notification.
     */
    public final TreeSet<SearchPagerAdapter.SearchCategory> getCategories() {
        return categories;
    }
}
