package com.evsanor.pressreader.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageOverlay;
import com.evsanor.pressreader.android.newspaperview.ReadingMapEntry;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.search.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics2.AnalyticsRepository;
import app.actions2.ArticleRef;
import app.actions2.SmartFlowView;
import app.articles.ArticlesViewModel;
import app.di.AppComponent3;
import app.analytics.TrackerBroadcaster;
import app.article2.Article;
import app.article2.Page;
import app.common.SearchViewModel;
import app.di.AppComponent4;
import app.events2.ToolbarEvent;
import app.gallery.IdleTimeoutActivity;
import app.gallery.PageSelectListener;
import app.gallery.NewspaperViewTask;
import app.home2.ListPopup;
import app.resources.ScreenUtils;
import app.settings2.AppSettings;
import app.toc.TocPopup;
import bus.EventBus;
import interests.InterestsCache;
import pdf.odyssey.PdfDocumentController;

/**
 * The page reader: shows the pages of one downloaded issue (the extra "issue_id" names it) in a
 * render view, with the page sliders, the navigation panels and the text view (smart flow) over
 * them. The helpers around it reach its views and state through the public fields.
 */
public class NewspaperView extends IdleTimeoutActivity {
    /** Delay before the toolbar hides itself after the reader stops touching the page. */
    public static final long AUTO_HIDE_DELAY = 3000L;

    /**
     * The article to show again once the activity is re-created (after a settings change); read
     * and cleared when the issue is opened.
     */
    public static String pendingArticleId;

    public final String logTag = "NewspaperView";
    public final io.reactivex.disposables.CompositeDisposable readingSubscriptions = new io.reactivex.disposables.CompositeDisposable();
    public final ToolbarHelper toolbarHelper = new ToolbarHelper();
    public final TooltipHelper tooltipHelper = new TooltipHelper();
    public final TipsHelper tipsHelper = new TipsHelper();
    public final ReadingMapTracker readingMapTracker = new ReadingMapTracker();
    public final ReaderController readerController = new ReaderController();
    public final PageController pageController = new PageController();
    public final IssueReloader controller = new IssueReloader();

    public MyLibraryItem issue;
    public CatalogItem catalogIssue;
    public String issueTitle = "";
    public MyLibraryCatalog myLibrary;
    public SearchViewModel serviceManager;
    public AnalyticsRepository analyticsRepository;
    public TrackerBroadcaster serviceController;
    public AppSettings settings;
    /** The app's navigator: builds the issue screen's arguments and pushes it on router. */
    public app.navigation.BaseNavigator navigationController;
    public Router router;
    public PdfDocumentController pdfController;

    public DrawerLayout drawerLayout;
    public ViewGroup windowContainer;
    public ViewGroup contentContainer;
    public ViewSwitcher renderSwitcher;
    public BaseRenderView renderView;
    public PageSliderView pageSlider;
    public PageSliderView pageSliderCompact;
    public NewspaperViewNavigationPanel drawerNavigation;
    public NewspaperViewNavigationPanel bottomNavigation;
    public SearchView searchView;
    public ImageView favouriteButton;
    public View overlayView;
    public View highlightAnchor;
    public SmartFlowView smartFlow;
    public boolean smartFlowLoaded;
    public ListPopup actionDialog;

    /** The largest highlighted area of the pages on screen; the highlight tip points at it. */
    public RectF renderBounds;
    public int screenRotation;
    public int currentPage;
    public boolean articleOpenPending;
    public boolean hideOnTouch = true;
    public boolean toolbarVisible = true;
    public io.reactivex.disposables.Disposable toolbarEvents;

