/*
 * Keeps a stack of full-screen reading screens as child views, with the last child as the one on
 * top. The screens include home feed, bookmarks, profile, search results, opinions, issue text,
 * similar articles, the article pager and comment or opinion editors. The constructors run
 * initViews, which builds flowController and its callbacks. setUp then installs flowListener,
 * which routes events from the stacked views back into this class, and picks the first screen for
 * the mode. New screens go through addView, which pauses the old top, wires search boxes and
 * reports the mode to the host listener; closeTop animates the top away, and removeView releases
 * it when the animation ends. showWithFade and hideFlow fade the whole flow in and out, with the
 * isFadingIn and isHiding flags keeping the two animations from overlapping.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.di.AppComponent3;
import app.di.AppComponent4;
import app.di.SwitchProvider;

import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.feed.HomeFeedCallback;
import app.feed.PlaceholderLayoutListener;
import app.feed.ProfileClickListener;

import app.social.Comment;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.OpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.SearchResultsView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.evsanor.pressreader.android.opinion.CreateOpinionView;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

import app.common.NetworkUtils;
import app.common.Result;
import app.common.StorageUtils;
import app.common.StringFormatter;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;

import app.gallery.IdleTimeoutActivity;

import app.events2.ServicePair;

import app.resources.ScreenUtils;

import app.analytics.HomeView;

import app.navigation.BaseNavigator;

import app.collections.BaseFlowAdapter;
import app.collections.ui2.TranslationLanguagePicker;

import app.article.CommentsThreadListener;
import app.article.ArticleIdSet;
import app.article.TranslatedLanguageSource;

import app.article2.Article;
import model.ArticleLocation;
import app.article2.IssueLayout;
import app.article2.Issue;
import app.article2.Page;

import app.articles.ArticlesViewModel;

import app.feed2.ArticleSetFeed;
import app.feed2.BaseFeed;
import app.feed2.CachedFeedProvider;
import app.feed2.CollectionFeedProvider;
import app.feed2.ForcedLanguageFilter;
import app.feed2.MonitorArticlesFeed;
import app.feed2.OpinionFeedProvider;
import app.feed2.ProfileFeedProvider;
import app.feed2.SearchFeed;
import app.feed2.SimilarArticlesFeed;

import app.actions2.ActionsCallback;
import app.actions2.ArticleRef;
import app.actions2.SmartFlowView;

import app.readingmap.PageViewTracker;

import app.reading2.PageSelector;

import app.settings2.AppConfig;

import tasks.TranslateArticleTask;

import app.mapping.ResponseMapper;

import app.dispatch4.DispatchRunnable;

import app.article3.ErrorConsumers;

import app.library.parser.AppCallbacks;


import app.account.navigation.ActionCallback;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ErrorHandler;

import catalog.CatalogFilters;
import catalog.Category;

import opinion.AddOpinionClickListener;
import opinion.Opinion;
import opinion.OpinionViewHandler;
import opinion.RemoveOpinionClickListener;

import api.HomefeedRequests;

import bus.EventBus;

import toasts.Toaster;

import androidx.core.content.ContextCompat;

import app.dispatch6.CursorMapper;

import actions.Callbacks;
import app.events2.ToolbarEvent;


import app.feed.parse.ArticleMapper;

import pdf.odyssey.PdfDocumentController;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;


import io.reactivex.Completable;
import io.reactivex.Single;

import imageserver.ImageServer;

import resources.TranslationLanguages.Language;

import monitoring.MonitorInfo;

import app.ads.AdvertisementViewBuilder;

import policy.TranslationContext;
import policy.TranslationPolicy;

import services.ServiceHolder;

/**
 * Child index 0 is the bottom of the stack and getChildCount() - 1 the top; most lookups below
 * either read only the top or scan downward from it.
 */
