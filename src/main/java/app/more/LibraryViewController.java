package app.more;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ParallaxViewHolder;
import app.article2.Article;
import app.collections.BaseFlowAdapter;
import app.controller.BaseController;
import app.events2.CatalogRef;
import app.feed2.BaseFeed;
import app.feed2.BookmarksFeed2;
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
public final class LibraryViewController extends BaseController {
    public RecyclerView recyclerView;
    public LibraryAdapter adapter;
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
        View view = inflater.inflate(R.layout.my_library_view, parent, false);
        Context context = view.getContext();
        viewModel = new MyLibraryViewModel();
        recyclerView = view.findViewById(R.id.downloads_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        LibraryAdapter libraryAdapter = new LibraryAdapter(context, new BookmarksFeed2(ServiceHolder.getService()));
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

    public final void updateCatalog(Article article) {
        refreshItem(article);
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
        /** Row of the bookmarks header; row 0 is the downloaded header. */
        public int bookmarksPosition = 1;

        public LibraryAdapter(Context context, BaseFeed feed) {
            super(feed, IssueUtilsKt.createItemDecoration(true), null, null, new PageSelector(context, 0, 0),
                    ArticleHtmlController.ViewMode.Bookmarks, false, null, null, null);
            reload();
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
