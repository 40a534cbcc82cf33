/*
 * Builds the publication picker list by merging the user's subscribed publications with groups
 * taken from the configured catalog sections, and derives the toolbar button and navigation events
 * from that list. loadItems is rebuilt from scratch and passes itself as the callback of every
 * loader it asks (favourites, subscribed publications, categories, each section catalog), so each
 * loader that gets data calls loadItems again. selectedNewspapers is the state shared by the
 * favourites callback, toggleSubscription and updateToolbarState. resetState and onCleared put the
 * loaders back to Idle and drop their subscriptions.
 */
package app.catalog;

import app.catalog.db.FavoriteToggleTask;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import account.DispatchRunnable;

import app.catalog.filter.CatalogLoader;

import app.common.ErrorEvent;
import app.common.Result;
import app.common.ResourceHelper;

import app.di.AppComponent4;

import app.publications3.NewspaperCatalog;
import app.publications3.NewspaperSearchViewModel;
import app.publications3.PublicationsLoader;

import app.resources.ScreenUtils;

import catalog.CatalogFilters;
import catalog.Category;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration;
import com.evsanor.pressreader.android.publications.model.PubHubConfigurationKt;
import com.evsanor.pressreader.android.publications.model.Section;
import com.evsanor.pressreader.android.publications.model.Sort;
import com.evsanor.pressreader.android.publications.model.SubConfig;
import com.evsanor.pressreader.android.publications.model.Type;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.onboarding.model.ListItem;
import app.screen.MessageEvent;
import model.Screen;
import app.onboarding.model.ButtonState;

