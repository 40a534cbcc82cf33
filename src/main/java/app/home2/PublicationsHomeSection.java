/*
 * Builds the publications home feed as a FlowAdapter. On a first load, when the feed is empty or
 * holds only a header, it requests the user's interest tags and hands them to BranchingMapper. On
 * later builds it adds the categories and interests blocks when they are not already shown.
 * loadWhenReady waits for a service, loads categories through categoriesCache, then fetches
 * favourite newspapers through requestRunner. handleResult turns a successful catalog load into a
 * header, a publications block, a categories block and an interests block, then emits the list. A
 * failure makes it wait one second and start again. The shared state is categoriesCache,
 * personalizedTags and newspapers.
 */
package app.home2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.BannersView;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import api.ImageUrlProvider;
import app.article.card.FeedViewHolderFactory;
import app.article.card.ParallaxViewHolder;
import app.article.card.SectionHeaderHolder;
import app.bookcatalog.InterestsLoadFunction;
import app.bookcatalog.UserInterestsRepository;
import app.catalog.db.NewspaperDao;
import app.catalog.filter.CatalogLoader;
import app.catalog.mapping.BranchingMapper;
import app.collections.FlowAdapter;
import app.common.Result;
import app.di.AppComponent4;
import app.feed.FlowBlockListener;
import app.feed2.BaseFeed;
import app.items.ArticleBlockItem;
import app.items.DividerItem;
import app.items.FeedItem;
import app.items.HeaderItem;
import app.items.HomeFeedSectionItem;
import app.items.HubCategoriesItem;
import app.items.ItemsListItem;
import app.items.TypedHeaderItem;
import app.publication.PublicationData;
import app.publications3.NewspaperCatalog;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;
import catalog.CatalogCache;
import catalog.CatalogFilters;
import catalog.Category;
import flow.FlowEntry;
import app.hub.banners.BannersHolder;
import holders.CategoriesViewHolder;
import app.home.PublicationsHomeViewHolder;
import interestsapi.InterestsCache;
import app.catalog2.PublicationsMapper;
import services.ServiceHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import pdf.odyssey.PdfDocumentController;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class PublicationsHomeSection extends FlowAdapter {

    /**
     * Used both as the newspaper header's title and as the catalog filter's title.
     */
    public final String detailsLabel;
    public final String interestsTitle;
    public final String interestsDescription;

    /**
     * addCategoriesBlock reads the loaded categories and the seen state from here.
     */
    public final CatalogLoader categoriesCache = new CatalogLoader(1);
    /**
     * Cleared before each retry so the next fetch starts over.
     */
    public final NewspaperCatalog requestRunner = new NewspaperCatalog();

    /**
     * The catalog from the last successful load, sorted by date and then title. It is empty until
     * then.
     */
    public List<? extends CatalogItem> newspapers = EmptyList.INSTANCE;

    /**
     * Null until a first load finds a service. addInterestsBlock uses its visibleInterests to
     * decide whether to add interest rows.
     */
    public UserInterestsRepository personalizedTags;

    public PublicationsHomeSection(BaseFeed flowBlocks, FlowBlockListener listener, PdfDocumentController pdf, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode, boolean pickable, Runnable onClickListener) {
        super(flowBlocks, listener, pdf, pageSelector, viewMode, pickable, onClickListener);

        // This factory adds view types 23, 15, 16 and 17 on top of the base feed types.
        this.viewHolderFactory = new ViewFactory(listener);

        Intrinsics.checkNotNullExpressionValue(AppComponent4.getInstance().appContext.getString(R.string.for_you), "getInstance().context.getString(R.string.for_you)");

        String newspaperDetails = AppComponent4.getInstance().appContext.getString(R.string.newspaper_details_label);
        Intrinsics.checkNotNullExpressionValue(newspaperDetails, "getInstance().context.getString(R.string.newspaper_details_label)");
        this.detailsLabel = newspaperDetails;

        String title = AppComponent4.getInstance().appContext.getString(R.string.recommended_interests);
        Intrinsics.checkNotNullExpressionValue(title, "getInstance().context.getString(R.string.recommended_interests)");
        interestsTitle = title;

        String description = AppComponent4.getInstance().appContext.getString(R.string.recommended_interests_description);
        Intrinsics.checkNotNullExpressionValue(description, "getInstance().context.getString(R.string.recommended_interests_description)");
        interestsDescription = description;
    }

    @Override
    public Observable<List<FeedItem>> buildFlowBlocks(final List<FeedItem> flowBlocks) {

        Observable<List<FeedItem>> result;
        // A first load is an empty feed, or a feed with one entry that hasOnlyHeader reports as a
        // header.
        if (mData.size() == 0 || (mData.size() == 1 && hasOnlyHeader())) {

            // A new repository replaces the old one only when a service is available. Without one,
            // the previous repository, possibly null, is used.
            final Service service = ServiceHolder.getService();
            if (service != null) {
                personalizedTags = new UserInterestsRepository(service);
            }

            UserInterestsRepository repository = personalizedTags;
            io.reactivex.Single tagsLoadFunc = null;
            if (repository != null) {
                // The previous interest lists are cleared so the new load does not add to old
                // entries.
                repository.userInterests.clear();
                repository.selectedInterests.clear();
                ArrayList tags = new ArrayList<>();
                ArrayList followedTags = new ArrayList<>();
                InterestsCache interestsCache = repository.interestsCache;
                // Loads the user's tags and maps them through PublicationsMapper. The two
                // InterestsLoadFunction steps share the tags and followedTags lists with the
                // repository.
                RestRequest request = new RestRequest(repository.service, "personalization/v1/user/tags");
                request.body = null;
                tagsLoadFunc = request.execute()
                        .map(new PublicationsMapper(interestsCache, 2))
                        .flatMap(new InterestsLoadFunction(tags, followedTags, repository))
                        .map(new InterestsLoadFunction(repository, tags, followedTags));
            }
            // Without a repository, a Single of an empty list lets the BranchingMapper step still
            // run.
            if (tagsLoadFunc == null) {
                tagsLoadFunc = new io.reactivex.internal.operators.single.SingleJust<>(EmptyList.INSTANCE);
            }

            result = tagsLoadFunc.flatMapObservable(new BranchingMapper(this, flowBlocks));
        } else {

            // View type 23 is the categories holder built by ViewFactory. Each block is added only
            // when no shown entry has its type, so repeated builds do not add it twice.
            boolean hasCategories = false;
            for (FlowEntry fe : mData) {
                if (fe.item != null && fe.item.getViewType() == 23) {
                    hasCategories = true;
                    break;
                }
            }
            if (!hasCategories) {
                addCategoriesBlock(flowBlocks);
            }

            // The interests block is guarded the same way, by view type 25.
            boolean hasTags = false;
            for (FlowEntry fe : mData) {
                if (fe.item != null && fe.item.getViewType() == 25) {
                    hasTags = true;
                    break;
                }
            }

            if (!hasTags) {
                addInterestsBlock(flowBlocks);
            }

            // Emits the possibly extended list once and then completes.
            result = new io.reactivex.internal.operators.observable.ObservableJust<>(flowBlocks);
        }
        return result;
    }

    private final class ViewFactory extends FeedViewHolderFactory {
        private final FlowBlockListener listener;

        public ViewFactory(FlowBlockListener listener) {
            this.listener = listener;
        }


        @Override
        public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
            ParallaxViewHolder<?> vh;
            // Type 23 is handled before the switch and gets a CategoriesViewHolder around the
            // categories_view inside publications_section. The parent must not be null, or
            // checkNotNull throws.
            if (viewType == 23) {

                Intrinsics.checkNotNull(parent);
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publications_section, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "itemView");
                View findViewById = view.findViewById(R.id.categories_view);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.categories_view)");
                CategoriesView categoriesView = (CategoriesView) findViewById;
                return new CategoriesViewHolder(view, categoriesView);
            }
            switch (viewType) {
                case 15:
                    vh = SectionHeaderHolder.create(parent);
                    break;
                case 16: {
                    // The publications view shows its empty view when it has no items, and it sits
                    // 2 dp above its neighbours.
                    Context context = parent != null ? parent.getContext() : null;
                    Intrinsics.checkNotNull(context);
                    PublicationsHomeView view = new PublicationsHomeView(context, null);
                    FlowBlockListener listener = this.listener;

                    PublicationsHomeView publications = view;
                    publications.setEmptyViewEnabled(true);
                    // A click on a publication scrolls the feed back to the top. A long click does
                    // nothing.
                    publications.setListener(new ViewFactory.ViewListener(listener));

                    PublicationsHomeView publications_home = view;
                    publications_home.setElevation(ScreenUtils.dpToPxFloat(2));

                    vh = new PublicationsHomeViewHolder(view);
                    break;
                }
                case 17: {
                    Intrinsics.checkNotNull(parent);
                    Context context = parent.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                    BannersView bannersView = new BannersView(context, null);
                    vh = new BannersHolder(bannersView);
                    break;
                }
                default:
                    vh = super.createViewHolder(parent, viewType);
                    break;
            }
            return vh;
        }

        private final class ViewListener implements PublicationsHomeView.ItemListener {
            private final FlowBlockListener listener;

            public ViewListener(FlowBlockListener listener) {
                this.listener = listener;
            }

            @Override
            public void onItemClick(View v) {
                listener.onScrollToTop();
            }

            @Override
            public void onItemLongClick(View v) {

            }
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder2) {
        // The cast requires every holder in this adapter to be a ParallaxViewHolder.
        ParallaxViewHolder holder = (ParallaxViewHolder) holder2;
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        if (holder instanceof PublicationsHomeViewHolder) {
            PublicationsHomeViewHolder publications = (PublicationsHomeViewHolder) holder;

            // The view stops its updates and the scroll state is saved, so a rebound publications view
            // can restore its position.
            PublicationsHomeView homeView = (PublicationsHomeView) publications.itemView;
            // Clearing the subscription stops the view's updates. The saved scroll state is
            // applied when a publications view is bound again.
            homeView.subscription.clear();
            publications.recyclerState = ((PublicationsHomeView) publications.itemView).getRecyclerState();
        }
    }

    /**
     * Retries once per second, blocking the calling thread, until ServiceHolder returns a service.
     * After that it loads categories and then the favourites catalog.
     */
    public final void loadWhenReady(final List<FeedItem> flowBlocks, final io.reactivex.SingleEmitter<List<FeedItem>> callback) throws InterruptedException {

        final Service service = ServiceHolder.getService();
        if (service == null) {
            Thread.sleep(1000);
            requestRunner.clear();
            loadWhenReady(flowBlocks, callback);
        } else {
            // The favourites filter is sorted by date and uses this service.
            final NewspaperFilter createFilter = createFilter(service);
            // Runs when categories arrive later than the initial getItems call.
            final class CatalogCallback extends Lambda implements Function1 {

                @Override
                public Object invoke(Object value) {
                    Intrinsics.checkNotNullParameter((Result) value, "it");

                    PublicationsHomeSection that = PublicationsHomeSection.this;
                    // A non-null return is handled at once. The LoadCallback passed in forwards
                    // any other result to handleResult.
                    Result<List<CatalogItem>> catalogResult = that.requestRunner.fetchCatalog(createFilter, true, new LoadCallback(that, flowBlocks, callback, service));

                    if (catalogResult != null) {
                        that.handleResult(flowBlocks, callback, catalogResult, service);
                    }
                    return Unit.INSTANCE;
                }

                CatalogCallback() {
                    super(1);
                }

            }

            CatalogLoader loader = categoriesCache;

            // When getItems returns null, nothing more happens here, and the catalog fetch is left
            // to CatalogCallback alone.
            Result<List<Category>> categoriesResult = loader.getItems(new CatalogCallback());
            if (categoriesResult != null) {
                final class FallbackCallback extends Lambda implements Function1 {
                    @Override
                    public Object invoke(Object value) {
                        Result result = (Result) value;
                        Intrinsics.checkNotNullParameter(result, "it");
                        PublicationsHomeSection that = PublicationsHomeSection.this;
                        that.handleResult(flowBlocks, callback, result, service);
                        return Unit.INSTANCE;
                    }

                    FallbackCallback() {
                        super(1);
                    }
                }

                // This fetch runs only when categories were already available.
                Result<List<CatalogItem>> catalogResult = requestRunner.fetchCatalog(createFilter, true, new FallbackCallback());
                if (catalogResult != null) {
                    handleResult(flowBlocks, callback, catalogResult, service);
                }
            }
        }

    }

    /**
     * Completes the emitter on success or restarts loadWhenReady on failure. A result that is
     * neither Success nor Failure leaves the emitter untouched.
     */
    public final void handleResult(List<FeedItem> flowBlocks, io.reactivex.SingleEmitter<List<FeedItem>> callback, Result<List<CatalogItem>> result, Service service) {
        try {
            if (result instanceof Result.Success) {
                // The divider is added only when the remote flag is on and the list has more than
                // four items. Later inserts move it. For example, it goes in at index 4, the
                // header at 0 pushes it to 5, and the publications block at 1 pushes it to 6.
                if (AppComponent4.getInstance().getRemoteConfig().preferences.getBoolean("is_showing_banners_on_homescreen", false) && flowBlocks.size() > 4) {
                    flowBlocks.add(4, new DividerItem());
                }

                List<CatalogItem> loaded = (List) result.getValue();

                CatalogCache.get(service);
                // Waits for the thumbnail URL on the calling thread.
                String thumbnailUrl = ImageUrlProvider.getThumbnailUrl(service).blockingGet();

                NewspaperDao.NewspaperDateComparator dateComparator = new NewspaperDao.NewspaperDateComparator();
                NewspaperDao.NewspaperTitleComparator titleComparator = new NewspaperDao.NewspaperTitleComparator();
                // Newspapers are ordered by date, and items with equal dates are ordered by title.
                newspapers = kotlin.collections.CollectionsKt.sortedWith(loaded, kotlin.comparisons.ComparisonsKt.then(dateComparator, titleComparator));

                // The last argument tells the header whether the catalog came back empty.
                TypedHeaderItem header = new TypedHeaderItem(HeaderItem.HeaderType.NEWSPAPER, detailsLabel, "0", new Date(), newspapers.isEmpty());
                flowBlocks.add(0, header);

                Iterable<? extends CatalogItem> items = newspapers;
                ArrayList<HubItem.Newspaper> newspaperItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

                for (CatalogItem item : items) {
                    newspaperItems.add(new HubItem.Newspaper(item, true, false, false, true, 12, null));
                }
                PublicationData publicationData = new PublicationData(false, thumbnailUrl, CatalogFilters.createAllFilter(), EmptyList.INSTANCE, newspaperItems, null, 32);
                // The publications block is placed right after the header at index 0.
                flowBlocks.add(1, new ArticleBlockItem(publicationData));
                addCategoriesBlock(flowBlocks);
                addInterestsBlock(flowBlocks);
                // The emitter is completed only after all blocks are inserted.
                callback.onSuccess(flowBlocks);
            } else if (result instanceof Result.Failure) {
                // Waits one second, then clears the runner and reloads from the start.
                Thread.sleep(1000);
                requestRunner.clear();
                loadWhenReady(flowBlocks, callback);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as InterruptedException from the sleep, leave this method
            // unchanged and undeclared.
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing when the categories cache has no data yet. Otherwise it inserts the categories
     * block into flowBlocks after the third feed section. Sections already shown in mData count
     * towards that third section.
     */
    public final List<FeedItem> addCategoriesBlock(List<FeedItem> flowBlocks) {
        List<Category> categories = (List) ((Result) categoriesCache.mCategoriesOrSubscription).getData();

        if (categories != null) {
            ArrayList<HubItem.Category> categoryItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(categories, 10));
            for (Category category : categories) {
                categoryItems.add(new HubItem.Category(category));
            }

            // The cache's seen state is passed along with the category rows.
            HubCategoriesItem categoriesItem = new HubCategoriesItem(categoryItems, categoriesCache.seen);
            int sectionCount = 0;
            List<FlowEntry> entries = mData;
            Intrinsics.checkNotNullExpressionValue(entries, "mData");

            Iterator<FlowEntry> iterator;
            if (!entries.isEmpty()) {
                iterator = entries.iterator();

                while (iterator.hasNext()) {
                    // The ++ counts sections already in mData. The negative check throws if the
                    // count overflows.
                    if (iterator.next().item instanceof HomeFeedSectionItem && ++sectionCount < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
            }

            // Insert after the third section, counting the sections already shown
            Iterator indices = kotlin.ranges.RangesKt.until(0, flowBlocks.size()).iterator();
            int index;
            do {
                if (!indices.hasNext()) {
                    return flowBlocks;
                }
                index = ((IntIterator) indices).nextInt();
                if (flowBlocks.get(index) instanceof HomeFeedSectionItem) {
                    sectionCount++;
                }
            } while (sectionCount != 3);

            int position = index + 1;
            flowBlocks.add(position, categoriesItem);
        }
        return flowBlocks;
    }

    /**
     * Adds an interests header and an interests list after the fourth feed section, counting
     * sections already shown in mData. It does this only when the repository has visible
     * interests, and it follows the same counting rules as addCategoriesBlock.
     */
    public final List<FeedItem> addInterestsBlock(List<FeedItem> flowBlocks) {
        UserInterestsRepository pt = personalizedTags;
        if (pt != null && pt.visibleInterests != null && !pt.visibleInterests.isEmpty()) {
            int sectionCount = 0;
            List<FlowEntry> entries = mData;
            Intrinsics.checkNotNullExpressionValue(entries, "mData");

            Iterator<FlowEntry> iterator;

            if (!entries.isEmpty()) {
                iterator = entries.iterator();

                while (iterator.hasNext()) {
                    if (iterator.next().item instanceof HomeFeedSectionItem && ++sectionCount < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
            }

            // Insert after the fourth section, counting the sections already shown
            Iterator indices = kotlin.ranges.RangesKt.until(0, flowBlocks.size()).iterator();
            int index;
            do {
                if (!indices.hasNext()) {
                    return flowBlocks;
                }
                index = ((IntIterator) indices).nextInt();
                if (flowBlocks.get(index) instanceof HomeFeedSectionItem) {
                    sectionCount++;
                }
            } while (sectionCount != 4);

            UserInterestsRepository repo2 = personalizedTags;
            List interests = repo2 != null ? repo2.visibleInterests : null;

            // Falls back to an empty list if the repository is gone by this point.
            ItemsListItem itemsListItem = new ItemsListItem(interests == null ? EmptyList.INSTANCE : interests);

            TypedHeaderItem headerItem = new TypedHeaderItem(HeaderItem.HeaderType.INTERESTS, interestsTitle, interestsDescription);
            int position = index + 1;
            // Both items go in at the same index, the list first. For example, at position 7 the
            // list lands at 7, then the header inserted at 7 moves the list to 8, so the header
            // comes first.
            flowBlocks.add(position, itemsListItem);
            flowBlocks.add(position, headerItem);
        }
        return flowBlocks;
    }


    /**
     * The service must not be null, because its name becomes the filter path.
     */
    public final NewspaperFilter createFilter(Service service) {
        NewspaperFilter createFilter = new NewspaperFilter(NewspaperFilter.FilterMode.Favorites);
        createFilter.setSort(NewspaperFilter.SortType.Date);
        createFilter.setService(service);
        createFilter.setTitle(detailsLabel);
        createFilter.setPath(service.getName());

        return createFilter;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and removed at runtime, so the original throwable is thrown as it
        // is. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
