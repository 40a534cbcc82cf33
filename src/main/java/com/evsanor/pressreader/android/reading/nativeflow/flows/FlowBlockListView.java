/*
 * Base view for article flow lists, built as a CoordinatorLayout. The constructor inflates a frame
 * that holds the list layout from getFlowViewId and the toolbar from getToolbarViewId. It then
 * wires the toolbar, the search box, the bottom bar buttons and the translation disclaimer, and
 * sets up a two-column grid whose row spans come from each adapter entry. The adapter is never
 * assigned here, yet the span lookup, scroll listener, translation and refresh code all read it,
 * so a subclass must set it before any of them run. Each time scrolling stops on a new visible
 * range, the view builds a ViewEvent of visibility and reading fractions for the articles in view
 * and hands it to the PageViewTracker. It also reports the displayed article or the feed token,
 * depending on the mode. release removes the layout listener, flushes the tracker, detaches the
 * adapter and disposes the subscriptions.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collections.BaseFlowAdapter;
import app.readingmap.PageViewTracker;
import app.readingmap.ReadingMapService;
import app.events2.ToolbarEvent;
import app.article2.Article;
import bus.EventBus;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import app.di.AppComponent4;
import analytics2.ArticleEventConsumer;
import app.decoration.TabletGridItemDecoration;
import io.reactivex.disposables.CompositeDisposable;
import flow.FlowEntry;
import app.dispatch2.ErrorHandlers;
import feed.FlowActionCallback;
import app.feed.FlowBlockListener;
import app.feed.FlowMenuListener;
import app.feed.UiUpdateTask;
import app.collections.ui2.FontSizeBottomSheet;
import io.reactivex.internal.functions.Functions;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import resources.TranslationLanguages;
import app.ui.menu.MenuNavItem;
import app.publications2.ViewClickListener;
import app.common.NetworkUtils;
import pdf.odyssey.PdfDocumentController;
import app.gift.campaign.CampaignClickListener;
import app.home2.ListPopup;
import app.reading2.ImageScrollListener;
import app.reading2.PageSelector;
import app.reading2.TextStyles;
import api.HomefeedRequests;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import app.feed2.BaseFeed;
import app.feed2.HomeFeedSource;
import app.render2.AnalyticsPayload;
import app.render2.ViewEvent;
import app.article.TranslatedLanguageSource;
import app.dispatch.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class FlowBlockListView extends CoordinatorLayout implements TranslatedLanguageSource {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built at the end of the constructor with an analytics payload chosen by mode. The scroll
     * listener replaces its pending event on each new visible range, and release flushes it.
     */
    public final PageViewTracker contentController;

    public boolean backEnabled;
    public PdfDocumentController pdfController;
    public final ImageView homeButton;
    public final ImageView menuButton;
    public final Toolbar toolbar;
    public SearchView searchView;
    public final TextView titleText;
    public final TextView positionText;
    public RecyclerViewEx recyclerView;
    /**
     * Not assigned in this class: HomeFeedView.loadFeed sets it, and every method here that reads
     * adapter or adapter.feed needs it to be non-null.
     */
    public BaseFlowAdapter adapter;
    public FlowBlockListener flowListener;
    /** The flow listener when it is the native flow's (profile cover and popup menu actions), else null. */
    public com.evsanor.pressreader.android.reading.nativeflow.NativeFlowListener presenter;
    /**
     * The PageSelector given to the constructor; subclasses pass it on to the adapters they
     * create.
     */
    public PageSelector imageLoader;
    public ArticleHtmlController.ViewMode mode;
    public final View bottomBar;
    public View translationDisclaimer;
    /**
     * The two-column grid built in the constructor; getLinearLayoutManager exposes it under its
     * superclass type.
     */
    public GridLayoutManager layoutManager;
    // Visible position range seen on the last idle scroll
    public int firstVisiblePosition, lastVisiblePosition;
    public MyLibraryItem myLibrary;
    /**
     * When it is showing during a size change, layoutChangeListener dismisses it, clears this
     * field and opens a font size bottom sheet.
     */
    public ListPopup popup;
    // True for the search results list: closing its search box reloads the flow.
    public boolean searchActive;

    /**
     * Read by isListenEnabled for the article toolbar listen switch.
     */
    public final AppConfig settings = AppComponent4.getInstance().getAppSettings();
    /**
     * Holds the event bus subscription made at the end of the constructor; release disposes it,
     * after which it accepts no new subscriptions.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /** The inflated flow shell (list, toolbar and their frame) inside this view. */
    public final ViewGroup container;

    /**
     * The parent supplies the context and hosts the search box. The listener is kept as
     * flowListener, and also as presenter when it is a NativeFlowListener. The tracker and helper
     * are stored for adapters that subclasses build.
     */
    public FlowBlockListView(NativeSmartFlow parent, ArticleHtmlController.ViewMode mode, FlowBlockListener listener, PdfDocumentController tracker, PageSelector helper) {
        super(parent.getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The frame is inflated without being attached, so the list can go in at index 0 and the
        // toolbar after it in child order before the frame is added to this view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.article_flow, this, false);
        view.addView(inflater.inflate(getFlowViewId(), this, false), 0);
        view.addView(inflater.inflate(getToolbarViewId(), this, false));
        addView(view);
        container = view;

        View addOpinion = findViewById(R.id.add_opinion_icon);
        // The add-opinion icon appears only in Opinion mode; FlowMenuListener code 0 handles its
        // clicks.
        addOpinion.setVisibility(mode.equals(ArticleHtmlController.ViewMode.Opinion) ? View.VISIBLE : View.GONE);
        addOpinion.setOnClickListener(new FlowMenuListener(this, 0));

        toolbar = findViewById(R.id.toolbar);
        // Zero insets and padding let the toolbar's own content start at its edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0,0,0,0);
        titleText = toolbar.findViewById(R.id.toolbar_spinner);
        positionText = toolbar.findViewById(R.id.title_current_position);
        recyclerView = findViewById(R.id.list);
        this.homeButton = findViewById(R.id.homeIcon);
        this.menuButton = findViewById(R.id.menu);

        searchView = findViewById(R.id.articleFlowSearchView);
        searchView.setSmartFlowView(parent);
        ViewGroup searchTintParent = findViewById(R.id.searchTintParent);
        searchTintParent.addView(searchView.getTintView());

        // The search hint depends on the interest search feature flag.
        if (AppComponent4.getInstance().getAppSettings().featureFlags.isInterestSearchEnabled) {
            searchView.setHint(getResources().getString(R.string.publications_stories_interests));
        } else {
            searchView.setHint(getResources().getString(R.string.publications_stories));
        }

        searchActive = mode == ArticleHtmlController.ViewMode.Search;
        searchView.setListener(new SearchCloseListener(this, listener));

        // The bottom bar is kept only in SmartFlow mode, where its four buttons get
        // FlowMenuListener codes 1 to 4. In other modes it is gone, so the one-shot layout
        // listener further down is never registered.
        bottomBar = findViewById(com.comscore.R.id.bottom);
        if (mode != ArticleHtmlController.ViewMode.SmartFlow) {
            bottomBar.setVisibility(GONE);
        } else {
            findViewById(R.id.toolbar_toc).setOnClickListener(new FlowMenuListener(this, 1));
            findViewById(R.id.tools_listen).setOnClickListener(new FlowMenuListener(this, 2));
            findViewById(R.id.tools_font).setOnClickListener(new FlowMenuListener(this, 3));

            findViewById(R.id.page_preview_2).setOnClickListener(new FlowMenuListener(this, 4));
        }

        flowListener = listener;
        presenter = listener instanceof com.evsanor.pressreader.android.reading.nativeflow.NativeFlowListener
                ? (com.evsanor.pressreader.android.reading.nativeflow.NativeFlowListener) listener : null;
        this.imageLoader = helper;
        Context context = getContext();


        // A local grid manager whose only change is turning off predictive item animations.
        class MyGridLayoutManager extends GridLayoutManager {
            MyGridLayoutManager(Context context, int gridSize) {
                super(context, gridSize);
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                // Disable predictive item animations
                return false;
            }
        }
        // Two columns, where each entry's getSpanSize picks a half row (1) or a full row (2). A
        // position outside the adapter's range falls back to 2; for example, position 7 with 5
        // items gives a full row. Span indices are cached, so an entry's span must not change at
        // its position without an adapter notification.
        layoutManager = new MyGridLayoutManager(context, 2);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position > -1 && position < adapter.getItemCount()) {
                    FlowEntry entry = adapter.items.get(position);
                    return entry.getSpanSize();
                }

                return 2;
            }
        };
        spanSizeLookup.setSpanIndexCacheEnabled(true);

        layoutManager.setSpanSizeLookup(spanSizeLookup);


        recyclerView.setLayoutManager(layoutManager);

        // Work happens only when scrolling goes idle with valid first and last positions that
        // differ from the last recorded range. For example, stopping again on 3..6 after 3..6 does
        // nothing, while stopping on 4..7 rebuilds the event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        // Articles in view, used to pick a fallback for the displayed article
                        ArrayList<Article> cachedArticles = new ArrayList<>();

                        // The first fully visible position; the article there, if any, becomes the
                        // displayed article.
                        int topmostView = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        if (firstPosition != RecyclerView.NO_POSITION && lastPosition != RecyclerView.NO_POSITION && (firstVisiblePosition != firstPosition || lastVisiblePosition != lastPosition)) {
                            firstVisiblePosition = firstPosition;
                            lastVisiblePosition = lastPosition;

                            Article firstVisibleArticle = null;

                            ViewEvent pageLoadEvent = new ViewEvent();

                            // The list height is the denominator of every visibility fraction
                            // below.
                            int viewHeight = FlowBlockListView.this.recyclerView.getHeight();
                            String feedToken = null;

                            // A feed token found later in the range overwrites an earlier one, so
                            // the last token in view is the one kept.
                            for (int i = firstPosition; i <= lastPosition; i++) {
                                FlowEntry entry = adapter.getEntry(i);
                                // Record the 'Feed' token if it exists
                                if (entry != null && entry.item != null && entry.item.getFeedToken() != null) {
                                    feedToken = entry.item.getFeedToken();
                                }

                                if (entry != null && entry.item != null && entry.item.getFeedToken() != null) {
                                    feedToken = entry.item.getFeedToken();
                                }

                                // Only ArticleItem entries are measured, tracked and counted as
                                // candidates for the displayed article.
                                if (entry.item instanceof ArticleItem) {
                                    float readingPercentage = 0;

                                    View child = layoutManager.findViewByPosition(i);


                                    // Estimate item visibility percentage
                                    float viewTracked = 1 * (float) child.getHeight() / viewHeight;
                                    // The fraction is measured against the list height, not the
                                    // child's height. With a list 1000 tall, a child 400 tall at
                                    // top -100 shows 300 (0.3); the same child at top 800 shows
                                    // 200 (0.2); a child fully inside gives 400/1000 (0.4).
                                    if (child.getTop() < 0) {
                                        int viewableArea = child.getHeight() + child.getTop();
                                        viewTracked = 1 * (float) viewableArea / viewHeight;
                                    } else if (child.getHeight() + child.getTop() > viewHeight) {
                                        int viewableArea = viewHeight - child.getTop();
                                        viewTracked = 1 * (float) viewableArea / viewHeight;
                                    }

                                    Article item = ((ArticleItem) entry.item).article;

                                    cachedArticles.add(item);
                                    if (topmostView == i) {
                                        firstVisibleArticle = item;
                                    }

                                    // The reading fraction is the last character offset laid out
                                    // in the description divided by the article's total text
                                    // length. For example, text shown up to offset 300 out of 1200
                                    // gives 0.25. It stays 0 when there is no description view or
                                    // it has no layout yet.
                                    TextView descriptionTextView = child.findViewById(R.id.description);
                                    if (descriptionTextView != null) {
                                        Layout layout = descriptionTextView.getLayout();
                                        if (layout != null) {
                                            float textEnd = 1 * layout.getLineEnd(layout.getLineCount() - 1);
                                            // Total text length is computed once and cached on the article
                                            if (item.textLength == 0) {
                                                try {
                                                    // If getAllText throws, the stack trace is printed
                                                    // and whatever was summed before the failure stays
                                                    // as the cached length.
                                                    for (String paragraph : item.getAllText()) {
                                                        item.textLength += (float) paragraph.length();
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            readingPercentage = textEnd / item.textLength;
                                        }
                                    }
                                    // Caps the fraction at 1, so a description that runs past the
                                    // counted text, or a zero length, cannot report more than full
                                    // reading.
                                    readingPercentage = Math.min(1, readingPercentage);

                                    // Each visible article adds its id, reading fraction and
                                    // visibility fraction, plus its issue's cid and date digits
                                    // when it has an issue, and nulls otherwise.
                                    pageLoadEvent.addItem(item.getId(), 0, readingPercentage, viewTracked, false,
                                            item.issue != null ? item.issue.getCid() : null,
                                            item.issue != null ? item.issue.getDateDigits() : null, null);
                                    // The article's trackers are loaded and fed to an
                                    // ArticleEventConsumer; errors are dropped by
                                    // ErrorHandlers.IGNORE.
                                    AppComponent4.getInstance().getSubscriptionManager().loadArticleTrackers(item).subscribe(new ArticleEventConsumer(item, 0), ErrorHandlers.IGNORE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                                }
                            }
                            // The tracker's current entry is closed first, then this range's event
                            // becomes pending and the start time restarts, so each range is timed
                            // from when scrolling stopped.
                            FlowBlockListView.this.contentController.closeEntry();
                            FlowBlockListView.this.contentController.pending = pageLoadEvent;
                            FlowBlockListView.this.contentController.resetStartTime();

                            // Falls back to the middle article in view when no article is fully
                            // visible. With 5 articles it picks index 2, with 4 also index 2, and
                            // with 1 index 0.
                            if (firstVisibleArticle == null && !cachedArticles.isEmpty()) {
                                firstVisibleArticle = cachedArticles.get((int) ((cachedArticles.size()) / 2f));
                            }

                            // In SmartFlow mode the listener is told the displayed article, which
                            // is null when no article was in view.
                            if (mode == ArticleHtmlController.ViewMode.SmartFlow) {
                                flowListener.setLastArticleDisplayed(FlowBlockListView.this, firstVisibleArticle);
                            }

                            // In TopNews mode the last feed token in view is submitted, and a
                            // failed request is completed silently.
                            if (mode == ArticleHtmlController.ViewMode.TopNews && feedToken != null) {
                                HomefeedRequests.submitHomefeedToken(feedToken)
                                        .onErrorComplete()
                                        .subscribe();
                            }
                        }
                    } catch (Exception e) {
                        // Errors in this listener callback are only logged
                        Logger.error("NativeSmartFlowView", e);
                    }
                }
            }
        });

        if (mode == ArticleHtmlController.ViewMode.TopNews) {
            recyclerView.addOnScrollListener(new ImageScrollListener());
        }

        recyclerView.addItemDecoration(new TabletGridItemDecoration());

        this.mode = mode;
        this.pdfController = tracker;
        AnalyticsPayload payload;
        // The default label sits just above the SmartFlow case and falls through into it, so
        // Opinion, Profile and any other unlisted mode report as Articles.
        switch (mode) {
            case Bookmarks:
                payload = new AnalyticsPayload("Bookmarks", 1);
                break;
            case TopNews:
                payload = new AnalyticsPayload("Topnews", 1);
                break;
            default:
            case SmartFlow:
                payload = new AnalyticsPayload("Articles", 1);
                break;
            case Search:
                payload = new AnalyticsPayload("Search", 1);
                break;
        }
        ReadingMapService readingMapService = AppComponent4.getInstance().getCacheManager();
        contentController = new PageViewTracker(payload, readingMapService);

        // FlowMenuListener code 5 handles the toolbar menu button.
        menuButton.setOnClickListener(new FlowMenuListener(this, 5));

        this.findViewById(R.id.root).setOnClickListener(CampaignClickListener.CLICK_NONE);

        View placeholder = this.findViewById(R.id.empty_data_placeholder);
        placeholder.setOnClickListener(CampaignClickListener.FLOW_BLOCK_CLICK);

        // Opinion and Profile lists drop all padding; other modes keep the padding from the
        // layout.
        switch (mode) {
            case Opinion:
            case Profile:
                recyclerView.setPadding(0, 0, 0, 0);
                break;
        }

        // The back arrow calls listener.onRetry, and does nothing when no listener was given.
        setBackButton(R.drawable.ic_arrow_back_black_24dp, true, true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRetry();
            }
        });

        translationDisclaimer = findViewById(R.id.translation_disclaimer);

        new LinkedList<View>() {{
            add(bottomBar);
            add(translationDisclaimer);
        }};

        // Registered only when the bottom bar is visible, which is SmartFlow mode. The listener
        // removes itself on the first layout, then tags the bar with a 4dp offset and the
        // disclaimer with minus the bar height. For example, a 168px bar with 4dp = 12px gives a
        // tag of -156.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    bottomBar.setTag(R.id.tag_animation_offset_y, ScreenUtils.dpToPx(4));
                    translationDisclaimer.setTag(R.id.tag_animation_ignore_y, -bottomBarHeightOf(FlowBlockListView.this));
                }
            });
        }

        // Show original hides the disclaimer, clears the feed, drops its language and resets it,
        // then reloads in place with no completion callback.
        TextView showOriginal = translationDisclaimer.findViewById(R.id.show_original);
        showOriginal.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        showOriginal.setOnClickListener(view1 -> {
            translationDisclaimer.setVisibility(View.GONE);
            BaseFeed source = adapter.feed;
            source.clear();
            source.language = null;
            source.reset();
            refreshAndScroll(null);
        });
        // Translated info opens an alert with the translation disclaimer text and no title.
        View translatedInfo = translationDisclaimer.findViewById(R.id.translated_info);
        translatedInfo.setOnClickListener(view1 -> AppComponent4.getInstance().getAlertFactory()
                .create(getContext(), null, getContext().getString(R.string.translation_disclaimer)).show());

        findViewById(R.id.search).setOnClickListener(new ViewClickListener(this, parent));

        // Field initializers run right after super(), so layoutChangeListener is already set when
        // it is registered here.
        addOnLayoutChangeListener(layoutChangeListener);

        // EmptyHolder events are delivered on the main thread to FlowActionCallback code 2; the
        // subscription lives in disposables.
        disposables.add(EventBus.instance.listen(TextStyles.EmptyHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowActionCallback(this, 2)));
    }
    /**
     * Static access to the bar height for the anonymous listeners: the bar's height minus 4dp, for
     * example 150px minus 12px = 138.
     */
    public static int bottomBarHeightOf(FlowBlockListView view) {
        return view.getBottomBarHeight();
    }

    private int getBottomBarHeight() {
        return this.bottomBar.getHeight() - ScreenUtils.dpToPx(4);
    }

    /**
     * Sets the feed's language code and resets the feed. In TopNews mode it then scans from one
     * position before the first visible item through the last visible one for the last non-null
     * feed token, and sets the source's first and last tokens to it. The scan needs a first
     * visible position of at least 1: with first 0 the start is -1 and no scan is done; with 5..9
     * it scans 4..9. The cast assumes that a TopNews feed is a HomeFeedSource.
     */
    @Override
    public void onTranslationRequested(TranslationLanguages.Language language) {
        BaseFeed feed = adapter.feed;
        feed.language = language.code;
        feed.reset();
        if (mode == ArticleHtmlController.ViewMode.TopNews) {
            int lastTokenPosition = layoutManager.findFirstVisibleItemPosition() - 1;
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            String feedToken = null;
            if (lastTokenPosition >= 0 && lastPosition != RecyclerView.NO_POSITION) {
                for (int i = Math.max(0, lastTokenPosition); i <= lastPosition; i++) {
                    FeedItem item = adapter.getEntry(i).item;
                    if (item != null
                            && item.getFeedToken() != null) {
                        feedToken = item.getFeedToken();
                    }
                }
            }
            if (feedToken != null) {
                ((HomeFeedSource) adapter.feed).firstToken = feedToken;
                ((HomeFeedSource) adapter.feed).lastToken = feedToken;
            }
        }

        // Runs once the reload finishes: shows the disclaimer with the language's name in the
        // default locale (for example "fr" shows as French in an English locale), then lifts the
        // disclaimer above a visible bottom bar.
        refreshAndScroll(new Runnable() {
            @Override
            public void run() {
                translationDisclaimer.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.translated_into))
                        .setText(AppComponent4.getInstance().appContext.getString(R.string.translated_into,
                                new Locale(language.code).getDisplayLanguage(Locale.getDefault())));
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    translationDisclaimer.setTranslationY(-bottomBarHeightOf(FlowBlockListView.this));
                    bottomBar.setTranslationY(0);
                }
            }
        });
    }


    /**
     * Removes the size listener first so no refresh is posted while the tracker is flushed and the
     * adapter detached; disposing the subscriptions is the last step.
     */
    public void release() {
        removeOnLayoutChangeListener(layoutChangeListener);
        contentController.flush();
        recyclerView.setAdapter(null);
        disposables.dispose();
    }

    /**
     * On a size change, an open popup is dismissed and replaced by a font size bottom sheet. A
     * UiUpdateTask is always posted, so it runs on the UI thread after the current layout pass.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new RefreshCallback(this) {
        @Override
        public void onSizeChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
                popup = null;

                new FontSizeBottomSheet(getContext()).show();
            }

            post(new UiUpdateTask(this));
        }
    };

    /** The size listener that refreshes this list (UiUpdateTask reads the list from it). */
    public abstract static class RefreshCallback extends RecyclerViewEx.SizeChangeListener {
        public final FlowBlockListView list;

        public RefreshCallback(FlowBlockListView list) {
            this.list = list;
        }
    }

    public void hidePositionText() {
        positionText.setVisibility(View.GONE);
    }

    /**
     * Layout hook for the list area; HomeFeedView returns a pull-to-refresh variant.
     */
    public int getFlowViewId() {
        return R.layout.article_flow_recycler_view;
    }

    /** The list's layout manager (a grid of two columns, which is a LinearLayoutManager). */
    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    /**
     * Layout hook for the toolbar, inflated after the list so it comes later in the frame's child
     * order.
     */
    public int getToolbarViewId() {
        return R.layout.article_flow_toolbar;
    }

    /**
     * True when there is a connection or offline speech is available, and the article toolbar
     * listen setting is on.
     */
    public boolean isListenEnabled() {
        return (NetworkUtils.isConnected() || AppComponent4.getInstance().getRemoteConfig().isOfflineTtsAvailable()) && settings.readingSettings.isArticleToolbarListenButtonEnabled;
    }

    /**
     * Walks forward from the first visible position to the first ArticleItem or section group,
     * stopping at the last item. For example, with a header at 3, another item at 4 and an article
     * at 5, the article at 5 is unlocked. A group unlocks its first section's article, and an
     * empty group or a run with neither type unlocks nothing.
     */
    public void openFirstArticle() {
        int currentPosition = layoutManager.findFirstVisibleItemPosition();
        if (currentPosition != RecyclerView.NO_POSITION && currentPosition < adapter.getItemCount()) {

            FeedItem nextArticle = adapter.getEntry(currentPosition).item;
            while (!(nextArticle instanceof ArticleItem) && !(nextArticle instanceof HomeFeedSectionGroupItem) && currentPosition < adapter.getItemCount() - 1) {
                nextArticle = adapter.getEntry(++currentPosition).item;
            }

            if (nextArticle instanceof ArticleItem) {
                flowListener.onArticleUnlocked(((ArticleItem) nextArticle).article);
            } else if (nextArticle instanceof HomeFeedSectionGroupItem) {
                List<ArticleItem> articleItemList = ((HomeFeedSectionGroupItem) nextArticle).sections;

                if (articleItemList.size() > 0) {
                    flowListener.onArticleUnlocked(articleItemList.get(0).article);
                }
            }
        }
    }

    /**
     * Returns one or two items: listen, only when isListenEnabled, then font size, always. The
     * listen item is marked as needing the network when offline speech is unavailable, and is
     * enabled when connected or when offline speech exists.
     */
    public ArrayList<MenuNavItem> getMenuNavItems() {
        Resources resources = AppComponent4.getInstance().appContext.getResources();
        ArrayList<MenuNavItem> menuNavItems = new ArrayList<>();

        MenuNavItem listenItem = new MenuNavItem(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, new FlowActionCallback(this, 0));
        listenItem.requiresNetwork = !AppComponent4.getInstance().getRemoteConfig().isOfflineTtsAvailable();
        listenItem.enabled = NetworkUtils.isConnected() || AppComponent4.getInstance().getRemoteConfig().isOfflineTtsAvailable();

        if (isListenEnabled()) {
            menuNavItems.add(listenItem);
        }

        menuNavItems.add(new MenuNavItem(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null, new FlowActionCallback(this, 1)));

        return menuNavItems;
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    /** The toolbar's menu button, under the name the text view reads it by. */
    public ImageView getMenuNav() {
        return menuButton;
    }

    /** Shows the toolbar's search icon unless the navigator hides it for this flow. */
    public void updateSearchVisibility() {
        View search = findViewById(R.id.search);
        if (search == null) {
            return;
        }
        // A search host that is not a NativeSmartFlow is passed on as null.
        NativeSmartFlow flow = searchView.getSmartFlowView() instanceof NativeSmartFlow
                ? (NativeSmartFlow) searchView.getSmartFlowView() : null;
        search.setVisibility(AppComponent4.getInstance().getPageCache().shouldHideSearchIcon(getContext(), flow)
                ? GONE : VISIBLE);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public String getTranslatedLanguageIso() {
        // Null until a translation is requested, and null again after Show original clears the
        // language.
        return adapter.feed.language;
    }

    /**
     * The first visible position is read before the refresh, and the runnable goes to the
     * adapter's onLoaded, so the view returns to the same position and the callback runs once the
     * reload finishes.
     */
    public final void refreshAndScroll(Runnable runnable) {
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        adapter.onLoaded = runnable;
        adapter.refresh(false);

        if (position != RecyclerView.NO_POSITION) {
            recyclerView.getLayoutManager().scrollToPosition(position);
        }
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Publishes a ToolbarEvent for the tab, with a null second argument, on the shared event bus.
     */
    public final void postEvent(ToolbarEvent.ToolbarButton tab) {
        EventBus bus = EventBus.instance;
        ToolbarEvent event = new ToolbarEvent(tab, null);
        bus.subject.publish(event);
    }

    public void setBackButton(@DrawableRes int iconResource, boolean visible, boolean backEnabled, OnClickListener listener) {
        // Stores the back flag, then sets the home button's icon and click listener.
        this.backEnabled = backEnabled;
        homeButton.setImageResource(iconResource);
        homeButton.setOnClickListener(listener);
    }

    public void setTitleText(String title, OnClickListener listener) {
        titleText.setText(title);
        // An empty or null title hides the text but keeps its space, because it uses INVISIBLE
        // rather than GONE.
        titleText.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);

        // A null listener leaves any earlier click listener in place, so setTitle changes only the
        // text.
        if (listener != null) {
            titleText.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        setTitleText(title, null);
    }


    /**
     * Search box listener of a flow list; SearchView.closeSearch reads its list and flow listener.
     */
    public static class SearchCloseListener extends SearchView.SearchViewListener {
        public final FlowBlockListView outer;
        public final FlowBlockListener flowListener;

        public SearchCloseListener(FlowBlockListView outer, FlowBlockListener flowListener) {
            this.outer = outer;
            this.flowListener = flowListener;
        }
    }

    /**
     * The toolbar's right-hand button: its icon and click listener, shown. As in setBackButton,
     * the flags are not read here.
     */
    public void setRightAction(@DrawableRes int iconResource, boolean visible, boolean enabled, OnClickListener listener) {
        ImageView rightButton = findViewById(R.id.search);
        rightButton.setImageResource(iconResource);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }
}
