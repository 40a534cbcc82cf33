/*
 * Observes LiveData results for the collection screen, with mode choosing the role: 0 binds the
 * loading status and, on a Loading result, sets up the article list, 1 hands each result to the
 * controller's menu visibility update, and any other mode puts a catalog masthead into the toolbar
 * title. Each role reads and writes fields of the shared CollectionController, so its view,
 * recycler view, adapter, feed and toolbar are the state being changed. A null result is skipped
 * in every mode.
 */
package app.rss;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.catalog.mapping.LoadingStatusBinder;

import app.common.Result;

import app.collections.BaseFlowAdapter;

import app.startup.IssueUtilsKt;

import app.feed2.BaseFeed;
import app.feed2.BookmarksFeed;
import app.feed2.ForcedLanguageFilter;

import app.article.card.ArticleViewHelper;

import app.reading2.PageSelector;

import app.decoration.TabletGridItemDecoration;

import app.collection.CollectionViewModel;

public final class CatalogObserver implements Observer {
    public final int mode;

    public final CollectionController controller;

    public CatalogObserver(final CollectionController collectionController, final int mode) {
        this.mode = mode;
        this.controller = collectionController;
    }

    @Override
    public void onChanged(final Object o) {

        switch (this.mode) {
            case 0:
                final CollectionController collectionController3 = this.controller;
                final Result result = (Result)o;
                if (result != null) {
                    final View view = collectionController3.getView();
                    // A null view means the controller has no view, so the result is dropped,
                    // loading status included.
                    if (view != null) {
                        // The status view is bound for every result type; only a Loading result
                        // goes on to set up the list.
                        LoadingStatusBinder.bind(result, collectionController3.loadingStatusView, null);
                        if (result instanceof Result.Loading) {
                            // The Loading value is the feed source string handed to the new
                            // BookmarksFeed.
                            final String feedSource = (String)((Result.Loading)result).getValue();
                            final RecyclerView recyclerView = collectionController3.recyclerView;
                            // Without a recycler view nothing below runs, though the status was
                            // already bound.
                            if (recyclerView != null) {
                                final Context context = view.getContext();
                                // Feed and adapter are built only when no adapter exists yet;
                                // later Loading results reuse them and only redo the layout setup
                                // below.
                                if (collectionController3.adapter == null) {
                                    final Service service = AppComponent4.getInstance().getHistoryManager().getActiveService();
                                    final CollectionViewModel collectionViewModel = collectionController3.viewModel;
                                    final Collection collection = collectionViewModel.collection;
                                    // The feed is stored on the controller and is the same object
                                    // the adapter is given.
                                    final BaseFeed feed = collectionController3.feed = new BookmarksFeed(service, feedSource, collection, true, false, 16);
                                    feed.listeners.add(new ForcedLanguageFilter(context));
                                    collectionController3.adapter = new CollectionController.ArticleListAdapter(collectionController3.headerAnimationEnabled, context, collectionController3, collectionController3.feed);
                                }
                                final TypedValue typedValue = new TypedValue();
                                // resolveRefs is true, so typedValue.data holds the resolved
                                // column count, which also becomes the grid's span count.
                                context.getResources().getValue(R.integer.rss_column_count, typedValue, true);
                                int data;
                                // The decoration gets the column count only with header animation
                                // on; otherwise it gets 1 while the grid still uses the resource
                                // value, so with a count of 3 the grid has 3 spans and the
                                // decoration 1.
                                if (collectionController3.headerAnimationEnabled) {
                                    data = typedValue.data;
                                }
                                else {
                                    data = 1;
                                }
                                LoadingStatusBinder.clearDecorations(recyclerView);
                                recyclerView.addItemDecoration(new TabletGridItemDecoration(data, 0));

                                final Toolbar toolbar = collectionController3.toolbar;
                                recyclerView.addOnScrollListener(new CollectionController.ToolbarScrollListener(toolbar));

                                final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, typedValue.data);
                                final CollectionController.ArticleListAdapter adapter = collectionController3.adapter;
                                if (adapter != null) {
                                    // The span lookup is given the same column count and header
                                    // flag, so it sizes items against the grid's span count.
                                    gridLayoutManager.setSpanSizeLookup(IssueUtilsKt.createSpanSizeLookup(collectionController3.headerAnimationEnabled, adapter, typedValue.data));
                                }
                                recyclerView.setLayoutManager(gridLayoutManager);

                                recyclerView.setAdapter(collectionController3.adapter);
                                final BaseFlowAdapter flowAdapter = collectionController3.adapter;
                                if (flowAdapter != null) {

                                    final int height = 0;
                                    // The adapter's configProvider is replaced with a new
                                    // PageSelector on each Loading result.
                                    flowAdapter.configProvider = new PageSelector(view.getContext(), 0, height);
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                final CollectionController collectionController2 = this.controller;
                final Result updateMenuVisibility = (Result)o;
                if (updateMenuVisibility != null) {
                    collectionController2.updateMenuVisibility(updateMenuVisibility);
                }
                return ;
            default:
                final CollectionController collectionController = this.controller;
                final Result catalogModelData = (Result)o;
                if (catalogModelData != null) {
                    // A result without a CatalogItem value leaves the title unchanged.
                    final CatalogItem catalogItem = (CatalogItem)catalogModelData.getValue();
                    if (catalogItem != null) {
                        final CollectionViewModel collectionViewModel2 = collectionController.viewModel;
                        final Collection collection = collectionViewModel2.collection;
                        String displayName = null;
                        // With no collection, displayName stays null and is treated like an empty
                        // name.
                        if (collection != null) {
                            displayName = collection.displayName;
                        }
                        // Without a collection name the toolbar title shows the masthead instead.
                        if (displayName == null || displayName.length() == 0) {
                            final ViewGroup toolbar = collectionController.toolbar;
                            TextView textView = null;
                            if (toolbar != null) {
                                // The title view is looked up inside the toolbar; a missing
                                // toolbar or title view skips the masthead.
                                textView = (TextView)toolbar.findViewById(R.id.toolbar_title);
                            }
                            if (textView != null) {
                                ArticleViewHelper.shared.loadMasthead(collectionController.getSubscription(), catalogItem, textView, true);
                            }
                        }
                    }
                }
                return;

        }
    }
}