public class NativeSmartFlow extends CoordinatorLayout implements SmartFlowView {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Filled in initViews from the dependency graph and handed to every ArticlesView that
     * setArticleMode creates.
     */
    public AdvertisementViewBuilder repository;
    /**
     * Set in initViews; openNativeReader reads its reading setting to pick the reader, and
     * openIssueFromArticle reads its app-mode flag.
     */
    public AppConfig settings;
    /**
     * Null until setPdfController runs; every flow view built afterwards receives whatever value
     * it holds at construction time.
     */
    public PdfDocumentController pdfController;
    /**
     * Host callback set through setListener. notifyModeChanged, showWithFade, hideFlow and
     * closeTop check it for null, while the feed and article callbacks call it directly.
     */
    public ArticleHtmlWebViewRoot.ArticleHtmlListener listener;
    /**
     * True from the start of the fade-in until its animation ends; while it or isHiding is set,
     * showWithFade returns at once and hideFlow skips its animation.
     */
    public boolean isFadingIn;
    /**
     * True while a fade-out runs. In the isSmartFlow case of hideFlow it is reset right away,
     * since no animation runs there.
     */
    public boolean isHiding;
    /**
     * Created in setUp, so views constructed before setUp receive null as their listener.
     */
    public FlowBlockListener flowListener;
    /**
     * Set only through setMyLibraryItem in SmartFlow mode. setUp uses it to pick the service, and
     * setArticleMode builds the issue text screen from it.
     */
    public MyLibraryItem myLibraryItem;
    /**
     * The article the flow treats as current; setArticleMode and updateLastArticle write it, and
     * hideFlow reports it when no replacement article is given.
     */
    public Article article;
    /**
     * Target file for the camera capture started by onTakePhoto. onActivityResult reads it for
     * request 10003, and hideToolbar deletes the file.
     */
    public Uri cameraImageUri;
    public Service service;
    /**
     * Created in initViews; setService and setMyLibraryItem write into it, so initViews must have
     * run before them.
     */
    public ArticleFlowController flowController;
    public ArticlesViewModel viewController;
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public SearchView searchView;
    public Router dialogRouter;
    public BaseFlowAdapter fallbackFeedAdapter;
    /**
     * Sized in the layout-change listener from initViews and passed to every flow view as its
     * image loader.
     */
    public PageSelector imageLoader;
    /**
     * showDialog clears it before each new service subscription; hideToolbar disposes it, and
     * RxJava then disposes anything added later immediately.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Disposed together with disposables in hideToolbar.
     */
    public CompositeDisposable pendingDisposables = new CompositeDisposable();
    /**
     * When true, closing the last remaining screen hands control back to the host listener instead
     * of clearing the search box.
     */
    public boolean isRootMode = true;
    /**
     * Passed to each ArticlesView that setArticleMode creates.
     */
    public boolean offlineMode = false;
    // Shows the opinion feed for opinions delivered as messages.
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Only messages with what 100006 and an Opinion payload open the opinion feed. The
            // handler is shared with the opinion editor built in showCreateOpinion, and all
            // messages still reach the base Handler.
            if (message.what == 100006) {
                Object obj = message.obj;
                if (obj instanceof Opinion) {
                    bindState((Opinion) obj);
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * Forwards to setFlowActive on the top child, so true resumes its page-view tracker and false
     * pauses it. addView calls this with false before pushing, which pauses the screen being
     * covered.
     */
    @Override
    public void setLoading(boolean loading) {
        setFlowActive(getLastChild(), loading);

    }

    /**
     * Reports true whenever more than one screen is stacked, the same test closeTop uses to pop
     * within the flow rather than hand back to the host.
     */
    @Override
    public boolean isLoading() {
        return getChildCount() > 1;
    }

    /**
     * The URL is not read; the call opens the current user's profile through showDialog with no
     * ids.
     */
    @Override
    public void loadUrl(String url) {
        showDialog(null, null);
    }

    @Override
    public void setContextMenu(app.search.SearchQuery query) {
        // JSONObject.optString returns an empty string for a missing key, so a query without
        // "profileId" gives "" rather than null. With "", showDialog skips the service
        // subscription, and showProfile treats it as the user's own profile.
        String profileId = query != null ? query.params.optString("profileId") : null;
        String bookmarkId = query != null ? query.params.optString("bookmarkId") : null;
        showDialog(profileId, bookmarkId);
    }

    /**
     * query must be non-null, since its text is read without a check. A SearchResultsView already
     * on top is reused, and only its adapter is replaced with a new SearchFeed.
     */
    @Override
    public void setOptionsMenu(app.search.SearchQuery query) {
        SearchResultsView view = (SearchResultsView) getOrCreateView(ViewMode.Search);
        Service service = this.service;
        view.searchView.setQuery(query.getText(), false);
        BaseFlowAdapter adapter = view.adapter = new BaseFlowAdapter(new SearchFeed(service, query), view.flowListener,
                view.pdfController, view.imageLoader, view.mode, true, null);
        view.recyclerView.setAdapter(adapter);
        view.setTitleText(view.getContext().getString(R.string.search_results), null);
        view.searchView.setIconifiedByDefault(false);
        showWithFade();

        // The search is reported to networkMonitor only when an Activity can be found from this
        // view's context.
        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null) {
            AppComponent4.getInstance().networkMonitor.openSection(activity, query.getText(), HomeView.HomeSection.ForYou);
        }
    }

    /**
     * Shows the home feed, reusing a HomeFeedView already on top. When a new one has to be pushed,
     * restart is forced to true so the fresh view loads at once.
     */
    public void loadHomeFeed(String section, boolean restart) {
        View lastChild = getLastChild();
        if (!(lastChild instanceof HomeFeedView)) {
            lastChild = new HomeFeedView(this, flowListener, pdfController, imageLoader);
            addView(lastChild);
            restart = true;
        }
        HomeFeedView feedContainer = (HomeFeedView) lastChild;
        CompositeDisposable feedDisposables = feedContainer.disposables;
        Object homefeedApi = HomefeedRequests.INSTANCE;
        // Requests a home-feed token and maps it with ResponseMapper.TOKEN before delivering it on
        // the main thread. The observer is stored in the feed view's own disposables, so its
        // lifetime follows that view rather than this layout.
        Single request = new RestRequest(ServiceHolder.get(), "v1/homefeed/token").execute()
                .map(ResponseMapper.TOKEN).observeOn(AndroidSchedulers.mainThread());
        HomeFeedCallback tokenConsumer = new HomeFeedCallback(feedContainer, 3);
        AppCallbacks errorHandler = AppCallbacks.HOME_FEED_ERROR;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(tokenConsumer, errorHandler);
        request.subscribe(observer);
        feedDisposables.add(observer);
        // Only a restart, or a feed view just stacked, loads the feed immediately; otherwise the
        // token consumer drives loading.
        if (restart) {
            feedContainer.loadFeed(null);
        }
    }

    /**
     * Must run after initViews, which the constructors guarantee, because setService and
     * setMyLibraryItem write into flowController.
     */
    @Override
    public void setUp(ViewMode mode, ViewGroup group, ArticleRef ref,
            androidx.lifecycle.LifecycleOwner lifecycleOwner, ArticlesViewModel viewController, Router dialogRouter) {
        this.dialogRouter = dialogRouter;
        this.viewController = viewController;
        this.lifecycleOwner = lifecycleOwner;
        // Each callback turns an event raised by a stacked flow view into a call on this class,
        // flowController, the navigator or the host listener.
        flowListener = new NativeFlowListener() {
            @Override
            public void onCreateOpinion() {
                showCreateOpinion();
            }

            @Override
            public void onCategorySelected(Category category) {
                // hasCriteria is true when the category filter sets any of country, language or
                // category. It is passed to openPublications both as is and negated.
                NewspaperFilter filter = CatalogFilters.createCategoryFilter(category, NewspaperFilter.SortType.Rate);
                boolean hasCriteria;
                if (filter.country == null && filter.language == null && filter.category == null) {
                    hasCriteria = false;
                } else {
                    hasCriteria = true;
                }
                // Prefers the router given to setUp and falls back to the main router; when
                // neither is found, nothing opens.
                Router router = NativeSmartFlow.this.dialogRouter;
                if (router == null) {
                    router = BaseNavigator.findMainRouter(getContext());
                }
                if (router != null) {
                    getPageController().openPublications(router, filter, hasCriteria, !hasCriteria);
                }
            }

            @Override
            public void onArticleDetailsClicked(Article article, View view) {
                // Same call as onArticleClicked except for the final flag, which is true here.
                flowController.openArticle(article, 0, 0, view, false, true);
            }

            @Override
            public void onMenuRequested() {
                listener.onMenuRequested();
            }

            @Override
            public void onTakePhoto() {
                // The photo goes to a temp file "cover*.jpg" in the cache "temp" folder. If the
                // file cannot be created, the error is only printed and cameraImageUri stays null.
                NativeSmartFlow flow = NativeSmartFlow.this;
                flow.cameraImageUri = null;
                try {
                    flow.cameraImageUri = Uri.fromFile(File.createTempFile("cover", ".jpg", StorageUtils.getCacheSubdir("temp")));
                } catch (Throwable error) {
                    error.printStackTrace();
                }
                // The result comes back to onActivityResult with request code 10003, which uploads
                // the file at cameraImageUri as the profile cover.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", flow.cameraImageUri);
                intent.putExtra("return-data", true);
                try {
                    // Any failure, such as no Activity found or no camera app, is caught and shown
                    // as a short "action failed" toast.
                    BaseNavigator.findActivity(flow.getContext()).startActivityForResult(intent, 10003);
                } catch (Throwable error) {
                    Toast.makeText(flow.getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                listener.onFullscreenChanged(fullscreen);
            }

            @Override
            public void onPostClicked(Article post, View view) {
                flowController.openPost(post, view, 0, 0);
            }

            @Override
            public void onArticleAction(Article article, String action) {
                // Builds a fresh popup flow for the article, stores it as the controller's altFlow
                // and hands it the action; the cast expects createFlow to return an
                // ArticleContextPopup.
                ArticleFlowController controller = flowController;
                ((ArticleContextPopup) (controller.altFlow = controller.createFlow(article, null))).onArticleAction(article, action);
            }

            @Override
            public void onPickPhoto() {
                // A picked image returns through onActivityResult with request code 10002 and
                // becomes the cover of a ProfileView on top.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.PICK");
                intent.putExtra("return-data", true);
                try {
                    BaseNavigator.findActivity(getContext()).startActivityForResult(intent, 10002);
                } catch (ActivityNotFoundException | NullPointerException error) {
                    Toast.makeText(getContext(), R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                }
            }

            // The found Activity is cast to IdleTimeoutActivity. The purchase flag comes from the
            // caller, and the subscription flag is set to true here.
            @Override
            public void onOpenNewspaper(NewspaperInfo info, boolean hasPurchase) {
                IdleTimeoutActivity parent = (IdleTimeoutActivity) BaseNavigator.findActivity(getContext());
                IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
                options.hasPurchase = hasPurchase;
                options.hasSubscription = true;
                NewspaperOpener.openWithDownload(parent, options, null);
            }

            @Override
            public void onShareArticle(Article article) {
                flowController.showShareMenu(article);
            }

            @Override
            public void onOpinionSelected(Opinion opinion) {
                bindState(opinion);
            }

            @Override
            public void onOpenDefault() {
                getPageController().openDefault(getContext());
            }

            @Override
            public void onArticleClicked(Article article, View view) {
                flowController.openArticle(article, 0, 0, view, false, false);
            }

            @Override
            public void onFeedSectionSelected(HomeFeedSection section) {
                // The section type picks the target: 0 opens "topnews", 4 opens "readerschoice", 6
                // opens the section screen and 7 pushes a monitor feed. Any other type does
                // nothing.
                int type = section.type;
                if (type == 0) {
                    getPageController().showFeedSection(NativeSmartFlow.this.dialogRouter, section, "topnews");
                } else if (type == 4) {
                    getPageController().showFeedSection(NativeSmartFlow.this.dialogRouter, section, "readerschoice");
                } else if (type == 6) {
                    getPageController().showSection(NativeSmartFlow.this.dialogRouter, section);
                } else if (type == 7) {
                    // For type 7 the part after the first underscore is parsed as the monitor id,
                    // so "m_42" gives id 42. An id without an underscore throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric part throws
                    // NumberFormatException.
                    String[] parts = section.sectionId.split("_");
                    MonitorArticlesFeed feed = new MonitorArticlesFeed(service,
                            new MonitorInfo(Long.parseLong(parts[1]), section.name));
                    BookmarksView view = new BookmarksView(NativeSmartFlow.this, flowListener, pdfController, imageLoader);
                    addView(view);
                    view.adapter = view.createAdapter(feed);
                    // The new layout has its own title view and header to refresh, while the older
                    // one takes the title through setTitleText.
                    if (view.useNewLayout) {
                        view.titleView.setText(feed.getTitle());
                        view.updateHeader();
                    } else {
                        view.setTitleText(feed.getTitle(), null);
                    }
                    view.recyclerView.setAdapter(view.adapter);
                    showWithFade();
                }
            }

            @Override
            public void onShowSimilar(Article article) {
                showSimilarArticles(article);
            }

            @Override
            public void onHubSelected(String id) {
                getContext();
                getPageController().showSettings();
                throw null;
            }

            @Override
            public void onSettingsRequested() {
                listener.onSettingsRequested();
            }

            @Override
            public void onProfileSelected(String profileId) {
                showDialog(profileId, null);
            }

            // Back checks for an open comment thread first and slides the screen down.
            @Override
            public void onBack() {
                closeTop(true, true);
            }

            @Override
            public void onBookmarksSelected(String section, List<Collection> sections, Collection collection) {
                showBookmarks(section, sections, collection);
            }

            @Override
            public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
                updateLastArticle(view, article);
            }

            // Opens in the mode of the screen on top, which is null when the top is neither a flow
            // list nor an article pager.
            @Override
            public void onOpenArticle(Article article, ArticleLocation location) {
                openNativeReader(article, location, null, getMode());
            }

            @Override
            public void onCommentSelected(Article article, Comment comment) {
                // Offline, the tap only shows the connection toast.
                if (!isOfflineAndNotify(NativeSmartFlow.this)) {
                    listener.onArticleItemClicked(article, comment);
                }
            }
        };
        // The mode decides the first screen. SmartFlow only records the library item, and modes
        // other than the three listed push nothing.
        if (mode == ViewMode.SmartFlow) {
            setMyLibraryItem(ref);
        } else if (mode == ViewMode.TopNews) {
            loadHomeFeed(ref.title, false);
        } else if (mode == ViewMode.Bookmarks) {
            // Bookmarks open on the "all" collection, with the current service's user id as the
            // section and no section list.
            showBookmarks(AppComponent4.getInstance().getHistoryManager().getCurrentService().getUserId(), null,
                    Collection.createAll());
        }
        // The service is set after the first screen is built. showBookmarks sets one itself when
        // none is set yet, and loadHomeFeed reads ServiceHolder directly.
        setService(myLibraryItem != null
                ? AppComponent4.getInstance().getHistoryManager().getService(myLibraryItem.getServiceName())
                : ServiceHolder.get());
    }

    @Override
    public Completable createPageViews(List<Page> pages) {
        // Completes at once without creating any views.
        return Completable.complete();
    }

    @Override
    public void recycle() {
    }

    /**
     * Keeps flowController's service in step with this one; flowController has to exist already.
     */
    private void setService(Service service) {
        this.service = service;
        flowController.service = service;
    }

    @Override
    public void reset() {
    }

    @Override
    public ImageServer getImageServer() {
        return null;
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.ArticleHtmlListener listener) {
        this.listener = listener;
    }

    public void setMyLibraryClickFinish(boolean enabled) {

    }

    /**
     * Uses the ref's bundle as the library item and shares it with flowController.
     */
    private void setMyLibraryItem(ArticleRef ref) {
        this.myLibraryItem = ref.bundle;
        flowController.libraryItem = myLibraryItem;
    }

    @Override
    public void setPdfController(PdfDocumentController controller) {
        pdfController = controller;
    }

    @Override
    public void showDialog(String profileId, String bookmarkId) {
        // Offline, only the signed-in user's own profile, or the null id, can be shown; any other
        // id returns without change.
        if (!NetworkUtils.isConnected() && profileId != null) {
            Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
            if (!profileId.equals(service.getUserId())) {
                return;
            }
        }

        // The previous service subscription is cleared first, so at most one CursorMapper listens.
        // For a null profile, CursorMapper gets each ServicePair event that passes
        // FLOW_SERVICE_FILTER, on the main thread, with the same ids.
        disposables.clear();
        if (profileId == null) {
            disposables.add(
                    EventBus.DEFAULT.ofType(ServicePair.class)
                            .filter(AppCallbacks.FLOW_SERVICE_FILTER)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CursorMapper(this, profileId, bookmarkId)));
        }
        View lastChild = getLastChild();
        // A ProfileView already showing this profile stays as it is, so repeated requests do not
        // stack duplicates. The cast expects that view's feed to be a ProfileFeedProvider.
        if (lastChild instanceof ProfileView) {
            ProfileFeedProvider feedProvider = (ProfileFeedProvider) ((ProfileView) lastChild).adapter.feed;
            if (feedProvider.matchesProfile(profileId)) {
                return;
            }
        }
        showProfile(profileId, bookmarkId);
    }

    /**
     * The flag is not read. When an IssueTextView is on top, it is asked to scroll to a null page.
     */
    @Override
    public void setScrollable(boolean scrollable) {
        View lastChild = getLastChild();
        if (lastChild instanceof IssueTextView) {
            IssueTextView textView = (IssueTextView) lastChild;
            textView.scrollToPage(null);
        }
    }

    /**
     * Reuses an OpinionView on top or pushes one, then replaces its adapter with a feed for the
     * given opinion before fading the flow in.
     */
    @Override
    public void bindState(Opinion opinion) {
        FlowBlockListView listView = (OpinionView) getOrCreateView(ArticleHtmlController.ViewMode.Opinion);
        Service service = this.service;
        // The transparent background and zero padding match the profile screen set up in
        // showProfile.
        listView.container.setBackgroundResource(R.color.transparent);
        listView.recyclerView.setPadding(0, 0, 0, 0);
        OpinionFeedProvider feed = new OpinionFeedProvider(opinion, service);
        BaseFlowAdapter adapter = listView.adapter = new BaseFlowAdapter(feed, listView.flowListener,
                listView.pdfController, listView.imageLoader, listView.mode);
        listView.recyclerView.setAdapter(adapter);
        showWithFade();
    }

    /**
     * Shows the article's comment thread in a popup built by flowController, themed light with a
     * dark action bar. It is sized to the popup width on tablets and fills the screen on phones.
     */
    @Override
    public void showInfo(Article article, Comment comment) {
        ArticleContextPopup flow = (ArticleContextPopup) flowController.createFlow(article, null);
        CommentsThreadView threadView = new CommentsThreadView(new androidx.appcompat.view.ContextThemeWrapper(flow.themedContext, R.style.Theme_Reader_Light_DarkActionBar), null);
        flow.setContentView(threadView);
        threadView.setListener(new CommentsThreadListener(flow));
        if (ScreenUtils.isTablet()) {
            flow.setWidth(flow.getPopupWidth());
            flow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            flow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            flow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }

        Activity activity = BaseNavigator.findActivity(flow.themedContext);
        // The popup is centred over the Activity's content root.
        View anchor = activity.findViewById(android.R.id.content);
        flow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // The thread view takes the popup's service, and its add-comment and add-opinion views
        // share the thread view's handler.
        Service service = threadView.service = flow.service;
        threadView.article = article;
        Handler handler = threadView.addCommentView.uiHandler = threadView.handler;
        threadView.addOpinionView.uiHandler = handler;
        CompositeDisposable threadDisposables = threadView.disposables;
        // Comments load in the background; the result goes to ActionCallback along with the
        // comment passed in. The observer lives in the thread view's disposables, so its lifetime
        // follows that view.
        Single request = threadView.repository.getArticleComments(service, article).observeOn(AndroidSchedulers.mainThread());
        ActionCallback onLoaded = new ActionCallback(threadView, comment);
        ErrorHandler onError = new ErrorHandler(threadView);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onLoaded, onError);
        request.subscribe(observer);
        threadDisposables.add(observer);
    }

    /**
     * Opens the translation language picker for the article. When an article pager is on top, its
     * current page is the view that is asked about translation.
     */
    @Override
    public void showMenuAt(Article article, View anchor) {
        View topView = getLastChild();
        if (topView instanceof ArticlesView) {
            ArticlesView articlesView = (ArticlesView) topView;
            topView = articlesView.getCurrentView();
        }

        Language showOriginalLang = null;
        if (topView instanceof TranslatedLanguageSource && article != null) {
            TranslatedLanguageSource translationSource = (TranslatedLanguageSource) topView;

            // The article's kicker is used as the original language code.
            String originalLang = article.kicker;
            // Because && binds tighter than ||, TextView mode counts as translated even when the
            // source reports no language. For example, a kicker of "fr" with "en" shown also
            // counts. The picker then gets an extra entry named after the original locale, with
            // the show-original label in parentheses.
            boolean isTranslated = translationSource.getTranslatedLanguageIso() != null && !translationSource.getTranslatedLanguageIso().equals(originalLang)
                    || getMode() == ViewMode.TextView;
            if (isTranslated) {
                Locale alertLocale = new Locale(originalLang);
                StringBuilder langName = new StringBuilder().append(alertLocale.getDisplayName());
                String originalText = getContext().getString(R.string.show_original);
                String fullName = StringFormatter.formatInto(" (%s)", new Object[]{originalText}, langName);
                showOriginalLang = new Language(originalLang, fullName, new String[0]);
            }
        }
        TranslationLanguagePicker picker = new TranslationLanguagePicker(getContext(), showOriginalLang);
        picker.themeRes = R.style.Theme_Reader_Info_Dialog_Alert;
        picker.article = article;
        picker.contentType = getMode();
        picker.library = myLibraryItem;
        // The picker's choice goes to a CursorMapper holding this flow, the article and the
        // original-language entry, which is null when no such entry was offered.
        picker.listener = new CursorMapper(this, article, showOriginalLang);
        picker.showLanguagePicker();
    }

    /**
     * The first flag is passed on as hideFlow's isSmartFlow, so true hides without a fade and
     * leaves visibility as it is.
     */
    @Override
    public void setActionsEnabled(boolean animated, boolean notify) {
        hideFlow(null, animated, notify);
    }

    /**
     * Pops the top screen the same way a back press does.
     */
    @Override
    public void refresh() {
        closeTop(true, true);
    }

    /**
     * Replaces flowController.altFlow with a new popup for the article and starts it with a null
     * action.
     */
    @Override
    public void setArticle(Article article) {
        ArticleContextPopup articleFlow = (ArticleContextPopup) flowController.createFlow(article, null);
        flowController.altFlow = articleFlow;
        articleFlow.onArticleAction(article, null);
    }

    @Override
    public Article getArticle() {
        return article;
    }

    /**
     * The flow fades in first. A null article pushes the issue text screen unless the top mode is
     * SmartFlow, in which case nothing is pushed; any other article pushes an article pager.
     */
    @Override
    public void setArticleMode(Article article, ArticleHtmlController.ViewMode mode) {
        showWithFade();
        boolean isDefaultArticleMode = article == null;
        if (isDefaultArticleMode) {
            if (getMode() != ViewMode.SmartFlow) {
                // myLibraryItem has to be set here, because getCid and getServiceName are called
                // on it without a check.
                final MyLibraryItem item = myLibraryItem;
                IssueTextView textView = new IssueTextView(this, flowListener, pdfController, imageLoader);
                addView(textView);
                textView.myLibrary = item;
                IssueLayout articles;
                // The listen button is enabled only when the item has articles and supports radio;
                // otherwise its icon is tinted grey.
                boolean articlesAvailable = item != null && (articles = item.articles) != null && articles.hasArticles();
                boolean radioButtonVisible = item != null && item.isRadioSupported();
                boolean radioButtonEnabled = articlesAvailable && radioButtonVisible;
                textView.listenButton.setEnabled(radioButtonEnabled);
                textView.listenButton.getDrawable().setTint(radioButtonEnabled ? ContextCompat.getColor(textView.getContext(), R.color.white) : ContextCompat.getColor(textView.getContext(), R.color.grey_15));

                CompositeDisposable textDisposables = textView.disposables;
                // The catalog entry for the newspaper loads in the background, and
                // CallbackDispatcher applies it to the text view. The observer lives in that
                // view's disposables.
                Single request = AppComponent4.getInstance().getCatalogManager().getNewspaper(item.getCid())
                        .observeOn(AndroidSchedulers.mainThread());
                CallbackDispatcher dispatcher = new CallbackDispatcher(textView, item);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(dispatcher, ErrorConsumers.errorConsumer(textView.className));
                request.subscribe(observer);
                textDisposables.add(observer);
                Service service = AppComponent4.getInstance().getHistoryManager().getService(item.getServiceName());
                // Lists the issue's articles, with a DispatchRunnable for the same view and item
                // as the adapter's table-of-contents callback.
                ArticleSetFeed articleSetFeed = new ArticleSetFeed(service, item.articles);
                DispatchRunnable tocCallback = new DispatchRunnable(textView, item);
                BaseFlowAdapter adapter = textView.adapter = new BaseFlowAdapter(articleSetFeed, textView.flowListener,
                        textView.pdfController, textView.imageLoader, textView.mode, true, tocCallback);
                textView.recyclerView.setAdapter(adapter);
                // Taps on the title and the table-of-contents button are posted as toolbar events
                // from the text view.
                textView.setTitleText(item.getTitle(), v -> textView.postEvent(ToolbarEvent.ToolbarButton.Title));
                textView.tocButton.setVisibility(VISIBLE);
                textView.tocButton.setOnClickListener(v -> textView.postEvent(ToolbarEvent.ToolbarButton.Toc));
                // When a white masthead file exists, it replaces the text title. Any error while
                // showing it puts the text title back.
                if (textView.mastheadSpinner != null && textView.myLibrary.getWhiteMastheadDir().exists()) {
                    try {
                        Bitmap mastheadimage = BitmapFactory.decodeFile(textView.myLibrary.getWhiteMastheadDir().getAbsolutePath());
                        textView.mastheadSpinner.setImageBitmap(mastheadimage);
                        textView.mastheadSpinner.setVisibility(VISIBLE);
                        textView.titleText.setVisibility(GONE);
                    } catch (Throwable error) {
                        textView.mastheadSpinner.setVisibility(GONE);
                        textView.titleText.setVisibility(VISIBLE);
                    }
                }
                // The issue title is the item's date formatted with the date_format_1 resource in
                // the device's default locale.
                textView.issueTitle = textView.myLibrary.formatIssueDate(textView.getResources().getString(R.string.date_format_1), Locale.getDefault());
                ArticleHtmlWebViewRoot.ArticleHtmlListener listener = this.listener;
                if (listener != null) {
                    listener.onIssueTextShown();
                }
            }
        } else {
            // The article becomes the current one, and a pager in newspaper mode is prepared for
            // it.
            this.article = article;
            ArticlesView articlesView = new ArticlesView(getContext(), lifecycleOwner, viewController, repository, offlineMode);
            articlesView.setNewspaperMode(true);
            // getMode runs before the pager is added, so it reads the screen being covered, and a
            // non-null value overrides the mode passed in.
            if (getMode() != null) {
                mode = getMode();
            }
            addView(articlesView);
            // Back, dismiss and refresh all pop the pager without the comment check. Back slides
            // it up, while dismiss and refresh slide it down.
            ArticleDetailsView.ArticleListener articleListener = new ArticleDetailsView.ArticleListener() {
                @Override
                public void onBackRequested() {
                    closeTop(false, false);
                }

                @Override
                public void onDismissRequested() {
                    closeTop(false, true);
                }

                @Override
                public void onRefreshRequested() {
                    closeTop(false, true);
                }

                @Override
                public void onArticleOpened(Article article) {
                    // Opening another article from the pager pushes another pager on top.
                    setArticleMode(article, null);
                }

                @Override
                public void onArticleViewClicked(Article article, int adFrameId, int adIndex, View anchor, boolean embedded) {
                    flowController.openArticle(article, adFrameId, adIndex, anchor, embedded, false);
                }

                @Override
                public void onArticleLiked(Article article) {
                    // Offline, a like only shows the connection toast.
                    if (isOfflineAndNotify(NativeSmartFlow.this)) {
                        return;
                    }

                    listener.onArticleSelected(article);
                }

                @Override
                public void onMenuItemSelected(app.search.SearchQuery query) {
                    setContextMenu(query);
                }

                @Override
                public void onArticleCommented(Article article) {
                    // Saves the article through a new popup flow, using the page number of its
                    // thumbnail page, or 0 when it has none.
                    ActionsCallback flowCallback = flowController.createFlow(article, null);
                    Page page = article.thumbnail;
                    int pageNumber = page != null ? page.pageNumber : 0;
                    ArticleContextPopup articleFlow = (ArticleContextPopup) flowCallback;
                    articleFlow.saveToCollection(article, new ArticleIdSet(articleFlow, pageNumber), null);
                }

                @Override
                public void onArticleShared(Article article) {
                    flowController.showShareMenu(article);
                }

                @Override
                public void onArticleBookmarked(Article article) {
                    openIssueFromArticle(NativeSmartFlow.this, article, false);
                }

                @Override
                public void onItemSelected(Opinion opinion) {
                    bindState(opinion);
                }

                @Override
                public void onSectionSelected(HomeFeedSection section) {
                    flowListener.onFeedSectionSelected(section);
                }

                // Uses the article this pager was opened with, not the one on the current page,
                // and passes no anchor.
                @Override
                public void onSignInRequested() {
                    showMenuAt(article, null);
                }

                @Override
                public void onAuthorSelected(Article article) {
                }

                @Override
                public void onTranslationChanged(Result<Boolean> result, Article article) {
                    articlesView.setTranslationBadge(result);
                }

                @Override
                public void onArticleSaved(Article article) {
                    showSimilarArticles(article);
                }

                @Override
                public void onCommentAdded(AddCommentViewFlow flow) {
                    if (isOfflineAndNotify(NativeSmartFlow.this)) {
                        // Offline, the comment screen is not pushed. Once pushed, closeTop with
                        // the comment check gives its thread view the back press first.
                        return;
                    }
                    addView(flow);
                }
            };

            // The service name comes from the article's issue library item and stays null when
            // there is no issue or no item.
            Service dataService = null;
            String serviceName = null;
            Issue issue = article.issue;
            if (issue != null && issue.getLibraryItem() != null) {
                serviceName = article.issue.getLibraryItem().getServiceName();
            }

            dataService = AppComponent4.getInstance().getHistoryManager().getService(serviceName);

            articlesView.setService(dataService);
            articlesView.setPdfDocumentController(pdfController);
            if (mode != null) {
                articlesView.setMode(mode);
            }
            articlesView.setListener(articleListener);
            // The pager shares the adapter of the nearest flow list in the stack, or
            // fallbackFeedAdapter when there is none; one of the two must exist. The pager is
            // scrolled to the article's index in that adapter's source.
            FlowBlockListView topFeedView = getTopFeedView();
            BaseFlowAdapter feedAdapter = topFeedView != null ? topFeedView.adapter : fallbackFeedAdapter;
            articlesView.bindArticle(article);
            viewController.attachRecycler(feedAdapter);
            int startPos = feedAdapter.indexOfInSource(article);
            articlesView.articlesViewList.scrollToPosition(startPos);
        }
    }

    /**
     * Only the top child is read, so a screen that is neither a flow list nor an article pager, or
     * an empty stack, yields null.
     */
    @Override
    public ArticleHtmlController.ViewMode getMode() {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            FlowBlockListView flowView = (FlowBlockListView) lastChild;
            return flowView.getMode();
        }
        if (lastChild instanceof ArticlesView) {
            ArticlesView articlesView = (ArticlesView) lastChild;
            return articlesView.getMode();
        }

        return null;
    }

