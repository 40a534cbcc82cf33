/*
 * Conductor controller for the search results screen. It builds its view model from an injected
 * factory, observes the view model's live data, and sets up a tab layout and view pager whose
 * pages come from a search pager adapter, along with a search field and a suggestions view. Page
 * changes flow in two directions. Swipes go through PageSelectionListener to the view model, while
 * "see all" selections from inside a page move the pager through onHolderSelected. Router change
 * listeners are added on attach and removed on detach.
 */
package app.publications4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.SearchView;

import app.analytics.TrackerBroadcaster;
import app.bookcatalog.BookRepository;
import app.controller.BaseController;
import app.di.CatalogComponent;
import app.di.AppComponent4;
import app.issue.CallbackRouter;
import app.issue.OpenBookHelper;
import app.publications2.HolderSelectionListener;
import app.search.SearchResultsViewModel;

import kotlin.collections.CollectionsKt;

public final class SearchResultsController extends BaseController implements HolderSelectionListener {

    /**
     * Cleared in onDestroyView.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * These four are assigned in onCreateView and stay null until the first view is created.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public SearchResultsViewModel viewModel;
    public BookRepository booksRepository;
    public OpenBookHelper openBookHelper;

    /**
     * View references are set in onCreateView and nulled in onDestroyView, so every use checks
     * them for null.
     */
    public SearchSuggestionsView suggestionsView;
    public SearchView searchView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Hides the soft keyboard whenever a controller change starts on the main or dialog router.
     */
    public final ControllerChangeHandler.ControllerChangeListener routerListener =
            new ControllerChangeHandler.ControllerChangeListener() {
                @Override
                public void onChangeStarted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
                    if (searchView != null) {
                        searchView.hideKeyboard();
                    }
                }

