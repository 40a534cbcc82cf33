/*
 * Controller screen that shows the issues for a catalog filter passed in its arguments under
 * "filter". onCreateView gets a CatalogViewModel from the controller's view-model store and seeds
 * it once with that filter: section cids, per-section titles and result holders, loaders and
 * section loads. It then wires the toolbar, list views and listeners, and observes the model's
 * filter data and search result. Each emission goes through IssuesObserver, which refreshes the
 * toolbar and, for the search result, calls updateContent to choose between a keyword grid and a
 * sectioned list. onDestroyView drops the view references, while the view model stays in the store
 * across view recreations.
 */
package app.publications4;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.LocalStoreViewMode;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.jvm.internal.Intrinsics;
import app.issue.CallbackRouter;
import app.catalog.filter.CatalogKey;
import app.catalog.filter2.CatalogPathOpener;
import app.catalog.mapping.LoadingStatusBinder;
import app.common.Result;
import app.common.UiHelpers;
import app.controller.BaseController;
import app.controller.ControllerLifecycleOwner;
import app.di.CatalogComponent;
import app.di.AppComponent4;
import app.di.DefaultFlags;
import bus.EventBus;
import app.events2.CatalogListResult;
import app.publications2.PublicationsAdapter;
import app.search.CatalogViewModel;
import app.search.LoadRunnable;
import app.search.SearchResultMapper;
import app.search.SearchResultState;
import app.bookcatalog.BookResultHandler;
import services.ServiceHolder;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

public final class PublicationsIssuesFragment extends HubBaseController implements PublicationsAdapter.SectionListener {
    /**
     * Read from the catalog component on every onCreateView call and used only to obtain the view
     * model.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Late-initialized in onCreateView. Each accessor below throws an uninitialized property
     * exception if it runs earlier.
     */
    public CatalogViewModel viewModel;
    /**
     * Both views exist only between onCreateView and onDestroyView and are null otherwise, so
     * every user null-checks them.
     */
    public RecyclerView issuesList;
    public PublicationsListView listView;

    /**
     * The arguments must hold a Parcelable NewspaperFilter under "filter", or onCreateView throws.
     */
    public PublicationsIssuesFragment(Bundle args) {
        super(args);
        Intrinsics.checkNotNullParameter(args, "arguments");
    }

    @Override
    public void updateToolbar(List<? extends CatalogKey> list, boolean showKeys) {
        // When the search result is present and not idle, the toolbar is bound from its state.
        // showKeys decides whether the catalog keys are passed or replaced by null. When the
        // result is null or idle, the base toolbar update runs instead.
        CatalogViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        Result<SearchResultState> result = (Result) currentViewModel.getSearchResult().getValue();
        if (result != null && !(result instanceof Result.Idle)) {
            SearchResultState state = result.getValue();
            // A non-idle result whose value is still null leaves the toolbar unchanged.
            if (state != null) {
                PublicationsToolbar currentToolbar = this.toolbar;
                if (currentToolbar != null) {
                    currentToolbar.bind(this.getPublicationsViewModel(), state.filter, state.countries,
                            state.categories, state.languages, state.regions, showKeys ? list : null, null,
                            state.customCategories, EmptyList.INSTANCE);
                }
            }
        } else {
            super.updateToolbar(list, showKeys);
        }
        PublicationsToolbar currentToolbar = this.toolbar;
        PublicationsListToolbar listToolbar;
        // Only a PublicationsListToolbar can bind a bare filter, so any other toolbar skips the
        // step below.
        if (currentToolbar instanceof PublicationsListToolbar) {
            listToolbar = (PublicationsListToolbar) currentToolbar;
        } else {
            listToolbar = null;
        }
        // getPublicationsViewModel returns the same field, so this rereads the result checked
        // above. With no state value yet, the list toolbar shows the loader's current filter with
        // no keys.
        Result<SearchResultState> latest = (Result) this.getPublicationsViewModel().getSearchResult().getValue();
        if ((latest == null ? null : latest.getValue()) == null && listToolbar != null) {
            CatalogViewModel issuesViewModel = this.viewModel;
            if (issuesViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
                throw null;
            }
            NewspaperFilter currentFilter = issuesViewModel.loader.filter;
            listToolbar.bindFilter(issuesViewModel, currentFilter, EmptyList.INSTANCE, null);
        }
    }

