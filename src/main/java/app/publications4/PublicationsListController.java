/*
 * Shows a filtered list of publications as a Conductor controller built on HubBaseController.
 * onCreateView gets a PublicationsListViewModel from the controller's own ViewModelStore, seeds it
 * once from the "filter", "haveIssues" and "onlyTitles" arguments and starts its loading. It then
 * wires the toolbar, filter view, list view and loading status view. Results flow from the view
 * model's LiveData into IssuesListObserver instances, while updateViewMode and updateToolbar read
 * the current result to rebuild list items and toolbar choices. viewModel is assigned only in
 * onCreateView, so getTitle, updateToolbar and updateViewMode need the view to have been created
 * first; listView is dropped in onDestroyView.
 */
package app.publications4;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import app.publications2.PublicationAdapter;
import app.account.navigation.ActionCallback;
import catalog.Category;
import catalog.Country;
import catalog.Language;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.common.Result;
import app.common.UiHelpers;
import app.di.AppComponent4;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import bus.EventBus;
import app.catalog.filter.CatalogKey;
import io.reactivex.internal.functions.Functions;
import app.mapping.LiveDataUtils;
import app.issue.CallbackRouter;
import kotlin.Pair;
import app.catalog.filter2.CatalogPathOpener;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import app.events2.CatalogListResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.search.FilterDataSource;
import search.ListViewModelAction;
import app.search.PublicationsListViewModel;
import search.PublicationsSourceFunction;
import app.search.SearchResultState;
import kotlin.text.StringsKt;
import app.catalog.mapping.LoadingStatusBinder;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.PageName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PublicationsListController extends HubBaseController {
   /**
    * Taken from the app component in onCreateView, just before the view model lookup that uses it.
    */
   public ViewModelProvider.Factory viewModelProvider;
   /**
    * Null before the view is built, after it is destroyed, or when the layout lacks the list view,
    * so each use checks it.
    */
   public PublicationsListView listView;
   public PublicationsListViewModel viewModel;
   /**
    * Grid by default. updateViewMode stores a new mode before checking for a view, so a mode set
    * while no view exists is kept and reapplied in onCreateView.
    */
   public LocalStoreViewMode viewMode = LocalStoreViewMode.Grid;

   public PublicationsListController(Bundle arguments) {
      super(arguments);
   }

   @Override
   public void updateToolbar(List<? extends CatalogKey> list, boolean showSelected) {
      Result<SearchResultState> result = (Result) viewModel.getPublicationsResult().getValue();
      if (result != null && !(result instanceof Result.Idle)) {
         SearchResultState state = result.getValue();
         if (state != null) {
            PublicationsToolbar toolbar = this.toolbar;
            if (toolbar != null) {
               FilterDataSource dataSource = getPublicationsViewModel();
               NewspaperFilter filter = state.filter;
               List<Country> countries = state.countries;
               List<Category> categories = state.categories;
               List<Language> languages = state.languages;
               RegionsInfo regions = state.regions;
               List selectedKeys = showSelected ? list : null;
               Controller parentController = getParentController();
               boolean isHome = true;
               Bundle args;
               // Only the presence of the "IS_HOME" key in the parent's arguments counts, not its
               // value. Example: a parent with IS_HOME=false still gives PageName.HOME, while no
               // parent or no arguments gives EXPLORE.
               if (parentController == null || (args = parentController.getArgs()) == null
                     || !args.containsKey("IS_HOME")) {
                  isHome = false;
               }
               PageName pageName = isHome ? PageName.HOME : PageName.EXPLORE;
               List<Category> customCategories = state.customCategories;
               List<BookCategory> bookCategories = state.bookCategories;
               // A null book category list is passed as an empty list.
               toolbar.bind(dataSource, filter, countries, categories, languages, regions, selectedKeys, pageName,
                     customCategories, bookCategories == null ? EmptyList.INSTANCE : bookCategories);
            }
         }
      } else {
         super.updateToolbar(list, showSelected);
      }
   }

   @Override
   public String getTitle() {
      return viewModel.filterText;
   }

   @Override
   public FilterDataSource getPublicationsViewModel() {
      return viewModel;
   }

   /**
    * Records the mode and, when a view and a non-idle result exist, refreshes the list for Loading
    * results and the loading status view for first pages.
    */
   public final void updateViewMode(LocalStoreViewMode viewMode) {
      this.viewMode = viewMode;
      View view = getView();
      Result<SearchResultState> result = (Result) viewModel.getPublicationsResult().getValue();
      if (view != null && result != null && !(result instanceof Result.Idle)) {
         boolean isLoading = result instanceof Result.Loading;
         if (isLoading) {
            PublicationsListView currentListView = listView;
            RecyclerView itemsRecycler;
            RecyclerView.Adapter adapter;
            if (currentListView != null && (itemsRecycler = currentListView.getItemsRecycler()) != null) {
               adapter = itemsRecycler.getAdapter();
            } else {
               adapter = null;
            }
            androidx.recyclerview.widget.ListAdapter hubAdapter;
            if (adapter instanceof PublicationAdapter) {
               hubAdapter = (PublicationAdapter) adapter;
            } else {
               hubAdapter = null;
            }
            Iterable currentItems;
            ArrayList items;
            // A later page (offset > 0) keeps the adapter's current items except those of type 16
            // and goes after them; a first page, or no adapter or items, starts the list anew.
            SearchResultState page = result.getValue();
            if (hubAdapter != null && page != null && page.offset > 0 && (currentItems = hubAdapter.getCurrentList()) != null) {
               items = new ArrayList<>();
               for (Object item : currentItems) {
                  if (((HubItemView) item).getType() != 16) {
                     items.add(item);
                  }
               }
            } else {
               items = null;
            }
            if (items == null) {
               items = new ArrayList<>();
            }
            // This branch runs only for Loading results, so the cast holds; its state may still be
            // null, which adds no newspapers.
            SearchResultState state = (SearchResultState) ((Result.Loading) result).getValue();
            List newspapers;
            if (state == null) {
               newspapers = null;
            } else {
               newspapers = state.newspapers;
            }
            // Example: adapter items [A, B, X] where X has type 16, and a page at offset 20
            // bringing [C], merge into [A, B, C]; at offset 0 the list is just [C].
            List mergedItems = CollectionsKt.plus(items, newspapers == null ? EmptyList.INSTANCE : newspapers);
            PublicationsListView targetListView = listView;
            if (targetListView != null) {
               // The list also gets the view model's selected service and the filter's mode along
               // with the items.
               targetListView.setItems(mergedItems, viewModel.selectedService, viewModel.filterState.filter.mode);
            }
            CatalogPathOpener.Companion catalogPathOpener = CatalogPathOpener.Companion;
            Activity activity = getActivity();
            // Opening the catalog needs an attached activity; without one, requireNonNull throws
            // here after the items are set.
            Objects.requireNonNull(activity);
            catalogPathOpener.openCatalog(activity, viewModel.filterState.filter, null);
         }
         SearchResultState state = result.getValue();
         // The status view is bound only for the first page, offset 0, so loading more pages
         // leaves it as it was.
         if (state != null && state.offset == 0) {
            LoadingStatusBinder.bind(result,
                  (LoadingStatusView) view.findViewById(R.id.publications_list_loading_status_view),
                  null);
         }
      }
   }

   @Override
   public void onAttach(View view) {
      super.onAttach(view);
      // With auto reload on in the publication settings, every attach rebuilds the toolbar,
      // passing no key list.
      if (AppComponent4.getInstance().getAppSettings().publications.autoReload) {
         HubBaseController.updateToolbar$default(this, null, false, 2, null);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      AppComponent4 component = AppComponent4.getInstance();
      viewModelProvider = component.getViewModelFactory();
      boolean searchIconVisible = false;
      View view = inflater.inflate(R.layout.viewcontroller_publications_list, container, false);
      ViewModelProvider.Factory factory = viewModelProvider;
      // Same lookup as ViewModelProvider.get(), keyed in this controller's store
      ViewModelStore viewModelStore = getViewModelStore();
      String canonicalName = PublicationsListViewModel.class.getCanonicalName();
      // ViewModelProvider has the same rule: a class without a canonical name cannot give a key,
      // so it is rejected.
      if (canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      }
      Class<PublicationsListViewModel> modelClass = PublicationsListViewModel.class;
      String key = kotlin.jvm.internal.Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
      // The store returns the existing view model for this key when there is one, so a recreated
      // view reuses it with its loaded state.
      ViewModel model = new ViewModelProvider(viewModelStore, factory).get(key, PublicationsListViewModel.class);
      PublicationsListViewModel listViewModel = (PublicationsListViewModel) model;
      this.viewModel = listViewModel;
      Parcelable parcelable = getArgs().getParcelable("filter");
      // The "filter" argument is required and a missing one throws; the two boolean arguments read
      // as false when absent.
      Objects.requireNonNull(parcelable);
      NewspaperFilter filter = (NewspaperFilter) parcelable;
      boolean haveIssues = getArgs().getBoolean("haveIssues");
      boolean onlyTitles = getArgs().getBoolean("onlyTitles");
      // Only the first creation of the view model seeds it from the arguments
      if (listViewModel.originalFilter == null) {
         listViewModel.originalFilter = filter;
         // Example: a haveIssues argument of false still yields true when issues should load or
         // data is ready, and onlyTitles holds only while data is not yet ready.
         listViewModel.haveIssues = haveIssues || listViewModel.shouldLoadIssues() || listViewModel.isDataReady;
         listViewModel.onlyTitles = onlyTitles && !listViewModel.isDataReady;
         listViewModel.filterState.setFilter(filter);
         // This bus subscription goes into the view model's disposables, so it lasts as long as
         // the view model, not the view.
         listViewModel.disposables.add(EventBus.instance.observe(CatalogListResult.class)
               .observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackRouter(listViewModel)));
         // The list source is picked in order. Cached state reuses regionalEditions and notifies
         // its observers. A preferred service starts a fresh Idle LiveData and loads that
         // service's hub newspapers into it. Otherwise filter results are mapped through
         // PublicationsSourceFunction.
         if (listViewModel.hasCachedState()) {
            listViewModel.withBundlesLoaded(listViewModel.regionalEditions);
            LiveDataUtils.notifyChanged(listViewModel.regionalEditions);
         } else {
            Pair<Service, String> preferredService = listViewModel.getPreferredService();
            Disposable subscription;
            if (preferredService == null) {
               subscription = null;
            } else {
               MutableLiveData<Result<SearchResultState>> results = new MutableLiveData<>();
               results.setValue(new Result.Idle<>());
               listViewModel.withBundlesLoaded(results);
               // Results arrive on the main thread and go to ActionCallback together with the
               // LiveData they fill.
               subscription = listViewModel.repository.loadHubNewspapersFor(preferredService)
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new ActionCallback(listViewModel, results), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION,
                           Functions.emptyConsumer());
            }
            // The subscription is null only when there is no preferred service, which selects the
            // filter-driven source.
            if (subscription == null) {
               listViewModel.withBundlesLoaded(Transformations.map(listViewModel.filterState.resultLiveData,
                     new PublicationsSourceFunction<>(listViewModel)));
            }
         }
         CompositeDisposable disposables = listViewModel.disposables;
         ListViewModelAction loadAction = new ListViewModelAction(listViewModel, 1);
         // Action code 1 runs on the computation scheduler, then code 0 runs on the main thread
         // once it completes; both are kept in the view model's disposables.
         disposables.add(new CompletableFromAction(loadAction).subscribeOn(Schedulers.computation())
               .observeOn(AndroidSchedulers.mainThread()).subscribe(new ListViewModelAction(listViewModel, 0)));
      }
      // The base views are set up before the current mode is applied and the result observers
      // attach.
      super.setupViews();
      updateViewMode(viewMode);
      // Both observers are tied to the view's lifecycle, so they are removed with the view while
      // the view model keeps its data.
      viewModel.updates.observe(getViewLifecycleOwner(), new IssuesListObserver(this, 0));
      viewModel.getPublicationsResult().observe(getViewLifecycleOwner(), new IssuesListObserver(this, 1));
      PublicationsListToolbar toolbar = (PublicationsListToolbar) view.findViewById(R.id.publications_list_toolbar);
      setToolbar(toolbar);
      setFilterView((PublicationsFilterView) view.findViewById(R.id.filter_view));
      PublicationsListView publicationsListView = (PublicationsListView) view.findViewById(R.id.publications_list_view);
      listView = publicationsListView;
      if (publicationsListView != null) {
         Boolean haveIssuesValue = viewModel.haveIssues;
         // haveIssues must be set by now, as the first creation does above; a null value throws.
         Objects.requireNonNull(haveIssuesValue);
         publicationsListView.setHaveIssues(haveIssuesValue);
      }
      PublicationsListView currentListView = listView;
      if (currentListView != null) {
         currentListView.setListener(new PublicationsListCallback(this));
      }
      // Category, language, country and book lists show search only when enabled for categories
      searchCheck: {
         if (!view.getResources().getBoolean(R.bool.publications_toolbar_show_search_in_categories)) {
            NewspaperFilter currentFilter = viewModel.filterState.filter;
            if (StringsKt.startsWith(currentFilter.key, "category.", false)
                  || StringsKt.startsWith(currentFilter.key, "language.", false)
                  || StringsKt.startsWith(currentFilter.key, "country.", false)
                  || StringsKt.startsWith(currentFilter.key, "books.", false)) {
               break searchCheck;
            }
         }
         // Example: with search in categories off, the filter key "country.ca" hides the icon,
         // while any other key shows it only when details search is enabled.
         if (view.getResources().getBoolean(R.bool.publications_details_search_enabled)) {
            searchIconVisible = true;
         }
      }
      toolbar.setSearchIconVisible(searchIconVisible);
      // The list's top offset is applied once the toolbar is laid out and its size is known.
      UiHelpers.runWhenLaidOut(toolbar, new ListTopOffsetAction(this));
      toolbar.setOnBackClickListener(new RouterNavigationAction(this));
      LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(R.id.publications_list_loading_status_view);
      if (loadingStatusView != null) {
         View button = loadingStatusView.getButton();
         if (button != null) {
            button.setOnClickListener(new ViewClickListener(this));
         }
      }
      // The toolbar's current listener is read before the details listener is set, so
      // PublicationsListener can wrap it.
      PublicationsToolbar.FilterSelectionListener listener = toolbar.getListener();
      toolbar.setDetailsListener(new PublicationsListener(this, listener));
      return view;
   }

   @Override
   public void onDestroyView(View view) {
      super.onDestroyView(view);
      // Only the view reference is dropped; the view model and its loaded data stay in the store.
      listView = null;
   }

   @Override
   public void onContentReady() {
   }
}
