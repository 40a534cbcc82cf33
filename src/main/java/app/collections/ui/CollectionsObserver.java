/*
 * Reacts to the two live values of the collections view model, selected by the type given at
 * construction. The list branch reuses or installs a CollectionsAdapter on the fragment's list,
 * swaps in the new collections and passes the whole result to LoadingStatusBinder together with
 * the empty-result text. The catalog branch loads the catalog item's masthead into the toolbar
 * title.
 */
package app.collections.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.article.card.ArticleViewHelper;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.social.CollectionList;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class CollectionsObserver implements Observer
{
    public final int type;
    public final CollectionsFragment fragment;
    
    public CollectionsObserver(final CollectionsFragment fragment, final int type) {
        this.type = type;
        this.fragment = fragment;
    }
    
    // 0 receives the collections list, any other type the catalog item shown as masthead.
    @Override
    public final void onChanged(final Object o) {
        final int type = this.type;
        TextView oemCollectionsTitle = null;
        switch (type) {
            case 0: {
                final CollectionsFragment fragment = this.fragment;
                final Result result = (Result)o;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // When the result holds no value, the adapter gets an empty list, so no stale rows
                // remain on screen.
                final CollectionList collectionList = (CollectionList)result.valueOrNull();
                final RecyclerView recyclerView = fragment.recyclerView;
                if (recyclerView != null) {
                    final RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
                    CollectionsAdapter adapter;
                    // Anything other than a CollectionsAdapter, including having no adapter at
                    // all, is replaced by a new one wired to the result listener, so adapter and
                    // listener are created once per list view.
                    if (currentAdapter instanceof CollectionsAdapter) {
                        adapter = (CollectionsAdapter)currentAdapter;
                    }
                    else {
                        adapter = null;
                    }
                    if (adapter == null) {
                        adapter = new CollectionsAdapter();
                        adapter.listener = new CollectionResultListener(fragment);
                        recyclerView.setAdapter(adapter);
                    }
                    CollectionList collections;
                    if (collectionList == null) {
                        collections = new CollectionList(0, 0);
                    }
                    else {
                        collections = collectionList;
                    }
                    adapter.collections = collections;
                    // The whole list is redrawn; there is no per-item diff.
                    adapter.notifyDataSetChanged();
                }
                final LoadingStatusView loadingStatusView = fragment.loadingStatusView;
                if (loadingStatusView != null) {
                    // The status view receives the full result, not only its value, together with
                    // the text to show for an empty list; the third argument is passed as null.
                    LoadingStatusBinder.bind(result, loadingStatusView, null, fragment.getString(R.string.collections_empty_result));
                }
                return;
            }
            default: {
                final CollectionsFragment fragment = this.fragment;
                final Result result = (Result)o;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null result, or one without a catalog item, leaves the toolbar as it is.
                if (result != null) {
                    final CatalogItem catalogItem = (CatalogItem)result.valueOrNull();
                    if (catalogItem != null) {
                        final ViewGroup toolbar = fragment.toolbar;
                        if (toolbar != null) {
                            oemCollectionsTitle = (TextView)toolbar.findViewById(R.id.oem_collections_title);
                        }
                        if (oemCollectionsTitle != null) {
                            // Draws the masthead into the same title view that onCreateView hides
                            // when the OEM logo is shown.
                            ArticleViewHelper.shared.loadMasthead(fragment.getSubscription(), catalogItem, oemCollectionsTitle, true);
                        }
                    }
                }
                return;
            }
        }
    }
}
