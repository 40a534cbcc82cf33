/*
 * Builds the search-results publications grid when invoked with a view, which is only
 * null-checked. It first runs and drops any earlier clear action, then computes item width from
 * the measured width less the recycler's horizontal padding, the column count resource and the
 * horizontal spacing, with height at 1.29 times width. It then installs a new adapter, a scroll
 * listener, two live data observations and a new clear action, and restores the layout manager's
 * saved state for this tab. Each access to the recycler throws if it has not been set.
 */
package app.publications.handlers;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.publications2.SearchResultsPublicationsAdapter;
import app.search.SearchResultsViewModel;
import kotlin.Unit;
import app.util.MathUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class PublicationsLayoutAction extends Lambda implements Function1 {
    public final SearchResultsPublicationsView view;

    public final androidx.lifecycle.LifecycleOwner owner;

    public final SearchResultsViewModel viewModel;

    public PublicationsLayoutAction(SearchResultsPublicationsView searchResultsPublicationsView, androidx.lifecycle.LifecycleOwner owner, SearchResultsViewModel viewModel) {
        super(1);
        this.view = searchResultsPublicationsView;
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Parcelable parcelable = null;
        Intrinsics.checkNotNullParameter((View) obj, "it");
        // Any earlier clear action runs and is dropped before the new binding, so it fires at most
        // once; a fresh one is stored further down.
        Function0<Unit> onClear = this.view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        SearchResultsPublicationsView publicationsView = this.view;
        publicationsView.setOnClear(null);
        SearchResultsPublicationsView publicationsView2 = this.view;
        androidx.lifecycle.LifecycleOwner owner = this.owner;
        SearchResultsViewModel viewModel = this.viewModel;
        // Column count comes from a resource, so it can vary by configuration.
        int integer = publicationsView2.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = publicationsView2.getMeasuredWidth();
        ViewGroup viewGroup = publicationsView2.itemsRecycler;
        if (viewGroup == null) {
            // Throws if itemsRecycler has not been set; the later checks below guard the same
            // field.
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        // Measured width less left padding; the right padding comes off in the next call, giving
        // the recycler's content width.
        int paddingLeft = measuredWidth - viewGroup.getPaddingLeft();
        ViewGroup viewGroup2 = publicationsView2.itemsRecycler;
        if (viewGroup2 != null) {
            int itemWidth = MathUtils.calculateItemWidth(publicationsView2.horizontalItemSpacing, integer, paddingLeft - viewGroup2.getPaddingRight(), integer);
            // Height is 1.29 times width, truncated: a 155 px item is 199 px tall (199.95 cut
            // down), a 200 px item 258 px.
            int itemHeight = (int) (itemWidth * 1.29f);
            RecyclerView recycler3 = publicationsView2.itemsRecycler;
            if (recycler3 != null) {
                // A new adapter replaces any existing one, sized by the computed point and given
                // the view's subscriptions.
                recycler3.setAdapter(new SearchResultsPublicationsAdapter(new Point(itemWidth, itemHeight), false, publicationsView2.subscriptions, owner, viewModel, 0, 32));
                RecyclerView recycler4 = publicationsView2.itemsRecycler;
                if (recycler4 != null) {
                    // addOnScrollListener appends rather than replaces, so this listener joins any
                    // already registered.
                    recycler4.addOnScrollListener(new ScrollIdleListener(viewModel));
                    // The view observes the search state and its searchResults observe the
                    // newspaper state, both tied to the owner's lifecycle so they stop with it.
                    viewModel.publicationsSearchState.observe(owner, publicationsView2);
                    viewModel.newspapersState.observe(owner, publicationsView2.searchResults);
                    // Stored so the next invocation runs it first.
                    publicationsView2.setOnClear(new SearchResultsRefreshAction(publicationsView2, viewModel));
                    RecyclerView recycler5 = publicationsView2.itemsRecycler;
                    if (recycler5 != null) {
                        // Without a layout manager no state is restored.
                        RecyclerView.LayoutManager layoutManager = recycler5.getLayoutManager();
                        if (layoutManager != null) {
                            // Saved scroll state is looked up in the state owner's map by this
                            // tab's key; with no state owner, no map or no entry, null is passed.
                            SearchResultsViewModel stateViewModel = publicationsView2.stateOwner.get();
                            if (stateViewModel != null) {
                                Map<String, Parcelable> map = stateViewModel.savedStates;
                                if (map != null) {
                                    parcelable = map.get(publicationsView2.tabKey);
                                }
                            }
                            layoutManager.onRestoreInstanceState(parcelable);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        return Unit.INSTANCE;
    }
}
