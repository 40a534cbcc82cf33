/*
 * A toolbar of article action icons (share, comment, bookmark, font, listen, more). Each icon's
 * visibility, enabled state and tint follow the article, its ActionsConfig, the app's feature
 * flags and the network state. bindArticle does the whole setup for one article: it picks the
 * config, sets each icon and its click handler, decides whether the more button is needed and
 * re-spaces the visible icons evenly. It then starts Rx subscriptions whose results reach
 * ArticleToolsConsumer instances on the main thread. The shared CompositeDisposable clears earlier
 * subscriptions on each bind and on detach. updateBookmarkIcon reads article and toolsState, so it
 * works only after a bind.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import app.article3.ArticleUtils;
import app.actions2.ActionsConfig;
import analytics2.ArticleEventConsumer;
import app.article2.Article;
import app.article2.Issue;
import bus.EventBus;
import app.events2.CatalogRef;
import app.content.CollectionsCache;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.navigation.BaseNavigator;
import app.common.NetworkUtils;
import app.reading2.ArticleToolsClickListener;
import reading.ArticleToolsConsumer;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import typography.FontToolClickListener;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

/**
 * Article tools.
 */
public class ArticleToolsBlock extends FrameLayout {
    /** No tool is active. */
    public static final int NO_TOOL = -1;


    public ViewGroup toolsRoot;
    public ImageView shareIcon;
    public ImageView commentIcon;
    public ImageView bookmarkIcon;
    public ImageView fontIcon;
    public ImageView listenIcon;
    public ImageView moreIcon;
    public CollectionsCache collectionsCache;
    public AppConfig appSettings;
    /**
     * Holds the subscriptions of the current bind. clear() disposes them but keeps the container
     * usable for the next bind.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Tool permissions for the bound article, set by bindArticle and read again when the bookmark
     * icon is refreshed.
     */
    public ActionsConfig toolsState;
    public Article article;


    public ArticleToolsBlock(Context context) {
        super(context);
        bindViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @TargetApi(21)
    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews();
    }

    /**
     * Called from every constructor. Dependencies are read from the AppComponent4 singleton before
     * the layout is inflated into this view; the icons are then looked up by id.
     */
    public final void bindViews(){
        AppComponent4 appComponent = AppComponent4.getInstance();
        collectionsCache = appComponent.eventBus;
        appSettings = appComponent.getAppSettings();
        userSettings = appComponent.getRemoteConfig();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.article_tools_block, this);