import services.ServiceHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PublicationsViewModel extends ViewModel {
    public final ResourceHelper resources;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final PublicationsLoader subscribedStore;
    public final NewspaperCatalog catalogRepository;
    public final NewspaperSearchViewModel listState;
    public final CatalogLoader categoriesLoader;
    /**
     * Latest picker list built by loadItems; updateToolbarState reads it to decide whether a
     * button is shown.
     */
    public final MutableLiveData<Result<List<ListItem<?>>>> listResult;
    /**
     * Search list, mapped from listState's results through NewspapersMapper.
     */
    public final LiveData<Result<List<ListItem<?>>>> items;
    public final MutableLiveData<CatalogItem> openNewspaper;
    public final MutableLiveData<ErrorEvent> navigation;
    public final MutableLiveData<Screen> screen;
    public final MutableLiveData<ButtonState> toolbarState;
    public final MutableLiveData<MessageEvent> messageEvent;
    /**
     * Newspapers currently marked. Favourites replace its content, and toggleSubscription flips
     * single entries. When it is non-empty, the button shows Continue instead of Skip.
     */
    public final HashSet<CatalogItem> selectedNewspapers;
    /**
     * Only "MODE_EDIT_PUBLICATIONS" and "MODE_EDIT_INTERESTS" are checked; either one sets the
     * flag passed into the Continue or Skip state.
     */
    public String editMode;
    /** Where the picker goes when it is done (its DESTINATION_SCREEN_KEY argument); null until the screen sets it up. */
    public String destination;
    public String pendingTag;
    public boolean isCleared;

    public PublicationsViewModel(final ResourceHelper resourcesManager) {
        super();
        this.resources = resourcesManager;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.subscribedStore = new PublicationsLoader();
        this.catalogRepository = new NewspaperCatalog();
        this.listState = new NewspaperSearchViewModel(false, false, false, false, false, 17);
        this.categoriesLoader = new CatalogLoader(1);
        this.listResult = new MutableLiveData<>();
        this.items = Transformations.map(this.listState.resultLiveData, NewspapersMapper.instance);
        this.openNewspaper = new MutableLiveData<>();
        this.navigation = new MutableLiveData<>();
        this.screen = new MutableLiveData<>();
        this.toolbarState = new MutableLiveData<>();
        this.messageEvent = new MutableLiveData<>();
        this.selectedNewspapers = new HashSet<>();
    }

    @Override
    public void onCleared() {
        // Set before anything else is torn down, so code reading it during the rest of onCleared
        // already sees the model as cleared.
        this.isCleared = true;
        this.disposables.clear();
        this.listState.cancelAll();
        this.resetState();
        this.catalogRepository.subscriptions.clear();
    }

    /**
     * Puts categories and subscribed publications back to Result.Idle, clears their disposables
     * and change flags, empties the catalog repository and cancels list loads.
     */
    public final void resetState() {
        this.catalogRepository.clear();
        ((io.reactivex.disposables.CompositeDisposable) this.categoriesLoader.mDateFormatOrDisposables).clear();
        this.categoriesLoader.mCategoriesOrSubscription = new Result.Idle<>();
        this.categoriesLoader.mChanged = false;
        this.subscribedStore.disposables.clear();
        this.subscribedStore.publicationsState = new Result.Idle<>();
        this.subscribedStore.reloadRequested = false;
        this.listState.cancelAll();
    }

    public final void postMessage(final String s) {
        // The event records whether the button currently shows Skip, which is the state when
        // nothing is selected.
        final boolean unselected = this.toolbarState.getValue() instanceof ButtonState.Skip;
        this.messageEvent.setValue(new MessageEvent.Navigate(s, unselected));
        // setValue delivers the Navigate event to active observers at once. Resetting it to null
        // right after means an observer that attaches later does not receive the old event.
        this.messageEvent.setValue(null);
    }

    /** Entering search: the search list starts from an empty filter and the continue button hides. */
    public final void openSearch() {
        this.listState.resetFilter();
        this.updateToolbarState();
    }

    /**
     * From search, it cancels the search load, clears the filter and returns to the publications
     * screen. Anywhere else it posts DESTINATION_SCREEN_BACK. In both cases it returns true.
     */
    public final boolean onBackPressed() {
        if (this.screen.getValue() == Screen.PublicationsSearch) {
            this.listState.cancelLoad();
            this.listState.resetFilter();
            this.screen.setValue(Screen.Publications);
            this.updateToolbarState();
        }
        else {
            this.postMessage("DESTINATION_SCREEN_BACK");
        }
        return true;
    }

    public final void toggleSubscription(final boolean b, final CatalogItem key) {
        final Service activeService = AppComponent4.getInstance().getSessionManager().getActiveService();
        // With no active service, neither the selection nor the server is touched.
        if (activeService == null) {
            return;
        }
        // b2 is the state before the toggle and b3 the new one. For example, an unselected key
        // gives b2 false and b3 true, so the key is added and the server request sets the
        // favourite to true.
        final boolean b2 = this.selectedNewspapers.contains(key);
        final boolean b3 = !b2;
        if (b3) {
            this.selectedNewspapers.add(key);
        }
        else {
            this.selectedNewspapers.remove(key);
        }
        // The selection and the button change before the request is made. ErrorDialogConsumer is
        // given the key, the previous state b2 and b.
        this.updateToolbarState();
        // The request runs on the io scheduler and its result is delivered on the main thread. It
        // is resubscribed up to three times on error before the error consumer runs.
        new FavoriteToggleTask(26).setFavorite(activeService, key, b3).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(3L)
                .subscribe(new DispatchRunnable(this, key), new ErrorDialogConsumer(this, key, b2, b));
    }

    /** toggleSubscription under the name the delayed subscription task calls. */
    public final void subscribePublication(final boolean b, final CatalogItem key) {
        toggleSubscription(b, key);
    }

    public final void loadItems() {
        // seenItems lets each newspaper appear only in the first group that lists it: subscribed
        // publications first, then the sections in order.
        final Set seenItems = new HashSet<>();
        final List list = new ArrayList<>();
        final Service current = ServiceHolder.getCurrent();
        boolean sectionLoading = true;
        Result<List<CatalogItem>> catalog;
        // With no current service there is no favourites request, and favoritesLoading stays
        // false.
        if (current == null) {
            catalog = null;
        }
        else {
            final NewspaperFilter favoritesFilter = CatalogFilters.createFavoritesFilter(kotlin.collections.CollectionsKt.listOf(new Service[]{current}));
            catalog = this.catalogRepository.loadCatalog(favoritesFilter, it -> {
                final List favorites = (List) ((Result) it).getValue();
                // When favourites arrive, they replace the whole selection; then the button is
                // updated and the list rebuilt.
                if (favorites != null) {
                    this.selectedNewspapers.clear();
                    this.selectedNewspapers.addAll(favorites);
                    this.updateToolbarState();
                    this.loadItems();
                }
                return Unit.INSTANCE;
            });
        }
        final boolean favoritesLoading = catalog instanceof Result.Loading;
        Result<List<CatalogItem>> subscribedApps;
        if (ServiceHolder.getCurrent() != null) {
            subscribedApps = this.subscribedStore.loadPublications(it -> {
                this.loadItems();
                return Unit.INSTANCE;
            });
            List items = subscribedApps.getValue();
            // A null value is treated as an empty list. Subscribed items are put into seenItems,
            // so section groups skip them.
            if (items == null) {
                items = EmptyList.INSTANCE;
            }
            if (!items.isEmpty()) {
                seenItems.addAll(items);
                final String string = this.resources.getString(R.string.oem_subscribed_newspapers_header);
                list.add(new ListItem.Header(string, "", ListItem.Size.Big));
                for (final CatalogItem item : (List<CatalogItem>) items) {
                    list.add(new ListItem.Newspaper(item));
                }
            }
        }
        else {
            subscribedApps = null;
        }
        final boolean loading = ScreenUtils.isLoading(subscribedApps);
        List e;
        // While subscribed publications are loading, e is left empty.
        if (loading) {
            e = EmptyList.INSTANCE;
        }
        else {
            final Iterable<Section> items2 = PubHubConfiguration.Companion.getPubHubConfiguration().getItems();
            final ArrayList<Section> list2 = new ArrayList<Section>();
            for (final Section next : items2) {
                // Only Categories, TopMagazines and TopNewspapers sections are kept from the
                // configuration.
                if (kotlin.collections.CollectionsKt.listOf(new Type[]{Type.Categories, Type.TopMagazines, Type.TopNewspapers}).contains(next.getType())) {
                    list2.add(next);
                }
            }
            e = list2;
        }
        // If e is empty, a single All section sorted by Sort.Order is used instead. That happens
        // while subscribed publications load, or when the configuration has none of the three
        // types.
        final List sections = e.isEmpty()
                ? kotlin.collections.CollectionsKt.listOf(new Section(com.evsanor.pressreader.android.publications.model.Type.All, com.evsanor.pressreader.android.publications.model.Mode.List, Sort.Order, true, null, null, true, null, false, null))
                : e;
        final ArrayList list4 = new ArrayList();
        final Iterator iterator3 = sections.iterator();
        // sectionLoading starts true. It only becomes the subscribed loading flag once every
        // section has been handled without a loading request. For example, with sections
        // [TopNewspapers, Categories], a loading TopNewspapers result ends the loop, Categories is
        // never asked, and sectionLoading stays true.
        boolean load;
        // Sections are appended until one of them is still loading.
        do {
            if (!iterator3.hasNext()) {
                sectionLoading = loading;
                break;
            }
            final Section section = (Section) iterator3.next();
            final NewspaperFilter.SortType newspaperFilterSortType = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
            switch (section.getType()) {
            // Any other section type adds nothing and does not stop the loop.
            default: {
                load = false;
                break;
            }
            case Categories: {
                this.categoriesLoader.getItems(it -> {
                    this.loadItems();
                    return Unit.INSTANCE;
                });
                // The categories result is read after getItems. A loading result stops the outer
                // loop even when no category groups are added.
                final List<Category> list5 = (List<Category>) ((Result) this.categoriesLoader.mCategoriesOrSubscription).getValue();
                load = this.categoriesLoader.mCategoriesOrSubscription instanceof Result.Loading;
                if (list5 != null && !list5.isEmpty()) {
                    final NewspaperFilter.SortType newspaperFilterSortType2 = PubHubConfigurationKt.toNewspaperFilterSortType(section.getSort());
                    final SubConfig subConfig = section.getSubConfig();
                    NewspaperFilter.SortType sortType;
                    // Newspapers inside each category use the subConfig sort when it exists and
                    // maps to a sort type. Otherwise they use the section sort. The categories
                    // themselves are always ordered by the section sort.
                    if (subConfig == null) {
                        sortType = newspaperFilterSortType2;
                    }
                    else {
                        final Sort sort = subConfig.getSort();
                        sortType = ((sort == null) ? null : PubHubConfigurationKt.toNewspaperFilterSortType(sort));
                        if (sortType == null) {
                            sortType = newspaperFilterSortType2;
                        }
                    }
                    final Iterator<Category> iterator2 = CatalogFilters.sortCategories(list5, newspaperFilterSortType2).iterator();
                    do {
                        if (!iterator2.hasNext()) {
                            break;
                        }
                        // Each category becomes its own group. Groups are added in sorted order
                        // until one of them is still loading.
                        final NewspaperFilter category = CatalogFilters.createCategoryFilter(iterator2.next(), sortType);
                        category.skipSupplements = true;
                        category.skipSupplementsSelection = true;
                        load = appendNewNewspapers(this, list4, seenItems, category, null, 8);
                    } while (!load);
                }
                break;
            }
            case TopNewspapers: {
                final NewspaperFilter topNewspapersFilter = CatalogFilters.createTopNewspapersFilter(newspaperFilterSortType);
                topNewspapersFilter.skipSupplements = true;
                topNewspapersFilter.skipSupplementsSelection = true;
                load = appendNewNewspapers(this, list4, seenItems, topNewspapersFilter, null, 8);
                break;
            }
            case TopMagazines: {
                final NewspaperFilter topMagazinesFilter = CatalogFilters.createTopMagazinesFilter(newspaperFilterSortType);
                topMagazinesFilter.skipSupplements = true;
                topMagazinesFilter.skipSupplementsSelection = true;
                load = appendNewNewspapers(this, list4, seenItems, topMagazinesFilter, null, 8);
                break;
            }
            case All: {
                final NewspaperFilter allFilter = CatalogFilters.createAllFilter();
                allFilter.setSort(newspaperFilterSortType);
                // A missing section title becomes an empty string, which appendNewNewspapers then
                // uses as the group header title.
                String title = section.getTitle();
                if (title == null) {
                    title = "";
                }
                allFilter.setTitle(title);
                allFilter.skipSupplements = true;
                allFilter.skipSupplementsSelection = true;
                load = appendNewNewspapers(this, list4, seenItems, allFilter, null, 8);
                break;
            }
            }
        } while (!load);
        // Section groups go after the subscribed publications group.
        list.addAll(list4);
        Result result;
        // Success needs the favourites to be known and at least one row. The top header is then
        // inserted at index 0, above everything.
        if (!favoritesLoading && list.size() > 0) {
            final String string2 = this.resources.getString(R.string.oem_onboarding_header);
            list.add(0, new ListItem.Header(string2, "", ListItem.Size.Top));
            result = new Result.Success<>(list, false);
        }
        else if (!favoritesLoading && !loading && !sectionLoading) {
            result = new Result.Failure<>(this.resources.getString(R.string.error_contacting_server), true, null, false);
        }
        else {
            result = new Result.Loading<>(null, false);
        }
        this.listResult.setValue(result);
        this.updateToolbarState();
    }

    public final void updateToolbarState() {
        final Screen value = this.screen.getValue();
        final boolean hasValue = ScreenUtils.hasValue(this.listResult.getValue());
        // b is true only in the two edit modes.
        final boolean b = Intrinsics.areEqual(this.editMode, "MODE_EDIT_PUBLICATIONS") || Intrinsics.areEqual(this.editMode, "MODE_EDIT_INTERESTS");
        ButtonState toolbarState;
        // The button shows only on the publications screen once the list result has a value.
        // Search, or a list with no value yet, gives Hidden. Example: publications screen, list
        // loaded, no selection gives Skip(b).
        if (value == Screen.Publications && hasValue) {
            final boolean b2 = value == Screen.Publications && !this.selectedNewspapers.isEmpty();
            if (b2) {
                toolbarState = new ButtonState.Continue(b);
            }
            else {
                toolbarState = new ButtonState.Skip(b);
            }
        }
        else {
            toolbarState = new ButtonState.Hidden();
        }
        // The new state is compared with equals against the current one, so observers get a new
        // value only when the state actually changes.
        if (!Intrinsics.areEqual(toolbarState, this.toolbarState.getValue())) {
            this.toolbarState.setValue(toolbarState);
        }
    }

    // Adds a header and the filter's newspapers not listed yet; returns whether the request is still loading.
    public static boolean appendNewNewspapers(final PublicationsViewModel publicationsViewModel, final List list, final Set set, final NewspaperFilter newspaperFilter, final Service service, final int n) {
        Result<List<CatalogItem>> catalog = null;
        List<CatalogItem> values = null;
        Service current;
        // Bit 8 of n picks the current service. Without it, current is null, nothing is requested,
        // and isLoading is asked about a null result.
        if ((n & 0x8) != 0x0) {
            current = ServiceHolder.getCurrent();
        }
        else {
            current = null;
        }
        if (current != null) {
            // The service is set on the filter object the caller passed in.
            newspaperFilter.setService(current);
            // When this catalog gets data, the whole list is rebuilt through loadItems.
            catalog = publicationsViewModel.catalogRepository.loadCatalog(newspaperFilter, it -> {
                publicationsViewModel.loadItems();
                return Unit.INSTANCE;
            });
            if (catalog != null) {
                values = catalog.getValue();
            }
            final List list2 = values == null ? EmptyList.INSTANCE : values;
            final ArrayList<Object> list3 = new ArrayList<Object>();
            // Only items not already in set are kept, and they are added to set. For example, set
            // {A} and catalog [A, B, C] append B and C under one header and leave set as {A, B,
            // C}.
            for (final Object next : list2) {
                if (!set.contains(next)) {
                    list3.add(next);
                }
            }
            if (!list3.isEmpty()) {
                set.addAll(list3);
                String string;
                // Only the Featured mode gets the recommended header string as the second header
                // text; other modes get an empty string.
                switch (newspaperFilter.mode) {
                case Featured:
                    string = publicationsViewModel.resources.getString(R.string.oem_recommended_newspaper_header);
                    break;
                default:
                    string = "";
                    break;
                }
                ListItem.Size size;
                // The first group added to this list is Big and later groups are Normal. loadItems
                // passes its separate section list here, so the first section group is Big even
                // after a subscribed header.
                if (list.isEmpty()) {
                    size = ListItem.Size.Big;
                }
                else {
                    size = ListItem.Size.Normal;
                }
                list.add(new ListItem.Header(newspaperFilter.title, string, size));
                for (final Object item : list3) {
                    list.add(new ListItem.Newspaper((CatalogItem) item));
                }
            }
        }
        // The loading flag comes from the catalog result, so it can be true even when items were
        // just appended.
        return ScreenUtils.isLoading(catalog);
    }
}