    /**
     * Always pushes a new similar-articles list and sets up its collapsing header by hand, so it
     * can be reached from any screen.
     */
    public void showSimilarArticles(Article article) {
        DataProviderView listView = new DataProviderView(this, ViewMode.Similar, flowListener, pdfController, imageLoader, true);
        addView(listView);
        SimilarArticlesFeed feed = new SimilarArticlesFeed(article);
        listView.adapter = new BaseFlowAdapter(feed, listView.flowListener, listView.pdfController, listView.imageLoader, listView.mode, true, null);
        listView.setTitleText(null, null);

        AppBarLayout appbar = listView.findViewById(R.id.article_flow_appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = listView.findViewById(R.id.article_flow_collapsing_toolbar_layout);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        Button followButton = listView.findViewById(R.id.follow_button);
        listView.findViewById(R.id.toolbar_extender).setVisibility(GONE);
        // scroll | exitUntilCollapsed | snap
        params.setScrollFlags(19);
        listView.menuButton.setVisibility(VISIBLE);
        listView.headerContainer.setVisibility(VISIBLE);
        listView.scrollContainer.getViewTreeObserver().
                addOnGlobalLayoutListener(new PlaceholderLayoutListener(listView, appbar, followButton));
        // One TypedValue is reused. The card background is read into the app bar right after the
        // first resolve, and the icon color is read right after the second.
        TypedValue value = new TypedValue();
        listView.getContext().getTheme().resolveAttribute(R.attr.feedCardBackground, value, true);
        appbar.setBackgroundColor(value.data);
        listView.getContext().getTheme().resolveAttribute(R.attr.navigationIconColor, value, true);
        listView.homeButton.getDrawable().setTint(value.data);
        listView.menuButton.getDrawable().setTint(value.data);
        listView.settingsButton.getDrawable().setTint(value.data);
        listView.subtitleView.setVisibility(GONE);
        listView.titleView.setText(feed.getSimilarTitle());
        listView.progressBar.setVisibility(GONE);
        // Removing both scrims leaves the collapsing toolbar without an overlay color while it
        // scrolls.
        collapsingToolbarLayout.setContentScrim(null);
        collapsingToolbarLayout.setStatusBarScrim(null);
        listView.expandHeader();
        listView.recyclerView.setAdapter(listView.adapter);
        showWithFade();

    }

    /** The topmost text-view feed stacked in the flow, or null when none is shown. */
    public TextViewFeedView getTextFeedView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof TextViewFeedView) {
                return (TextViewFeedView) getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the article in the reader, with no anchor view to animate from. */
    public void openArticle(Article article, boolean articlePending, boolean limited) {
        flowController.openArticle(article, null, 0, 0, articlePending, limited);
    }

    /**
     * Opens the article in the reader translated from sourceLanguage into language; a target that is
     * missing or the article's own language opens the original text.
     */
    public void openArticle(Article article, String sourceLanguage, Language language, ViewMode mode) {
        // The language code is compared ignoring case, so target "DE" with source "de" opens the
        // original. A target with a null code is passed on as a translation.
        boolean sameLanguage = language == null || (language.code != null && language.code.equalsIgnoreCase(sourceLanguage));
        openNativeReader(article, article.details, sameLanguage ? null : language, mode);
    }

    /**
     * Unlike getMode, this skips non-list screens such as a pager on top and reports the nearest
     * flow list below them, or null when there is none.
     */
    public ViewMode getLastFlowBlockMode() {
        FlowBlockListView topView = getLastFlowBlockListView();
        return topView != null ? topView.getMode() : null;
    }

    /**
     * Returns the top view when it is a flow list of the requested mode, or else pushes a new one.
     * Only Search and Opinion have a view to create here, which are the two modes the callers in
     * this class pass; the cast to T is unchecked.
     */
    public final <T extends FlowBlockListView> T getOrCreateView(ViewMode type) {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            T topFeedView = (T) lastChild;
            if (topFeedView.getMode() == type) {
                return topFeedView;
            }
        }

        FlowBlockListView listView = null;
        switch (type) {
            case Search:
                listView = new SearchResultsView(this, flowListener, pdfController, imageLoader);
                break;
            case Opinion:
                listView = new OpinionView(this, flowListener, pdfController, imageLoader);
                break;
        }
        addView(listView);
        return (T) listView;
    }