    @Override
    public String getQuery() {
        CatalogViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        return (String) currentViewModel.title.getValue();
    }

    @Override
    public CatalogViewModel getPublicationsViewModel() {
        CatalogViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        return currentViewModel;
    }

    public final void updateContent() {
        // Nothing is rendered before the view exists, or while the result is null or idle. The
        // loading status view is bound for every other result, whether or not it is Loading.
        View view = this.getView();
        CatalogViewModel currentViewModel = this.viewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        Result<SearchResultState> result = (Result) currentViewModel.getSearchResult().getValue();
        if (view != null && result != null && !(result instanceof Result.Idle)) {
            if (result instanceof Result.Loading) {
                Result loaded = (Result.Loading) result;
                SearchResultState state = (SearchResultState) loaded.getValue();
                NewspaperFilter stateFilter;
                String keyword;
                // A null state, filter or keyword all count as an empty keyword. Example: a
                // filterKeyword of "news" takes the grid branch, while a null keyword takes the
                // sections branch.
                if (state == null || (stateFilter = state.filter) == null || (keyword = stateFilter.filterKeyword) == null) {
                    keyword = "";
                }
                if (keyword.length() > 0) {
                    SearchResultState currentState = (SearchResultState) loaded.getValue();
                    List newspapers;
                    if (currentState == null) {
                        newspapers = null;
                    } else {
                        newspapers = currentState.newspapers;
                    }
                    // A state with no newspapers yields an empty grid rather than leaving the
                    // previous items on screen.
                    if (newspapers == null) {
                        newspapers = EmptyList.INSTANCE;
                    }
                    PublicationsListView publicationsListView = this.listView;
                    if (publicationsListView != null) {
                        CatalogViewModel issuesViewModel = this.viewModel;
                        if (issuesViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
                            throw null;
                        }
                        // The grid also receives the model's thumbnail URL and the loader filter's
                        // mode.
                        publicationsListView.setItems(newspapers, issuesViewModel.thumbnailUrl, issuesViewModel.loader.filter.mode);
                    }
                } else {
                    RecyclerView issues = this.issuesList;
                    if (issues != null) {
                        Activity activity = this.getActivity();
                        // A new layout manager and a new adapter are created on every Loading
                        // emission, so the adapter is rebuilt each time rather than updated.
                        issues.setLayoutManager(new LinearLayoutManager(activity));
                        CatalogViewModel issuesViewModel = this.viewModel;
                        if (issuesViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
                            throw null;
                        }
                        ControllerLifecycleOwner<BaseController> viewLifecycleOwner = this.getViewLifecycleOwner();
                        // The fragment is passed as the adapter's SectionListener, which
                        // onSectionClick implements. The view lifecycle owner ties the adapter to
                        // the current view.
                        issues.setAdapter(new PublicationsAdapter(issuesViewModel, viewLifecycleOwner, this));
                    }
                }
                // This runs on every Loading emission in both branches, after the list has been
                // filled.
                CatalogPathOpener.Companion opener = CatalogPathOpener.Companion;
                Activity activity = this.getActivity();
                // An attached activity is required here; a detached controller throws.
                Intrinsics.checkNotNull(activity);
                CatalogViewModel issuesViewModel = this.viewModel;
                if (issuesViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
                    throw null;
                }
                opener.openCatalog(activity, issuesViewModel.loader.filter, null);
            }
            LoadingStatusBinder.bind(result,
                    (LoadingStatusView) view.findViewById(com.bdfm.bdmag.android.R.id.publications_list_loading_status_view),
                    null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // The component holder must already be set; otherwise this throws before inflation.
        DefaultFlags component = DefaultFlags.DefaultHolder.current;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        this.viewModelFactory = ((CatalogComponent) component).viewModelFactoryProvider.get();
        View view = inflater.inflate(com.bdfm.bdmag.android.R.layout.viewcontroller_publications_issues, container,
                false);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }
        ViewModelStore viewModelStore = this.getViewModelStore();
        // The key copies ViewModelProvider's default key for the class. A later call on the same
        // store therefore returns the same CatalogViewModel instead of a new one.
        String canonicalName = CatalogViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<CatalogViewModel> modelClass = CatalogViewModel.class;
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        ViewModel storedModel = new ViewModelProvider(viewModelStore, factory).get(key, CatalogViewModel.class);
        Intrinsics.checkNotNullExpressionValue(storedModel, "provider.get(T::class.java)");
        CatalogViewModel model = (CatalogViewModel) storedModel;
        this.viewModel = model;
        // The filter argument is required; if it is missing, checkNotNull throws.
        Parcelable parcelable = this.getArgs().getParcelable("filter");
        Intrinsics.checkNotNull(parcelable);
        NewspaperFilter filter = (NewspaperFilter) parcelable;
        Intrinsics.checkNotNullParameter(filter, "originalFilter");
        // The view model is set up only once, for the first filter it receives
        if (model.filter == null) {
            model.filter = filter;
            // The titles and section results are sized by getCids(), one empty title and one
            // MutableLiveData per section. Example: three cids give three "" titles and three
            // result holders, indexed like the cids.
            List<String> cidList = filter.cidList;
            Intrinsics.checkNotNullParameter(cidList, "<set-?>");
            model.cids = cidList;
            int size = model.getCids().size();
            ArrayList<String> titles = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                titles.add("");
            }
            Intrinsics.checkNotNullParameter(titles, "<set-?>");
            model.titles = titles;
            int resultsSize = model.getCids().size();
            ArrayList sectionResults = new ArrayList<>(resultsSize);
            for (int i = 0; i < resultsSize; i++) {
                sectionResults.add(new MutableLiveData());
            }
            Intrinsics.checkNotNullParameter(sectionResults, "<set-?>");
            model.sectionResults = sectionResults;
            model.loader.setFilter(filter);
            // Catalog list results from the event bus reach CallbackRouter on the main thread for
            // as long as the model's disposables are live.
            model.disposables.add(EventBus.instance.listen(CatalogListResult.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackRouter(model)));
            // In non-local mode with a service available, the search result starts as Idle and
            // each cid gets its own section load. If no service is available, the search result is
            // left unchanged.
            if (!model.isLocalMode()) {
                Service service = ServiceHolder.getCurrent();
                if (service != null) {
                    MutableLiveData<Result<SearchResultState>> searchResult = new MutableLiveData<>();
                    searchResult.setValue(new Result.Idle<>());
                    Intrinsics.checkNotNullParameter(searchResult, "<set-?>");
                    model.searchResult = searchResult;
                    // One BooleanRef and one CompositeDisposable are shared by every
                    // BookResultHandler, and each handler also receives its own section index.
                    kotlin.jvm.internal.Ref.BooleanRef ref = new kotlin.jvm.internal.Ref.BooleanRef();
                    CompositeDisposable loads = new CompositeDisposable();
                    // Indices run from 0 to size-1 inclusive. With no cids, last is -1 and no load
                    // starts. With two cids, index 0 runs and then 1, and the loop breaks when
                    // next reaches 2.
                    int last = model.getCids().size() - 1;
                    if (last >= 0) {
                        int index = 0;
                        while (true) {
                            int next = index + 1;
                            String cid = model.getCids().get(index);
                            // Load errors go to RxJava's default error consumer, not to the
                            // handler.
                            loads.add(model.sectionLoader.load(new Pair<>(service, cid)).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BookResultHandler(model, loads, index, ref), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                            if (next > last) {
                                break;
                            }
                            index = next;
                        }
                    }
                }
            } else {
                // In local mode the search result is derived by mapping the loader's result live
                // data through SearchResultMapper with the original filter.
                LiveData data = Transformations.map(model.loader.resultLiveData, new SearchResultMapper<>(filter, model));
                Intrinsics.checkNotNullParameter(data, "<set-?>");
                model.searchResult = data;
            }
            CompositeDisposable disposables = model.disposables;
            LoadRunnable loadTask = new LoadRunnable(model, 1);
            // The LoadRunnable built with 1 runs on the computation scheduler. The one built with
            // 0 runs on the main thread once that has completed.
            disposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(loadTask).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadRunnable(model, 0)));
        }
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // The layout must contain this toolbar, because it is used below without a check.
        PublicationsListToolbar listToolbar = (PublicationsListToolbar) view.findViewById(com.bdfm.bdmag.android.R.id.publications_list_toolbar);
        this.setToolbar(listToolbar);
        this.setFilterView((PublicationsFilterView) view.findViewById(com.bdfm.bdmag.android.R.id.filter_view));
        this.issuesList = (RecyclerView) view.findViewById(com.bdfm.bdmag.android.R.id.publications_issues_list);
        PublicationsListView publicationsListView = (PublicationsListView) view.findViewById(com.bdfm.bdmag.android.R.id.publications_list_view);
        this.listView = publicationsListView;
        if (publicationsListView != null) {
            // When present, the grid list view is fixed to grid mode and told whether the model
            // has issues enabled.
            publicationsListView.setMode(LocalStoreViewMode.Grid);
        }
        PublicationsListView currentListView = this.listView;
        if (currentListView != null) {
            CatalogViewModel issuesViewModel = this.viewModel;
            if (issuesViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
                throw null;
            }
            currentListView.setHaveIssues(issuesViewModel.enabled);
        }
        // Search is not offered on this screen, which matches the empty onSearchClick.
        listToolbar.setSearchIconVisible(false);
        // The top offset needs the toolbar to be laid out, so TopOffsetAction is deferred until
        // then.
        UiHelpers.runWhenLaidOut(listToolbar, new TopOffsetAction(this));
        listToolbar.setOnBackClickListener(new RouterBackAction(this));
        LoadingStatusView loadingStatusView = (LoadingStatusView) view.findViewById(com.bdfm.bdmag.android.R.id.publications_list_loading_status_view);
        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                // The retry button on the loading status view is wired only when both the view and
                // its button exist.
                button.setOnClickListener(new ViewClickListener(this));
            }
        }
        listToolbar.setDetailsListener(new ToolbarListener(this));
        // setupViews runs after the toolbar and filter view are assigned. updateContent then
        // renders the current result at once, before any observer fires.
        super.setupViews();
        this.updateContent();
        CatalogViewModel issuesViewModel = this.viewModel;
        if (issuesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        // Filter changes only refresh the toolbar (type 0). Search result changes also re-render
        // the content (type 1). Both stop with the view lifecycle.
        issuesViewModel.filterData().observe(this.getViewLifecycleOwner(), new IssuesObserver(this, 0));
        CatalogViewModel observedViewModel = this.viewModel;
        if (observedViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        observedViewModel.getSearchResult().observe(this.getViewLifecycleOwner(), new IssuesObserver(this, 1));
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onDestroyView(view);
        // Clearing these lets updateContent and TopOffsetAction skip the list views once the view
        // is gone.
        this.listView = null;
        this.issuesList = null;
    }

    @Override
    public void onSectionClick(String cid, String title) {
        Intrinsics.checkNotNullParameter(cid, "cid");
        Intrinsics.checkNotNullParameter(title, "title");
        CatalogViewModel issuesViewModel = this.viewModel;
        if (issuesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("publicationsIssuesViewModel");
            throw null;
        }
        // A clone is narrowed to the tapped section, so the loader's own filter is left untouched.
        // Example: tapping cid "a" titled "Sports" opens a filter with cid "a", an empty cid list
        // and the title "Sports".
        NewspaperFilter filter = issuesViewModel.loader.filter.clone();
        filter.setTitle(title);
        filter.setCidList(EmptyList.INSTANCE);
        filter.cid = cid;
        AppComponent4.getInstance().getPageCache().openPublications(this.getRouter(), filter, true, false);
    }

    @Override
    public void onSearchClick() {
    }
}
