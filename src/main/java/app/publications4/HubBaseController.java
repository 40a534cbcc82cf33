package app.publications4;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.PageName;

import java.util.Collections;
import java.util.List;

import app.catalog.filter.CatalogKey;
import app.catalog.filters.NewspaperFilterItem;
import app.controller.BaseController;
import app.gallery.IdleTimeoutActivity;
import app.navigation.BaseNavigator;
import app.publications.ui.StateObserver;
import app.publications2.FilterController;
import app.search.FilterDataSource;
import catalog.CatalogFilters;
import catalog.Category;
import catalog.Country;
import catalog.Language;

/**
 * Base of the publications hub screens (the hub, a filtered publications list, the issues of a
 * filter). It holds the toolbar and the filter picker view: the toolbar posts the picker a user
 * asks for to the view model's search state, a StateObserver shows that picker in the filter view,
 * and a pick made there opens the narrowed filter as a new publications screen.
 */
public abstract class HubBaseController extends BaseController implements PublicationsFilterView.Listener,
        PublicationsToolbar.FilterSelectionListener {
    public PublicationsToolbar toolbar;
    public PublicationsFilterView filterView;
    /** Id of the category last picked here, shown as selected when the category picker reopens. */
    public String selectedCategoryId;
    /** The sections last bound; null until the first bind. */
    public List<? extends HubItemView<?>> sections;

    public HubBaseController(Bundle args) {
        super(args);
    }

    /** The screen's view model: its filter data and the picker (search) state. */
    public abstract FilterDataSource getPublicationsViewModel();

    /** The search text this screen shows; screens without a search field have none (null). */
    public String getQuery() {
        return null;
    }

    /** The toolbar, an app bar layout; null until the view is created. */
    public PublicationsToolbar getAppBarLayout() {
        return toolbar;
    }

    /** Keeps the toolbar; the filters its search field and search icon carry open here. */
    public void setToolbar(PublicationsToolbar toolbar) {
        this.toolbar = toolbar;
        if (toolbar != null) {
            toolbar.setListener(this);
        }
    }

    /** A filter from the toolbar (a typed search as its keyword) opens as a publications list. */
    @Override
    public void onFilterSelected(NewspaperFilter filter) {
        showFilter(filter, null);
    }

    public void setFilterView(PublicationsFilterView filterView) {
        this.filterView = filterView;
        if (filterView != null) {
            filterView.setListener(this);
            filterView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by a subclass once its view model is assigned: pickers the view model asks for are
     * shown from now on, for as long as the view lives.
     */
    public void setupViews() {
        getPublicationsViewModel().searchState().observe(getViewLifecycleOwner(), new StateObserver(this));
        onContentReady();
    }

    /** Runs at the end of setupViews. */
    public void onContentReady() {
    }

    /** The activity as the app's activity type; null when detached or hosted elsewhere. */
    public IdleTimeoutActivity getActivityAsBase() {
        Activity activity = getActivity();
        return activity instanceof IdleTimeoutActivity ? (IdleTimeoutActivity) activity : null;
    }

    /** The app's navigator. */
    public BaseNavigator getPageController() {
        return BaseNavigator.current;
    }

    /** The filter this screen was opened with ("filter" argument); all titles when there is none. */
    public NewspaperFilter getScreenFilter() {
        Parcelable filter = getArgs().getParcelable("filter");
        return filter instanceof NewspaperFilter ? (NewspaperFilter) filter : CatalogFilters.createAllFilter();
    }

    /**
     * Binds the toolbar to the view model's filter data. keys are the top-level filter buttons to
     * show (null: the view model's own top-level filters); with showKeys false no buttons show.
     * Nothing happens before the toolbar exists or the filter data has loaded.
     */
    public void updateToolbar(List<? extends CatalogKey> keys, boolean showKeys) {
        PublicationsToolbar toolbar = this.toolbar;
        FilterDataSource viewModel = getPublicationsViewModel();
        FilterDataSource.FilterData data = viewModel.filterData().getValue();
        if (toolbar == null || data == null) {
            return;
        }
        List<? extends CatalogKey> shownKeys = null;
        if (showKeys) {
            shownKeys = keys != null ? keys : data.topLevelFilters;
        }
        Bundle args = getArgs();
        PageName pageName = args.getBoolean("IS_HOME", false) ? PageName.HOME : PageName.EXPLORE;
        toolbar.bind(viewModel, getScreenFilter(), data.countries,
                data.categories == null ? Collections.<Category>emptyList() : data.categories,
                data.languages, data.regions, (List<CatalogKey>) shownKeys, pageName, null,
                Collections.<BookCategory>emptyList());
    }

    /** updateToolbar with defaults: bit 0 of mask drops keys (null), bit 1 sets showKeys to true. */
    public static void updateToolbar$default(HubBaseController controller, List<? extends CatalogKey> keys,
            boolean showKeys, int mask, Object unused) {
        if ((mask & 1) != 0) {
            keys = null;
        }
        if ((mask & 2) != 0) {
            showKeys = true;
        }
        controller.updateToolbar(keys, showKeys);
    }

    /**
     * Shows the sections in the view's sections list. Data that is not fresh only fills an empty
     * screen: it never replaces sections already bound.
     */
    public void bindSections(List<? extends HubItemView<?>> items, boolean isFreshData) {
        if (!isFreshData && sections != null) {
            return;
        }
        List<? extends HubItemView<?>> bound = items == null ? Collections.<HubItemView<?>>emptyList() : items;
        sections = bound;
        View view = getView();
        RecyclerView list = view == null ? null : (RecyclerView) view.findViewById(R.id.publications_sections);
        if (list != null && list.getAdapter() instanceof FilterController) {
            ((FilterController) list.getAdapter()).update(bound, list.getContext());
        }
    }

    public final void bindSections(List<? extends HubItemView<?>> items) {
        bindSections(items, false);
    }

    /** Opens the publications of filter; view is what the user tapped, if anything. */
    public void showFilter(NewspaperFilter filter, View view) {
        hideFilterView();
        getPublicationsViewModel().searchState().postValue(new NewspaperFilterItem(filter, view));
    }

    /** Opens the search results of filter, whose search query the filter carries. */
    public void showSearchResults(NewspaperFilter filter, View view) {
        showFilter(filter, view);
    }

    /** Clears the picker state, so no picker reopens. */
    public void resetSearch() {
        getPublicationsViewModel().searchState().setValue(null);
    }

    /**
     * Opens filter narrowed to category, and keeps the category selected for the picker; the hub's
     * categories row passes no filter, and narrows this screen's own.
     */
    public void openCategory(Category category, NewspaperFilter filter) {
        selectedCategoryId = category.id;
        NewspaperFilter narrowed = (filter != null ? filter : getScreenFilter()).clone();
        narrowed.category = category;
        narrowed.setTitle(category.displayName);
        narrowed.setKey("category." + category.id);
        showFilter(narrowed, null);
    }

    public String selectedCategoryId() {
        return selectedCategoryId;
    }

    public void hideFilterView() {
        if (filterView != null) {
            filterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismissed() {
        hideFilterView();
    }

    @Override
    public void onFeaturedSelected(Category category, NewspaperFilter filter) {
        openCategory(category, filter);
    }

    @Override
    public void onGroupSelected(Language language, NewspaperFilter filter) {
        NewspaperFilter narrowed = filter.clone();
        narrowed.language = language;
        narrowed.setTitle(language.displayName);
        narrowed.setKey("language." + language.isoCode);
        showFilter(narrowed, null);
    }

    @Override
    public void onBookCategorySelected(BookCategory category, NewspaperFilter filter) {
        NewspaperFilter narrowed = filter.clone();
        NewspaperFilter.BooksFilter books = filter.booksFilter;
        narrowed.booksFilter = new NewspaperFilter.BooksFilter(
                books == null ? NewspaperFilter.BooksFilter.BooksFilterType.ALL : books.type,
                category.getId(), null, null, null);
        narrowed.setTitle(category.getName());
        narrowed.setKey("books." + category.getId());
        showFilter(narrowed, null);
    }

    @Override
    public void onNewspaperSelected(Country country, NewspaperFilter filter) {
        NewspaperFilter narrowed = filter.clone();
        narrowed.country = country;
        narrowed.setTitle(country.getName());
        narrowed.setKey("country." + country.getIsoCode());
        showFilter(narrowed, null);
    }

    @Override
    public void onRegionSelected(Region region) {
        showFilter(region.getFilter(), null);
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        // The views go with the view; the controller outlives it.
        toolbar = null;
        filterView = null;
        sections = null;
    }
}
