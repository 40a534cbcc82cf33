package com.evsanor.pressreader.android.publications.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.lang.ref.WeakReference;

import app.publications.adapters.PublicationsController;
import app.publications.handlers.InterestImageLoader;
import app.publications.handlers.InterestsImageListener;
import app.publications.handlers.InterestsScrollListener;
import app.publications.handlers.SearchStatusObserver;
import app.search.SearchResultsViewModel;

/**
 * The interests page of the search results: a grid of interests found for the query, with the
 * search status shown over it. The view model is held weakly, so the view never keeps it alive.
 */
public class SearchResultsInterestsView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;

    public LoadingStatusView loadingStatusView;
    public RecyclerView itemsRecycler;
    public PublicationsController adapter;
    public WeakReference<SearchResultsViewModel> viewModelRef = new WeakReference<>(null);
    public final InterestImageLoader imageLoader = new InterestImageLoader();

    public SearchResultsInterestsView(Context context) {
        super(context);
        itemsRecycler = new RecyclerView(context);
        itemsRecycler.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.publications_column_count)));
        imageLoader.listener = new InterestsImageListener(this);
        adapter = new PublicationsController(imageLoader);
        itemsRecycler.setAdapter(adapter);
        itemsRecycler.addOnScrollListener(new InterestsScrollListener(this));
        addView(itemsRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingStatusView = new LoadingStatusView(context);
        addView(loadingStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the view model's interest search: its status and then the interests it found. */
    public static void bindViewModel(SearchResultsInterestsView view, LifecycleOwner owner, SearchResultsViewModel viewModel) {
        view.viewModelRef = new WeakReference<>(viewModel);
        viewModel.articlesState.observe(owner, new SearchStatusObserver(view, 0));
        viewModel.articleResults.observe(owner, new SearchStatusObserver(view, 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        imageLoader.disposables.clear();
        super.onDetachedFromWindow();
    }
}
