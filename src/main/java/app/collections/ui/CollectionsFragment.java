/*
 * Runs the collections popup. It takes its view model from the app's factory, feeds it the cid, an
 * optional preloaded list and a profile id from its arguments, and binds the layout to it. Two
 * observers react to the view model's collections and catalog item, filling the list and the
 * toolbar masthead, while two click handlers close the popup or retry loading. View references
 * live in fields only between onCreateView and onDestroyView, and the observers check them for
 * null.
 */
package app.collections.ui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.controller.BaseController;
import app.di.AppComponent4;
import app.di.AppComponent;
import app.di.AppGraph;
import app.di.ComponentHolder;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;



import viewmodels.CollectionsViewModel;

public final class CollectionsFragment extends BaseController
{
    /**
     * Set in onCreateView; each reader throws an uninitialized-property error if it is still null.
     */
    public CollectionsViewModel viewModel;
    /**
     * Taken from the app component, and stays null when ComponentHolder.instance was never set.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public Toolbar toolbar;
    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;
    
    /**
     * The Bundle becomes the arguments later read through getArgs(): COLLECTIONS_CID, COLLECTIONS
     * and COLLECTIONS_PROFILE_ID.
     */
    public CollectionsFragment(final Bundle bundle) {
        super(bundle);
    }
    
    @Override
    public void onAttach(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        final Activity activity = this.getActivity();
        if (activity != null) {
            // Reports the library screen to the trackers whenever the view is attached.
            AppComponent4.getInstance().networkMonitor.openLibrary(activity);
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        final AppGraph component = ComponentHolder.instance;
        // Without a component the factory stays unset, and view creation stops a few lines below
        // with an uninitialized-property error.
        if (component != null) {
            this.viewModelProvider = ((AppComponent) component).viewModelFactory.get();
        }
        final View inflate = layoutInflater.inflate(R.layout.collections_popup, viewGroup, false);
        final ViewModelProvider.Factory factory = this.viewModelProvider;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        // The view model kept in the store under the default key is reused, otherwise the factory makes one.
        final ViewModel instance = new ViewModelProvider(this.getViewModelStore(), factory).get(CollectionsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(instance, "provider.get(T::class.java)");
        final CollectionsViewModel model = (CollectionsViewModel)instance;
        this.viewModel = model;
        final String cid = this.getArgs().getString("COLLECTIONS_CID");
        String collectionsCid;
        // A missing cid becomes an empty string, so init always receives a non-null cid.
        if ((collectionsCid = cid) == null) {
            collectionsCid = "";
        }
        // The preloaded list is optional: init gets null when the arguments lack it, and otherwise
        // a new list built by toList.
        final ArrayList parcelableArrayList = this.getArgs().getParcelableArrayList("COLLECTIONS");
        model.init(collectionsCid, (parcelableArrayList != null) ? CollectionsKt.toList(parcelableArrayList) : null, this.getArgs().getString("COLLECTIONS_PROFILE_ID"));
        final CollectionsViewModel collectionsModel = this.viewModel;
        if (collectionsModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Both observers are bound to the view lifecycle owner, so they are removed together with
        // the view rather than with the fragment.
        collectionsModel.collections.observe(this.getViewLifecycleOwner(), new CollectionsObserver(this, 0));
        final CollectionsViewModel catalogModel = this.viewModel;
        if (catalogModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        catalogModel.catalogItem.observe(this.getViewLifecycleOwner(), new CollectionsObserver(this, 1));
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        // Kept nullable for later lookups by the observers, and cleared in onDestroyView.
        this.toolbar = (Toolbar)inflate.findViewById(R.id.oem_collections_toolbar);
        this.loadingStatusView = (LoadingStatusView)inflate.findViewById(R.id.collections_loading_status_view);
        final RecyclerView list = (RecyclerView)inflate.findViewById(R.id.collections_list);
        this.recyclerView = list;
        // The list view is required, so a layout without collections_list fails here.
        Intrinsics.checkNotNull(list);
        final View viewById = inflate.findViewById(R.id.oem_collections_toolbar);
        Intrinsics.checkNotNullExpressionValue(viewById, "view.findViewById(R.id.oem_collections_toolbar)");
        // The toolbar is looked up a second time as a non-null reference held by the scroll
        // listener, which tints it as the list scrolls.
        final Toolbar scrollToolbar = (Toolbar)viewById;
        list.getContext();
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.VERTICAL, false));
        list.addOnScrollListener(new ToolbarScrollListener(scrollToolbar));
        final Toolbar titleToolbar = this.toolbar;
        TextView oemCollectionsTitle;
        if (titleToolbar == null) {
            oemCollectionsTitle = null;
        }
        else {
            oemCollectionsTitle = (TextView)titleToolbar.findViewById(R.id.oem_collections_title);
        }
        if (oemCollectionsTitle != null) {
            final CollectionsViewModel titleModel = this.viewModel;
            if (titleModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            int visibility;
            // The title and the logo are toggled from the same flag in opposite ways, so when both
            // exist exactly one of them shows; a visible OEM logo hides the text title.
            if (titleModel.isOemLogoVisible()) {
                visibility = View.GONE;
            }
            else {
                visibility = View.VISIBLE;
            }
            oemCollectionsTitle.setVisibility(visibility);
        }
        final Toolbar logoToolbar = this.toolbar;
        ImageView logoView;
        if (logoToolbar == null) {
            logoView = null;
        }
        else {
            logoView = (ImageView)logoToolbar.findViewById(R.id.oem_collections_logo);
        }
        if (logoView != null) {
            final CollectionsViewModel logoModel = this.viewModel;
            if (logoModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            int visibility2;
            if (logoModel.isOemLogoVisible()) {
                // 0 and 8 are the values of View.VISIBLE and View.GONE.
                visibility2 = 0;
            }
            else {
                visibility2 = 8;
            }
            logoView.setVisibility(visibility2);
        }
        final Toolbar closeToolbar = this.toolbar;
        // The close icon finishes the fragment, while the status view's button below reloads the
        // collections instead.
        if (closeToolbar != null) {
            final ImageView closeView = (ImageView)closeToolbar.findViewById(R.id.oem_collections_close);
            if (closeView != null) {
                closeView.setOnClickListener(new CollectionsClickListener(this, 0));
            }
        }
        final LoadingStatusView statusView = this.loadingStatusView;
        if (statusView != null) {
            final View button = statusView.getButton();
            if (button != null) {
                button.setOnClickListener(new CollectionsClickListener(this, 1));
            }
        }
        return inflate;
    }
    
    @Override
    public void onDestroyView(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Dropping the view references lets the destroyed views be collected, and makes any later
        // observer call skip its view updates.
        super.onDestroyView(view);
        this.toolbar = null;
        this.recyclerView = null;
        this.loadingStatusView = null;
    }
}