    public final void showBookmarks(String section, List<Collection> sections, Collection collection) {
        View lastChild = getLastChild();
        // A service is set here when none is present yet, since showCollections needs one.
        if (service == null) {
            setService(ServiceHolder.get());
        }
        // A bookmarks screen already on top only switches collection, with no new screen and no
        // fade; otherwise a new one is pushed and faded in.
        if (lastChild instanceof BookmarksView) {
            BookmarksView listView = (BookmarksView) lastChild;
            listView.showCollections(service, section, sections, collection);
        } else {
            BookmarksView listView = new BookmarksView(this, flowListener, pdfController, imageLoader);
            addView(listView);
            listView.showCollections(service, section, sections, collection);
            showWithFade();
        }
        // The collection is reported to networkMonitor with the Activity found from the context,
        // which may be null.
        Activity activity = BaseNavigator.findActivity(getContext());
        AppComponent4.getInstance().networkMonitor.openCollection(activity, collection);
    }

    /**
     * Always pushes a new profile screen; showDialog is what guards against stacking the same
     * profile twice.
     */
    public final void showProfile(String profileId, String bookmarkId) {
        ProfileView listView = new ProfileView(this, flowListener, pdfController, imageLoader);
        addView(listView);
        Service service = this.service;
        // An empty or null id means the user's own profile, which gets a settings action. The
        // cover is editable for the own profile or when the id equals the service user's profile
        // id. service must be non-null here, as its userInfo is read unguarded.
        boolean myProfile = TextUtils.isEmpty(profileId);
        if (myProfile) {
            listView.setRightAction(R.drawable.ic_settings_black_24dp, false, false, new ProfileClickListener(listView));
        }
        UserInfo user = service.userInfo;
        listView.coverEditable = myProfile || (user != null && profileId.equals(user.userProfileId));
        listView.changeCoverButton.setVisibility(listView.coverEditable ? VISIBLE : GONE);
        listView.container.setBackgroundResource(R.color.transparent);
        listView.recyclerView.setPadding(0, 0, 0, 0);
        ProfileFeedProvider feed = new ProfileFeedProvider(service, profileId, bookmarkId);
        BaseFlowAdapter adapter = listView.adapter = new BaseFlowAdapter(feed, listView.flowListener,
                listView.pdfController, listView.imageLoader, listView.mode);
        listView.recyclerView.setAdapter(adapter);
        listView.menuButton.setVisibility(VISIBLE);
        showWithFade();
        // addView already reported the mode, but before the adapter existed. notifyModeChanged
        // only recognises a profile through its feed, so it runs again once the feed is set.
        notifyModeChanged();
    }