                @Override
                public void onChangeCompleted(@Nullable Controller to, @Nullable Controller from, boolean isPush, @NonNull ViewGroup container, @NonNull ControllerChangeHandler handler) {
                    // do nothing
                }
            };

    public SearchResultsController(final Bundle arguments) {
        super(arguments);
    }

    @Override
    public void onAttach(@NonNull final View view) {
        super.onAttach(view);
        Router router = getMainRouter();
        if (router != null) {
            router.addChangeListener(routerListener);
        }
        router = getDialogRouter();
        if (router != null) {
            router.addChangeListener(routerListener);
        }

        AppComponent4.getInstance().getNetworkMonitor().searchResults();
    }

    @Override
    public void onDetach(@NonNull final View view) {
        super.onDetach(view);
        Router router = getMainRouter();
        if (router != null) {
            router.removeChangeListener(routerListener);
        }
        router = getDialogRouter();
        if (router != null) {
            router.removeChangeListener(routerListener);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @NonNull final ViewGroup container,
                             @Nullable final Bundle savedViewState) {
        // The factory has to be fetched before the view model, because the view model is created
        // with it.
        AppComponent4 injector = AppComponent4.getComponent();

        viewModelProvider = injector.getViewModelFactory();
        booksRepository = injector.getBooksRepository();
        openBookHelper = injector.getOpenBookHelper();

        View view = inflater.inflate(R.layout.viewcontroller_search, container, false);

        viewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider).get(SearchResultsViewModel.class);

        // Defaults to false when the argument is absent.
        boolean openedFromDownload = getArgs().getBoolean("opened_from_downloaded", false);

        viewModel.configure(openedFromDownload);

        // Only one of the two filter sources is observed. Each SearchResultsObserver gets a
        // distinct integer, one per observed source.
        if (viewModel.getUseFilterItems()) {
            viewModel.getFilterItems().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 0));
        } else {
            viewModel.getFilterItemsSource().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 1));
        }

        viewModel.getLoadingState().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 2));

        viewModel.isEmpty().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 3));

        viewModel.isRefreshing().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 4));

        viewModel.getErrorMessage().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 5));

        viewModel.getSelectedBook().observe(getViewLifecycleOwner(), new SearchResultsObserver(this, 6));

        tabLayout = view.findViewById(R.id.search_results_tab_layout);
        viewPager = view.findViewById(R.id.search_results_viewpager);

        if (tabLayout != null && viewPager != null) {

            SearchPagerAdapter adapter = new SearchPagerAdapter(
                    getActivity(), getRouter(), getViewLifecycleOwner(), viewModel,
                    this, true, true, true,
                    viewModel.getShowInterests(), viewModel.getBookSearchEnabled(),
                    openBookHelper, booksRepository, false);

            // The offscreen limit equals the number of categories, so every page is kept alive.
            viewPager.setOffscreenPageLimit(adapter.getCategories().size());
            viewPager.setAdapter(adapter);

            // This must run after setAdapter, because findTabPosition reads the pager's adapter.
            // For example, with categories All, Publications, Articles and a stored value of
            // Articles, the index is 2; since 0 < 2 < 3, the pager moves to page 2. Position 0 is
            // skipped because the pager already starts there.
            Integer position = findTabPosition(viewModel.getNewspaperItems().getValue());
            if (position != null && position > 0 && position < adapter.getItemCount()) {
                viewPager.setCurrentItem(position);
            }

            viewPager.registerOnPageChangeCallback(new PageSelectionListener(this, adapter));

            // TabLayoutMediator keeps tabs and pages in step, and the CallbackRouter built from
            // the adapter serves as its tab configuration strategy.
            new TabLayoutMediator(tabLayout, viewPager, new CallbackRouter(adapter)).attach();

            // The tab indicator is aligned with the current page before the selection listener is
            // added.
            tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
            tabLayout.addOnTabSelectedListener(tabSelectionListener);
        }

        suggestionsView = view.findViewById(R.id.suggestions_view);
        if (suggestionsView != null) {
            suggestionsView.setClickedListener(new SearchSuggestionsListener(this));
        }

        searchView = view.findViewById(R.id.search_search);
        if (searchView != null) {
            if (viewModel.getShowInterests()) {
                searchView.setHint(R.string.publications_stories_interests);
            } else {
                searchView.setHint(R.string.publications_stories);
            }
            // Restores the last query kept by the search repository.
            searchView.setText(viewModel.getSearchRepository().getLastQuery());
            ImageView magView = searchView.findViewById(R.id.search_mag_icon);
            if (magView != null) {
                // Replaces the magnifier icon with a back arrow.
                magView.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            }
            searchView.setListener(new SearchQueryListener(this));
            searchView.setShowBackIcon(true);
            searchView.setForceShowBackIcon(true);
            searchView.setBackPressAction(new SearchBackPressAction(this));
            searchView.setClearSearchAction(new SearchClearAction(this));
            // Called after all listeners, actions and flags are set on the search view.
            searchView.initialize();
        }

        FrameLayoutInterceptingTouches searchResultsContainer =
                view.findViewById(R.id.search_results_container);
        if (searchResultsContainer != null) {
            // Touches on the results container are passed to ResultsTouchListener before its
            // children receive them.
            searchResultsContainer.setInterceptTouchListener(new ResultsTouchListener(this));
        }

        return view;
    }

    @Override
    public void onDestroyView(@NonNull final View view) {
        super.onDestroyView(view);
        if (suggestionsView != null) {
            suggestionsView.setClickedListener(null);
        }
        suggestionsView = null;
        searchView = null;
        tabLayout = null;
        viewPager = null;
        disposables.clear();
    }

    @Override
    public void onHolderSelected(@NonNull SearchPagerAdapter.SearchCategory destination) {

        Integer position = findTabPosition(destination);
        if (position != null && position >= 0) {
            if (tabLayout != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectionListener);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(position, true);
            }
            if (tabLayout != null) {
                tabLayout.addOnTabSelectedListener(tabSelectionListener);
            }
        }

        TrackerBroadcaster networkMonitor = AppComponent4.getInstance().getNetworkMonitor();
        switch (destination) {
            case Publications:
                networkMonitor.searchPublicationSeeAll();
                break;
            case Articles:
                networkMonitor.searchArticleSeeAll();
                break;
            case Interests:
                networkMonitor.searchInterestSeeAll();
                break;
            case Books:
                networkMonitor.searchBookSeeAll();
                break;
        }
    }

    @Nullable
    public final Integer findTabPosition(@Nullable SearchPagerAdapter.SearchCategory destination) {
        if (destination == null) {
            return null;
        } else {
            RecyclerView.Adapter<?> adapter = viewPager == null ?
                    null : viewPager.getAdapter();
            SearchPagerAdapter searchAdapter = adapter instanceof SearchPagerAdapter ?
                    (SearchPagerAdapter) adapter : null;
            return searchAdapter == null ? null :  CollectionsKt
                    .indexOf(searchAdapter.getCategories(), destination);
        }
    }

    /**
     * Reports a tab-click event for the category under the selected tab. Position 0 and a null
     * tab, which maps to -1, are both excluded. With categories All, Publications, Articles,
     * selecting position 2 reports an article tab click.
     */
    public final TabLayout.OnTabSelectedListener tabSelectionListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@Nullable TabLayout.Tab tab) {
            RecyclerView.Adapter<?> adapter = viewPager == null ?
                    null : viewPager.getAdapter();
            SearchPagerAdapter searchAdapter = adapter instanceof SearchPagerAdapter ?
                    (SearchPagerAdapter) adapter : null;
            if (searchAdapter != null) {
                int position = tab == null ? -1 : tab.getPosition();
                if (position > 0 && position < searchAdapter.getCategories().size()) {
                    TrackerBroadcaster networkMonitor = AppComponent4.getInstance().getNetworkMonitor();
                    SearchPagerAdapter.SearchCategory category = CollectionsKt.toList(searchAdapter.getCategories()).get(position);
                    switch (category) {
                        case Publications:
                            networkMonitor.searchPublicationTabClick();
                            break;
                        case Articles:
                            networkMonitor.searchArticleTabClick();
                            break;
                        case Interests:
                            networkMonitor.searchInterestTabClick();
                            break;
                        case Books:
                            networkMonitor.searchBookTabClick();
                            break;
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(@Nullable TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(@Nullable TabLayout.Tab tab) {

        }
    };
}
