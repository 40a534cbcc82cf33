/*
 * Drives a WebView that hosts a JavaScript text view of an issue's articles and carries calls both
 * ways between the page script and native code. The constructor starts a local image server on the
 * first free port for page thumbnails and figure images, registers JsBridge as "jwindow", and
 * subscribes to the service list, session state and connectivity. The page sends query-string
 * commands to jwindow.call: "init" sends device data and parameters, "ready" sends the
 * configuration and the first view, and larger payloads come back through
 * TextViewAPI.getWaitingData into the other bridge methods. Every native-to-page call goes through
 * runJavaScript, which posts to the main thread. queueScript holds view scripts until the first
 * SetOnlineState has run. The flags initialized, htmlReady, viewLoaded, textViewUpdated and
 * destroyed gate many methods, which poll with delayed handler posts until the page reaches the
 * stage they need.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.search.SearchQuery;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.actions2.ActionsConfig;
import app.actions2.ArticleRef;

import app.gallery.IdleTimeoutActivity;

import analytics2.AnalyticProfile;
import analytics2.AnalyticsCache;
import analytics2.CachePutConsumer;
import analytics2.CookieUrlSender;
import analytics2.ProfileLoader;

import app.article3.ArticleUtils;
import app.article3.PageImages;

import catalog.Language;

import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import app.common.TaskExecutor;

import app.dispatch4.DispatchRunnable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import io.reactivex.functions.Consumer;

import app.handlers.ExternalAuthTask;
import app.handlers.FileChooserClient;
import app.handlers.ScriptHelper;
import app.handlers.ShareTask;
import app.handlers.SmartFlowArgsTask;
import app.handlers.SmartFlowCallback;
import app.handlers.SmartFlowTask;
import handlers.SmartFlowTouchListener;
import app.handlers.SmartFlowWebViewClient;

import api.HomefeedRequests;

import imageserver.ImageServer;
import imageserver.QueryParser;
import imageserver.ServerLoop;

import app.di.AppComponent4;

import kotlin.jvm.internal.Intrinsics;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import app.dispatch.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.mapping.ResponseMapper;

import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.IssueLayout;

import app.navigation.BaseNavigator;

import resources.OnlineResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.article.parsing.ArticleParser;

import app.render2.AnalyticsPayload;

import pdf.odyssey.PdfDocumentController;

import app.readingmap.ReadingMapService;
import app.readingmap.ReportFallbackTask;
import app.readingmap.ReportTask;
import app.readingmap.StringList;

import app.render.PageBitmaps;

import io.reactivex.internal.functions.Functions;


import io.reactivex.schedulers.Schedulers;

import search.SearchDatabase;

import services.ServiceHolder;

import app.session.SessionStore;

import app.share.ArticleShareHelper;

import io.reactivex.Single;

import app.analytics.TrackerBroadcaster;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.GoogleAnalytics;

import app.resources.ScreenUtils;

/**
 * Controller for JavaScript text view.
 */
@SuppressWarnings("unused")
public class ArticleHtmlController implements ReachabilityManager.ServiceListListener {
    /**
     * Keys of the remote-config tip preferences for the smart flow hints. shouldShowGestureHints
     * reads two of them as literal strings, so renaming an entry here does not change that check.
     */
    public static String[] FLAG_KEYS = new String[]{
            "smartflow_expand_gestures_invisibility",
            "smartflow_action_menu_invisibility",
            "smartflow_bookmark_invisibility",
            "smartflow_switch_pageview_invisibility"
    };
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that runs the
     * constructor. The bridge methods run on the WebView's JavaScript thread and use it to get
     * back onto that thread.
     */
    public final Handler handler = new Handler();
    /**
     * The WebView this controller configures and drives; every script reaches it through
     * runJavaScript.
     */
    public final WebView webView;
    /**
     * Every use is null-checked and then cast to ArticleHtmlWebViewRoot, so whatever is assigned
     * here must be of that type.
     */
    public ArticleHtmlView htmlView;
    /**
     * Resolved from the WebView's context. The cast throws ClassCastException if that activity is
     * not an IdleTimeoutActivity.
     */
    public final IdleTimeoutActivity activity;
    /**
     * The library item carried by the ArticleRef. It may be null, and then articleSource stays
     * null and no service is looked up by name.
     */
    public final MyLibraryItem issue;
    /**
     * The most recent article passed to selectArticle, or null. findArticle compares against it
     * before it searches articleSource.
     */
    public Article currentArticle;
    /**
     * The issue's article layout, or null when there is no issue. The image server and findArticle
     * read it.
     */
    public final IssueLayout articleSource;
    /**
     * Set by the constructor, by updateUI from the page's viewName, and by showView once the page
     * is ready. "ready" chooses the first view script from it.
     */
    public ViewMode viewMode;
    /**
     * Optional PDF document. When it is present, page thumbnails and figure images are rendered
     * from it.
     */
    public PdfDocumentController pageInfo;
    /**
     * The pending delayed highlight, kept so that the next setSearchTextHighlight can cancel it
     * before posting a new one.
     */
    public Runnable highlightTask;
    /**
     * Set when the page sends "init". updateOnlineState does nothing until then, so SetOnlineState
     * is never sent before TextViewAPI.Init.
     */
    public boolean initialized;

    /**
     * Chosen in the constructor from the issue's service name and replaced by refreshService.
     * Several commands treat a null or offline service as offline.
     */
    public Service service;
    /**
     * Becomes true after any script containing SetOnlineState has been evaluated, whatever state
     * it reported. Nothing shown here clears it. While it is true, queueScript runs scripts at
     * once and runJavaScript drains pendingScripts.
     */
    public boolean isOnline;
    public Runnable pendingTask;
    /**
     * Assigned by the "externalAuthentication" command just before it is used.
     */
    public ExternalSystemRepository authManager;
    /**
     * Its base URL goes into each serialized article and into ThumbsPath, so the page loads page
     * and figure images from this local server.
     */
    public final ImageServer imageServer;
    /**
     * The object exposed to the page as "jwindow".
     */
    public final JsBridge jsBridge = new JsBridge();
    /**
     * Guarded by its own monitor; the "gettoc" command checks loaded while holding that lock.
     */
    public final TocData tocData = new TocData();
    /**
     * The navigation depth the page reports as "deep" in updateUI. optInt yields 0 when the key is
     * missing.
     */
    public int deepLevel = 1;
    /**
     * Read by selectArticle, to decide whether to jump, and by updateDynamicArticleInfo, which
     * polls until it is true.
     */
    public boolean viewLoaded;
    /**
     * View scripts waiting for the online state. Access is synchronized on the list itself,
     * because queueScript runs on bridge threads while the drain runs on the main thread.
     */
    public final List<String> pendingScripts = new ArrayList<>();
    /**
     * Set by the "ready" command. showView and setReadingStatsActive poll every 500 ms until it is
     * true.
     */
    public boolean htmlReady;
    /**
     * When true, runJavaScript and call return at once, and the polling loops stop rescheduling
     * themselves.
     */
    public boolean destroyed;
    /**
     * The text that highlightSearchText sends to the page.
     */
    public String searchQuery;
    /**
     * Articles matched by the last "ftsquery". Reset to null first, so an empty query leaves null,
     * which toJsonList turns into an empty list for "getftsresults".
     */
    public List<Article> ftsResults;
    /**
     * Removed and reposted with a 5000 ms delay on each "textviewupdate" while gesture hints
     * should show, so the timer restarts with every update.
     */
    public Runnable autoHideTask = new SmartFlowTask(this, 0);
    /**
     * Taken from the ArticleRef title. "ready" in TopNews mode passes it to showTopNewsView once
     * and then clears it.
     */
    public String pendingArticleId;
    /**
     * Set by the first "textviewupdate", which is the only time onViewShown is called.
     * openArticleWhenReady and shouldShowGestureHints wait on it.
     */
    public boolean textViewUpdated;
    /**
     * Mirrors the session store state, first read synchronously and then updated through the
     * subscription. "ready" uses it to mask the translation feature.
     */
    public boolean hasDeviceAccount = false;
    /**
     * Connectivity subscription; each change re-sends the online state to the page.
     */
    public final Disposable settingsSubscription;
    /**
     * Collects the Rx subscriptions created by this controller: services, session state, online
     * state, article info, auth and analytics profiles.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Also installed as the WebView's chrome client, and kept here so other code can reach it.
     */
    public FileChooserClient chromeClient;