    /** Width of the side navigation panel in landscape, kept free beside a spread. */
    public static int getNavigationPanelWidth() {
        return ScreenUtils.dpToPx(64);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent4 component = AppComponent4.getInstance();
        settings = component.getRemoteConfig();
        navigationController = component.getPageCache();
        myLibrary = component.getMyLibrary();
        serviceManager = component.getServiceManager();
        analyticsRepository = component.getSubscriptionManager();
        serviceController = component.networkMonitor;

        String issueId = getIntent().getExtras() != null ? getIntent().getExtras().getString("issue_id") : null;
        issue = issueId != null ? myLibrary.findItemById(issueId) : null;
        if (issue == null) {
            // Nothing to read: the issue was deleted while the reader was in the background.
            finish();
            return;
        }
        // Opened at a page or an article (StartReaderAction's extras).
        if (getIntent().getIntExtra("page_number", 0) > 0) {
            issue.setCurrentPageNumber(getIntent().getIntExtra("page_number", 0));
        }
        if (getIntent().hasExtra("article_id")) {
            pendingArticleId = getIntent().getStringExtra("article_id");
        }
        catalogIssue = CatalogItem.fromMyLibrary(issue);
        issueTitle = issue.getTitle() != null ? issue.getTitle() : "";
        screenRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        setContentView(R.layout.newspaper_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        windowContainer = findViewById(R.id.newspaperview_window);
        contentContainer = findViewById(R.id.newspaperview_window_content);
        renderSwitcher = findViewById(R.id.newspaper_view_switcher);
        overlayView = findViewById(R.id.overlay_view);
        favouriteButton = findViewById(R.id.favourite_button);
        favouriteButton.setOnClickListener(v -> toggleFavourite());
        toolbarHelper.toolbar = findViewById(R.id.toolbar);
        toolbarHelper.toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(android.view.Gravity.START));
        tooltipHelper.container = findViewById(R.id.tooltip_container);

        renderSwitcher.addView(new NewspaperRenderView(this, null));
        ViewGroup sliders = findViewById(R.id.page_slider_container);
        pageSlider = new PageSliderView(this, null);
        pageSlider.setVisibility(View.GONE);
        sliders.addView(pageSlider);
        pageSliderCompact = new PageSliderView(this, null);
        pageSliderCompact.setVisibility(View.GONE);
        sliders.addView(pageSliderCompact);
        drawerNavigation = new NewspaperViewNavigationInDrawerPanel(this, null);
        ((ViewGroup) findViewById(R.id.navigation_drawer_container)).addView(drawerNavigation);
        if (isPhone()) {
            bottomNavigation = new NewspaperViewNavigationPanel(this, null);
            ((ViewGroup) findViewById(R.id.bottom_navigation_container)).addView(bottomNavigation);
        }
        searchView = new SearchView(this, null);
        ((ViewGroup) findViewById(R.id.search_container)).addView(searchView);

        pdfController = new PdfDocumentController(issue, true);
        NewspaperRenderView pages = (NewspaperRenderView) renderSwitcher.getCurrentView();
        pages.pdfController = pdfController;
        renderView = pages.currentView;
        renderView.controller = pdfController;
        // The render view's page boxes, as the document reader sets its render view up.
        renderView.onLayoutRefresh();
        renderView.setListener(new RenderListener());
        pageSlider.listener = new NewspaperViewSliderListener(new SliderHost());
        findViewById(R.id.page_slider_button).setOnClickListener(v -> pageSlider.setSliderVisible(pageSlider.getVisibility() != View.VISIBLE));
        findViewById(R.id.toc_button).setOnClickListener(v -> EventBus.instance.post(new ToolbarEvent(ToolbarEvent.ToolbarButton.PageSlider, v)));
        // The text view (the issue's articles as a flow) over the pages, hidden until an article opens.
        router = com.bluelinelabs.conductor.Conductor.attachRouter(this, windowContainer, savedInstanceState);
        NativeSmartFlow flow = new NativeSmartFlow(this);
        flow.setVisibility(View.GONE);
        windowContainer.addView(flow);
        flow.setUp(ArticleHtmlController.ViewMode.SmartFlow, windowContainer, new ArticleRef(issue), this,
                new ViewModelProvider(this, ((AppComponent3) component.graph).viewModelFactory.get()).get(ArticlesViewModel.class), router);
        flow.setPdfController(pdfController);
        smartFlow = flow;
        setTitle(issueTitle);
        drawerNavigation.setItem(issue);
        drawerNavigation.setTitle(issueTitle);
        if (bottomNavigation != null) {
            bottomNavigation.setItem(issue);
        }

        readingSubscriptions.add(issue.loadLayout(false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(layout -> {
                    issue.articles = layout;
                    restorePage(this);
                    if (pageSlider != null) {
                        pageSlider.setDocument(issue);
                    }
                    String articleId = pendingArticleId;
                    pendingArticleId = null;
                    if (articleId != null) {
                        Article article = layout.findArticle(articleId);
                        if (article != null) {
                            openArticle(article);
                        }
                    }
                }, error -> app.dispatch.Logger.error(logTag, error)));
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarEvents = EventBus.instance.listen(ToolbarEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onToolbarEvent);
    }

    @Override
    public void onPause() {
        if (toolbarEvents != null) {
            toolbarEvents.dispose();
        }
        super.onPause();
    }

    /** Back closes the page slider first (its hide button goes back too). */
    @Override
    public void onBackPressed() {
        if (pageSlider != null && pageSlider.getVisibility() == View.VISIBLE) {
            pageSlider.setSliderVisible(false);
            return;
        }
        super.onBackPressed();
    }

    /**
     * The navigation panels', toolbar's and text view's buttons, as the document reader answers its
     * own: PageSlider (the text view's and toolbar's sections button) and Toc open the sections list.
     */
    public void onToolbarEvent(ToolbarEvent event) {
        switch (event.type) {
            case Title:
                setToolbarVisible(true);
                break;
            case PageSlider:
            case Toc:
                TocPopup toc = new TocPopup(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.Theme_Reader), new PageSelectListener(this));
                toc.showAsDropDown(event.view != null ? event.view : windowContainer);
                toc.loadData(new InterestsCache(issue));
                break;
            case PageView:
                if (smartFlow != null) {
                    smartFlow.setVisibility(View.GONE);
                }
                // The page of the article the text view was opened at.
                openPage(issue.currentPageNumber);
                break;
            case TextView:
                Page page = getCurrentPage();
                if (page != null && page.areas != null && !page.areas.isEmpty()) {
                    openArticle(page.areas.get(0));
                }
                break;
            case Favorites:
                toggleFavourite();
                drawerNavigation.setIsFavorite(issue.isFavorite);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        readingSubscriptions.dispose();
        if (smartFlow != null) {
            smartFlow.destroy();
        }
        if (pdfController != null) {
            pdfController.release();
        }
        super.onDestroy();
    }

    /** Shows the issue's current page, or page 1, in the render view. */
    public static void restorePage(NewspaperView view) {
        if (view.issue == null || view.issue.articles == null || view.renderView == null) {
            return;
        }
        int number = Math.max(1, Math.min(view.issue.currentPageNumber, view.issue.getPageCount()));
        Page page = view.issue.articles.getPage(number);
        if (page != null) {
            view.currentPage = number;
            view.renderView.setCurrentPage(page);
            view.renderView.postInvalidate();
        }
    }

    /**
     * After the screen turned, the text view is laid out again below the status bar and, when
     * asked, the page is shown again at its place.
     */
    public static void refreshLayoutAfterRotation(NewspaperView view, boolean restore) {
        if (view.smartFlow != null && view.smartFlow.getVisibility() == View.VISIBLE) {
            view.smartFlow.setTop(ScreenUtils.getTopOffset(view.windowContainer));
        }
        view.updateWebViewerLayout();
        if (restore) {
            restorePage(view);
        }
    }

    /**
     * Puts the found text of a bookmark (value, or text when there is no value) into the search
     * box, so the render view highlights it, and shows the toolbar when asked.
     */
    public static void applyBookmark(NewspaperView view, String text, String value, boolean showToolbar) {
        String query = !TextUtils.isEmpty(value) ? value : text;
        if (view.searchView != null) {
            view.searchView.setQuery(query, false);
        }
        if (view.renderView != null) {
            view.renderView.searchText = query;
            view.renderView.postInvalidate();
        }
        if (showToolbar) {
            view.setToolbarVisible(true);
        }
    }

    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    public BaseRenderView getCurrentRenderView() {
        if (renderSwitcher != null && renderSwitcher.getCurrentView() instanceof NewspaperRenderView) {
            return ((NewspaperRenderView) renderSwitcher.getCurrentView()).currentView;
        }
        return renderView;
    }

    public Page getCurrentPage() {
        return renderView != null ? renderView.currentPage : null;
    }

    /** True while the render view scales or runs a page animation. */
    public boolean isRenderViewBusy() {
        if (renderView == null) {
            return false;
        }
        android.view.animation.Animation animation = renderView.getAnimation();
        return renderView.isScaling || animation != null && !animation.hasEnded();
    }

    /** The chrome may hide itself only while no dialog, text view or slider is in use. */
    public boolean isUiHideAllowed() {
        return hideOnTouch && actionDialog == null
                && (smartFlow == null || smartFlow.getVisibility() != View.VISIBLE)
                && (pageSlider == null || pageSlider.getVisibility() != View.VISIBLE);
    }

    public boolean isFullScreenEnabled() {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
        if (toolbarHelper.toolbar != null) {
            toolbarHelper.toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bottomNavigation != null) {
            bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setSystemToolbarVisible(visible);
        if (visible && hideOnTouch) {
            ScreenUtils.mainHandler().postDelayed(new NewspaperViewTask(this, 5), AUTO_HIDE_DELAY);
        }
    }

    /** Shows or hides the status bar. */
    public void setSystemToolbarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The controller on top of the reader's router, or null while the router shows none. */
    public Controller getCurrentController() {
        if (router == null || !router.hasRootController()) {
            return null;
        }
        List<RouterTransaction> backstack = router.getBackstack();
        return backstack.get(backstack.size() - 1).controller();
    }

    public void hideToolbarAndFocus() {
        setToolbarVisible(false);
        if (renderView != null) {
            renderView.requestFocus();
        }
    }

    /** Shows the chrome again as it was, for instance after the page slider closed. */
    public void refreshChrome() {
        setToolbarVisible(toolbarVisible);
        updateHighlightButtons();
    }

    /** Re-lays out the text view inside the window, below the status bar. */
    public void updateWebViewerLayout() {
        if (smartFlow != null && windowContainer != null) {
            smartFlow.setTop(ScreenUtils.getTopOffset(windowContainer));
        }
    }

    /** The favourite button shows whether the issue's title is a favourite. */
    public void updateHighlightButtons() {
        if (favouriteButton != null && issue != null) {
            favouriteButton.setImageResource(issue.isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
        }
    }

    /** Makes the issue's title a favourite, or no longer one, in the catalog. */
    public void toggleFavourite() {
        if (issue == null) {
            return;
        }
        boolean favourite = !issue.isFavorite;
        if (AppComponent4.getInstance().getCatalogManager().setFavorite(issue.getCid(),
                serviceManager.findService(issue.getServiceName()), favourite)) {
            issue.isFavorite = favourite;
        }
        updateHighlightButtons();
    }

    public void refreshView() {
        if (renderView != null) {
            renderView.getDisplayBox().refresh();
            renderView.postInvalidate();
        }
    }

    /**
     * Shows the page with this number and remembers it as the issue's current page; its neighbours are
     * set from it, as a page turn sets them (a page that fits keeps the neighbours of the page before).
     */
    public void openPage(int pageNumber) {
        if (issue == null || issue.articles == null) {
            return;
        }
        Page page = issue.articles.getPage(pageNumber);
        if (page != null && renderView != null) {
            currentPage = pageNumber;
            issue.setCurrentPageNumber(pageNumber);
            renderView.setCurrentPage(page);
            renderView.setNextSpreadEnabled(false);
            renderView.setPrevSpreadEnabled(false);
        }
    }

    /** The page picked in the page slider. */
    public void goToPage(int pageNumber) {
        openPage(pageNumber);
    }

    /** Opens the article in the text view, over the pages. */
    public void openArticle(Article article) {
        readerController.openArticle(article);
    }

    /** An article tapped on the page: it is marked on the page and opened in the text view. */
    public void onArticleSelected(Article article) {
        if (renderView != null) {
            renderView.setHighlightCurrentArticle(true, article);
        }
        openArticle(article);
    }

    /** A new count of comments of the article: the text view is redrawn to show it. */
    public void updateCommentCount(String articleId, int count, boolean local) {
        if (smartFlow != null && smartFlow.getArticle() != null && TextUtils.equals(smartFlow.getArticle().getName(), articleId)) {
            smartFlow.refresh();
        }
    }

    /** Loads the issue's articles into the text view, once. */
    public void loadArticleIndex() {
        if (smartFlow != null && !smartFlowLoaded && issue != null && issue.articles != null) {
            smartFlowLoaded = true;
            readingSubscriptions.add(smartFlow.createPageViews(issue.articles.getPages()).subscribe());
        }
    }

    /** Opens the article actions: the text view's menu at the article, or the action list. */
    public void showArticleActions(Article article, boolean showToolbar, boolean dismissDialog, boolean refresh) {
        if (dismissDialog) {
            dismissActionDialog(actionDialog);
        }
        if (article != null && smartFlow != null) {
            smartFlow.showMenuAt(article, renderView);
        }
        if (showToolbar) {
            setToolbarVisible(true);
        }
        if (refresh) {
            refreshView();
        }
    }

    /** The render view highlights what the search box holds. */
    public void updateSearchText() {
        if (renderView != null && searchView != null) {
            renderView.searchText = searchView.getQuery();
            renderView.postInvalidate();
        }
    }

    public void dismissActionDialog(ListPopup popup) {
        if (popup != null) {
            popup.dismiss();
        }
        if (popup == actionDialog) {
            actionDialog = null;
        }
    }

    public void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /** The toolbar of the reader. */
    public class ToolbarHelper extends app.base.BaseActivity.ToolbarHelper {
        public Toolbar toolbar;

        /** True once the toolbar is laid out, so that it can be hidden and shown. */
        public boolean isReady() {
            return toolbar != null && toolbar.isLaidOut();
        }

        public void setTitleVisible(boolean visible) {
            if (toolbar != null) {
                toolbar.setTitle(visible ? issueTitle : null);
            }
        }
    }

    /** The tooltip shown over the page slider. */
    public class TooltipHelper {
        public View container;

        public void hideAfter(long delayMillis) {
            if (container != null) {
                container.postDelayed(() -> container.setVisibility(View.GONE), delayMillis);
            }
        }
    }

    /** Remembers which of the reader's tips the user has been shown. */
    public class TipsHelper {
        /** Of the given tips, those that are to be shown are marked as shown. */
        public void update(List<String> tipIds, String[] keys) {
            SharedPreferences.Editor editor = settings.tipsPrefs.edit();
            for (String key : keys) {
                if (tipIds.contains(key)) {
                    editor.putBoolean(key, true);
                }
            }
            editor.apply();
        }
    }

    /** What part of which pages the reader has looked at, from the render view's reading map. */
    public class ReadingMapTracker {
        public final List<ReadingMapEntry> entries = new ArrayList<>();

        public void track() {
            if (renderView != null) {
                ReadingMapEntry[] data = renderView.getRenderViewReadingMapData();
                if (data != null) {
                    for (ReadingMapEntry entry : data) {
                        if (entry != null) {
                            entries.add(entry);
                        }
                    }
                }
            }
        }

        /** Starts again, for instance when the reader moves to the text of an article. */
        public void reset() {
            entries.clear();
        }

        public List<ReadingMapEntry> getEntries() {
            return Collections.unmodifiableList(entries);
        }
    }

    /** Opens articles in the text view. */
    public class ReaderController {
        /** True while the text view is on screen. */
        public boolean isActive() {
            return smartFlow != null && smartFlow.getVisibility() == View.VISIBLE;
        }

        public void openArticle(Article article) {
            if (smartFlow == null) {
                articleOpenPending = true;
                return;
            }
            articleOpenPending = false;
            // The issue's text flow, at the article's page.
            issue.setCurrentPageNumber(article.thumbnail.pageNumber);
            smartFlow.setArticleMode(null, ArticleHtmlController.ViewMode.SmartFlow);
            smartFlow.setVisibility(View.VISIBLE);
        }
    }

    /** Drives the reader's chrome around the pages: hides the controls when a view opens above. */
    public class PageController {
        public void hideControls() {
            dismissActionDialog(actionDialog);
            setToolbarVisible(false);
            hideOverlay();
        }
    }

    /** The open issue as the reader shows it; background work reloads it from My Library. */
    public final IssueViewer viewer = new IssueViewer();

    /** Reloads the open issue from My Library (RequestTask runs it off the main thread). */
    public class IssueViewer {
        /** The open issue as My Library holds it now; the one on screen when My Library lost it. */
        public MyLibraryItem refresh() {
            MyLibraryItem current = issue;
            if (current == null) {
                throw new IllegalStateException("no issue open");
            }
            MyLibraryItem fresh = myLibrary.findItemById(current.getIssueCode());
            if (fresh != null) {
                issue = fresh;
            }
            return issue;
        }
    }

    /** Hands the reader to background work: RequestTask refreshes its issue through it. */
    public class Listener {
        public final NewspaperView newspaperView = NewspaperView.this;
    }

    /** Loads an issue's layout again (its download brought new pages) and shows the current page. */
    public class IssueReloader {
        public void load(MyLibraryItem item) {
            if (item == null || isFinishing()) {
                return;
            }
            readingSubscriptions.add(item.loadLayout(false)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(layout -> {
                        item.articles = layout;
                        if (item == issue) {
                            restorePage(NewspaperView.this);
                            if (pageSlider != null) {
                                pageSlider.setDocument(item);
                            }
                        }
                    }, error -> app.dispatch.Logger.error(logTag, error)));
        }
    }

    /** Reloads the issue once its download has brought new pages. */
    public class ReadingListener {
        public final NewspaperView outer = NewspaperView.this;
    }

    /** Refreshes the render view once the issue's layout has been (re)loaded. */
    public class LayoutLoadedCallback {
        public final NewspaperView owner = NewspaperView.this;
    }

    /** Answers the favourite switch of the issue. */
    public class FavouriteConsumer {
        public final NewspaperView outer = NewspaperView.this;
    }

    /** Hosts the page slider's listener. */
    public class SliderHost {
        public final NewspaperView view = NewspaperView.this;
    }

    /** Hears the render view: the page on screen changed (a swipe), a tap on the page. */
    public class RenderListener implements BaseRenderView.RenderViewListener {
        @Override
        public void onPageChanged(Page page) {
            currentPage = page.pageNumber;
            page.goToPage();
        }

        @Override
        public void onScrollStart() {
            pageController.hideControls();
        }

        @Override
        public void onScrollPositionChanged(float offset) {
        }

        @Override
        public void onArticleBadgeClicked(Article article) {
        }

        @Override
        public void onPageLongPress(Page page) {
            setToolbarVisible(!toolbarVisible);
        }

        /** A tap on an article opens it; a tap beside the articles shows or hides the toolbar. */
        @Override
        public void onArticleTap(Article article, PointF point, int pageNumber) {
            if (article != null) {
                onArticleSelected(article);
            } else {
                setToolbarVisible(!toolbarVisible);
            }
        }

        @Override
        public void onSwipeNavigate(PageOverlay page, boolean forward, boolean skip, boolean up, boolean down) {
        }

        @Override
        public void onReadingMapClicked(Object data) {
        }
    }

    /** Hears the text view: a page of articles rendered, its title changed. */
    public abstract class ArticleWebListener {
        /** The article to bring into view once the page is rendered, if any. */
        public final Article pendingArticle;

        public ArticleWebListener(Article pendingArticle) {
            this.pendingArticle = pendingArticle;
        }

        public abstract void onPageRendered(Article article, boolean sameTerm, boolean scrollToArticle);

        public abstract void onTitleChanged(String newTitle, boolean hasNavigation);

        /** Hides the toolbar a moment after the text view settled. */
        public void scheduleAutoHide() {
            ScreenUtils.mainHandler().postDelayed(new NewspaperViewTask(NewspaperView.this, 5), AUTO_HIDE_DELAY);
        }
    }
}
