/*
 * Runs a screen that lists the articles of one collection and links to the issue, article and
 * collection screens. onCreateView gets CollectionViewModel from the controller's ViewModelStore
 * and seeds it from the arguments only the first time. It then observes three live data streams
 * and wires the toolbar and status-view buttons to listeners. Article long presses, downloads and
 * newspaper picks go to the app navigator or issue opener, and the collections menu reports back
 * through onActivityResult under collectionRequestCode. The view fields are nulled in
 * onDestroyView, so each method that uses them checks for null first.
 */
package app.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.article.card.ParallaxViewHolder;
import app.article2.Article;
import app.article2.ArticleImage;
import catalog.CatalogFilters;
import catalog.Category;
import app.catalog.db.NewspaperDao;
import app.catalog.mapping.LoadingStatusBinder;
import app.collection.CollectionViewModel;
import app.collection.CollectionObserver;
import app.collections.BaseFlowAdapter;
import app.common.Result;
import app.common.UiHelpers;
import app.controller.BaseController;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import bus.EventBus;
import app.events2.CatalogRef;
import app.feed.FlowBlockListener;
import app.feed2.BaseFeed;
import flow.FlowEntry;
import app.di.AppComponent;
import app.di.AppGraph;
import app.di.ComponentHolder;
import app.issue.CallbackRouter;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.download.ResultPoster;
import app.navigation.BaseNavigator;
import com.evsanor.pressreader.android.oem.Main;
import app.navigation.MenuContract;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import services.ServiceHolder;
import app.settings2.AppConfig;
import app.social.CollectionList;
import app.social.Comment;
import app.social.Issue;
import app.startup.IssueUtilsKt;
import app.tasks2.DispatchRunnable;
import opinion.Opinion;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * Of the FlowBlockListener callbacks, only long press, article download, newspaper selection and
 * close do any work here; the others are empty.
 */
public class CollectionController extends app.billing3.PageHostController implements FlowBlockListener {

    /**
     * Filled in onCreateView from the app graph; if ComponentHolder.instance is null it keeps its
     * earlier value, which is null on the first creation.
     */
    public ViewModelProvider.Factory viewModelProvider;

    /**
     * These three views exist only between onCreateView and onDestroyView and are null at other
     * times.
     */
    public Toolbar toolbar;
    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;

    /**
     * refreshArticleItem uses this adapter and does nothing while it is null.
     */
    public ArticleListAdapter adapter;

    /**
     * Handed to the navigator in onArticleDownload together with the article being opened.
     */
    public BaseFeed feed;

    public CollectionViewModel viewModel;

    public final AppConfig appConfig = AppComponent4.getInstance().getAppSettings();

    /**
     * Request code sent with showCollectionsMenu and checked in onActivityResult to pick out the
     * menu's reply.
     */
    public final int collectionRequestCode = 50001;

    public boolean headerAnimationEnabled;

    public CollectionController(Bundle args) {
        super(args);
        headerAnimationEnabled = ScreenUtils.isLargeScreen();
    }

    /** The app's navigator, which opens the other screens. */
    public BaseNavigator getPageController() {
        return AppComponent4.getInstance().getPageCache();
    }

    @Override
    public void onBlockClick(Issue issue, View anchorView) {
    }

    @Override
    public void onArticleClick(Article article, View anchorView) {
    }

    @Override
    public void onArticleUnlocked(Article article) {
    }

    @Override
    public void onArticleBookmarked(Article article) {
    }