    /**
     * Only the first flow list's search box is tracked, since addView registers it once.
     */
    public boolean hasSearchQuery() {
        return searchView != null && !TextUtils.isEmpty(searchView.getQuery());
    }

    /**
     * On confirm, the given action runs if there is one. On cancel, the page cache pushes a
     * section controller on the router found from this context.
     */
    public final void showAutoTranslateDialog(Language sourceLanguage, Language currentLanguage, Runnable action) {
        AutoTranslatePrompt autoTranslateDialog = new AutoTranslatePrompt();
        autoTranslateDialog.showPrompt(getContext(), new AutoTranslatePrompt.Content(sourceLanguage, currentLanguage), HomeView.ContentSource.DOWNLOADED_ARTICLE, new AutoTranslatePrompt.PromptCallback() {

            @Override
            public void onConfirm() {
                if (null != action) {
                    action.run();
                }
            }

            @Override
            public void onCancel() {
                AppComponent4.getInstance().getPageCache();
                AppComponent4.getInstance().getPageCache().pushSectionController(BaseNavigator.Companion.findRouter(getContext()), 0);
            }
        });
    }

    /**
     * Run by every constructor, so the image loader, settings, repository and flowController exist
     * before setUp or any other call.
     */
    public final void initViews() {

        setContentDescription(getContext().getString(R.string.smartflow_desc));

        AppComponent3 graph = (AppComponent3) AppComponent4.getInstance().graph;
        imageLoader = graph.preferences.get();
        repository = SwitchProvider.provideService(graph.androidModule);
        settings = graph.appConfiguration.get();

        // The image loader is resized only when the width or height changes and both are positive.
        // For example, a first layout at 0x0 is skipped, and a later 1080x1920 layout calls
        // initSize with those numbers.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int newH = bottom - top;
                int oldH = oldBottom - oldTop;
                int newW = right - left;
                int oldW = oldRight - oldLeft;
                if (newH != oldH || newW != oldW) {
                    if (newW > 0 && newH > 0) {
                        imageLoader.initSize(getContext(), newW, newH);
                    }
                }
            }
        });
        // flowController reaches back into this flow through the callbacks set below; they read
        // the stack, so they see whatever screens are stacked at call time.
        flowController = new ArticleFlowController(getContext());
        ArticleFlowController.ArticleFlowCallbacks callbacks = new ArticleFlowController.ArticleFlowCallbacks() {
            @Override
            public ViewMode getMode() {
                return getLastFlowBlockMode();
            }

            // The url and action are not read. Every stacked screen is refreshed, not just the
            // top: list adapters are notified, and detail views reload with the arguments they
            // already hold.
            @Override
            public void onUrlAction(String url, int action) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child instanceof FlowBlockListView) {
                        ((FlowBlockListView) child).recyclerView.getAdapter().notifyDataSetChanged();
                    } else if (child instanceof ArticleDetailsView) {
                        ArticleDetailsView detailsView = (ArticleDetailsView) child;
                        detailsView.loadArticle(detailsView.article, detailsView.service, detailsView.searchQuery,
                                detailsView.article2, detailsView.mode, detailsView.translation);
                    }
                }
            }

            @Override
            public void onLinkClicked(Opinion opinion) {
                bindState(opinion);
            }

            @Override
            public void onMenuOpened(app.search.SearchQuery query) {
                setContextMenu(query);
            }

            // Dismissing the menu runs the same query as a search through setOptionsMenu.
            @Override
            public void onMenuDismissed(app.search.SearchQuery query) {
                setOptionsMenu(query);
            }

            @Override
            public void onArticleAnchored(Article article, View anchor) {
                showMenuAt(article, anchor);
            }

            // After the host is told the article was read, SmartFlow mode also flushes page
            // tracking and fades the flow out through release.
            @Override
            public void onArticleRead(Article article) {
                listener.onArticleVisibilityChange(article, false, true);
                if (getMode() == ViewMode.SmartFlow) {
                    NativeSmartFlow.this.release();
                }
            }

            @Override
            public void onArticleView(Article article) {
                openIssueFromArticle(NativeSmartFlow.this, article, true);
            }

            // The feed of the nearest flow list in the stack, so a pager on top does not hide it.
            @Override
            public Object getCurrentContent() {
                FlowBlockListView flowBlockListView = getLastFlowBlockListView();
                return flowBlockListView != null ? flowBlockListView.adapter.feed : null;
            }
        };
        flowController.callbacks = callbacks;

    }

    /**
     * The top of the stack, or null when no screen is stacked.
     */
    private View getLastChild() {
        if (getChildCount() > 0) {
            return getChildAt(getChildCount() - 1);
        }
        return null;
    }

    /**
     * Slides the view down by this layout's height over 350 ms with an accelerating curve. The
     * view stays a child until the animation ends, which is why closeTop can still index the
     * screen below it right after starting this.
     */
    public final void slideOutDown(final View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(350);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, this.getHeight())
                .setDuration(350);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Removal goes through removeView, which releases the screen and reports the new mode.
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(slideAnimator);
        set.start();
    }

    /**
     * The message text is not read; a flow list on top only has its adapter refreshed.
     */
    @Override
    public void showMessage(String message) {
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).adapter.notifyDataSetChanged();
        }
    }

    /**
     * With more than one screen, the top is animated out, its tracker paused and the one below
     * resumed; index count - 2 is valid because removal waits for the animation. A comment flow on
     * top may consume the back press first when checkComments is set. With one screen or none in
     * root mode, the host listener gets the back request; outside root mode, a search query is
     * cleared instead.
     */
    public final void closeTop(boolean checkComments, boolean slideDown) {
        View lastChild = getLastChild();
        boolean hasChildren = getChildCount() > 1;
        if (hasChildren) {
            if (checkComments && lastChild instanceof AddCommentViewFlow) {
                AddCommentViewFlow addCommentViewFlow = (AddCommentViewFlow) lastChild;

                if (addCommentViewFlow.threadView.onBackPressed()) {
                    return;
                }
            }
            if (slideDown) {
                slideOutDown(lastChild);
            } else {
                slideOutUp(lastChild);
            }
            setFlowActive(lastChild, false);
            setFlowActive(getChildAt(getChildCount() - 2), true);
        } else if (isRootMode) {
            if (getChildCount() == 1) {
                if (slideDown) {
                    slideOutDown(lastChild);
                } else {
                    slideOutUp(lastChild);
                }
            }
            if (listener != null) {
                listener.onBackRequested();
            }
        } else if (hasSearchQuery()) {
            searchView.setQuery(null, false);
        }
    }

    /**
     * flowController's main flow sees every result first. The request code then picks the target:
     * 30001 uploads an attachment, 10002 a picked cover, 10003 the camera cover and 20004 a back
     * command.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActionsCallback callback = flowController.mainFlow;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        // The attachment goes to the add-comment view inside the top screen, and only when more
        // than the root screen is stacked.
        if (requestCode == 30001 && data != null && data.getData() != null && getChildCount() > 1) {
            View commentView = getChildAt(getChildCount() - 1).findViewById(R.id.add_comment_view);
            if (commentView != null && commentView instanceof AddCommentView) {
                AddCommentView addCommentView = (AddCommentView) commentView;
                addCommentView.uploadAttachment(data.getData());
            }
        } else if (requestCode == 10002 && data != null && data.getData() != null) {
            View profileView = getLastChild();
            if (profileView != null && profileView instanceof ProfileView) {
                ProfileView view = (ProfileView) profileView;
                view.uploadCover(data.getData());
            }
        } else if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            View profileView = getLastChild();
            if (profileView != null && profileView instanceof ProfileView) {
                ProfileView view = (ProfileView) profileView;
                final File cover = new File(cameraImageUri.getPath());
                // A camera file that already has bytes is uploaded at once. Otherwise the
                // decodable image is polled about once a second for 7 seconds; if it never
                // appears, onFinish does nothing and no upload happens.
                if (cover.length() > 0) {
                    view.uploadCover(cameraImageUri);
                } else {
                    new CountDownTimer(7000, 1000) {
                        public void onFinish() {
                        }

                        public void onTick(long millisUntilFinished) {
                            Bitmap bitmap = BitmapFactory.decodeFile(cover.getAbsolutePath());
                            if (bitmap != null) {
                                view.uploadCover(cameraImageUri);
                                cancel();
                            }
                        }
                    }.start();
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20004) {
            if (data == null) {
                return;
            }
            View topView = getLastChild();
            if (!(topView instanceof FlowBlockListView)) {
                return;
            }

            // The value comes from showBackDialog's bundle. The -1 default matches no case, and
            // the whole branch needs a flow list on top.
            int backAction = data.getIntExtra("back_command", -1);
            switch (backAction) {
                case 0:
                    // Command 0 pushes the article screen for a real account; for a device account
                    // or no service, the back dialog is shown again with 0.
                    if (service != null && !service.isDeviceAccount()) {
                        getPageController().pushArticleById(getDialogRouter(), null);
                    } else {
                        showBackDialog(0);
                    }
                    break;
                case 1:
                    showCreateOpinion();
                    break;
            }
        }
    }

    /**
     * Without a service or with a device account, the back dialog is shown with command 1. Its
     * result returns here through onActivityResult once the user can continue.
     */
    public final void showCreateOpinion() {
        Service service = this.service;
        if (service == null || service.isDeviceAccount()) {
            showBackDialog(1);
            return;
        }
        CreateOpinionView opinionView = new CreateOpinionView(getContext());
        Handler messageHandler = this.messageHandler;
        AddOpinionView addOpinionView = (AddOpinionView) opinionView.findViewById(R.id.add_opinion_view);
        // The opinion editor shares messageHandler, so an opinion it delivers as message 100006
        // opens through bindState. Its back button removes the editor and its create button
        // submits.
        addOpinionView.uiHandler = new OpinionViewHandler(opinionView, messageHandler, this);
        addOpinionView.loadSuggestedOpinions();

        opinionView.findViewById(R.id.dialog_back).setOnClickListener(new RemoveOpinionClickListener(opinionView, this, messageHandler));
        opinionView.findViewById(R.id.create_opinion).setOnClickListener(new AddOpinionClickListener(opinionView, addOpinionView));
        // Pushed with addView alone, without showWithFade.
        addView(opinionView);
    }

    /**
     * Request code 20004 and the "back_command" key are what onActivityResult matches when the
     * dialog returns.
     */
    public final void showBackDialog(int backAction) {
        Bundle params = new Bundle();
        params.putInt("back_command", backAction);
        getPageController().pushWithBundle(getDialogRouter(), params, 20004);
    }

    /**
     * Slides the view up by this layout's height while fading it out over 350 ms, and removes it
     * when the slide ends.
     */
    public final void slideOutUp(final View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alphaAnimator.setDuration(350);
        alphaAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -this.getHeight());
        slideAnimator.setDuration(350);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.play(slideAnimator).with(alphaAnimator);
        set.start();
    }

    /**
     * setLoading(false) runs before the child is added, so it pauses the screen being covered. A
     * flow list's search box runs a search on submit and clears itself unless it belongs to the
     * results screen. The first such box becomes this.searchView.
     */
    @Override
    public void addView(View child) {
        setLoading(false);
        if (child instanceof FlowBlockListView) {
            FlowBlockListView listView = (FlowBlockListView) child;
            SearchView flowSearchView = listView.getSearchView();
            flowSearchView.setResetTextOnBack(true);
            flowSearchView.setOnQueryTextListener(new SearchView.QueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    setOptionsMenu(new app.search.SearchQuery(query));
                    if (!(child instanceof SearchResultsView)) {
                        flowSearchView.setQuery(null, false);
                    }
                    return true;
                }
            });

            if (this.searchView == null) {
                this.searchView = flowSearchView;
            }
        }
        child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(child);
        notifyModeChanged();
    }

    /**
     * Removes the child first, then releases a flow list or clears an article view's
     * subscriptions, and reports the new mode.
     */
    @Override
    public void removeView(View child) {
        super.removeView(child);
        if(child instanceof FlowBlockListView) {
            ((FlowBlockListView) child).release();
        } else if(child instanceof ArticleDetailsView) {
            ((ArticleDetailsView)child).clearSubscriptions();
        }
        notifyModeChanged();
    }

    /**
     * Scans from the top and reports the first bookmarks or home-feed screen, or a profile screen
     * whose feed matches a null id. Other screens, and profiles with no feed yet, are skipped, so
     * the reported mode can come from a screen further down. If nothing matches, nothing is
     * reported.
     */
    public final void notifyModeChanged() {
        if (listener == null) {
            return;
        }
        View topView;
        int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            topView = getChildAt(i);
            if (topView instanceof FlowBlockListView) {
                if (topView instanceof BookmarksView) {
                    listener.onModeChanged(((BookmarksView) topView).getMode());
                    return;
                }
                if (topView instanceof HomeFeedView) {
                    listener.onModeChanged(((HomeFeedView) topView).getMode());
                    return;
                }
                if (topView instanceof ProfileView) {
                    ProfileView profileView = (ProfileView) topView;
                    if (profileView.adapter != null && profileView.adapter.feed != null) {
                        ProfileFeedProvider feedProvider = (ProfileFeedProvider) profileView.adapter.feed;
                        if (feedProvider.matchesProfile(null)) {
                            listener.onModeChanged(ArticleHtmlController.ViewMode.Profile);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every navigation call in this class goes through the navigator held as the page cache.
     */
    private BaseNavigator getPageController() {
        return AppComponent4.getInstance().getPageCache();
    }

    /**
     * The context is themed through ArticleMapper before it reaches the layout, so every stacked
     * screen inflates with that theme.
     */
    public NativeSmartFlow(Context context) {
        super(new ArticleMapper(12).applyLightTheme(context));
        initViews();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs) {
        super(new ArticleMapper(12).applyLightTheme(context), attrs);
        initViews();
    }

    public NativeSmartFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ArticleMapper(12).applyLightTheme(context), attrs, defStyleAttr);
        initViews();
    }

    /**
     * The nearest flow list from the top, skipping non-list screens; null when none is stacked.
     */
    private FlowBlockListView getTopFeedView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FlowBlockListView) {
                return (FlowBlockListView) child;
            }
        }
        return null;
    }

    /**
     * Article pagers and any non-list view, null included, are ignored. Flow lists mark their
     * page-view tracker resumed or paused.
     */
    public final void setFlowActive(View flowView, boolean activated) {
        if (flowView instanceof ArticlesView) {
            return;
        }
        if (flowView instanceof FlowBlockListView) {
            FlowBlockListView lastListView = (FlowBlockListView) flowView;
            PageViewTracker tracker = lastListView.contentController;
            if (activated) {
                tracker.markResumed();
            } else {
                tracker.markPaused();
            }
        }
    }

    private FlowBlockListView getLastFlowBlockListView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof FlowBlockListView) {
                return (FlowBlockListView) child;
            }
        }
        return null;
    }

    /**
     * Only a report from the top view changes the current article. An issue text screen on top
     * moves to that article's page whoever reported it.
     */
    public void updateLastArticle(View view, Article article) {
        View lastChild = getLastChild();
        if (lastChild == view) {
            this.article = article;
        }
        if (lastChild instanceof IssueTextView) {
            IssueTextView textView = (IssueTextView) lastChild;
            textView.updateCurrentPage(article, true);
        }
    }

    /**
     * The reading setting chooses between a separate native reader controller and the in-flow
     * pager. The reader is fed from the nearest flow list, else fallbackFeedAdapter, else the
     * "Read later" collection.
     */
    public void openNativeReader(Article article, ArticleLocation location, Language language, ViewMode mode) {
        boolean nativeReader = settings.readingSettings.openArticleInSeparateViewController;
        if (nativeReader) {
            FlowBlockListView topFeedView = getTopFeedView();
            BaseFeed feed;
            if (topFeedView != null) {
                feed = topFeedView.adapter.feed;
            } else {
                BaseFlowAdapter fallbackAdapter = this.fallbackFeedAdapter;
                if (fallbackAdapter != null) {
                    feed = fallbackAdapter.feed;
                } else {
                    // No feed on screen: read from the "Read later" collection.
                    Service service = ServiceHolder.get();
                    // The cache key joins "collection_" and the user id, so user "u1" gives
                    // "collection_u1" and a missing user gives "collection_null".
                    Service currentService = ServiceHolder.get();
                    String userId = currentService != null ? currentService.getUserId() : null;
                    Context appContext = AppComponent4.getInstance().appContext;
                    ForcedLanguageFilter languageFilter = new ForcedLanguageFilter(appContext);
                    languageFilter.clearSets = true;
                    Collection collection = new Collection();
                    collection.key = "readlater";
                    collection.displayName = "Read later";
                    collection.collectionType = 1;
                    CollectionFeedProvider provider = new CollectionFeedProvider(service, userId, collection, true, true);
                    String cacheKey = "collection_" + userId;
                    feed = new CachedFeedProvider<>(provider, cacheKey);
                    feed.listeners.add(languageFilter);
                }
            }
            AppComponent4.getInstance().getPageCache().showNativeReader(BaseNavigator.findRouter(getContext()), article,
                    location, feed, pdfController, language, mode, Callbacks.NONE);
        } else {
            // The in-flow pager receives only the article.
            setArticleMode(article, null);
        }
    }

    /** Opens the article in the native reader at the given place, with the given translation. */
    public void showArticle(Article article, ArticleLocation location, Language language, ViewMode mode) {
        openNativeReader(article, location, language, mode);
    }

    private Router getDialogRouter() {
        return BaseNavigator.findRouter(getContext());
    }

    /**
     * Does nothing when already visible or while a fade runs. The top list's tracker start time is
     * reset before the 500 ms fade-in, and focus is requested when the fade ends.
     */
    public final void showWithFade() {
        if (isFadingIn || isHiding || getVisibility() == VISIBLE) {
            return;
        }
        View lastChild = getLastChild();
        if (lastChild instanceof FlowBlockListView) {
            ((FlowBlockListView) lastChild).contentController.resetStartTime();
        }

        isFadingIn = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onVisibilityChanged();
        }
        Animation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration(500L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                isFadingIn = false;
                requestFocus();
            }
        });
        clearAnimation();
        startAnimation(anim);
    }

    /**
     * Hides the keyboard first, which needs an Activity from the context. The host is told which
     * article becomes the main one: the given one, or the current one when null. Without
     * isSmartFlow the flow fades out over 100 ms and ends GONE; with it, visibility stays as it
     * is.
     */
    public void hideFlow(Article newMainArticle, boolean isSmartFlow, boolean smoothToDevice) {
        Activity activity = BaseNavigator.findActivity(getContext());
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        if (!isHiding && !isFadingIn) {
            isHiding = true;
            if (listener != null) {
                listener.onArticleVisibilityChange(newMainArticle == null ? article : newMainArticle,
                        isSmartFlow, smoothToDevice);
            }
            if (!isSmartFlow) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                alphaAnimation.setDuration(100L);
                alphaAnimation.setInterpolator(new LinearInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        isHiding = false;
                        setVisibility(GONE);
                        if (listener != null) {
                            listener.onVisibilityChanged();
                        }
                    }
                });
                clearAnimation();
                startAnimation(alphaAnimation);
            } else {
                isHiding = false;
            }
        }
    }

    /**
     * Releases every stacked screen, disposes both subscription sets and the flow controller, and
     * deletes the camera temp file. The screens themselves stay attached.
     */
    @Override
    public void hideToolbar() {
        View topView;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            topView = getChildAt(i);
            if (topView instanceof FlowBlockListView) {
                FlowBlockListView topFlowView = (FlowBlockListView) topView;
                topFlowView.release();
            } else if(topView instanceof ArticleDetailsView) {
                ((ArticleDetailsView) topView).clearSubscriptions();
            }
        }
        disposables.dispose();
        pendingDisposables.dispose();
        flowController.release();
        if (cameraImageUri != null) {
            new File(cameraImageUri.getPath()).delete();
        }

    }

    /**
     * Flushes the top list's page tracking before fading the flow out.
     */
    @Override
    public void release() {
        View topView = getLastChild();
        if (topView instanceof FlowBlockListView) {
            FlowBlockListView topFlowView = (FlowBlockListView) topView;
            topFlowView.contentController.flush();
        }
        hideFlow(null, false, false);
    }

    @Override
    public void destroy() {

    }

    // Applies the language chosen in the translation picker to the view on top.
    public static void applyTranslation(NativeSmartFlow flow, Article article, Language originalLanguage,
            Language selectedLanguage) {
        // The top view, or the current page of a pager, must report its language for anything to
        // happen.
        View lastChild = flow.getLastChild();
        if (lastChild instanceof ArticlesView) {
            lastChild = ((ArticlesView) lastChild).getCurrentView();
        }
        if (lastChild instanceof TranslatedLanguageSource) {
            TranslationPolicy policy = AppComponent4.getInstance().translationSettings.policy;
            // For a list with an article, TextView mode asks the policy whether to prompt; if so,
            // the prompt's confirm runs a TranslateArticleTask. Otherwise the article opens
            // translated in the native reader.
            if (article != null && lastChild instanceof FlowBlockListView) {
                if (flow.getMode() == ViewMode.TextView
                        && policy.shouldShowDialog(originalLanguage, selectedLanguage, TranslationContext.TEXT_VIEW)) {
                    flow.showAutoTranslateDialog(originalLanguage, selectedLanguage,
                            new TranslateArticleTask(flow, article, selectedLanguage));
                } else {
                    flow.openNativeReader(article, article.details, selectedLanguage, null);
                }
            } else {
                ((TranslatedLanguageSource) lastChild).onTranslationRequested(selectedLanguage);
                // Other views translate in place first. In TextView mode the policy may then add a
                // prompt with nothing to run on confirm.
                if (flow.getMode() == ViewMode.TextView
                        && policy.shouldShowDialog(originalLanguage, selectedLanguage, TranslationContext.ARTICLE_DETAILS)) {
                    flow.showAutoTranslateDialog(originalLanguage, selectedLanguage, null);
                }
            }
        }
    }

    /**
     * True means the device is offline and a long toast has been shown through the application
     * context; callers return early on true.
     */
    public static boolean isOfflineAndNotify(NativeSmartFlow flow) {
        if (NetworkUtils.isConnected() == false) {
            Context parent = flow.getContext();
            Context context = AppComponent4.getInstance().appContext;
            Toaster.show(context, R.string.error_problem_internet_connection, parent, Toast.LENGTH_LONG);
            return true;
        }
        return false;
    }


    /**
     * In app mode, the default screen opens and nothing else happens.
     */
    public static void openIssueFromArticle(NativeSmartFlow flow, Article article, boolean preloadOnly) {
        if (flow.settings.appMode.enabled) {
            flow.getPageController().openDefault(flow.getContext());
            return;
        }
        View lastChild = flow.getLastChild();
        ViewMode topViewMode;
        // A pager or article view on top is removed directly, without animation, and the mode is
        // taken from the nearest flow list below.
        if (!(lastChild instanceof FlowBlockListView)) {
            if (lastChild instanceof ArticleDetailsView || lastChild instanceof ArticlesView) {
                flow.removeView(lastChild);
            }
            topViewMode = null;
            // The loop stops at the first flow list from the top, so the result is the mode of
            // the nearest flow list in the stack.
            for (int i = flow.getChildCount() - 1; i >= 0; i--) {
                View child = flow.getChildAt(i);
                if (child instanceof FlowBlockListView) {
                    FlowBlockListView topFlowView = (FlowBlockListView) child;
                    topViewMode = topFlowView.getMode();
                    break;
                }
            }
        } else {
            topViewMode = flow.getMode();
        }

        // In SmartFlow mode, or with no list in the stack, the article becomes the main one and
        // the flow fades out. Otherwise its issue opens by id, and preloadOnly sets both the
        // offline and favorite options; article.issue must then be non-null.
        if (topViewMode == ViewMode.SmartFlow || topViewMode == null) {
            View topView = flow.getLastChild();
            if (topView instanceof FlowBlockListView) {
                FlowBlockListView topFlowView = (FlowBlockListView) topView;
                topFlowView.contentController.flush();
            }
            flow.hideFlow(article, false, true);
        } else {
            NewspaperInfo info = NewspaperInfo.fromKey(article.issue.getId());
            info.subtitle = article.getName();
            IdleTimeoutActivity parent = (IdleTimeoutActivity) BaseNavigator.findActivity(flow.getContext());
            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
            options.hasPurchase = true;
            options.hasSubscription = true;
            options.isOffline = preloadOnly;
            options.isFavorite = preloadOnly;
            NewspaperOpener.openWithDownload(parent, options, null);
        }
    }

    /** The flow kind, as callers that start a flow name it. */
    public static final int FLOW_TYPE = 0;

    /** Starts the flow again on a profile (and bookmark) once a service is there (as showDialog). */
    public void loadArticle(String profileId, String bookmarkId) {
        showDialog(profileId, bookmarkId);
    }

    /** The translation picker's choice (as applyTranslation). */
    public static void applyLanguage(NativeSmartFlow flow, Article article, Language originalLanguage,
            Language selectedLanguage) {
        applyTranslation(flow, article, originalLanguage, selectedLanguage);
    }
}