    /**
     * True only after the first "textviewupdate", while not destroyed, and while at least one of
     * the bookmark or expand-gesture tip flags is still false; a missing flag counts as false. For
     * example, bookmark true and expand false gives true, and both true gives false.
     */
    public final boolean shouldShowGestureHints() {
        return textViewUpdated &&
                !destroyed && (
                !AppComponent4.getInstance().getRemoteConfig().tipsPrefs.getBoolean("smartflow_bookmark_invisibility", false) ||
                        !AppComponent4.getInstance().getRemoteConfig().tipsPrefs.getBoolean("smartflow_expand_gestures_invisibility", false));
    }

    /**
     * Works in this order: build the image server and bind its port, copy the issue fields,
     * subscribe to services and session state, choose a fallback service, configure the WebView
     * and bridge, and finally subscribe to connectivity.
     */
    public ArticleHtmlController(WebView webView, ArticleRef articleRef, ViewMode viewMode) {
        this.webView = webView;
        // BaseNavigator maps the WebView's context to its activity. The cast requires an
        // IdleTimeoutActivity.
        activity = (IdleTimeoutActivity) BaseNavigator.getActivity(webView.getContext());
        // resolve serves two query forms: "page" with "width" for page thumbnails, and "regid"
        // with "artId" for figure images. Any other query yields null.
        imageServer = new ImageServer() {
            @Override
            public File resolve(String query) {
                // Reads the outer fields once per request, so a single request sees consistent
                // values.
                final PdfDocumentController pageInfo = ArticleHtmlController.this.pageInfo;
                final IssueLayout articles = ArticleHtmlController.this.articleSource;
                File file = null;
                HashMap<String, String> params = (HashMap<String, String>) QueryParser.parse(query);
                // For example, "page=3&width=200" maps to the thumbnail file for page 3 at width
                // 200. It is rendered first if needed and then returned.
                if (params.containsKey("page") && params.containsKey("width")) {
                    int width = Integer.parseInt(params.get("width"));
                    // Integer.parseInt throws NumberFormatException for non-numeric page or width
                    // values, and nothing here catches it.
                    int pageNumber = Integer.parseInt(params.get("page"));

                    final File pageThumbnail = articles.getLibraryItem().getThumbnailImage(true, pageNumber, width, 0);
                    // An existing file of zero length counts as missing and is rendered again.
                    if (!pageThumbnail.exists() || pageThumbnail.length() <= 0) {
                        PageBitmaps.RenderOptions options = new PageBitmaps.RenderOptions();
                        // Rendered straight to the file without the cache, scaled to the requested
                        // width. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
                        options.cacheEnabled = false;
                        options.scaleEnabled = true;
                        options.options = new BitmapFactory.Options();
                        options.options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // Without a PDF document no document is set, and the page is rendered from
                        // the zip of page files alone.
                        if (pageInfo != null) {
                            options.document = pageInfo.getDocument(pageNumber);
                        }
                        ZipFile zipFile;
                        try {
                            // Opens the zip of page files only for the length of this one render.
                            zipFile = new ZipFile(articles.getLibraryItem().getPagesDir());
                            PageBitmaps.renderPage(pageThumbnail, articles.getLibraryItem(),
                                    pageNumber, zipFile, width, 0, options);
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed open or render returns null, so no file is served for this
                            // request.
                            return null;
                        }
                    }
                    file = pageThumbnail;
                } else if (params.containsKey("regid") && params.containsKey("artId")) {
                    int scale = 100;
                    String artId = params.get("artId");
                    String regId = params.get("regid");
                    if (params.containsKey("scale")) {
                        scale = Integer.parseInt(params.get("scale"));
                    }

                    // Finds the article by id, then takes the first figure whose region GUID
                    // string equals "regid". If none matches, fig stays null.
                    Article article = articles.findArticle(artId);
                    ArticleImage fig = null;
                    for (ArticleImage figure : article.collectFigures()) {
                        if (regId.equals(figure.regionGuid.toString())) {
                            fig = figure;
                            break;
                        }
                    }
                    // Whatever PageImages produces for that figure at that scale is served.
                    file = PageImages.getPageImageFile(pageInfo, fig, scale);
                }

                // Null when neither query form matched.
                return file;
            }
        };
        // bind the local image server to the first free port from 10000 on
        if (imageServer.serverSocket == null) {
            // Tries ports upward by one after each IOException. For example, if 10000 and 10001
            // are taken, the socket binds to 10002 and port records 10002.
            int port = 10000;
            while (port < 65535) {
                try {
                    // Tags the socket traffic from this thread with 99 so it is counted under that
                    // tag in network statistics.
                    TrafficStats.setThreadStatsTag(99);
                    imageServer.serverSocket = new ServerSocket(port);
                    imageServer.port = port;
                } catch (IOException e) {
                    port++;
                    continue;
                }
                // Leaves the loop after the first successful bind.
                break;
            }
            // The server loop gets its own thread, so the constructor returns without waiting on
            // it.
            new Thread(new ServerLoop(imageServer)).start();
        }
        this.issue = articleRef.bundle;
        this.pendingArticleId = articleRef.title;
        this.articleSource = issue != null ? issue.articles : null;
        this.viewMode = viewMode;
        if (issue != null) {
            // Looks up the service whose name the issue records.
            this.service = AppComponent4.getInstance().getHistoryManager().findService(issue.getServiceName());
        }
        // Registers this controller as the services listener. Each new list arrives in accept and
        // triggers refreshService(true).
        disposables.add(AppComponent4.getInstance().getReaderManager().observeServices(this));
        SessionStore sessionStore = AppComponent4.getInstance().sessionStore;
        // Reads the current value synchronously so the flag is correct before the first emission;
        // SmartFlowCallback code 0 handles later changes.
        hasDeviceAccount = sessionStore.state.getValue();
        disposables.add(sessionStore.state.subscribe(new SmartFlowCallback(this, 0),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));

        // Falls back to a default service without notifying the page, because the page has not
        // been initialized yet.
        if (service == null) {
            refreshService(false);
        }

        WebSettings s = webView.getSettings();
        // The text view script needs JavaScript and DOM storage. Universal access from file URLs
        // lets a page loaded from a file reach other origins, such as the local image server.
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowUniversalAccessFromFileURLs(true);

        // Page scripts call "jwindow". The round-trip scripts built with ScriptHelper also name
        // jwindow methods, so this name and those strings must change together.
        webView.addJavascriptInterface(jsBridge, "jwindow");
        webView.setWebChromeClient(chromeClient = new FileChooserClient(activity));
        // SmartFlowWebViewClient receives this controller.
        webView.setWebViewClient(new SmartFlowWebViewClient(this));
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webView.setOnTouchListener(new SmartFlowTouchListener(this));

        // Each connectivity change calls updateOnlineState(false). Before "init" that call does
        // nothing.
        settingsSubscription = NetworkUtils.subscribeConnectivity(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean connected) throws Exception {
                updateOnlineState(false);
            }
        });
    }

    /**
     * Matches the current article by its name field, getName() or shareUrl before searching
     * articleSource. An empty id returns null unless the current article matched, and with no
     * articleSource the result is also null.
     */
    public final Article findArticle(String articleId) {
        if (currentArticle != null && (currentArticle.name.equals(articleId) || currentArticle.getName().equals(articleId)
                || currentArticle.shareUrl.equals(articleId))) {
            return currentArticle;
        }

        if (articleSource != null && !TextUtils.isEmpty(articleId)) {
            return articleSource.findArticle(articleId);
        }
        return null;
    }

    @Override
    public void accept(List<Service> services) throws Exception {
        refreshService(true);
    }

    /** The articles of the table of contents, as the page script reads them. */
    public final List<JSONObject> collectArticles(List<Article> articles) {
        return toJsonList(articles);
    }

    /**
     * Serializes each article with the image server's base URL so that its image links point at
     * the local server. A null or empty list gives an empty list, never null.
     */
    public final List<JSONObject> toJsonList(List<Article> articles) {
        List<JSONObject> serialized = new ArrayList<>();
        if (articles != null && !articles.isEmpty()) {
            for (Article article : articles) {
                serialized.add(ArticleUtils.articleToJson(article, imageServer.getBaseUrl()));
            }
        }
        return serialized;
    }

    /**
     * Table-of-contents state shared between threads under its own lock; "gettoc" refuses to
     * proceed until loaded is true.
     */
    public static class TocData {
        public boolean loaded;
        public List<JSONObject> articles;
        public String tocId;
        /** The issue's pages as a JSON array text (number, name, size and section of each). */
        public String pagesJson;
    }

    /**
     * Pixel rectangles of the bookmark and read-more buttons, built in getResults from page
     * coordinates.
     */
    public static class TooltipRects {
        public List<Rect> bookmarkRects = new ArrayList<>();
        public List<Rect> readMoreRects = new ArrayList<>();
    }

    public interface ArticleHtmlView {
    }

    /**
     * "ready" and showView each turn a mode into a TextViewAPI call. Modes with no branch of their
     * own fall through to showTextView in showView.
     */
    public enum ViewMode {
        SmartFlow,
        Search,
        TopNews,
        Bookmarks,
        /**
         * Still handled by "ready" and showView, which queue showMonitorsView for it.
         */
        @Deprecated Monitors,
        Opinion,
        Profile,
        Similar,
        None,
        Category,
        TextView
    }

    public class JsBridge {
        public final ArticleHtmlController owner = ArticleHtmlController.this;

        /**
         * When connected, wraps the entries in an "Articles" analytics payload and queues a
         * ReportTask. When offline, queues a ReportFallbackTask with the raw stats string. Both
         * run on TaskExecutor.shared.
         */
        @JavascriptInterface
        public void addReadingStats(String stats) {
            ReadingMapService readingMapService = AppComponent4.getInstance().getReadingMapService();
            if (NetworkUtils.isConnected()) {
                AnalyticsPayload payload = new AnalyticsPayload("Articles", 1);
                payload.begin();
                // Each entry of the StringList is JSON text that is parsed into one element of the
                // report array.
                ArrayList<String> entries = new StringList(readingMapService, stats);
                JsonArray array = new JsonArray();
                for (String entry : entries) {
                    array.add(new JsonParser().parse(entry));
                }
                String report = payload.build(array);
                TaskExecutor.shared.execute(new ReportTask(readingMapService, "ReadingMapService", 3, report));
            } else {
                TaskExecutor.shared.execute(new ReportFallbackTask(readingMapService, "ReadingMapService", 3, stats));
            }
        }

        /**
         * Reads "deep" and "viewName". Only topnews, bookmarks, profile and opinionstrend switch
         * viewMode, compared case-insensitively; any other name leaves it unchanged. For example,
         * {"viewName":"Bookmarks","titleBar":"Saved"} sets Bookmarks mode and shows title "Saved"
         * with the flag true.
         */
        @JavascriptInterface
        public void updateUI(String dataJson) {
            try {
                final JSONObject json = new JSONObject(dataJson);
                deepLevel = json.optInt("deep");
                final String titleBar = json.optString("viewName");
                ViewMode afterLoginMode = null;
                if (!TextUtils.isEmpty(titleBar)) {
                    if ("topnews".equalsIgnoreCase(titleBar)) {
                        afterLoginMode = ViewMode.TopNews;
                    } else if ("bookmarks".equalsIgnoreCase(titleBar)) {
                        afterLoginMode = ViewMode.Bookmarks;
                    } else if ("profile".equalsIgnoreCase(titleBar)) {
                        afterLoginMode = ViewMode.Profile;
                    } else if ("opinionstrend".equalsIgnoreCase(titleBar)) {
                        afterLoginMode = ViewMode.Opinion;
                    }
                }
                if (afterLoginMode != null) {
                    viewMode = afterLoginMode;
                }
                // Posted first to this controller's handler and then to the main handler, so the
                // title update runs after viewMode has been written.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (htmlView != null) {
                            String realTitle = json.optString("titleBar");
                            // The page's "Home Feed" title is replaced by the localized for_you
                            // string.
                            if ("Home Feed".equalsIgnoreCase(realTitle)) {
                                realTitle = activity.getString(R.string.for_you);
                            }
                            // The last argument is true only in TopNews and Bookmarks modes.
                            ScreenUtils.getMainHandler().post(new TitleUpdateRunnable((ArticleHtmlWebViewRoot) htmlView, realTitle,
                                    viewMode == ViewMode.TopNews || viewMode == ViewMode.Bookmarks));
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateSearchText(String text) {
            if (htmlView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Objects.requireNonNull(htmlView);
                    }
                });
            }
        }

        @JavascriptInterface
        public void copyArticle(String id) {
            ArticleUtils.copyToClipboard(id);
        }

        @JavascriptInterface
        public void share(String method, String articleId) {
            // Only the article id is passed to ShareTask, which runs on the handler's thread.
            handler.post(new ShareTask(this, articleId));
        }

        @JavascriptInterface
        public void log(final String message) {
            Logger.debug(LOGTAG, message);
        }

        /**
         * Receives the article JSON fetched by the "listen" command. If parsing fails nothing
         * happens; otherwise the article is selected without a jump and handed to DispatchRunnable
         * when a view exists.
         */
        @JavascriptInterface
        public void listen(String articleJson) {
            Article article = null;
            try {
                article = ArticleParser.parseArticle(new JsonParser().parse(articleJson).getAsJsonObject());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (article != null) {
                selectArticle(article, false);

                if (htmlView != null) {
                    handler.post(new DispatchRunnable(this, article));
                }
            }
        }

        /**
         * Receives round-trip data. codeBehind is the first argument written into the getResults
         * scripts built in call, such as 'showCatalog', 'analytics', 'apGa' and 'apOjd'.
         */
        @JavascriptInterface
        public void getResults(String codeBehind, String data) {
            Logger.debug(LOGTAG, "getResult callback: " + codeBehind + ", Data: " + data);
            if ("shareEmail".equals(codeBehind)) {
                try {
                    ArticleShareHelper.shareByEmail(activity, new JsonParser().parse(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("getTooltipElements".equals(codeBehind)) {
                // Data is a JSON array of {kind, x, y} items in CSS pixels. Items of any other
                // kind are skipped, and a malformed array is printed and dropped.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        TooltipRects tooltipRects = new TooltipRects();
                        JSONArray buttonsArray = new JSONArray(data);
                        for (int i = 0; i < buttonsArray.length(); i++) {
                            final JSONObject item = buttonsArray.getJSONObject(i);
                            String kind = item.getString("kind");
                            Rect buttonRect = new Rect(item.getInt("x"), item.getInt("y"), 0, 0);

                            // With density 2, x=10, y=20 and an action bar height of 112 px: left
                            // 20, top 152; a read-more rect gets right 108 and bottom 240, and a
                            // bookmark rect gets right 76 and bottom 196. The compound assignment
                            // on left truncates toward zero.
                            buttonRect.left *= ScreenUtils.density;
                            buttonRect.top = (int) (buttonRect.top * ScreenUtils.density + AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material));
                            buttonRect.right = (int) (buttonRect.left + ScreenUtils.density * 44);
                            buttonRect.bottom = (int) (buttonRect.top + ScreenUtils.density * 44);
                            if ("bookmark".equals(kind)) {
                                buttonRect.right = (int) (buttonRect.left + ScreenUtils.density * 28);
                                buttonRect.bottom = (int) (buttonRect.top + ScreenUtils.density * 22);
                                tooltipRects.bookmarkRects.add(buttonRect);
                            } else if ("readmore".equals(kind)) {
                                tooltipRects.readMoreRects.add(buttonRect);
                            }
                        }
                        if (htmlView != null) {
                            ScreenUtils.getMainHandler().post(new StateApplyRunnable((ArticleHtmlWebViewRoot) htmlView, tooltipRects));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("showCatalog".equals(codeBehind)) {
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    // The catalog request JSON is handed to DispatchRunnable on the handler.
                    handler.post(new DispatchRunnable(this, jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("updateActiveControl".equals(codeBehind)) {
                // The page sends the literal "undefined" when it has no active control.
                if (data == null || "undefined".equals(data)) {
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (htmlView != null) {
                                int top = jsonObject.optInt("top");
                                int height = jsonObject.optInt("height");
                                LinearLayout layout = (ArticleHtmlWebViewRoot) htmlView;
                                final int appBarHeight = ScreenUtils.dpToPx(top);
                                final int editableHeight = ScreenUtils.dpToPx(height);
                                try {
                                    Rect visibleFrame = new Rect();
                                    ((Activity) layout.getContext()).getWindow().getDecorView()
                                            .getWindowVisibleDisplayFrame(visibleFrame);
                                    // With a visible height of 1000 px, an app bar of 200 px and a
                                    // control of 900 px, the bottom 1100 passes 1000, so the
                                    // layout top becomes -100. A 1200 px control instead sets
                                    // -200, which hides the app bar. A bottom under 1000 leaves
                                    // the layout alone.
                                    int visibleHeight = visibleFrame.bottom - visibleFrame.top;
                                    int controlBottom = appBarHeight + editableHeight;
                                    // shift the layout so the active control stays visible
                                    if (controlBottom >= visibleHeight) {
                                        if (editableHeight > visibleHeight) {
                                            layout.setTop(-appBarHeight);
                                        } else {
                                            layout.setTop(visibleHeight - controlBottom);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("analytics".equals(codeBehind)) {
                try {
                    JSONObject json = new JSONObject(data);
                    String type = json.optString("type");
                    switch (type) {
                        case "pageview":
                            TrackerBroadcaster tracker = AppComponent4.getInstance().networkMonitor;
                            String page = json.getString("page");
                            Objects.requireNonNull(tracker);
                            Intrinsics.checkNotNullParameter(page, "pageURL");
                            break;
                        case "event":
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("apGa".equals(codeBehind)) {
                JsonObject propertiesJson = new JsonParser().parse(data).getAsJsonObject();
                String trackerId = propertiesJson.get("trackerId").getAsString();
                String page = propertiesJson.get("page").getAsString();
                try {
                    Tracker tracker = GoogleAnalytics.getInstance(AppComponent4.getInstance().appContext)
                            .newTracker(trackerId);
                    tracker.set("&cd", page);
                    tracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else if ("apOjd".equals(codeBehind)) {
                // Sends a request to the given url through CookieUrlSender.
                JsonObject propertiesJson = new JsonParser().parse(data).getAsJsonObject();
                String pageUrl = propertiesJson.get("url").getAsString();
                CookieUrlSender.sendWithCookies(pageUrl);
            }
        }

        @JavascriptInterface
        public void call(String jsonData) {
            if (destroyed) {
                return;
            }
            Logger.debug(LOGTAG, "requestFromHtmlView " + jsonData);
            if (jsonData.startsWith("http://") || jsonData.startsWith("https://")) {
                ScreenUtils.getMainHandler().post(new ExternalAuthTask(ArticleHtmlController.this, jsonData));
                return;
            }
            Map<String, String> params = QueryParser.parse(jsonData);
            String cmd = params.remove("cmd");
            // destroyed is checked again after parsing, in case it changed while this call was
            // running.
            if (TextUtils.isEmpty(cmd) || destroyed) {
                return;
            }
            // Restarts the auto-hide timer. The first update also tells the root view it is shown;
            // later updates only reschedule.
            if (cmd.equalsIgnoreCase("textviewupdate")) {
                handler.removeCallbacks(autoHideTask);

                if (!textViewUpdated) {
                    textViewUpdated = true;
                    if (htmlView != null) {
                        ((ArticleHtmlWebViewRoot) htmlView).onViewShown();
                    }
                }

                if (shouldShowGestureHints()) {
                    handler.postDelayed(autoHideTask, 5000);
                }
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // fromJs=true is passed through to the auth-ticket and preload lookups.
                updateOnlineState(true);
            } else if (cmd.equalsIgnoreCase("gettoc")) {
                // Only the check runs under the lock. SmartFlowTask code 4 then runs on the
                // handler.
                synchronized (tocData) {
                    if (!tocData.loaded) {
                        Logger.error(LOGTAG, "Unable to load data");
                        return;
                    }
                }
                handler.post(new SmartFlowTask(ArticleHtmlController.this, 4));
            } else if (cmd.equalsIgnoreCase("copy")) {
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));
                    if (article != null) {
                        StringBuilder articleText = new StringBuilder();
                        String title = "";
                        if (article.getTitleBlock() != null && article.getTitleBlock().text != null) {
                            title = article.getTitleBlock().text;
                            articleText.append(title).append("\n");
                        }

                        if (article.getSummaryBlock() != null) {
                            articleText.append(article.getSummaryBlock().text).append("\n");
                        }

                        if (article.subtitleBlock != null) {
                            articleText.append(article.subtitleBlock.text).append("\n");
                        }

                        articleText.append(article.issue.getTitle()).append("\n");
                        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
                        articleText.append(sdf.format(article.issue.getDate())).append("\n").append("\n");

                        if (article.getBodyBlock() != null) {
                            articleText.append(article.getBodyBlock().text).append(". ");
                        }

                        for (String text : article.getTextLines(true, true, false)) {
                            articleText.append(text).append("\n");
                        }

                        articleText.append("\n\n").append(ArticleUtils.buildCopyrightText(
                                AppComponent4.getInstance().appContext.getString(R.string.copyright_send_by_article),
                                AppComponent4.getInstance().appContext.getString(R.string.copyright_receipt_article)
                        ));
                        Context context = AppComponent4.getInstance().appContext;
                        ScreenUtils.copyText(context, title, articleText.toString(),
                                context.getString(R.string.copied_to_clipboard));
                    }
                } else if (params.containsKey("tokens")) {
                    // Only the first comma-separated token is sent back. For example, tokens "a,b"
                    // produce jwindow.copyArticle(TextViewAPI.getWaitingData('a')).
                    ScriptHelper.appendAndSend(new StringBuilder("jwindow.copyArticle(TextViewAPI.getWaitingData('"),
                            params.get("tokens").split(",")[0], "'))", ArticleHtmlController.this);
                }
            } else if (cmd.equalsIgnoreCase("changeMode")) {
                // WebViewResetRunnable runs on the handler.
                handler.post(new WebViewResetRunnable(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("log")) {
                if (params.containsKey("message")) {
                    Logger.debug(LOGTAG, params.get("message"));
                }
            } else if (cmd.equalsIgnoreCase("ready")) {
                // Sends, in order, the context menu override, the actions config with the
                // recommender off, the library item's config, ThumbsPath when offline, the view
                // script for the current mode, and finally onWebViewReady.
                htmlReady = true;
                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                runJavaScript(String.format("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}, features: {recommender: {enabled: %s}}}})", "false"));

                // Counts as offline in app offline mode, without a service, with an offline
                // service, or while a local service is active.
                boolean isOffline = AppComponent4.getInstance().getAppSettings().appMode.isOfflineMode ||
                        service == null || service.getOffline() ||
                        AppComponent4.getInstance().getReaderManager().hasActiveLocalService();
                ActionsConfig config = ActionsConfig.forLibraryItem(issue, service);
                config.pageViewing = true;
                // Translation stays enabled only when the session also has a device account.
                config.translation &= hasDeviceAccount;

                runJavaScript(config.toString());
                // Points the page at the local image server for thumbnails when an issue is open
                // and the app is offline or disconnected.
                if (issue != null && (isOffline || !NetworkUtils.isConnected())) {
                    runJavaScript(String.format("TextViewAPI.Parameters( { ThumbsPath:'%s' } )", imageServer.getBaseUrl()));
                }

                if (viewMode == ViewMode.TopNews) {
                    if (TextUtils.isEmpty(pendingArticleId)) {
                        queueScript("TextViewAPI.showTopNewsView()", "showTopNewsView");
                    } else {
                        // The id is inserted without quotes. For example, id 123 produces
                        // TextViewAPI.showTopNewsView({articleId:123}).
                        StringBuilder command = new StringBuilder("TextViewAPI.showTopNewsView(");
                        command.append("{articleId:").append(pendingArticleId).append("}");
                        command.append(")");
                        queueScript(command.toString(), "showTopNewsView");
                        pendingArticleId = null;
                    }
                } else if (viewMode == ViewMode.Bookmarks) {
                    queueScript("TextViewAPI.showBookmarksView()", "showBookmarksView");
                } else if (viewMode == ViewMode.Monitors) {
                    queueScript("TextViewAPI.showMonitorsView()", "showMonitorsView");
                } else if (viewMode == ViewMode.Profile) {
                    queueScript("TextViewAPI.showProfileView()", "showProfileView");
                } else if ((viewMode == ViewMode.SmartFlow || viewMode == ViewMode.Search) && issue != null && issue.articles != null) {
                    try {
                        JSONObject issueParams = new JSONObject();
                        issueParams.putOpt("id", issue.getIssueCode());
                        issueParams.putOpt("mid", issue.getPublishTime());
                        issueParams.putOpt("page", issue.currentPageNumber);
                        issueParams.putOpt("article", currentArticle != null ? currentArticle.getName() : "");
                        issueParams.putOpt("language", issue.getIssueId().languageCode);
                        issueParams.putOpt("smartVersion", issue.getIssueId().getVersion());
                        issueParams.putOpt("loadTextView", viewMode == ViewMode.SmartFlow && issue.articles != null ? 2 : 0);
                        issueParams.putOpt("title", issue.getTitle());
                        runJavaScript(String.format("TextViewAPI.InitIssue(%s)", issueParams.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (htmlView != null) {
                    ArticleHtmlWebViewRoot.ArticleHtmlListener listener = ((ArticleHtmlWebViewRoot) htmlView).listener;
                    if (listener != null) {
                        listener.onWebViewReady();
                    }
                }
            } else if (cmd.equalsIgnoreCase("jumptopageevent")) {
                // Records the page number from the page and tells the listener only when the root
                // view has a WebView.
                if (params.containsKey("pageno")) {
                    issue.setCurrentPageNumber(Integer.parseInt(params.get("pageno")));
                    if (htmlView != null) {
                        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) htmlView;
                        if (root.webView != null) {
                            ArticleHtmlWebViewRoot.ArticleHtmlListener listener = root.listener;
                            if (listener != null) {
                                listener.onPageChanged();
                            }
                        }
                    }
                }
            } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));
                    if (article != null) {
                        selectArticle(article, false);
                        ArticleShareHelper.bookmarkArticle(activity, service, article);
                    }
                } else if (params.containsKey("tokens")) {
                    ScriptHelper.appendAndSend(new StringBuilder("jwindow.share('").append(cmd.replace("share.", ""))
                                    .append("',TextViewAPI.getWaitingData('"),
                            params.get("tokens"), "'))", ArticleHtmlController.this);
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                // With artid the article is looked up here; with tokens the page sends the article
                // JSON back to jwindow.listen.
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));
                    if (article != null) {
                        selectArticle(article, false);

                        if (htmlView != null) {
                            handler.post(new DispatchRunnable(ArticleHtmlController.this, article));
                        }
                    }
                } else if (params.containsKey("tokens")) {
                    ScriptHelper.appendAndSend(new StringBuilder("jwindow.listen(TextViewAPI.getWaitingData('"),
                            params.get("tokens"), "'))", ArticleHtmlController.this);
                }
            } else if (cmd.equalsIgnoreCase("print")) {

            } else if (cmd.equalsIgnoreCase("pageview")) {
                // A known article is selected. An id from another issue opens that issue, carrying
                // the article id as subtitle and the page index as flags, and returns. The same
                // issue without a matching article clears the selection and, for a numeric page,
                // moves to it.
                if (params.containsKey("artid") || params.containsKey("issueid")) {
                    String articleId = params.get("artid");
                    String issueId = params.get("issueid");
                    String articlePageIndex = params.get("page");
                    Article article = findArticle(articleId);
                    if (article != null) {
                        selectArticle(article, false);
                    } else if (issue == null || !issue.getIssueCode().equals(issueId)) {
                        if (!TextUtils.isEmpty(issueId)) {
                            NewspaperInfo newspaperInfo = NewspaperInfo.fromKey(issueId);
                            newspaperInfo.subtitle = articleId;
                            try {
                                // An unparsable page index is printed and leaves flags at its
                                // default.
                                newspaperInfo.flags = TextUtils.isEmpty(articlePageIndex) ? 0 : Integer.parseInt(articlePageIndex);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(newspaperInfo);
                            openOptions.hasPurchase = true;
                            openOptions.hasSubscription = true;
                            NewspaperOpener.openWithDownload(activity, openOptions, null);
                        }
                        // Returns before ArticleHideTask, because another issue is being opened.
                        return;
                    } else {
                        selectArticle(null, false);
                        if (htmlView != null && !TextUtils.isEmpty(articlePageIndex) && TextUtils.isDigitsOnly(articlePageIndex)) {
                            issue.setCurrentPageNumber(Integer.parseInt(articlePageIndex));
                            ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) htmlView;
                            if (root.webView != null) {
                                ArticleHtmlWebViewRoot.ArticleHtmlListener listener = root.listener;
                                if (listener != null) {
                                    listener.onPageChanged();
                                }
                            }
                        }
                    }
                }
                // Runs for every other pageview, including one with neither artid nor issueid.
                handler.post(new ArticleHideTask(ArticleHtmlController.this));
            } else if (cmd.equalsIgnoreCase("init")) {
                // Must be set before the final updateOnlineState call below, which does nothing
                // while initialized is false.
                initialized = true;

                // deviceType is "Tablet" when ScreenUtils.screenSize is above 3, otherwise
                // "Phone". uiLanguage is the code from Language.normalizeCode, a dash, and the
                // default country in lower case.
                runJavaScript(String.format("TextViewAPI.Init(%s)",
                        String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s'}",
                                "Android", Build.MODEL, ScreenUtils.screenSize > 3 ? "Tablet" : "Phone",
                                Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, "0",
                                AppComponent4.getInstance().appContext.getString(R.string.smart_flow_custom_css),
                                Language.normalizeCode(Locale.getDefault().getLanguage()) + "-"
                                        + Locale.getDefault().getCountry().toLowerCase())));
                runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})",
                        OnlineResource.onlineViewResource.getBaseUrl(service)));

                // Arguments in order: DisableFullScreen "1", screensToBuild 2, IsDeviceAccount
                // from the service, enableOpinions "1" only when the smart flow feature flag is
                // off, allowDeviceAccountSharing "0", and SFisDisabled "1".
                runJavaScript(String.format("TextViewAPI.Parameters({ " +
                                "DisableFullScreen:%s, " +
                                "screensToBuild:%s, " +
                                "IsDeviceAccount:%s, " +
                                "noEventStream:1, " +
                                "enableOpinions:%s, " +
                                "allowDeviceAccountSharing: %s, " +
                                "SFisDisabled: %s})",
                        "1",
                        2,
                        service != null && service.isDeviceAccount() ? "1" : "0",
                        !AppComponent4.getInstance().getAppSettings().featureFlags.isSmartFlowEnabled ? "1" : "0",
                        "0",
                        "1"));

                // Registers each external authentication system by its id.
                for (ExternalAuthProvider system : AppComponent4.getInstance().getNotificationManager().systems.values()) {
                    runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", system.getId()));
                }

                updateOnlineState(false);
            } else if (cmd.equals("readingStats")) {
                // Round trip: the page returns the waiting stats to jwindow.addReadingStats.
                ScriptHelper.appendAndSend(new StringBuilder("jwindow.addReadingStats(TextViewAPI.getWaitingData('"),
                        params.get("tokens"), "'))", ArticleHtmlController.this);
            } else if (cmd.equalsIgnoreCase("ftsquery")) {
                // Cleared first, so an empty search text leaves no results and sends no
                // statistics.
                ftsResults = null;
                String text = params.get("searchText");
                if (!TextUtils.isEmpty(text)) {
                    SearchDatabase database = AppComponent4.getInstance().getRewardsManager();
                    ftsResults = database.searchArticles(new SearchQuery(text));

                    SearchQuery searchParams = new SearchQuery(text);
                    int totalCount = 0;
                    int cidCount = 0;
                    int midCount = 0;
                    List<HashMap<String, String>> ftsData = database.queryFullText(searchParams);
                    // total counts every row, mid counts rows whose issue_id equals this issue's
                    // code, and cid counts those of them whose first four characters equal the
                    // issue's cid. For example, 5 rows with 2 in this issue, both matching cid,
                    // give 5, 2 and 2.
                    for (HashMap<String, String> fts : ftsData) {
                        String issueId = fts.get("issue_id");
                        totalCount++;
                        if (issue != null && issue.getIssueCode().equals(issueId)) {
                            midCount++;
                            if (issue.getCid().equals(issueId.substring(0, 4))) {
                                cidCount++;
                            }
                        }
                    }
                    runJavaScript(String.format("TextViewAPI.ftsPutStatistics({totalCount:%d, cidCount:%d, midCount:%d})", totalCount, cidCount, midCount));
                }
            } else if (cmd.equalsIgnoreCase("getftsresults")) {
                // Sends one ftsPut per stored result and then ftsFinalize(1). With no results only
                // the finalize call is sent.
                List<JSONObject> results = toJsonList(ftsResults);
                for (JSONObject serialized : results) {
                    runJavaScript("TextViewAPI.ftsPut(" + serialized.toString() + ")");
                }
                runJavaScript("TextViewAPI.ftsFinalize(1)");
            } else if (cmd.equalsIgnoreCase("updateSearchText")) {
                ScriptHelper.appendAndSend(new StringBuilder("jwindow.updateSearchText(TextViewAPI.getWaitingData('"),
                        params.get("tokens"), "'))", ArticleHtmlController.this);
            } else if (cmd.equalsIgnoreCase("purchaseIssue")) {
                // Requests GetArticleInfo for the id and maps the response. SmartFlowCallback
                // codes 3 and 4 receive the result and the error on the main thread.
                if (params.containsKey("articleid")) {
                    String articleId = params.get("articleid");
                    RestRequest request = new RestRequest(service, "articles/GetArticleInfo");
                    request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
                    disposables.add(request
                            .get()
                            .map(ResponseMapper.articleDateMapper)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SmartFlowCallback(ArticleHtmlController.this, 3),
                                    new SmartFlowCallback(ArticleHtmlController.this, 4)));
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                // With tokens the page data comes back through getResults('showCatalog'). Without
                // them SmartFlowTask code 1 runs on the main handler.
                if (params.containsKey("tokens")) {
                    ScriptHelper.appendAndSend(new StringBuilder("jwindow.getResults('showCatalog', TextViewAPI.getWaitingData('"),
                            params.get("tokens"), "'))", ArticleHtmlController.this);
                } else {
                    ScreenUtils.getMainHandler().post(new SmartFlowTask(ArticleHtmlController.this, 1));
                }
            } else if (cmd.equalsIgnoreCase("goback")) {
                // Posted only when a host view exists.
                if (htmlView != null) {
                    ScreenUtils.getMainHandler().post(new ArticleBackTask(ArticleHtmlController.this));
                }
            } else if (cmd.equalsIgnoreCase("bookmark")) {
                // Keeps the page's bookmark id in legacyTitle when type is "added" and clears it
                // otherwise. Unknown article ids are ignored.
                if (params.containsKey("artid")) {
                    Article article = findArticle(params.get("artid"));

                    if (article != null) {
                        if ("added".equals(params.get("type"))) {
                            article.legacyTitle = params.get("bookmarkId");
                        } else {
                            article.legacyTitle = null;
                        }
                    }
                }
            } else if (cmd.equals("updateUI")) {
                if (params.containsKey("tokens")) {
                    ScriptHelper.appendAndSend(new StringBuilder("jwindow.updateUI(TextViewAPI.getWaitingData('"),
                            params.get("tokens"), "'))", ArticleHtmlController.this);
                }
            } else if (cmd.equals("signIn")) {
                ScreenUtils.getMainHandler().post(new SmartFlowTask(ArticleHtmlController.this, 2));
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                // The count must be an integer string; the literal "undefined" is skipped.
                if (htmlView != null && !"undefined".equals(params.get("count"))) {
                    String articleId = params.get("artid");
                    int count = Integer.valueOf(params.get("count"));
                    ArticleHtmlWebViewRoot.ArticleHtmlListener listener = ((ArticleHtmlWebViewRoot) htmlView).listener;
                    if (listener != null) {
                        listener.onCommentsCountChanged(articleId, count);
                    }
                }
            } else if (cmd.equals("bookmarked")) {
                if (htmlView != null) {
                    String articleId = params.get("artid");
                    // A null bookmark id tells the listener the bookmark was removed.
                    String bookmarkId = "added".equals(params.get("action")) ? params.get("bookmarkId") : null;
                    ArticleHtmlWebViewRoot.ArticleHtmlListener listener = ((ArticleHtmlWebViewRoot) htmlView).listener;
                    if (listener != null) {
                        listener.onBookmarkChanged(articleId, bookmarkId);
                    }
                }
            } else if (cmd.equals("externalAuthentication")) {
                // Looks up the provider's system and hands it to SignupActionConsumer together
                // with the auth type and provider id.
                String providerId = params.get("provider");
                String authType = params.get("authtype");
                authManager = AppComponent4.getInstance().getNotificationManager();
                disposables.add(authManager.getSystem(providerId)
                        .subscribe(new SignupActionConsumer(ArticleHtmlController.this, authType, providerId),
                                Functions.ON_ERROR_MISSING));
            } else if (cmd.equals("showAccount")) {
                ScreenUtils.getMainHandler().post(new SmartFlowTask(ArticleHtmlController.this, 3));
            } else if (cmd.equals("analytics")) {
                ScriptHelper.appendAndSend(new StringBuilder("jwindow.getResults('analytics', TextViewAPI.getWaitingData('"),
                        params.get("tokens"), "'))", ArticleHtmlController.this);
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                // A URL that no activity can open is ignored.
                try {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(params.get("url")));
                    activity.startActivity(browser);
                } catch (ActivityNotFoundException e) {
                    // can't start activity
                }
            } else if (cmd.equals("pagesetupdated")) {
                if (htmlView != null) {
                    ArticleHtmlWebViewRoot.ArticleHtmlListener listener = ((ArticleHtmlWebViewRoot) htmlView).listener;
                    if (listener != null) {
                        listener.onPageSetUpdated();
                    }
                }
            } else if (cmd.equals("opinionHub")) {
                // Both hubs receive the remaining params, without cmd, in SmartFlowArgsTask codes
                // 2 and 3.
                ScreenUtils.getMainHandler().post(new SmartFlowArgsTask(ArticleHtmlController.this, params, 2));
            } else if (cmd.equals("hotSpotsHub")) {
                ScreenUtils.getMainHandler().post(new SmartFlowArgsTask(ArticleHtmlController.this, params, 3));
            } else if (cmd.equals("ap.getConfiguration")) {
                // With no service or an offline service the page receives an empty profile list.
                // Otherwise the list cached under "_default" is used, or it is fetched, mapped and
                // cached under that key on success. SmartFlowCallback codes 5 and 6 receive the
                // result and the error.
                if (service == null || service.getOffline()) {
                    runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                } else {
                    AnalyticsCache cache = AppComponent4.getInstance().getSubscriptionManager().cache;
                    List<AnalyticProfile> cached = cache.issueListStore.get("_default");
                    Single source;
                    if (cached == null) {
                        source = ProfileLoader.fetchProfile(ServiceHolder.get(), "v1/analyticprofiles/configuration/app")
                                .map(ResponseMapper.analyticProfilesMapper)
                                .doOnSuccess(new CachePutConsumer(cache, "_default", 1));
                        if (cached != null) {
                            source.onErrorReturnItem(cached);
                        } else {
                            source.onErrorReturnItem(new ArrayList<>());
                        }
                    } else {
                        source = Single.just(cached);
                    }
                    disposables.add(source
                            .subscribe(new SmartFlowCallback(ArticleHtmlController.this, 5),
                                    new SmartFlowCallback(ArticleHtmlController.this, 6)));
                }
            } else if (cmd.equals("ap.getIssueConfig")) {
                // Nothing is sent when no issue is open. An online service loads the issue's
                // profiles, handled by SmartFlowCallback codes 1 and 2.
                if (issue != null) {
                    if (service.getOffline()) {
                        runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
                    } else {
                        disposables.add(
                                AppComponent4.getInstance().getSubscriptionManager()
                                .cache
                                .getIssueProfiles(issue.getIssueId())
                                .subscribe(new SmartFlowCallback(ArticleHtmlController.this, 1),
                                        new SmartFlowCallback(ArticleHtmlController.this, 2))
                        );
                    }
                }
            } else if (cmd.equals("ap.ga")) {
                // Both commands fetch their data back from the page and handle it in getResults
                // under 'apGa' and 'apOjd'.
                ScriptHelper.appendAndSend(new StringBuilder("jwindow.getResults('apGa', TextViewAPI.getWaitingData('"),
                        params.get("tokens"), "'))", ArticleHtmlController.this);
            } else if (cmd.equals("ap.ojd")) {
                ScriptHelper.appendAndSend(new StringBuilder("jwindow.getResults('apOjd', TextViewAPI.getWaitingData('"),
                        params.get("tokens"), "'))", ArticleHtmlController.this);
            } else if (cmd.equals("onboarding")) {
                if (htmlView != null) {
                    // The onboarding task runs only when a host view exists.
                    ScreenUtils.getMainHandler().post(new SmartFlowArgsTask(ArticleHtmlController.this, params, 0));
                }
            } else if (cmd.equals("catalog")) {
                ScreenUtils.getMainHandler().post(new SmartFlowArgsTask(ArticleHtmlController.this, params, 1));
            }
        }
    }

    public final Router getRouter() {
        return BaseNavigator.getRouter(activity);
    }

    /**
     * Highlights only when the trimmed query has at least 3 characters. For example, "ab " trims
     * to "ab" and clears the highlight with [''], while "it's" is sent as ['it\'s'].
     */
    public final void highlightSearchText() {
        if (destroyed) {
            return;
        }
        if (searchQuery != null && searchQuery.trim().length() >= 3) {
            // escape the query so it stays inside the JavaScript string literal
            runJavaScript(String.format("TextViewAPI.HighlightString(['%s'])",
                    searchQuery.replace("\\", "\\\\").replace("'", "\\'")));
        } else {
            runJavaScript("TextViewAPI.HighlightString([''])");
        }
    }

    /**
     * First drops every queued script that contains the tag, so that only the latest request of
     * each view kind waits. For example, asking for the bookmarks view twice while offline leaves
     * one entry. Queued scripts of other kinds keep their order.
     */
    public final void queueScript(String pending, String prevScript) {
        synchronized (pendingScripts) {
            for (int i = 0; i < pendingScripts.size(); i++) {
                if (pendingScripts.get(i).contains(prevScript)) {
                    pendingScripts.remove(i);
                    i--;
                }
            }
            if (isOnline) {
                runJavaScript(pending);
            } else {
                pendingScripts.add(pending);
            }
        }
    }

    /** Pauses the web view while the text view is hidden and resumes it when it shows again. */
    public void setSuspended(boolean suspended) {
        if (destroyed) {
            return;
        }
        if (suspended) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    /**
     * Polls every 500 ms until "ready" has arrived. Once destroyed it stops polling, and
     * runJavaScript then returns without sending anything.
     */
    public void setReadingStatsActive(final boolean active) {
        if (htmlReady || destroyed) {
            String script = String.format("TextViewAPI.ReadingStatStartStop(%s)", active);
            runJavaScript(script);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setReadingStatsActive(active);
                }
            }, 500);
        }
    }

    /**
     * Posts to the main looper, because WebView calls must run on the UI thread. After each
     * evaluation it starts one queued script through a fresh post, so the queue drains one script
     * per main-loop pass in FIFO order.
     */
    public final void runJavaScript(final String script) {
        if (destroyed) {
            return;
        }
        // the online state carries the auth ticket, so it is not logged
        Logger.debug(LOGTAG, "runJavaScript:" + (script.contains("SetOnlineState") ? "TextViewAPI.SetOnlineState(...)" : script));

        ScreenUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
                if (script.contains("SetOnlineState")) {
                    isOnline = true;
                }
                if (isOnline) {
                    synchronized (pendingScripts) {
                        if (!pendingScripts.isEmpty()) {
                            runJavaScript(pendingScripts.remove(0));
                        }
                    }
                }
            }
        });
    }

    /**
     * Polls every 500 ms until the first "textviewupdate" and then selects the article with a
     * jump.
     */
    public void openArticleWhenReady(final Article article) {
        if (textViewUpdated || destroyed) {
            selectArticle(article, true);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openArticleWhenReady(article);
                }
            }, 500);
        }
    }

    /**
     * A null article clears the selection. A jump runs only when the view is loaded and
     * jumpToArticle is true.
     */
    public void selectArticle(Article article, boolean jumpToArticle) {
        currentArticle = article;

        if (article != null && viewLoaded && jumpToArticle) {
            runJavaScript(String.format("TextViewAPI.jumptoArticle('%s')", currentArticle.getName()));
        }
    }

    /**
     * Each call cancels any highlight still pending. For example, calls at 0 ms and 100 ms, each
     * with a 300 ms delay, produce a single highlight at 400 ms with the second query.
     */
    public void setSearchTextHighlight(String searchQuery, long delay) {
        this.searchQuery = searchQuery;
        if (highlightTask != null) {
            handler.removeCallbacks(highlightTask);
            highlightTask = null;
        }
        if (delay > 0) {
            highlightTask = new Runnable() {
                @Override
                public void run() {
                    highlightSearchText();
                }
            };
            handler.postDelayed(highlightTask, delay);
        } else {
            highlightSearchText();
        }
    }

    /**
     * Reposts itself through LayoutRunnable every 500 ms until the page is ready, and only then
     * records the mode. Search and Opinion need non-null params for toJson. The default branch
     * expects params.payload to be an Article.
     */
    public void showView(final ViewMode viewMode, final SearchQuery params) {
        if (!htmlReady && !destroyed) {
            handler.postDelayed(new LayoutRunnable(this, viewMode, params), 500);
            return;
        } else {
            this.viewMode = viewMode;
        }
        if (viewMode.equals(ViewMode.Search)) {
            String query = params.toJson();
            runJavaScript(String.format("TextViewAPI.showFtsView(%s)", query));
        } else if (viewMode.equals(ViewMode.TopNews)) {
            queueScript(String.format("TextViewAPI.showTopNewsView()"), "showTopNewsView");
            // TopNews and Bookmarks also open native screens, onboarding and the full collection
            // respectively, besides queuing the page view.
            AppComponent4.getInstance().networkMonitor.openOnboarding(activity);
        } else if (viewMode.equals(ViewMode.Bookmarks)) {
            queueScript(String.format("TextViewAPI.showBookmarksView()"), "showBookmarksView");
            AppComponent4.getInstance().networkMonitor.openCollection(activity, Collection.createAll());
        } else if (viewMode.equals(ViewMode.Monitors)) {
            queueScript(String.format("TextViewAPI.showMonitorsView()"), "showMonitorsView");
        } else if (viewMode.equals(ViewMode.Opinion)) {
            final String json = params.toJson();
            queueScript(String.format("TextViewAPI.showOpinion(%s)", json), "showOpinion");
        } else if (viewMode.equals(ViewMode.Profile)) {
            if (params != null) {
                queueScript(String.format("TextViewAPI.showProfileView(%s)", params.toJson()), "showProfileView");
            } else {
                queueScript("TextViewAPI.showProfileView()", "showProfileView");
            }
        } else {
            runJavaScript("TextViewAPI.showTextView()");
            if (params != null) {
                openArticleWhenReady((Article) params.payload);
            }
        }
        if (htmlView != null) {
            Objects.requireNonNull(htmlView);
        }
    }

    /**
     * Writes id, type, trackerId and version for each profile. When a profile has a config it adds
     * config.version, ttl "1440" as a string, and the events other than pageview.preview,
     * pageview.zoom and issue.open. For example, {pageview:p1, issue.open:p2} yields events
     * [{name:pageview, pattern:p1}].
     */
    public final String buildAnalyticsConfigJson(List<AnalyticProfile> profiles) {
        JsonArray json = new JsonArray();
        for (AnalyticProfile profile : profiles) {
            JsonObject profileObject = new JsonObject();
            profileObject.addProperty("id", profile.id);
            profileObject.addProperty("type", profile.type);
            profileObject.addProperty("trackerId", profile.trackerID);
            profileObject.addProperty("version", profile.version);
            if (profile.config != null) {
                JsonObject configObject = new JsonObject();
                configObject.addProperty("version", profile.version);
                configObject.addProperty("ttl", "1440");
                JsonArray eventsObject = new JsonArray();
                for (String key : profile.config.events.keySet()) {
                    if (!key.equals("pageview.preview") && !key.equals("pageview.zoom") && !key.equals("issue.open")) {
                        JsonObject event = new JsonObject();
                        event.addProperty("name", key);
                        event.addProperty("pattern", profile.config.events.get(key));
                        eventsObject.add(event);
                    }
                }
                configObject.add("events", eventsObject);
                profileObject.add("config", configObject);
            }
            json.add(profileObject);
        }
        return json.toString();
    }

    /**
     * Polls every 250 ms until the view is loaded. The JSON text is inserted as it is, so it must
     * be a valid script expression.
     */
    public void updateDynamicArticleInfo(final String jsonArticles) {
        if (!viewLoaded && !destroyed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateDynamicArticleInfo(jsonArticles);
                }
            }, 250);
            return;
        }
        String script = String.format("TextViewAPI.updateDynamicArtInfo(%s)", jsonArticles);
        runJavaScript(script);
    }

    /**
     * In offline mode, with a local service, or when disconnected it sends {"state":"offline"} at
     * once. Otherwise an io thread fetches a ticket and cached preload: a non-empty ticket gives
     * "online" with the ticket and any preload, and an empty one gives "offline". Any
     * SetOnlineState script, online or offline, sets isOnline and releases the queued scripts.
     */
    public final void updateOnlineState(final boolean fromJs) {
        if (!initialized) {
            return;
        }
        if (AppComponent4.getInstance().getReaderManager().hasActiveLocalService() ||
                AppComponent4.getInstance().getAppSettings().appMode.isOfflineMode ||
                !NetworkUtils.isConnected()) {
            JsonObject json = new JsonObject();
            json.addProperty("state", "offline");
            runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", json.toString()));
            return;
        }

        Callable<JsonObject> callable = new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonObject result = new JsonObject();
                // Both values are fetched before the ticket is checked, so the preload is
                // requested even when the ticket turns out empty.
                String ticket = AuthService.getAuthTicket(fromJs, service);
                JsonElement preload = HomefeedRequests.fetchCachedPreload(fromJs, service);
                if (!TextUtils.isEmpty(ticket)) {
                    result.addProperty("state", "online");
                    result.addProperty("ticket", ticket);
                    if (preload != null) {
                        result.add("preload", preload);
                    }
                } else {
                    result.addProperty("state", "offline");
                }
                return result;
            }
        };

        disposables.add(Single.fromCallable(callable)
                .subscribeOn(Schedulers.io())
                .retry(3L)
                .subscribe(new Consumer<JsonObject>() {
                               @Override
                               public void accept(JsonObject object) throws Exception {
                                   runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", object.toString()));
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   throwable.printStackTrace();
                                   JsonObject result = new JsonObject();
                                   result.addProperty("state", "offline");
                                   runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", result.toString()));
                               }
                           }
                ));
    }

    /**
     * Drops the service when it is gone from all services and keeps it when the reader manager
     * still lists it. Otherwise it takes the default service, else the only service when exactly
     * one exists, else the first reader service. The finally block also runs on the early return,
     * but then nothing has changed.
     */
    public final void refreshService(boolean notify) {
        List<Service> allServices = AppComponent4.getInstance().getHistoryManager().getAllServices();
        if (!allServices.contains(service)) {
            service = null;
        }
        // Captured after the removal check, so a service that dropped to null and stayed null is
        // never reported.
        final Service prevService = service;
        try {
            List<Service> readerServices = AppComponent4.getInstance().getReaderManager().getServices();
            if (readerServices.contains(service)) {
                return;
            }
            Service defaultService = AppComponent4.getInstance().getHistoryManager().getDefaultService();
            if (defaultService != null) {
                service = defaultService;
            } else {
                List<Service> allData = new ArrayList<>(AppComponent4.getInstance().getHistoryManager().getAllServices());
                if (allData.size() == 1) {
                    service = allData.get(0);
                } else if (readerServices.size() > 0) {
                    service = readerServices.get(0);
                }
            }
        } finally {
            // For example, when a removed service is replaced by a default one with notify true,
            // the page gets the new IsDeviceAccount value and a fresh online state.
            if (prevService != service && service != null && notify) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})",
                        service == null || service.isDeviceAccount() ? "1" : "0"));

                updateOnlineState(false);
            }
        }
    }

    /**
     * Tag used for every Logger call in this class.
     */
    private static final String LOGTAG = "ArticleHtmlController";
}