        toolsRoot = (ViewGroup) findViewById(R.id.tools_root);
        shareIcon = (ImageView) findViewById(R.id.tools_share_icon);
        commentIcon = (ImageView) findViewById(R.id.tools_comment_icon);
        bookmarkIcon = (ImageView) findViewById(R.id.tools_bookmark_icon);
        fontIcon = (ImageView) findViewById(R.id.tools_font_icon);
        listenIcon = (ImageView) findViewById(R.id.tools_listen_icon);
        moreIcon = (ImageView) findViewById(R.id.tools_more_icon);
    }

    /**
     * An article with a legacyTitle or read ids gets the filled green icon. Otherwise the outline
     * icon is white when bookmarks are allowed and the device is online, and grey when not.
     */
    public final void updateBookmarkIcon(){
        boolean isOnline = NetworkUtils.isConnected();
        if(article.legacyTitle!=null || article.hasReadIds()){
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.reader_main_green));
        } else {
            bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
            setIconTint(toolsState.bookmarks && isOnline, bookmarkIcon);
        }
    }

    /**
     * Defers the bookmark refresh while a layout transition runs on toolsRoot. endTransition fires
     * for each animated child, so the listener waits until the transition as a whole has stopped.
     * It then removes itself, so the refresh runs once.
     */
    public final void refreshBookmarkIconWhenIdle() {
        final LayoutTransition transition = toolsRoot.getLayoutTransition();
        if (transition != null && transition.isRunning()) {

            transition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                }

                @Override
                public void endTransition(LayoutTransition layoutTransition, ViewGroup container, View view, int transitionType) {
                    if (layoutTransition != null && !layoutTransition.isRunning()) {
                        layoutTransition.removeTransitionListener(this);
                        updateBookmarkIcon();
                    }
                }
            });
        } else {
            updateBookmarkIcon();
        }
    }


    /**
     * White when the tool can be used, grey_1 otherwise.
     */
    public final void setIconTint(boolean onlineAvailable, ImageView icon) {
        if(onlineAvailable){
            icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));
        } else {
            icon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grey_1));
        }
    }

    /**
     * Fetched from the AppComponent4 singleton on each use rather than cached.
     */
    private BaseNavigator getPageController(){
       return AppComponent4.getInstance().getPageCache();
    }

    /**
     * Set from the component's remote config in bindViews; its canComment can turn the comment
     * icon white.
     */
    public AppSettings userSettings;

    private AppSettings getUserSettings(){
        return userSettings;
    }

    /**
     * Changes views, so it must run on the main thread. showComments only feeds the more-button
     * count.
     */
    public void bindArticle(final Article toolsArticle,
                            boolean showComments,
                            final Service service,
                            final ArticleToolsListener listener){
        article = toolsArticle;
        Issue issue = article.issue;
        // An article with an issue takes its permissions from the issue's library item; otherwise
        // they come from the article itself.
        toolsState = issue != null ?
                ActionsConfig.forLibraryItem(issue.getLibraryItem(), service) : ActionsConfig.forArticle(service, toolsArticle);
        // Read once, so every icon in this bind uses the same network snapshot.
        final boolean isOnline = NetworkUtils.isConnected();

        shareIcon.setVisibility(toolsState.generalSharing ? VISIBLE : GONE);
        // Offline, share stays visible but is disabled and grey.
        shareIcon.setEnabled(isOnline);
        setIconTint(isOnline,shareIcon);
        shareIcon.setOnClickListener(v -> onOfflineToolClick(this, service, listener, v));

        if(!appSettings.featureFlags.isCommentsEnabled) {
            commentIcon.setVisibility(GONE);
        } else {
            // With comments enabled, the icon shows only for articles that need a license.
            commentIcon.setVisibility(article.needsLicense() ? VISIBLE : GONE);
            commentIcon.setEnabled(isOnline);
        }
        // The tint is set even when the icon is gone. It turns white when canComment is true, even
        // offline.
        setIconTint((article.needsLicense() && isOnline) || getUserSettings().canComment(), commentIcon);
        commentIcon.setOnClickListener(new ArticleToolsClickListener(listener, 0));

        if(appSettings.featureFlags.isBookmarksEnabled && toolsState.bookmarks) {
            bookmarkIcon.setVisibility(VISIBLE);
            bookmarkIcon.setEnabled(toolsState.bookmarks && isOnline);
        } else {
            bookmarkIcon.setVisibility(GONE);
        }
        // As with comments, the tint is applied whatever the visibility; bookmarks and network
        // together decide white or grey.
        setIconTint(toolsState.bookmarks && isOnline, bookmarkIcon);
        bookmarkIcon.setOnClickListener(new ArticleToolsClickListener(listener, 1));

        fontIcon.setOnClickListener(new FontToolClickListener(this));
        boolean listeningAllowed = isListenAllowed(article, toolsState, appSettings);
        // The listen icon needs both the config's listening flag and isListenAllowed.
        listenIcon.setVisibility(toolsState.listening && listeningAllowed ? VISIBLE : GONE);
        listenIcon.setOnClickListener(v -> onPremiumToolClick(this, toolsArticle, service, listener, v));

        moreIcon.setOnClickListener(new ArticleToolsClickListener(listener, 2));

        // Counts the enabled flags: copying, voteEnabled, translation, listening without its own
        // icon, and comments not shown. With fewer than two the more button is hidden. Copying
        // alone gives 1 and hides it; copying plus translation gives 2 and shows it.
        int count = 0;
        if (toolsState.copying) count++;
        if (toolsState.voteEnabled) count++;
        if (toolsState.translation) count++;
        if (toolsState.listening && !listeningAllowed) count++;
        if (!showComments) count++;

        if (count < 2) {
            moreIcon.setVisibility(GONE);
        } else {
            // Shown again, so a reused view does not keep a more button hidden by an earlier bind.
            moreIcon.setVisibility(VISIBLE);
        }

        // The first child of this view must be the LinearLayout that holds the icons.
        LinearLayout weightedLL = (LinearLayout) getChildAt(0);

        // remove spaces added by a previous bind
        for(int i=0; i<weightedLL.getChildCount();) {
            if (weightedLL.getChildAt(i) instanceof Space) {
                weightedLL.removeViewAt(i);
            } else {
                i++;
            }
        }
        // Every spacer has zero width and weight 1, so free width is split evenly. A leading
        // spacer plus one after each visible icon gives, for icons A and B, Space, A, Space, B,
        // Space: equal gaps between the icons and at both edges.
        Space sidePadding = new Space(getContext());
        sidePadding.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
        weightedLL.addView(sidePadding, 0);

        // Starts at 1 to skip the leading spacer. i is bumped again after an insert so the new
        // spacer is not checked. Gone icons get no spacer.
        for (int i = 1; i < weightedLL.getChildCount(); i++) {
            View visibleChild = weightedLL.getChildAt(i);
            if (visibleChild.getVisibility() == VISIBLE) {
                final Space space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
                weightedLL.addView(space, i + 1);
                i++;
            }
        }

        // Runs after the re-spacing, so the refresh can wait for any layout transition those view
        // changes start.
        refreshBookmarkIconWhenIdle();

        // Disposes the previous article's subscriptions before new ones start, so their results
        // cannot reach this bind.
        disposables.clear();
        // Collections are requested by the article's first title, and only for articles without
        // read ids.
        if(!article.hasReadIds()){
            io.reactivex.Single collectionsRequest = collectionsCache.fetchArticleCollections(service, article.getFirstTitle())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            ArticleToolsConsumer onCollections = new ArticleToolsConsumer(this, 0);
            // ON_ERROR_MISSING sends a failed request to RxJava's global error handler.
            io.reactivex.functions.Consumer<Throwable> onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
            // Building the observer by hand gives a Disposable that can be added to disposables.
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onCollections, onError);
            collectionsRequest.subscribe(observer);
            disposables.add(observer);
        }

        // CatalogRef events are observed on the main thread and filtered by an
        // ArticleEventConsumer built with this article before they reach the consumer.
        io.reactivex.Observable observable = EventBus.instance.observe(CatalogRef.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ArticleEventConsumer eventFilter = new ArticleEventConsumer(toolsArticle, 2);
        disposables.add(observable.filter(eventFilter).subscribe(new ArticleToolsConsumer(this, 1)));
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops both subscriptions when the view leaves the window; a later bindArticle starts new
        // ones.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    public static boolean isListenAllowed(Article article, ActionsConfig toolsState, AppConfig appConfig){
        // isCommentsEnabled must be true for the whole term to hold, so the middle clause reduces
        // to needsLicense. Listening is refused only on a phone when sharing, the comments flag,
        // needsLicense and the bookmarks flag are all true. Any one of them false, or a tablet,
        // allows it.
        return !(toolsState.generalSharing && appConfig.featureFlags.isCommentsEnabled
                && (!appConfig.featureFlags.isCommentsEnabled || article.needsLicense())
                && appConfig.featureFlags.isBookmarksEnabled && !ScreenUtils.isTablet());

    }

    /** Listening is restricted where isListenAllowed rules it out (a phone's toolbar already full). */
    public static boolean isListeningRestricted(Article article, ActionsConfig toolsState, AppConfig appConfig) {
        return !isListenAllowed(article, toolsState, appConfig);
    }

    public static void onPremiumToolClick(ArticleToolsBlock toolsBlock, final Article toolsArticle, final Service service, final ArticleToolsListener listener, View view) {
        // Blocked means the article has no issue or its issue has no library item.
        boolean isBlockedArticle = toolsArticle.issue == null
                || toolsArticle.issue.getLibraryItem() == null;


        AppConfig appConfig = AppComponent4.getInstance().getAppSettings();
        final AppConfig.ChannelFeedArticleAccessMode accessMode = appConfig.readingSettings.channelFeedArticleAccessMode;

        // The default page opens instead of listening only when the article is blocked, the feed
        // access mode is not Free and the service is a device account. Otherwise the listener's
        // onListen runs.
        boolean needsPageController = isBlockedArticle
                && accessMode != AppConfig.ChannelFeedArticleAccessMode.Free
                && service.isDeviceAccount();

        if(needsPageController){
            toolsBlock.getPageController().openDefault(toolsBlock.getContext());
        } else {
            listener.onListen();
        }
    }

    public static void onOfflineToolClick(ArticleToolsBlock toolsBlock, final Service service, final ArticleToolsListener listener, View view) {
        boolean internetNotAccessible;
        // Offline, a long toast reports the connection problem and no other action follows.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(toolsBlock.getContext(), toolsBlock.getContext().getString(R.string.error_problem_internet_connection),
                    Toast.LENGTH_LONG).show();
            internetNotAccessible = true;
        } else {
            internetNotAccessible = false;
        }

        if (!internetNotAccessible) {
            // Online, a service that cannot copy opens the default page instead of sharing.
            boolean accessDenied = !ArticleUtils.canCopy(service);
            if (accessDenied) {
                toolsBlock.getPageController().openDefault(toolsBlock.getContext());
            } else {
                listener.onShare();
            }
        }
    }

    /**
     * onShare and onListen are called by this class's click handlers. onComment, onBookmark and
     * onMore are not called directly here; the listener is passed to ArticleToolsClickListener
     * instead.
     */
    public interface ArticleToolsListener{
        void onShare();
        void onComment();
        void onBookmark();
        void onMore(View view);
        void onListen();
    }

}
