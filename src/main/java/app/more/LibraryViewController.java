package app.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ParallaxViewHolder;
import app.article2.Article;
import app.article2.ArticleImage;
import app.di.AppComponent4;
import app.dispatch.EventDispatcher;
import app.feed.ArticleActionListener;
import app.feed.FlowBlockListener;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.social.Comment;
import app.social.Issue;
import account.DispatchRunnable;
import catalog.Category;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import opinion.Opinion;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import app.items.ErrorItem;
import app.items.FeedItem;
import app.items.HeaderItem;
import feeditems.ChannelItem;
import feeditems.PromoItem;
import io.reactivex.Observable;
import java.util.Objects;
import app.collections.BaseFlowAdapter;
import app.controller.BaseController;
import com.evsanor.pressreader.android.oem.Main;
import app.events2.CatalogRef;
import app.feed2.BaseFeed;
import app.feed2.BookmarksFeed;
import app.issue.CallbackRouter;
import app.reading2.PageSelector;
import app.startup.IssueUtilsKt;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import mylibrary.MyLibraryViewModel;
import services.ServiceHolder;

/**
 * The my-library screen: a downloaded header at row 0 (fed by the library view model) followed by
 * the bookmarked articles, with the bookmarks header at the adapter's bookmarksPosition.
 */
public final class LibraryViewController extends BaseController implements ArticleActionListener {
    public RecyclerView recyclerView;
    public LibraryAdapter adapter;
    public BaseFeed feed;
    public MyLibraryViewModel viewModel;
    /** Set while detached when a catalog update arrived; the list is refreshed on the next attach. */
    public boolean pendingUpdate;
    public final CollectionProvider collectionProvider = new CollectionProvider(this);

    public LibraryViewController() {
        super();
    }

