/*
 * Shows bookmarked articles, grouped into collections, as a flow list with its own toolbar. The
 * constructor lays out the header one way on tablets and another way elsewhere, and subscribes to
 * four EventBus event types on the main thread through BookmarksConsumer. showCollections and
 * showCollection each replace the adapter with a new BaseFlowAdapter over a CollectionFeedProvider
 * for the chosen collection. On tablets, configureGridLayout runs only after the new adapter is
 * set, because its span lookup is built from that adapter. updateEmptyState switches between an
 * empty-state placeholder and the list, based on the row view types the adapter reports.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import app.actions.ClickDispatcher;

import app.collections.BaseFlowAdapter;

import bus.EventBus;

import app.article.card.ArticleViewHolderFactory;
import app.article.card.BookmarksViewHolderFactory;

import app.events2.CatalogRef;
import app.events2.ServiceNameHolder;

import app.billing3.MultiActionClickListener;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.decoration.DrawableDividerDecoration;

import app.feed.BookmarksConsumer;
import app.feed.FlowBlockListener;
import app.feed.UiUpdateTask;

import app.startup.IssueUtilsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.pageset.PageSetCollections;
import app.pageset.PageSetHolder;

import pdf.odyssey.PdfDocumentController;

import app.feed2.BaseFeed;
import app.feed2.CollectionFeedProvider;

import app.reading2.PageSelector;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.resources.ScreenUtils;
import android.view.Gravity;

public class BookmarksView extends FlowBlockListView {
    /** The view's default index (read by the collections picker before it hands a collection over). */
    public static final int index = 0;

    /**
     * Tablet-only label that appears under the title for the "all" collection; it shares a click
     * dispatcher with the table-of-contents button.
     */
    public final TextView bookmarkSectionView;
    public final TextView titleView;
    public final ImageView tocMenuButton;
    /**
     * Set once from ScreenUtils.isTablet(); when true, the grid layout and the collection header
     * are used.
     */
    public boolean useNewLayout;

    /**
     * Delegates with isTopView false, so the home button starts hidden.
     */
    public BookmarksView(NativeSmartFlow nativeSmartFlow, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector) {
        this(nativeSmartFlow, flowBlockListener, pdfDocumentController, pageSelector, false);
    }

    @Override
    public int getToolbarViewId() {
        return R.layout.bookmarks_toolbar;
    }

    public BookmarksView(NativeSmartFlow nativeSmartFlow, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, boolean isTopView) {
        super(nativeSmartFlow, ArticleHtmlController.ViewMode.Bookmarks, flowBlockListener, pdfDocumentController, pageSelector);
        this.useNewLayout = ScreenUtils.isTablet();
        ImageView rightButton = (ImageView) findViewById(R.id.search);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        View categoryHeaderHolder = findViewById(R.id.category_header_holder);
        TextView textView = (TextView) findViewById(R.id.tv_bookmark_section);
        this.bookmarkSectionView = textView;
        // The home button is visible only for the top view; showCollection later overrides this
        // based on the collection.
        this.homeButton.setVisibility(isTopView ? View.VISIBLE : View.GONE);
        this.tocMenuButton = (ImageView) this.toolbar.findViewById(R.id.toolbar_menu_toc);
        if (this.useNewLayout) {
            TypedValue tv = new TypedValue();
            // Resolving with resolveRefs true leaves the final color value in tv.data, which
            // becomes the root background.
            getContext().getTheme().resolveAttribute(R.attr.feedCardBackground, tv, true);
            findViewById(R.id.root).setBackgroundColor(tv.data);
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.article_flow_collapsing_toolbar_layout);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            setTitleText((String) null, (OnClickListener) null);
            // Clearing the title and the scroll flags keeps the collapsing toolbar fixed in place
            // instead of scrolling away with the list.
            params.setScrollFlags(0);
            this.menuButton.setVisibility(View.VISIBLE);
            categoryHeaderHolder.setVisibility(View.VISIBLE);
            DrawableDividerDecoration divider = new DrawableDividerDecoration(getContext(), R.drawable.bookmarks_article_divider);
            this.recyclerView.addItemDecoration(divider);
            collapsingToolbar.setContentScrim(null);
            collapsingToolbar.setStatusBarScrim(null);
            rightButton.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            // Phones get a fixed "bookmarks" title and a visible table-of-contents button, and the
            // section label stays hidden.
            setTitle(this.homeButton.getResources().getString(R.string.bookmarks));
            rightButton.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            this.menuButton.setVisibility(View.VISIBLE);
            this.tocMenuButton.setVisibility(View.VISIBLE);
        }
        // The cast assumes the title's parent is a LinearLayout; the title is centered in both
        // layouts.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.titleText.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        this.titleText.setLayoutParams(lp);
        RecyclerViewEx recyclerViewEx = this.recyclerView;
        // Margins are zeroed only when the parameters support margins, and a new layout pass is
        // requested so the change takes effect.
        if (recyclerViewEx != null && (recyclerViewEx.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) recyclerViewEx.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 0);
            recyclerViewEx.requestLayout();
        }
        this.searchView.setVisibility(View.GONE);
        // Each subscription is delivered on the main thread and kept in disposables; the index 0
        // to 3 tells BookmarksConsumer which of the four event types it is handling.
        this.disposables.add(EventBus.instance.ofType(ServiceNameHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookmarksConsumer(this, 0)));
        this.disposables.add(EventBus.instance.ofType(CatalogRef.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookmarksConsumer(this, 1)));
        this.disposables.add(EventBus.instance.ofType(PageSetCollections.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookmarksConsumer(this, 2)));
        this.disposables.add(EventBus.instance.ofType(PageSetHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookmarksConsumer(this, 3)));
    }

    /**
     * Tablets get BookmarksViewHolderFactory and other devices get ArticleViewHolderFactory; the
     * UiUpdateTask is bound to this view.
     */
    public final BaseFlowAdapter createAdapter(BaseFeed feed) {
        return new BaseFlowAdapter(feed, ScreenUtils.isTablet() ? new BookmarksViewHolderFactory() : new ArticleViewHolderFactory(), this.flowListener, this.pdfController, this.imageLoader, this.mode, true, new UiUpdateTask(this), null, null);
    }

    /**
     * With no collection given, the loop keeps the first one but lets any "all" collection win.
     * Keys [news, all, sport] select "all" and stop the loop; [news, sport] select "news"; an
     * empty list leaves null, and the feed is then built with no collection while the tablet
     * header is skipped. Every key must be non-null.
     */
    public void showCollections(Service service, String catalogId, List<Collection> collections, Collection collection) {
        Collection selectedCollection = collection;
        if (selectedCollection == null) {
            // Default to the first collection, but prefer the "all" collection if present
            Iterator<Collection> it = collections.iterator();
            while (it.hasNext()) {
                Collection c = it.next();
                if (selectedCollection == null) {
                    selectedCollection = c;
                }
                if (c.key.equals("all")) {
                    selectedCollection = c;
                    break;
                }
            }
        }
        // The home button's listener captures the collection chosen here, so it must be rebuilt
        // whenever the selection changes.
        this.homeButton.setOnClickListener(new MultiActionClickListener(this, service, catalogId, selectedCollection));
        this.adapter = createAdapter(new CollectionFeedProvider(service, catalogId, selectedCollection));
        this.recyclerView.setAdapter(this.adapter);
        // The grid is configured after setAdapter because configureGridLayout builds its span
        // lookup from the current adapter.
        if (selectedCollection != null && this.useNewLayout) {
            configureGridLayout();
            if (selectedCollection.key.equals("all")) {
                this.titleView.setText(this.homeButton.getResources().getString(R.string.bookmarks));
                this.titleView.setPadding(0, 0, 0, 0);
                this.bookmarkSectionView.setText(this.homeButton.getResources().getString(R.string.bookmarks_view_all_bookmarks));
                this.bookmarkSectionView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setText(selectedCollection.displayName);
                // Named collections indent the title by 38dp; the "all" collection uses no padding
                // and shows the section label instead.
                this.titleView.setPadding(ScreenUtils.dpToPx(38), 0, 0, 0);
                this.bookmarkSectionView.setVisibility(View.GONE);
            }
        }
        ClickDispatcher clickDispatcher = new ClickDispatcher(this, service, catalogId);
        this.bookmarkSectionView.setOnClickListener(clickDispatcher);
        this.tocMenuButton.setOnClickListener(clickDispatcher);
    }

    /**
     * A null key is never a member. Otherwise the key must be in the set, or be "all" while the
     * set is non-empty: "all" with {} gives false, and "all" with {x} gives true.
     */
    public final boolean isInCollection(String key, Set<String> set) {
        return key != null && (set.contains(key) || (!set.isEmpty() && "all".equals(key)));
    }

    /** Brings the empty-state placeholder in line with the rows left after a change. */
    public final void refresh() {
        updateEmptyState();
    }

    /**
     * Applies the same rule to a collection, but tests for "all" with isAll() instead of comparing
     * the key.
     */
    public final boolean matchesFilter(Collection collection, Set<String> set) {
        return collection != null && (set.contains(collection.key) || (!set.isEmpty() && collection.isAll()));
    }

    /**
     * collection is dereferenced on every path, so it must be non-null; the home button is hidden
     * for the collection that isAll() reports as "all".
     */
    public final void showCollection(Service service, String catalogId, Collection collection) {
        this.adapter = createAdapter(new CollectionFeedProvider(service, catalogId, collection));
        this.recyclerView.setAdapter(this.adapter);
        if (this.useNewLayout) {
            configureGridLayout();
            if (collection.key.equals("all")) {
                this.titleView.setText(this.homeButton.getResources().getString(R.string.bookmarks));
                this.titleView.setPadding(0, 0, 0, 0);
                this.bookmarkSectionView.setText(this.homeButton.getResources().getString(R.string.bookmarks_view_all_bookmarks));
                this.bookmarkSectionView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setText(collection.displayName);
                this.titleView.setPadding(ScreenUtils.dpToPx(38), 0, 0, 0);
                this.bookmarkSectionView.setVisibility(View.GONE);
            }
        } else {
            // Phones show the generic bookmarks title for an empty or "all" key, and the display
            // name otherwise.
            setTitle((collection == null || TextUtils.isEmpty(collection.key) || collection.key.equals("all")) ? this.homeButton.getResources().getString(R.string.bookmarks) : collection.displayName);
        }
        this.homeButton.setVisibility(collection.isAll() ? View.GONE : View.VISIBLE);
    }

    public void configureGridLayout() {
        TypedValue typed = new TypedValue();
        // The column count comes from an integer resource; with references resolved, typed.data
        // holds the integer.
        getContext().getResources().getValue(R.integer.rss_column_count, typed, true);
        this.layoutManager = new GridLayoutManager(getContext(), typed.data);
        // Builds a new layout manager on each call, so the span lookup always sees the adapter and
        // column count current at that moment.
        this.layoutManager.setSpanSizeLookup(IssueUtilsKt.createSpanSizeLookup(this.useNewLayout, this.adapter, typed.data));
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    /**
     * The list counts as empty when every row has view type 12 or 6, or when there are no rows.
     * Types [6, 12] give empty, and [6, 3] give non-empty, because any other type ends the loop
     * early.
     */
    public final void updateEmptyState() {
        boolean isEmpty = true;
        for (int i = 0; i < this.adapter.getItemCount(); i++) {
            int type = this.adapter.getItemViewType(i);
            if (type != 12 && type != 6) {
                isEmpty = false;
                break;
            }
        }
        TextView emptyDataPlaceholderTextView = (TextView) findViewById(R.id.empty_data_placeholder);
        emptyDataPlaceholderTextView.setText(R.string.bookmarks_view_empty);
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_download_cloud_grey);
        // setCompoundDrawables draws using the drawable's own bounds, so the icon needs explicit
        // 120-by-120 pixel bounds to be shown.
        icon.setBounds(0, 0, 120, 120);
        emptyDataPlaceholderTextView.setCompoundDrawables(null, icon, null, null);
        emptyDataPlaceholderTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_15));
        emptyDataPlaceholderTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // The section label appears only for a collection feed keyed "all" that has rows; every
        // other feed hides it.
        if ((this.adapter.feed instanceof CollectionFeedProvider) && ((CollectionFeedProvider) this.adapter.feed).collection.key.equals("all")) {
            this.bookmarkSectionView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        } else {
            this.bookmarkSectionView.setVisibility(View.GONE);
        }
        // The list and the placeholder always take opposite visibility.
        this.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * The tablet header for a feed that is not a collection (a monitor): the grid, the title
     * without the collection indent, and no section label.
     */
    public final void updateHeader() {
        // Rebuilds the grid from whatever adapter is currently set.
        configureGridLayout();
        this.titleView.setPadding(0, 0, 0, 0);
        this.bookmarkSectionView.setVisibility(View.GONE);
    }
}
