/*
 * A reader screen built as a LinearLayout around a WebView that shows a local HTML page, with a
 * toolbar title, search and "more" buttons and a search field; most user actions become
 * TextViewAPI script calls sent through an ArticleHtmlController. setUp creates that controller
 * and points its htmlView back here, setArticleController loads the entry page, and hideToolbar
 * tears the controller and web view down again. Nearly every method checks articleController
 * first, so before setUp or after hideToolbar they do nothing. show() and setActionsEnabled() fade
 * the view in and out over 500 ms and swap visibility with contentContainer. The volatile hiding
 * and showing flags block a new fade while one is running. A tooltip lookup in the page is
 * scheduled 7 s after a layout change or onViewShown, but only when a remote config flag allows
 * it.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import app.search.SearchQuery;

import account.DispatchRunnable;

import app.analytics.HomeView;
import app.articles.ArticlesViewModel;
import app.gallery.IdleTimeoutActivity;
import app.gallery.ViewActionTask;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import events.AppEvents;
import app.handlers.ClickDispatcher;
import app.handlers.JumpToPageTask;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuNavItem;
import app.article2.Article;
import app.article2.Page;
import app.navigation.BaseNavigator;
import opinion.Opinion;
import pdf.odyssey.PdfDocumentController;
import app.home2.ListPopup;
import app.actions2.ArticleRef;
import app.actions2.SmartFlowView;
import resources.OnlineResource;
import search.SearchHistoryManager;
import imageserver.ImageServer;
import app.social.Comment;
import app.tips.TooltipBase;
import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.search.SearchView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleHtmlWebViewRoot extends LinearLayout implements SmartFlowView, ArticleHtmlController.ArticleHtmlView {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * True from the moment setActionsEnabled accepts a request until its delayed task or fade-out
     * ends; while it is set, show() and further setActionsEnabled calls are ignored.
     */
    public volatile boolean hiding;
    /**
     * True while show()'s fade-in runs; setActionsEnabled ignores requests during that time.
     */
    public volatile boolean showing;
    /**
     * Passed as the enabled argument when Escape is pressed, so with the default true, Escape only
     * notifies the listener and does not fade out.
     */
    public boolean myLibraryClickFinish = true;
    /**
     * The view made visible while this one fades out and hidden once this one has faded in; setUp
     * supplies an empty LinearLayout when no container is given.
     */
    public ViewGroup contentContainer;

    /**
     * The pending tooltip lookup posted on the main handler; getTooltipElements cancels it before
     * posting a new one, and hideToolbar cancels it on teardown.
     */
    public java.lang.Runnable tooltipRunnable;
    public TooltipBase tooltipPopup;
    public ArticleHtmlController.TooltipRects tooltipState;
    public WebView webView;
    public Toolbar toolbar;
    public SearchView searchView;
    public TextView titleView;
    public ArticleHtmlController articleController;
    /**
     * Receives visibility, back and view-shown events; cleared by hideToolbar.
     */
    public ArticleHtmlListener listener;
    /**
     * Router from setUp; closeArticle falls back to the main router when it is null.
     */
    public com.bluelinelabs.conductor.Router router;
    /**
     * The open options popup; onLayout reopens it at the same anchor, and hideToolbar dismisses
     * it.
     */
    public ListPopup popupMenu;

    /**
     * Inflates article_view_html into this layout and wires the search field, buttons and title;
     * the context must be an Activity, because the tooltip popup and other methods cast it to one.
     */
    public ArticleHtmlWebViewRoot(final Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();

        Context context2 = getContext();
        setContentDescription(context2.getString(R.string.smartflow_desc));
        View frame = LayoutInflater.from(getContext()).inflate(R.layout.article_view_html, this, true);

        toolbar = (Toolbar) frame.findViewById(R.id.toolbar);

        searchView = (SearchView) frame.findViewById(R.id.articleFlowSearchView);
        searchView.setVisibility(View.GONE);
        searchView.setIconifiedByDefault(true);
        searchView.restoreDefaultQuery();
        // Each edit sends the current search text to the page as a highlight; s + "" turns the
        // CharSequence into a String.
        searchView.getTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (articleController != null) {
                    articleController.setSearchTextHighlight(s + "", 500);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchView.setSmartFlowView(this);
        // A submitted query opens search results through setOptionsMenu, sets the title to search
        // results, resets the field to its default query and moves focus back to the web view.
        searchView.getController().listener = new SearchHistoryManager.OnSearchListener() {

            @Override
            public boolean accept(SearchQuery query) {
                setOptionsMenu(query);
                titleView.setText(R.string.search_results);
                searchView.restoreDefaultQuery();
                webView.requestFocus();
                return true;
            }
        };

        View btnSearch = frame.findViewById(R.id.search);
        btnSearch.setOnClickListener(new ClickDispatcher(this, 0));
        
        View btnMore = frame.findViewById(R.id.more);
        // Closes any dialogs in the page before opening the native options menu, so the two do not
        // overlap.
        btnMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (articleController != null) {
                    articleController.runJavaScript("TextViewAPI.HideAllDialogs()");
                }
                showOptionsMenu(v);
            }
        });

        titleView = (TextView)frame.findViewById(R.id.toolbar_spinner);
        titleView.setVisibility(VISIBLE);
        // Tapping the title opens the page's own main menu; this relies on setUp having created
        // the controller.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getArticleController().runJavaScript("TextViewAPI.ShowMainMenu()");
            }
        });
        
        // The web view is looked up on this layout, which holds the inflated content because
        // inflate attached it to this.
        webView = (WebView) findViewById(R.id.article_html_webView);
        
        frame.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        final Activity act = (Activity)getContext();
        tooltipPopup = new SmartFlowTips(this, act, LayoutInflater.from(getContext()).inflate(R.layout.tooltip_sf, null));
    }

    private com.bluelinelabs.conductor.Router getDialogRouter() {
        return BaseNavigator.dialogRouter(getContext());
    }

    private com.bluelinelabs.conductor.Router getMainRouter() {
        return BaseNavigator.mainRouter(getContext());
    }
    
    /**
     * Replaces tooltipState with empty rects, cancels any pending lookup and, if at least one flag
     * in FLAG_KEYS is enabled in remote config, posts a new lookup 7000 ms later. When it runs,
     * the lookup acts only if the activity is not finishing, this view is visible, a controller
     * exists and its textViewUpdated flag is set. It then cancels the controller's autoHideTask
     * and asks the page for tooltip elements, whose result comes back through jwindow.getResults
     * under the key 'getTooltipElements'.
     */
    private void getTooltipElements() {
        tooltipState = new ArticleHtmlController.TooltipRects();
        // Cancelling first means repeated calls from onLayout and onViewShown leave at most one
        // lookup pending.
        ScreenUtils.getMainHandler().removeCallbacks(tooltipRunnable);

        boolean show = false;
        // Stops at the first enabled flag; if FLAG_KEYS is empty or no flag is enabled, nothing is
        // posted.
        for (String key : ArticleHtmlController.FLAG_KEYS) {
            if (AppComponent4.getInstance().getRemoteConfig().isFlagEnabled(key)) {
                show = true;
                break;
            }
        }
        if (show) {
            tooltipRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!((Activity)getContext()).isFinishing() && getVisibility() == View.VISIBLE && articleController != null && articleController.textViewUpdated) {
                        articleController.handler.removeCallbacks(articleController.autoHideTask);
                        articleController.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    }
                }
            };
            ScreenUtils.getMainHandler().postDelayed(tooltipRunnable, 7000);
        }
    }
    
    /**
     * Pushes the default navigator onto the router from setUp, or onto the main router when setUp
     * received none.
     */
    public static void closeArticle(ArticleHtmlWebViewRoot view, View v) {
        com.bluelinelabs.conductor.Router router = view.router;
        if (router == null) {
            router = view.getMainRouter();
        }
        AppComponent4.getInstance().getPageCache().pushDefaultNavigator(router, false);
    }

    public static ViewGroup getContentView(ArticleHtmlWebViewRoot view) {
        return view.getView();
    }

    private ViewGroup getView() {
        return this;
    }

    /**
     * Installs the controller and loads the local entry page into its web view. It first clears
     * textViewUpdated and htmlReady, so they reflect only the new page. If the table of contents
     * is not loaded yet, ViewActionTask runs on the io scheduler, and its subscription is kept in
     * controller.disposables, which hideToolbar clears.
     */
    private void setArticleController(final ArticleHtmlController controller) {
        articleController = controller;

        if (controller != null) {
            controller.textViewUpdated = false;
            controller.htmlReady = false;
            
            if (!controller.tocData.loaded) {
                controller.disposables.add(io.reactivex.Completable.fromAction(new ViewActionTask(controller)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe());
            }
            
            OnlineResource resource = OnlineResource.onlineViewFiles;
	        File file = new File(resource.getDirectory(), resource.entryFileName);
	        String path = file.getAbsolutePath();
            StringBuilder sb = new StringBuilder("file://");
            if (!path.startsWith("/")) {
                sb.append('/');
            }
            sb.append(path);
            if (path.endsWith("ftvhtmlmain.html")) {
                sb.append("?systemName=Android");
            }
            
            String url = sb.toString();
            // A controller already torn down by hideToolbar is marked destroyed, so nothing is
            // loaded into it.
            if (!controller.destroyed) {
                controller.webView.loadUrl(url);
            }
        }
    }

    /**
     * Only the Bookmarks, Monitors, TopNews and Profile modes set a title; any other mode keeps
     * the current text. A null mode throws here.
     */
    private void setTitle(ArticleHtmlController.ViewMode mode) {
        if (mode.equals(ArticleHtmlController.ViewMode.Bookmarks)) {
            titleView.setText(R.string.bookmarks);
        } else if (mode.equals(ArticleHtmlController.ViewMode.Monitors)) {
            titleView.setText(R.string.monitors);
        } else if (mode.equals(ArticleHtmlController.ViewMode.TopNews)) {
            titleView.setText(R.string.for_you);
        } else if (mode.equals(ArticleHtmlController.ViewMode.Profile)) {
            titleView.setText(R.string.profile);
        }
    }

    @Override
    public io.reactivex.Completable createPageViews(List<Page> pages) {
        if (articleController != null) {
            return io.reactivex.Completable.fromAction(new DispatchRunnable(articleController, pages));
        } else {
            return io.reactivex.Completable.complete();
        }
    }

    @Override
    public void setOptionsMenu(SearchQuery query) {
        if (articleController == null) {
            return;
        }
                
        if (getView().getVisibility() != View.VISIBLE) {
            articleController.runJavaScript("TextViewAPI.clearHistory()");
        }
        articleController.showView(ArticleHtmlController.ViewMode.Search, query);
        show();
        searchView.setQuery(query.getText(), false);
        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null) {
            AppComponent4.getInstance().networkMonitor.openSection(activity, query.getText(), HomeView.HomeSection.ForYou);
        }
    }

    @Override
    public void reset() {
        if (articleController != null) {
            articleController.webView.resumeTimers();
        }
    }

    @Override
    public void setUp(ArticleHtmlController.ViewMode mode, ViewGroup container, ArticleRef pageInfo, androidx.lifecycle.LifecycleOwner lifecycleOwner, ArticlesViewModel viewModel, com.bluelinelabs.conductor.Router router) {
        this.router = router;
        contentContainer = container;
        if(container == null) {
            contentContainer = new LinearLayout(getContext());
        }
        // Both this view and the container keep their drawing cache for animation, because they
        // fade and swap visibility.
        contentContainer.setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
        this.getView().setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);

        ArticleHtmlController controller = new ArticleHtmlController(webView, pageInfo, mode);
        controller.htmlView = this;

        setArticleController(controller);
        setTitle(mode);
    }

    @Override
    public void recycle() {
        if (articleController != null) {
            articleController.runJavaScript("TextViewAPI.HideAllDialogs()");
        }
    }

    @Override
    public void bindState(Opinion state) {
        if (articleController == null) {
            return;
        }

        if (getView().getVisibility() != View.VISIBLE) {
            articleController.runJavaScript("TextViewAPI.clearHistory()");
        }

        try {
            ArticleHtmlController controller = articleController;
            SearchQuery query = new SearchQuery(null);
            query.setParams(new JSONObject().putOpt("opinion", state.webName));
            controller.showView(ArticleHtmlController.ViewMode.Opinion, query);
            show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContextMenu(SearchQuery query) {
        com.bluelinelabs.conductor.Router router = getMainRouter();
        AppComponent4.getInstance().getPageCache().pushCurrentService(router);
    }

    @Override
    public void hideToolbar() {
        ListPopup menu = popupMenu;
        if(menu != null) {
            menu.dismiss();
            popupMenu = null;
        }

        ArticleHtmlController controller = articleController;
        if (controller != null) {
            controller.destroyed = true;
            controller.handler.removeCallbacks(controller.autoHideTask);
            controller.settingsSubscription.dispose();
            controller.htmlView = null;
            Runnable task = controller.pendingTask;
            if (task != null) {
                controller.handler.removeCallbacks(task);
                controller.pendingTask = null;
            }
            PdfDocumentController pdfController = controller.pageInfo;
            if (pdfController != null) {
                pdfController.release();
                controller.pageInfo = null;
            }
            ImageServer server = controller.imageServer;
            // The controller's imageServer must be non-null here; only its socket is null-checked.
            ServerSocket socket = server.serverSocket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing errors are ignored
                }
                server.serverSocket = null;
            }
            controller.disposables.clear();
            articleController = null;
        }

        if (webView != null) {
            webView.setWebViewClient(null);
            // The client is removed before about:blank is loaded, so the blank load does not reach
            // it.
            webView.loadDataWithBaseURL("about:blank","", "text/html", "utf-8", null);
            webView = null;
        }

        ScreenUtils.getMainHandler().removeCallbacks(tooltipPopup.showTask);
        ScreenUtils.getMainHandler().removeCallbacks(tooltipRunnable);
        listener = null;
        contentContainer = null;
    }

    @Override
    public void release() {
        setActionsEnabled(false, false);
    }

    @Override
    public void setActionsEnabled(final boolean enabled, final boolean animated) {
        // The context is cast to Activity to find the focused view whose window owns the keyboard.
        View view = ((Activity) getContext()).getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
        if (articleController == null) {
            return;
        }

        if (!hiding && !showing) {
            articleController.setReadingStatsActive(false);
            hiding = true;
            // The article is captured now, so the listener gets the article that was current when
            // the request was made, even if it changes during the 300 ms delay.
            final Article pageInfo = articleController.currentArticle;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onArticleVisibilityChange(pageInfo, enabled, animated);
                    }
                    if (!enabled) {
                        contentContainer.setVisibility(View.VISIBLE);

                        Animation animation = new AlphaAnimation(1, 0);
                        animation.setDuration(500);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hiding = false;
                                getContentView(ArticleHtmlWebViewRoot.this).setVisibility(View.INVISIBLE);
                                if(listener != null) {
                                    listener.onVisibilityChanged();
                                }
                                articleController.runJavaScript("TextViewAPI.HideAllDialogs()");
                            }
                        });

                        getContentView(ArticleHtmlWebViewRoot.this).clearAnimation();
                        getContentView(ArticleHtmlWebViewRoot.this).startAnimation(animation);
                    } else {
                        hiding = false;
                    }
                }
            }, 300);
        }
    }

    @Override
    public void refresh() {
        if (articleController != null) {
            if (articleController.deepLevel > 1) {
                articleController.runJavaScript("TextViewAPI.Back()");
            } else {
                ArticleHtmlController.ArticleHtmlView view = articleController.htmlView;
                if (view != null) {
                    ((ArticleHtmlWebViewRoot) view).onBack();
                }
            }
        }
    }

    public void onBack() {
        if(listener != null) {
            listener.onBackRequested();
        }
    }

    public void setMyLibraryClickFinish(boolean finish) {
        myLibraryClickFinish = finish;
    }

    @Override
    public Article getArticle() {
        return null;
    }

    public ArticleHtmlController getArticleController() {
        return articleController;
    }

    @Override
    public ImageServer getImageServer() {
        return null;
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        if (articleController != null) {
            return articleController.viewMode;
        }
        return null;
    }

    public TextView getTitleView() {
        return titleView;
    }
    
    public Toolbar getToolBar() {
        return toolbar;
    }

    @Override
    public void showMenuAt(Article pageInfo, View anchor) {
        if (articleController != null) {
            articleController.runJavaScript("TextViewAPI.ShowIssueMenu()");
        }
    }

    @Override
    public void setArticle(Article pageInfo) {
        
    }

    @Override
    public void setArticleMode(Article pageInfo, ArticleHtmlController.ViewMode mode) {
        if (articleController != null) {
            SearchQuery query = new SearchQuery(null);
            query.payload = pageInfo;

            articleController.runJavaScript("TextViewAPI.clearHistory()");
            articleController.showView(ArticleHtmlController.ViewMode.SmartFlow, query);

            show();
        }
    }

    @Override
    public boolean isLoading() {
        if (articleController != null) {
            return articleController.deepLevel > 1;
        }
        return false;
    }

    /** Loads the page shown in the web view again (after a failed load). */
    public void retry() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (articleController != null) {
            articleController.showView(ArticleHtmlController.ViewMode.Profile, SearchQuery.forProfile(null, null));
        }
    }

    @Override
    public void showMessage(String message) {
        if (articleController != null) {
            articleController.updateDynamicArticleInfo(message);
        }
    }

    @Override
    public void showInfo(Article pageInfo, Comment commentInfo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (articleController != null) {
            if (articleController.authManager != null) {
                articleController.authManager.onActivityResult(requestCode, resultCode, data);
            }

            if (articleController.chromeClient != null) {
                articleController.chromeClient.onActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == 1984 && resultCode == Activity.RESULT_CANCELED) {
                articleController.runJavaScript("TextViewAPI.authCancelled()");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
            setActionsEnabled(myLibraryClickFinish, false);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            if(getView().getVisibility() == View.VISIBLE) {
                tooltipState = new ArticleHtmlController.TooltipRects();
                tooltipPopup.showDelayed(100);
                getTooltipElements();
                
                if (popupMenu != null && popupMenu.isShowing()) {
                    View v = popupMenu.getAnchorView();
                    popupMenu.dismiss();
                    showOptionsMenu(v);
                }
            }
        }
    }

    @Override
    public void setListener(ArticleHtmlListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPdfController(PdfDocumentController pageInfo) {
        if (articleController != null) {
            articleController.pageInfo = pageInfo;
        }
    }

    /**
     * Opens the article's issue. It builds an issue bundle from the issue's library item and puts
     * the article's main title in it as "issue_article_id". When an activity can be found, it
     * reports the catalog item as opened, then pushes the bundle onto the dialog router with -1.
     * pageInfo.issue must be non-null.
     */
    public void openIssue(Article pageInfo) {
        MyLibraryItem item = pageInfo.issue.getLibraryItem();

        Bundle bundle = AppComponent4.getInstance().getPageCache().issueBundle(item.getTitle(), item.getCid(), item.getIssueLabel(), item.getServiceName(), false);
        bundle.putString("issue_article_id", pageInfo.getMainTitle());

        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null) {
            AppComponent4.getInstance().networkMonitor.openCatalogItem(activity, CatalogItem.fromMyLibrary(item));
        }

        AppComponent4.getInstance().getPageCache().pushControllerWithResult(getDialogRouter(), bundle, -1);
    }

    /**
     * Fades in only when no fade is running, the view is not visible yet and a controller exists.
     * It un-suspends the controller, starts reading stats, makes the view visible and notifies the
     * listener before the animation starts. At the end of the 500 ms fade it hides
     * contentContainer and focuses the web view. A hide requested during the fade is dropped, not
     * queued.
     */
    public final void show() {
        if (!showing && !hiding && getView().getVisibility() != View.VISIBLE && articleController != null) {
            showing = true;
            ArticleHtmlController controller = articleController;
            controller.setSuspended(false);
            controller.setReadingStatsActive(true);
            getView().setVisibility(VISIBLE);
            if (listener != null) {
                listener.onVisibilityChanged();
            }

            Animation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showing = false;
                    contentContainer.setVisibility(View.INVISIBLE);
                    webView.requestFocus();
                }
            });

            getView().clearAnimation();
            getView().startAnimation(animation);
        }
    }

    @Override
    public void showDialog(String title, String text) {
        if (articleController != null) {
            articleController.showView(ArticleHtmlController.ViewMode.Profile, SearchQuery.forProfile(title, text));
        }
    }

    @Override
    public void destroy() {
        if (articleController != null) {
            articleController.runJavaScript("jwindow.getResults('updateActiveControl', TextViewAPI.getActiveElemetPosition())");
        }
    }

    @Override
    public void setLoading(boolean active) {
        if (articleController != null) {
            articleController.setReadingStatsActive(active);
        }
    }

    @Override
    public void setScrollable(boolean value) {
        if (articleController != null && articleController.viewLoaded) {
            if (articleController.pendingTask != null) {
                articleController.handler.removeCallbacks(articleController.pendingTask);
            }
            articleController.pendingTask = new JumpToPageTask(articleController);
            articleController.handler.postDelayed(articleController.pendingTask, value ? 1000 : 100);
        }
    }

    /**
     * Notifies the listener and schedules a tooltip lookup.
     */
    public void onViewShown() {
        if (listener != null) {
            listener.onViewShown();
        }
        getTooltipElements();
    }

    /**
     * Listener with empty default methods; subclasses must implement onBackRequested,
     * onExternalLink and onArticleSelected.
     */
    public abstract static class ArticleHtmlListener {
        public void onDetach() {}
        public void onVisibilityChanged() {}
        public void onViewShown() {}
        public abstract void onBackRequested();
        public void onDismiss() {}
        public void onRefresh() {}
        public abstract void onExternalLink(String url, boolean external);
        public abstract void onArticleSelected(Article pageInfo);
        public void onReady() {}
        public void onArticleVisibilityChange(Article pageInfo, boolean enabled, boolean animated) {}
        public void onSettingsChanged() {}
        public void onModeChanged(ArticleHtmlController.ViewMode mode) {}
        public void onLoadingChanged(boolean active) {}
        public void onPageIndexChanged(String pinUrl, int percents) {}
        public void onArticleItemClicked(Article pageInfo, Comment commentInfo) {}
        public void onRadioRequested() {}
        public void onJsMessage(String function, String param) {}
        public void onMenuRequested() {}
        public void onFullscreenChanged(boolean fullscreen) {}
        public void onSettingsRequested() {}
        public void onIssueTextShown() {}
        /** The page's web view has loaded its script bridge. */
        public void onWebViewReady() {}
        /** The issue's current page changed from the page. */
        public void onPageChanged() {}
        /** The article's comment count changed (count comments now). */
        public void onCommentsCountChanged(String articleId, int count) {}
        /** The article was bookmarked (bookmarkId) or its bookmark removed (null). */
        public void onBookmarkChanged(String articleId, String bookmarkId) {}
        /** The page's page sets changed. */
        public void onPageSetUpdated() {}

    }

    /**
     * Builds a new popup on each call and keeps it in popupMenu, so onLayout and hideToolbar can
     * reach it; articleController must be set. The font item is always added. The listen item is
     * added when SmartFlow mode has an issue that supports radio, or when the network is connected
     * and listening is not disabled.
     */
    public final void showOptionsMenu(View v) {
        popupMenu = ListPopup.create(getContext());

        ArrayList<MenuNavItem> items = new ArrayList<>();
        items.add(new MenuNavItem(0, R.drawable.am_font, AppComponent4.getInstance().appContext.getString(R.string.btn_font_size), null, new MenuNavItem.ClickListener() {
            @Override
            public void onClick(View v, MenuNavItem item, int position) {
                popupMenu.dismiss();
                showFontsMenu();
            }
        }));
        
        if ((articleController.viewMode == ArticleHtmlController.ViewMode.SmartFlow && articleController.issue.isRadioSupported())
                || (NetworkUtils.isConnected() && !AppComponent4.getInstance().getReaderManager().isListenDisabled())) {
            items.add(new MenuNavItem(0, R.drawable.ic_volume_up_black_24dp, AppComponent4.getInstance().appContext.getString(R.string.btn_listen), null, new MenuNavItem.ClickListener() {
                    @Override
                    public void onClick(View v, MenuNavItem item, int position) {
                        popupMenu.dismiss();
                        // In SmartFlow mode, the listener is asked for radio; in any other mode,
                        // the page is asked to show its radio view.
                        ArticleHtmlController h1 = articleController;
                        if (h1.viewMode == ArticleHtmlController.ViewMode.SmartFlow) {
                            if(listener != null) {
                                listener.onRadioRequested();
                            }

                        } else if (h1 != null) {
                            h1.runJavaScript("TextViewAPI.showRadioView()");
                        }
                    }
                }));
        }
        
        // In TopNews mode, a null AppEvents.tracker throws NullPointerException here, before the
        // menu opens.
        if (articleController.viewMode == ArticleHtmlController.ViewMode.TopNews) {
            AppEvents events = AppEvents.instance;
            Objects.requireNonNull(AppEvents.tracker);
        }

        // An IdleTimeoutActivity may add its own item to the list before the adapter is built from
        // it.
        if (getContext() instanceof IdleTimeoutActivity) {
            ((IdleTimeoutActivity) getContext()).addPostponeSleepItem(popupMenu, items);
        }
        
        popupMenu.setAdapter(new MenuAdapter(getContext(), items));
        popupMenu.setAnchorView(v);
        popupMenu.show();
    }

    public void showFontsMenu()  {
        if (articleController != null) {
            articleController.runJavaScript("TextViewAPI.ShowFontsMenu()");
        }
    }

}