    public LibraryViewController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedViewState) {
        // The layout is a <merge> (DownloadedView merges it into itself): this screen holds it in a frame.
        View view = new FrameLayout(parent.getContext());
        inflater.inflate(R.layout.my_library_view, (ViewGroup) view, true);
        Context context = view.getContext();
        viewModel = new MyLibraryViewModel();
        recyclerView = view.findViewById(R.id.downloads_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The account's saved articles: its "all" collection, as the text flow's Bookmarks mode reads it.
        Service service = ServiceHolder.getService();
        feed = new BookmarksFeed(service, service.getUserId(), Collection.createAll(), true);
        LibraryAdapter libraryAdapter = new LibraryAdapter(context, feed, this, viewModel);
        adapter = libraryAdapter;
        recyclerView.setAdapter(libraryAdapter);
        // Header rows are rebound when the scroll offsets, the downloaded list or its count change.
        getSubscription().add(libraryAdapter.scrollPositions.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScrollConsumer(recyclerView, libraryAdapter, this, 0)));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        getSubscription().add(viewModel.loadDownloads(width, 1, width).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScrollConsumer(recyclerView, libraryAdapter, this, 1)));
        getSubscription().add(viewModel.countState.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScrollConsumer(recyclerView, libraryAdapter, this, 2)));
        getSubscription().add(EventBus.INSTANCE.listen(CatalogRef.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackRouter(this)));
        return view;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // An update that came while detached refreshes every row once.
        if (pendingUpdate) {
            pendingUpdate = false;
            refreshItem(null);
        }
    }

    @Override
    protected void onDestroyView(View view) {
        if (viewModel != null) {
            viewModel.onCleared();
        }
        adapter = null;
        recyclerView = null;
        super.onDestroyView(view);
    }

    /** An article whose collections changed: dropped from the saved articles once in none, else redrawn. */
    public final void updateCatalog(Article article) {
        new EmptyCheckAction(article, this).invoke();
    }

    /** Rebinds the article's visible row; a null article refreshes every row. */
    public final void refreshItem(Article article) {
        LibraryAdapter libraryAdapter = adapter;
        if (libraryAdapter == null) {
            return;
        }
        if (article == null) {
            libraryAdapter.notifyItemRangeChanged(0, libraryAdapter.getItemCount());
            return;
        }
        int position = libraryAdapter.positionOf(article);
        if (position < 0 || position >= libraryAdapter.getItemCount()) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ParallaxViewHolder) {
            libraryAdapter.onBindViewHolder((ParallaxViewHolder) holder, position);
        } else {
            libraryAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Long press toggles the article's read-later state when the current service has full access
     * (an article left in no collection drops off the list); otherwise the issues screen opens.
     */
    @Override
    public void onArticleLongPress(Article article, View anchorView) {
        Service service = ServiceHolder.getCurrent();
        if (service != null && IssueUtilsKt.hasFullAccess(service)) {
            if (article != null) {
                IssueUtilsKt.createReadLaterCollection(service, article, new EmptyCheckAction(article, this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DispatchRunnable(this, article), new EventDispatcher(this, article));
            }
        } else {
            Main activityAsMain = getActivityAsMain();
            Objects.requireNonNull(activityAsMain);
            AppComponent4.getInstance().getPageCache().pushIssuesResponse(activityAsMain.getMainRouter(), false, false, null);
        }
    }

    @Override
    public void onArticleDownload(Article article, ArticleImage articleFlow) {
        Main activityAsMain = getActivityAsMain();
        Objects.requireNonNull(activityAsMain);
        // Rows are redrawn when the reader closes, since the article's state may have changed there.
        AppComponent4.getInstance().getPageCache().openArticle(activityAsMain.getMainRouter(), article, articleFlow, feed,
                null, null, null, () -> refreshItem(null));
    }

    @Override
    public void onNewspaperSelected(NewspaperInfo newspaperInfo, boolean openAfterDownload) {
        NewspaperOpener.openWithDownload(getActivityAsBase(), new IssueOpener.OpenOptions(newspaperInfo), null);
    }

    /** The section header's "See all": My downloads opens the downloaded issues' list. */
    @Override
    public void onSectionSeeAllClick(HeaderItem.HeaderType type, View anchor, String cid, String issueDate, java.util.Date date) {
        if (type == HeaderItem.HeaderType.DOWNLOADED) {
            AppComponent4.getInstance().getPageCache().pushClassController(getRouter(), AppComponent4.getInstance().getPageCache().viewFactory.getMyLibraryClass());
        }
    }

    // The other list events need nothing from this screen.
    @Override public void onSectionMenuClick(HeaderItem.HeaderType type, View anchor) {}
    @Override public void onBlockClick(Issue issue, View anchorView) {}
    @Override public void onArticleClick(Article article, View anchorView) {}
    @Override public void onArticleUnlocked(Article article) {}
    @Override public void onArticleBookmarked(Article article) {}
    @Override public void onSettingsOpened() {}
    @Override public void onError(String errorMessage) {}
    @Override public void onDataLoaded(Opinion opinion) {}
    @Override public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {}
    @Override public void onLoadingChanged(boolean loading) {}
    @Override public void onArticleAction(Article article, Comment comment) {}
    @Override public void onFeedSectionSelected(HomeFeedSection homeFeedSection) {}
    @Override public void onSectionChanged(Category category) {}
    @Override public void onBack() {}
    @Override public void onScrollToTop() {}
    @Override public void onRetry() {}
    @Override public void onRefresh() {}
    @Override public void onPageReady() {}
    @Override public void onArticleUpdated(Article article, String position) {}
    @Override public void onClick(String str) {}
    @Override public void onCollectionsLoaded(String cid, List<Collection> collections, Collection selectedCollection) {}
    @Override public void onClose() {}

    /** Drops articles that left every collection from the bookmarks list. */
    public static final class CollectionProvider {
        public final LibraryViewController owner;

        public CollectionProvider(LibraryViewController owner) {
            this.owner = owner;
        }

        public final void handleEmptyArticle(Article article) {
            LibraryAdapter libraryAdapter = owner.adapter;
            if (libraryAdapter != null) {
                libraryAdapter.removeItem(article.getFirstTitle());
            }
        }
    }

    public static final class LibraryAdapter extends BaseFlowAdapter {
        /** Row of the bookmarks header; row 0 is the downloaded header, row 1 the downloaded issues. */
        public int bookmarksPosition = 2;
        public final MyLibraryViewModel downloads;

        public LibraryAdapter(Context context, BaseFeed feed, FlowBlockListener listener, MyLibraryViewModel downloads) {
            super(feed, IssueUtilsKt.createItemDecoration(true), listener, null, new PageSelector(context, 0, 0),
                    ArticleHtmlController.ViewMode.Bookmarks, false, null, null, null);
            this.downloads = downloads;
            reload();
        }

        /** A first load leads with the downloaded issues under their header, then the bookmarks header (no-bookmarks row when none). */
        @Override
        public Observable<List<FeedItem>> buildFlowBlocks(List<FeedItem> list) {
            if (!isFirstLoad()) {
                return super.buildFlowBlocks(list);
            }
            List<FeedItem> rows = new ArrayList<>(Arrays.asList(new HeaderItem(HeaderItem.HeaderType.DOWNLOADED),
                    new ChannelItem(downloads), new HeaderItem(HeaderItem.HeaderType.BOOKMARKS)));
            // An empty page comes from BookmarkResponseMapper as a single ErrorItem.
            boolean empty = list.isEmpty() || list.size() == 1 && list.get(0) instanceof ErrorItem;
            rows.addAll(empty ? Collections.singletonList(new PromoItem()) : list);
            return super.buildFlowBlocks(rows);
        }

        public final void updateBookmarksHeader(ParallaxViewHolder holder) {
            if (bookmarksPosition < getItemCount()) {
                onBindViewHolder(holder, bookmarksPosition);
            }
        }

        public final void updateDownloadedHeader(ParallaxViewHolder holder) {
            if (getItemCount() > 0) {
                onBindViewHolder(holder, 0);
            }
        }
    }
}