    @Override
    public void onArticleLongPress(Article article, View anchorView) {
        // Adding to read-later needs a current Service with full access; otherwise, including when
        // there is no service, the issues screen is pushed instead.
        Service service = ServiceHolder.getCurrent();
        if (service != null && IssueUtilsKt.hasFullAccess(service)) {
            if (article != null) {
                // With access but a null article, nothing happens. The completion lambda
                // re-renders the pressed row, the result is observed on the main thread, and
                // success and error go to ArticleActionCallback and EventDispatcher.
                IssueUtilsKt.createReadLaterCollection(service, article, () -> {
                    refreshArticleItem(article);
                    return Unit.INSTANCE;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ArticleActionCallback(this, article), new EventDispatcher(this, article));
            }
        } else {
            BaseNavigator pageController = getPageController();
            Main activityAsMain = getActivityAsMain();
            // Throws NullPointerException if the controller is not hosted in a Main activity,
            // because the main router comes from it.
            Objects.requireNonNull(activityAsMain);
            pageController.pushIssuesResponse(activityAsMain.getMainRouter(), false, false, null);
        }
    }

    @Override
    public void onSettingsOpened() {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onDataLoaded(Opinion opinion) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onArticleDownload(Article article, ArticleImage articleFlow) {
        BaseNavigator pageController = getPageController();
        Main activityAsMain = getActivityAsMain();
        Objects.requireNonNull(activityAsMain);
        // Passes the controller's feed and a DispatchRunnable bound to this controller along with
        // the article and its image.
        pageController.openArticle(activityAsMain.getMainRouter(), article, articleFlow, feed, null, null, null, new DispatchRunnable(this));
    }

    @Override
    public void onArticleAction(Article article, Comment comment) {
    }

    @Override
    public void onFeedSectionSelected(HomeFeedSection homeFeedSection) {
    }

    @Override
    public void onSectionChanged(Category category) {
    }

    @Override
    public void onBack() {
    }

    public void onOpenArticle(Article article, String readerScreen) {
    }

    @Override
    public void onScrollToTop() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onArticleUpdated(Article article, String position) {
    }

    @Override
    public void onNewspaperSelected(NewspaperInfo newspaperInfo, boolean openAfterDownload) {
        IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(newspaperInfo);
        // The download-then-open flag is mapped to hasPurchase, while hasSubscription is always
        // set to true for this path.
        openOptions.hasPurchase = openAfterDownload;
        openOptions.hasSubscription = true;
        NewspaperOpener.openWithDownload(getActivityAsBase(), openOptions, null);
    }

    @Override
    public void onClick(String str) {
    }

    @Override
    public void onCollectionsLoaded(String cid, List<Collection> collections, Collection selectedCollection) {
    }

    public void updateMenuVisibility(Result<CollectionList> result) {
        // After onDestroyView the toolbar is null, so no image view is found and the visibility is
        // left as it was.
        ImageView imageView = toolbar == null ? null : (ImageView) toolbar.findViewById(R.id.collection_menu);

        if (imageView != null) {
            // The menu shows only for a Result.Loading whose value is a non-empty collection. For
            // example, Loading with three collections gives VISIBLE, while Loading with an empty
            // list or any other Result kind gives GONE.
            boolean shouldShow = (result instanceof Result.Loading && !((java.util.Collection<?>) ((Result.Loading) result).getValue()).isEmpty());
            imageView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        AppComponent4.getInstance().settingsComponent.setActiveButton(this, MenuContract.NavigationButton.HOME);
    }

    public void showCollectionsDialog(View view) {
        Bundle bundle = new Bundle();
        // If servicesLiveData holds no result or a result with no value, the bundle stays empty
        // and the menu is still shown.
        Result<CollectionList> result = viewModel.servicesLiveData.getValue();
        if (result != null) {
            CollectionList value = result.getValue();
            if (value != null) {
                bundle.putString("COLLECTIONS_CID", viewModel.query);
                // The CollectionList is stored as a parcelable array list, so the dialog gets the
                // same list the toolbar visibility was based on.
                bundle.putParcelableArrayList("COLLECTIONS", value);
                bundle.putString("COLLECTIONS_PROFILE_ID", value.title);
            }
        }
        BaseNavigator pageController = getPageController();
        pageController.showCollectionsMenu(view, getDialogRouter(), bundle, collectionRequestCode);
    }

    @Override
    public void onClose() {
        BaseNavigator pageController = getPageController();
        Main activityAsMain = getActivityAsMain();
        Objects.requireNonNull(activityAsMain);
        // Closing pushes a controller onto the main router instead of popping this one.
        pageController.pushController(activityAsMain.getMainRouter());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass call above.
        if (requestCode == collectionRequestCode) {
            // A null intent makes all three extras null, so no collection is opened.
            String stringExtra = data == null ? null : data.getStringExtra("COLLECTIONS_CID");
            Collection selectedCollection = data == null ? null : (Collection) data.getParcelableExtra("SELECTED_COLLECTION");
            String stringExtra2 = data == null ? null : data.getStringExtra("SELECTED_COLLECTION_PROFILE_ID");

            // Both the collection and its profile id are required, but the cid may be null and is
            // passed on as is.
            if (selectedCollection != null && stringExtra2 != null) {
                BaseNavigator pageController = getPageController();
                Router dialogRouter = getDialogRouter();
                // Unlike showCollectionsDialog, a missing dialog router throws here before the
                // navigator is called.
                Objects.requireNonNull(dialogRouter);
                pageController.openCollection(dialogRouter, stringExtra, selectedCollection, stringExtra2);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedViewState) {
        AppGraph component = ComponentHolder.instance;
        if (component != null) {
            // The factory is read again on each view creation, but it only matters when the
            // ViewModelProvider has to create a new view model.
            viewModelProvider = ((AppComponent) component).viewModelFactory.get();
        }
        View inflate = inflater.inflate(R.layout.viewcontroller_collection, parent, false);

        // Reuse the view model stored under the default key, otherwise create it with the factory
        ViewModelProvider.Factory factory = viewModelProvider;
        // The ViewModelStore outlives the view, so a recreated view gets the same
        // CollectionViewModel with its loaded data.
        ViewModel storedViewModel = new ViewModelProvider(getViewModelStore(), factory).get(CollectionViewModel.class);
        CollectionViewModel collectionViewModel = (CollectionViewModel) storedViewModel;
        viewModel = collectionViewModel;

        Collection collection = getArgs().getParcelable("COLLECTION");
        // Without a COLLECTION argument a blank collection keyed "latest-news" is used.
        if (collection == null) {
            collection = new Collection();
            collection.key = "latest-news";
        }
        String profileId = getArgs().getString("COLLECTION_PROFILE_ID");
        String cid = getArgs().getString("CID");
        // The view model is set up only once; later view creations reuse its state
        if (collectionViewModel.collection == null) {
            collectionViewModel.collection = collection;
            collectionViewModel.query = cid;
            // The catalog query runs only when auto-download is disabled and a cid was given. An
            // initial result is posted into collectionsLiveData first, then the DAO's newspapers
            // for that cid are loaded. The subscription is kept in the view model's disposables,
            // so it lives as long as the view model and not the view.
            if (!collectionViewModel.isAutoDownloadEnabled() && cid != null) {
                NewspaperFilter filter = CatalogFilters.createAllFilter();
                filter.cid = collectionViewModel.query;
                ResultPoster.postResult(null, false, 3, collectionViewModel.collectionsLiveData);
                collectionViewModel.disposables.add(((NewspaperDao) collectionViewModel.lazyResources.getValue()).getNewspapers(filter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CollectionObserver(collectionViewModel, 0), new CollectionObserver(collectionViewModel, 1)));
            }
            // A non-empty profile id wins: it is posted straight into messageLiveData and
            // loadCollection is skipped. With no profile id, loadCollection runs only if a cid
            // exists, and with neither nothing is loaded.
            if (profileId != null && profileId.length() != 0) {
                collectionViewModel.messageLiveData.setValue(new Result.Loading<>(profileId, false));
            } else if (cid != null) {
                collectionViewModel.loadCollection();
            }
        }

        // Observers are tied to the view lifecycle owner, so each view creation adds a fresh set
        // and they stop when that view is destroyed.
        viewModel.messageLiveData.observe(getViewLifecycleOwner(), new CatalogObserver(this, 0));
        viewModel.servicesLiveData.observe(getViewLifecycleOwner(), new CatalogObserver(this, 1));
        viewModel.collectionsLiveData.observe(getViewLifecycleOwner(), new CatalogObserver(this, 2));
        toolbar = inflate.findViewById(R.id.collection_toolbar);
        loadingStatusView = inflate.findViewById(R.id.collection_loading_status_view);
        recyclerView = inflate.findViewById(R.id.collection_recycler_view);

        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        // The title comes from the view model, so a reused view model keeps its earlier
        // collection's name even if the arguments differ.
        Collection currentCollection = viewModel.collection;
        titleView.setText(currentCollection == null ? null : currentCollection.displayName);

        View findViewById = toolbar.findViewById(R.id.toolbar_title);
        // The title and the logo are mutually exclusive: the logo shows only when auto-download is
        // enabled, and the title otherwise.
        findViewById.setVisibility(viewModel.isAutoDownloadEnabled() ? View.GONE : View.VISIBLE);
        View findViewById2 = toolbar.findViewById(R.id.collection_logo);
        findViewById2.setVisibility(viewModel.isAutoDownloadEnabled() ? View.VISIBLE : View.GONE);

        toolbar.findViewById(R.id.collection_back).setOnClickListener(new CatalogClickListener(this, 2));

        LoadingStatusView statusView = loadingStatusView;
        // The status view's button is optional, so a null button just leaves no retry listener.
        if (statusView != null) {
            View button = statusView.getButton();
            if (button != null) {
                button.setOnClickListener(new CatalogClickListener(this, 0));
            }
        }
        if (toolbar != null) {
            View menuView = toolbar.findViewById(R.id.collection_menu);
            if (menuView != null) {
                menuView.setOnClickListener(new CatalogClickListener(this, 1));
            }
        }
        // CatalogRef events from the global bus are moved to the main thread and handed to
        // CallbackRouter. The subscription is kept in the controller's subscription container.
        getSubscription().add(EventBus.INSTANCE.listen(CatalogRef.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackRouter(this)));
        return inflate;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Clearing the view fields keeps the controller from holding destroyed views; the other
        // methods null-check them for this reason.
        toolbar = null;
        loadingStatusView = null;
        recyclerView = null;
    }

    @Override
    public void onNavigateUp() {
        if (recyclerView != null) {
            // A long way down, the list jumps instead of animating. With a height of 1000 px, an
            // offset of 6000 exceeds 5000 and jumps at once, while an offset of 3000 scrolls
            // smoothly.
            if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight() * 5) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    public final void refreshArticleItem(Article article) {
        if (adapter != null) {
            if (article != null) {
                // Any position outside 0 to itemCount-1, such as a negative one, is ignored.
                int position = adapter.getPosition(article);
                if (position >= 0 && position < adapter.getItemCount()) {
                    RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
                    // A bound parallax holder on screen is rebound in place; otherwise the adapter
                    // is told the row changed so it rebinds later.
                    if (holder instanceof ParallaxViewHolder) {
                        adapter.onBindViewHolder((ParallaxViewHolder) holder, position);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            } else if (adapter.getItemCount() > 0) {
                // A null article refreshes every row, and only when the adapter has at least one
                // item.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }
    }

    /**
     * Slides the toolbar with the list and blends its background colour by how much the list
     * overlaps it.
     */
    public static final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
        public final Toolbar toolbar;

        public ToolbarScrollListener(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            float height = toolbar.getHeight();
            float f = 0.0f;
            if (dy > 0) {
                // Scrolling down moves the toolbar up by dy, with no limit at this step.
                toolbar.setTranslationY(toolbar.getTranslationY() - ((float) dy));
            } else {
                // Scrolling up first clamps the toolbar to one height above its rest position,
                // then moves it down by |dy| without passing 0. For example, with height 100,
                // translation -150 and dy -30, it clamps to -100 and then becomes min(-70, 0) =
                // -70.
                if (Math.abs(toolbar.getTranslationY()) > height) {
                    toolbar.setTranslationY(-height);
                }
                if (toolbar.getTranslationY() < 0.0f) {
                    toolbar.setTranslationY(Math.min(toolbar.getTranslationY() - ((float) dy), 0.0f));
                }
            }
            int bg_color = UiHelpers.getColor(rv.getContext(), R.color.toolbar_bg);
            int bg_scrolled_color = UiHelpers.getColor(rv.getContext(), R.color.toolbar_bg_scrolled);
            // While adapter updates are pending, f stays 0, so the toolbar keeps the unscrolled
            // colour.
            if (!rv.hasPendingAdapterUpdates()) {
                f = LoadingStatusBinder.getOverlappingPart(rv, toolbar.getHeight());
            }
            // ArgbEvaluatorCompat blends the two colours by fraction f: 0 gives toolbar_bg and 1
            // gives toolbar_bg_scrolled.
            Number item = ArgbEvaluatorCompat.getInstance().evaluate(f, Integer.valueOf(bg_color), Integer.valueOf(bg_scrolled_color));
            int i = item.intValue();
            toolbar.setBackgroundColor(i);
        }
    }

    public static final class ArticleListAdapter extends BaseFlowAdapter {
        /** The selected row, -1 for none. */
        public int selectedPosition;

        /**
         * Chooses the item decoration in the constructor and, in setSpans, whether every entry is
         * forced to one span.
         */
        public final boolean bookmarksMode;

        public ArticleListAdapter(boolean bookmarksMode, Context context, FlowBlockListener listener, BaseFeed feed) {
            // ViewMode.Bookmarks and a fresh PageSelector are passed whatever the value of
            // bookmarksMode.
            super(feed, IssueUtilsKt.createItemDecoration(bookmarksMode), listener, null, new PageSelector(context, 0, 0), ArticleHtmlController.ViewMode.Bookmarks, false, null, null,
                    null);
            this.bookmarksMode = bookmarksMode;
            this.selectedPosition = -1;
            // reload runs after bookmarksMode and selectedPosition are assigned, so any override
            // it reaches sees their final values.
            reload();
        }

        @Override
        public List<FlowEntry> setSpans(List<FlowEntry> result) {
            if (this.bookmarksMode) {
                // Every entry takes a single span in bookmarks mode
                for (FlowEntry entry : result) {
                    entry.setSize(1);
                }
            } else {
                // Outside bookmarks mode the base class sizes the entries, and its returned list
                // is what the caller receives.
                result = super.setSpans(result);
            }
            return result;
        }
    }
}
