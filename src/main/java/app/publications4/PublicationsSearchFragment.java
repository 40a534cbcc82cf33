/*
 * Conductor controller for a publication search screen. onCreateView takes a SearchViewModel from
 * the controller's view-model store, sets it up once from the "filter" and "onlyTitles" arguments,
 * and observes its search result. It also wires the search box, list offset and scroll listener.
 * updateResults pushes the current result into the list, opens the catalog for the current filter
 * and query, and updates the loading status view. While attached, a dialog-router listener clears
 * search focus, and onDestroyView drops the view references.
 */
package app.publications4;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.filter2.CatalogPathOpener;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.controller.BaseController;
import app.di.CatalogComponent;
import app.di.AppComponent4;
import app.di.DefaultFlags;
import bus.EventBus;
import app.events2.CatalogListResult;
import app.issue.CallbackRouter;
import app.publications.ui.StateObserver;
import app.search.PublicationRunnable;
import app.search.SearchViewModelResultMapper;
import app.search.SearchResultState;
import app.search.SearchViewModel;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class PublicationsSearchFragment extends BaseController {
    /**
     * Reassigned from the app component on each onCreateView and used there only to build the
     * view-model provider.
     */
    public androidx.lifecycle.ViewModelProvider.Factory viewModelProvider;
    /**
     * Shared with the search listener and observers; every read here throws if it happens before
     * onCreateView assigns it.
     */
    public SearchViewModel viewModel;
    /**
     * Like searchView, this is non-null only between onCreateView and onDestroyView, which clears
     * both.
     */
    public PublicationsListView publicationsList;
    public SearchView searchView;
    /**
     * Added to the dialog router in onAttach and removed in onDetach, so dialog changes are seen
     * only while this controller is attached.
     */
    public final com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener routerListener = new com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener() {
        @Override
        public void onChangeStarted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
        }

        @Override
        public void onChangeCompleted(com.bluelinelabs.conductor.Controller from, com.bluelinelabs.conductor.Controller to, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler handler) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(handler, "handler");
            // Each completed change on the dialog router takes focus off the search box; this is
            // skipped once the view has been destroyed.
            SearchView search = searchView;
            if (search != null) {
                search.clearSearchFocus();
            }

        }
    };


    @Override
    public void onAttach(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onAttach(view);
        com.bluelinelabs.conductor.Router dialogRouter = this.getDialogRouter();
        // A controller without a dialog router gets no listener, and onDetach then finds nothing
        // to remove.
        if (dialogRouter != null) {
            dialogRouter.addChangeListener(routerListener);
        }

    }

    @Override
    public void onDetach(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onDetach(view);
        com.bluelinelabs.conductor.Router dialogRouter = this.getDialogRouter();
        if (dialogRouter != null) {
            dialogRouter.removeChangeListener(routerListener);
        }

    }

    /**
     * Does nothing until both a view and a search result value exist. Otherwise it fills the list,
     * opens the catalog for the current filter and query, and then either binds the result to the
     * status view or shows the no-results message.
     */
    public final void updateResults() {
        View view = this.getView();
        SearchViewModel searchModel = this.viewModel;
        if (searchModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else {
            Result result = (Result) searchModel.getSearchResult().getValue();
            if (view != null && result != null) {
                // Starts as an empty list, so a null state or a null newspaper list clears the
                // list instead of leaving old items in it.
                List newspapers = kotlin.collections.EmptyList.INSTANCE;
                SearchResultState state = (SearchResultState) result.getValue();
                List stateNewspapers;
                if (state == null) {
                    stateNewspapers = null;
                } else {
                    stateNewspapers = state.newspapers;
                }

                if (stateNewspapers != null) {
                    newspapers = stateNewspapers;
                }

                PublicationsListView listView = publicationsList;
                if (listView != null) {
                    SearchViewModel model = viewModel;
                    if (model == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    String query = model.query;
                    // Along with the newspapers, the list receives the view model's thumbnail URL
                    // and the mode of a freshly built filter.
                    listView.setItems(newspapers, model.thumbnailUrl, model.buildFilter().mode);
                }

                // This runs on every update that gets this far. The activity must be attached, or
                // the not-null check throws.
                CatalogPathOpener.Companion opener = CatalogPathOpener.Companion;
                Activity activity = this.getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                SearchViewModel filterModel = viewModel;
                if (filterModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                NewspaperFilter filter = filterModel.buildFilter();
                SearchViewModel queryModel = viewModel;
                if (queryModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                opener.openCatalog(activity, filter, queryModel.getQuery());
                SearchViewModel stateModel = viewModel;
                if (stateModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // The result is read again: the message branch is chosen only when the value is
                // still Loading and its state has no newspapers.
                Result latest = (Result) stateModel.getSearchResult().getValue();
                boolean emptyResult = false;
                if (latest instanceof Result.Loading) {
                    Result.Loading loaded = (Result.Loading) latest;
                    if (((SearchResultState) loaded.getValue()).newspapers.isEmpty()) {
                        emptyResult = true;
                    }
                }

                // Every other case, including Loading with newspapers, passes the first-read
                // result to the status binder.
                if (!emptyResult) {
                    LoadingStatusBinder.bind(result, (LoadingStatusView) view.findViewById(R.id.search_loading_status_view), null, 2);
                } else {
                    Object[] args = new Object[1];
                    SearchViewModel messageModel = viewModel;
                    if (messageModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    args[0] = messageModel.getQuery();
                    // If the string resource is null, "%s" is used instead, so the message is just
                    // the query; for example, the query "times" shows "times".
                    String message = String.format(Objects.toString(getString(R.string.onboarding_error_searching_publications), "%s"), Arrays.copyOf(args, 1));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                    LoadingStatusView statusView = (LoadingStatusView) view.findViewById(R.id.search_loading_status_view);
                    if (statusView != null) {
                        // A layout without the status view skips the message.
                        LoadingStatusView.showMessage(statusView, message, false, 2, null);
                    }
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(container, "container");
        // A missing app component throws at the end of this method, before any view is inflated.
        AppComponent4 component = AppComponent4.getInstance();
        if (component != null) {
            viewModelProvider = component.getViewModelFactory();
            View view = inflater.inflate(R.layout.viewcontroller_publications_search, container, false);
            androidx.lifecycle.ViewModelProvider.Factory factory = viewModelProvider;
            if (factory == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
                throw null;
            }

            androidx.lifecycle.ViewModelStore viewModelStore = getViewModelStore();
            // The key matches the provider's default key for the class, so each creation gets the
            // same instance back from this controller's store while the store lives.
            String canonicalName = SearchViewModel.class.getCanonicalName();
            if (canonicalName == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
            }

            // Reuse the stored view model for this key, or create and store a new one
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            androidx.lifecycle.ViewModel stored = new androidx.lifecycle.ViewModelProvider(viewModelStore, factory).get(key, SearchViewModel.class);

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stored, "provider.get(T::class.java)");
            SearchViewModel searchModel = (SearchViewModel) stored;
            viewModel = searchModel;
            // The "filter" argument is required, and a missing one fails the not-null check;
            // "onlyTitles" defaults to false.
            Parcelable parcelable = this.getArgs().getParcelable("filter");
            kotlin.jvm.internal.Intrinsics.checkNotNull(parcelable);
            NewspaperFilter filter = (NewspaperFilter) parcelable;
            boolean onlyTitles = this.getArgs().getBoolean("onlyTitles", false);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "passedFilter");
            // The view model is set up only the first time it receives a filter
            if (searchModel.passedFilter == null) {
                searchModel.passedFilter = filter;
                // Titles-only applies only when the argument asks for it and the settings allow
                // it; for example, onlyTitles true with titlesOnlyDisabled true gives false.
                searchModel.onlyTitles = onlyTitles && !searchModel.settings.search.titlesOnlyDisabled;
                searchModel.searchRepository.setFilter(searchModel.buildFilter());
                // For accounts with a restricted catalog, the catalog's allowed items are copied
                // into the filter returned by buildFilter.
                if (DefaultFlags.getInstance().getAccountSettings().hasRestrictedCatalog()) {
                    searchModel.buildFilter().setAllowedItems(kotlin.collections.CollectionsKt.toList(DefaultFlags.getInstance().getCatalogSettings().getAllowedItems()));
                }
                // Catalog list events reach a CallbackRouter for the view model on the main
                // thread. The subscription is held in the view model's disposables, not the
                // controller's.
                searchModel.disposables.add(EventBus.instance.listen(CatalogListResult.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CallbackRouter(searchModel)));
                // searchResult is assigned only here, so getSearchResult, used by updateResults
                // and the observer below, depends on this first-time setup.
                LiveData data = androidx.lifecycle.Transformations.map(searchModel.searchRepository.resultLiveData, new SearchViewModelResultMapper<>(searchModel));
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "<set-?>");
                searchModel.searchResult = data;
                io.reactivex.disposables.CompositeDisposable disposables = searchModel.disposables;
                // The kind-1 runnable is the action run on a computation thread, and the kind-0
                // runnable is the completion callback run on the main thread.
                PublicationRunnable loader = new PublicationRunnable(searchModel, 1);
                disposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(loader).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PublicationRunnable(searchModel, 0)));
            }
            // publicationsList is still null here, since it is assigned below and cleared in
            // onDestroyView. This call therefore cannot fill the list, though it may still open
            // the catalog and update the status view.
            this.updateResults();
            SearchViewModel observedModel = viewModel;
            if (observedModel == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            } else {
                // Bound to the view's lifecycle owner, so delivery follows the view rather than
                // the controller.
                observedModel.getSearchResult().observe(this.getViewLifecycleOwner(), new StateObserver(this));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
                publicationsList = (PublicationsListView) view.findViewById(R.id.search_publications_view);
                SearchView searchElement = (SearchView) view.findViewById(R.id.search_search);
                SearchView attachedSearch;
                if (searchElement != null) {
                    SearchViewModel textModel = viewModel;
                    if (textModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    // The box is refilled with the view model's stored query, so the text is kept
                    // when the view is created again.
                    searchElement.setText(textModel.getQuery());
                    searchElement.expand();
                    // Typed text goes through SearchQueryListener to the repository's query
                    // stream. The back icon and cancel both lead to the activity's back press.
                    searchElement.setListener(new SearchQueryListener(this));
                    searchElement.setShowBackIcon(true);
                    searchElement.setOnBackClick(new BackPressAction(this));
                    searchElement.setOnCancel(new BackNavigationAction(this));
                    attachedSearch = searchElement;
                } else {
                    attachedSearch = null;
                }

                searchView = attachedSearch;
                Resources res = view.getResources();
                // The list is pushed down by the start-section spacing, given in pixels.
                int topOffset = res.getDimensionPixelOffset(R.dimen.publications_start_section_spacing);
                PublicationsListView offsetList = publicationsList;
                if (offsetList != null) {
                    offsetList.setTopOffset(topOffset);
                }

                // The scroll listener is added only when both the list and its recycler exist.
                RecyclerScrollListener scrollListener = new RecyclerScrollListener(this);
                PublicationsListView listView = publicationsList;
                if (listView != null) {
                    RecyclerView itemsRecycler = listView.getItemsRecycler();
                    if (itemsRecycler != null) {
                        itemsRecycler.addOnScrollListener(scrollListener);
                    }
                }

                return view;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
    }

    @Override
    public void onDestroyView(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Clearing the view references makes updateResults and routerListener skip them until a
        // new view is created.
        publicationsList = null;
        searchView = null;
    }

    public PublicationsSearchFragment(Bundle args) {
        super(args);
        // Arguments must be non-null; they carry the "filter" parcelable and the optional
        // "onlyTitles" flag that onCreateView reads.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(args, "arguments");
        Activity activity = this.getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            if (resources != null) {
                resources.getBoolean(R.bool.publications_search_minimized_to_icon);
            }
        }

    }
}
