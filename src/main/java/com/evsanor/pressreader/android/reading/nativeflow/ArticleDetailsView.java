package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.ArticleLayoutBase;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.ParallaxOverScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.ArticleCallbacks;
import app.article.ArticleLiveDataObserver;
import app.article.ArticleClickListener;
import app.article.TranslationResultHandler;
import app.article.TranslationClickListener;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.MediaArticle;
import app.common.UiHelpers;
import app.gallery.ArticleImageGallery;
import app.imagetransform.VideoLogoTransformation;
import app.common.DialogNotifications;
import app.common.Result;
import api.ArticleApi;
import app.di.AppComponent4;
import app.mapping.ResponseMapper;
import app.events2.LabelledValue;
import app.events2.ServicePair;
import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.home2.ArticleTouchListener;
import app.home2.ToolbarTinter;
import app.navigation.BaseNavigator;
import app.settings2.AppConfig;
import app.search.SearchQuery;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Pair;
import opinion.Opinion;
import resources.TranslationLanguages;
import translation.DetailsSource;
import social.ProfileSummary;

/**
 * The article screen's view of the native flow: header image, title, body, images and the
 * buttons under them, with the top and bottom toolbars it tints while scrolling.
 */
public class ArticleDetailsView extends ArticleLayoutBase {

    /** Placeholder shown while an image loads. */
    public static final ColorDrawable PLACEHOLDER_DRAWABLE = new ColorDrawable(Color.LTGRAY);
    /** Drawable the toolbars are tinted with over the header image. */
    public static final ColorDrawable tintDrawable = new ColorDrawable(Color.TRANSPARENT);
    /** Background of the view before an article is bound. */
    public static final ColorDrawable defaultBackground = new ColorDrawable(Color.WHITE);

    /** Events of the article view, answered by the screen that hosts it. */
    public interface ArticleListener {
        void onBackRequested();

        void onDismissRequested();

        void onItemSelected(Opinion item);

        void onMenuItemSelected(SearchQuery item);

        void onArticleOpened(Article article);

        void onArticleViewClicked(Article article, int x, int y, View anchor, boolean withComments);

        void onSectionSelected(HomeFeedSection section);

        void onArticleShared(Article article);

        void onArticleSaved(Article article);

        void onArticleLiked(Article article);

        void onArticleCommented(Article article);

        void onArticleBookmarked(Article article);

        void onCommentAdded(AddCommentViewFlow commentFlow);

        void onRefreshRequested();

        void onAuthorSelected(Article article);

        void onTranslationChanged(Result<Boolean> change, Article article);

        void onSignInRequested();

        /** The article's "like" control; answered as a like. */
        default void onArticleSelected(Article article) {
            onArticleLiked(article);
        }

        /** The article's "comments" control; answered as opening the comments. */
        default void onArticleActivated(Article article) {
            onArticleCommented(article);
        }

        /** Reports a translation result for the article. */
        default void postResult(Result<Boolean> result, Article article) {
            onTranslationChanged(result, article);
        }

        default void onPagePreviewClicked(Article article) {
            onArticleOpened(article);
        }

        /** A commenter's profile: its articles open as a profile search. */
        default void showProfile(SearchQuery profileQuery) {
            onMenuItemSelected(profileQuery);
        }

        /** An opinion opens in full. */
        default void showFullOpinion(Opinion opinion) {
            onItemSelected(opinion);
        }

        /** All comments of the article. */
        default void showAllComments(Article article) {
            onArticleCommented(article);
        }

        /** The comments shown over the article close; they are the top layer, as back closes. */
        default void closeComments() {
            onBackRequested();
        }
    }

    public ArticleListener listener;
    public final Toolbar topToolbar;
    public final View bottomToolbar;
    public final LifecycleOwner lifecycleOwner;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public final Map<Pair<String, String>, Result.Loading> translationCache = new HashMap<>();
    public final ReadingTimer readingTimer = new ReadingTimer();

    public Service service;
    public SearchQuery searchQuery;
    public ArticleImage article2;
    public ArticleHtmlController.ViewMode mode;
    public TranslationLanguages.Language translation;
    public ProfileSummary followState;
    public Result bundleResult;
    public boolean loadRequested;
    public boolean isFinishLoaded;
    public boolean newspaperMode;
    public String explicitHashtag;
    public int maxScrollExtent;

    public ArticleImage currentImage;
    public List<ArticleImage> inlineImages;
    public List<ArticleImage> galleryImages = new ArrayList<>();
    public ImageView mainImageView;
    public List<ImageView> imageViews;

    public View scrollContainer;
    public ViewGroup contentLayout;
    public View headerView;
    public View imageContainer;
    public View imageOverlay;
    public TextView articleTitle;
    public TextView sourceTitle;
    public View translationDisclaimer;
    public View paywallButton;
    public ArticleImages imagesView;
    public RawCommentsThreadView commentsThread;
    public TranslationBadgeView translationBadge;
    public ParallaxListener parallaxListener;
    public ToolbarController toolbarController;
    public final BaseNavigator pageController = AppComponent4.getInstance().getPageCache();
    public final AppConfig appConfig = AppComponent4.getInstance().getAppSettings();

    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar topToolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
        super(context, attrs);
        this.topToolbar = topToolbar;
        this.bottomToolbar = bottomToolbar;
        this.lifecycleOwner = lifecycleOwner;
        setBackground(defaultBackground);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        scrollContainer = findViewById(R.id.scroll_container);
        contentLayout = findViewById(R.id.content_layout);
        headerView = findViewById(R.id.header_view);
        imageContainer = findViewById(R.id.image_container);
        imageOverlay = findViewById(R.id.image_overlay);
        mainImageView = findViewById(R.id.main_image);
        articleTitle = findViewById(R.id.article_title);
        sourceTitle = findViewById(R.id.source_title);
        translationDisclaimer = findViewById(R.id.translation_disclaimer);
        paywallButton = findViewById(R.id.paywall_button);
        imagesView = findViewById(R.id.article_images);
        translationBadge = findViewById(R.id.translation_badge);
        if (scrollContainer instanceof ParallaxOverScrollView) {
            parallaxListener = new OverScrollCallback(this, (ViewGroup) scrollContainer);
            ((ParallaxOverScrollView) scrollContainer).setListener(parallaxListener);
        }
        if (scrollContainer != null) {
            scrollContainer.setOnTouchListener(new DetailsTouchListener(this));
        }
        setClick(sourceTitle, 2);
        setClick(paywallButton, 3);
        setClick(translationDisclaimer, 4);
        setClick(translationBadge, 7);
        setClick(findViewById(R.id.article_author), 8);
        setClick(findViewById(R.id.article_share), 8);
        if (imagesView != null) {
            imagesView.listener = new ArticleCallbacks(this, 0);
        }
    }

    private void setClick(View view, int kind) {
        if (view != null) {
            view.setOnClickListener(new ArticleClickListener(this, kind));
        }
    }

    public int getLayoutId() {
        return R.layout.article_flow_layout;
    }

    public void setListener(ArticleListener listener) {
        this.listener = listener;
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
        updateHashtagView();
    }

    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    /** Language the article is shown translated into, or null while it shows the original. */
    public String getTranslatedLanguageIso() {
        return translation == null ? null : translation.code;
    }

    /** Widest an image may be drawn: the view's width, or the screen's before layout. */
    public int getImageMaxWidth() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /** Binds an article and how it was reached, then draws it. */
    public void loadArticle(Article article, Service service, SearchQuery searchQuery, ArticleImage image,
                            ArticleHtmlController.ViewMode mode, TranslationLanguages.Language translation) {
        this.article = article;
        this.service = service;
        this.searchQuery = searchQuery;
        this.article2 = image;
        this.image = image;
        this.currentImage = image;
        this.mode = mode;
        this.translation = translation;
        this.isFinishLoaded = false;
        this.loadRequested = false;
        this.maxScrollExtent = 0;
        if (article != null) {
            galleryImages = article.collectFigures();
            // Without a given image the header shows the article's largest photo or video.
            if (currentImage == null) {
                currentImage = article.findLargestPhoto();
            }
        }
        bindArticleDetails();
        renderContent();
        updateButtons();
        updateHashtagView();
        readingTimer.start();
    }

    /**
     * Shows the article in the given language: the original language (or null) resets it, any
     * other language becomes the view's translation and the article is asked for in it
     * (TranslationResultHandler shows it, or the error).
     */
    public void applyTranslation(TranslationLanguages.Language language) {
        if (article == null) {
            return;
        }
        if (language == null || language.code == null || language.code.equals(article.kicker)) {
            resetArticle();
            return;
        }
        translation = language;
        AppComponent4.getInstance().sessionStore.translationResolver
                .storeTranslation(article.textBlock, DetailsSource.ARTICLE_DETAILS, language);
        subscriptions.add(ArticleApi.getArticle(service, article.getName(), language.code)
                .map(ResponseMapper.PARSE_ARTICLE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationResultHandler(this, language, 0), new TranslationResultHandler(this, language, 1)));
    }

    /** A language picked in the translation picker: the article is shown in it (applyTranslation). */
    public void onTranslationRequested(TranslationLanguages.Language language) {
        applyTranslation(language);
    }

    /** Drops every running subscription of the view. */
    public void clearSubscriptions() {
        subscriptions.clear();
        readingTimer.pause();
    }

    /** Tells the listener the article was dismissed. */
    public void notifyDismissed() {
        if (listener != null) {
            listener.onDismissRequested();
        }
    }

    /** Closes the article, as the back action does. */
    public void close() {
        if (listener != null) {
            listener.onBackRequested();
        }
    }

    /** Shows the original article again after a translation. */
    public void resetArticle() {
        translation = null;
        onArticleReset();
        if (article != null) {
            AppComponent4.getInstance().sessionStore.translationResolver
                    .storeTranslation(article.textBlock, DetailsSource.ARTICLE_DETAILS, null);
            loadArticle(article, service, searchQuery, article2, mode, null);
        }
    }

    /** Called after the article went back to its original text. */
    public void onArticleReset() {
        if (translationDisclaimer != null) {
            translationDisclaimer.setVisibility(GONE);
        }
        ((TextView) findViewById(R.id.translated_into)).setText(null);
        setTranslationBadge(new Result.Idle<>());
    }

    /** Called once a translation was applied. */
    public void onPause() {
        if (translationDisclaimer != null) {
            translationDisclaimer.setVisibility(VISIBLE);
        }
    }

    public void updateHashtagView() {
    }

    /** Title and source line of the bound article. */
    public void bindArticleDetails() {
        if (article == null) {
            return;
        }
        if (articleTitle != null) {
            articleTitle.setText(article.getTitleBlock() != null ? article.getTitleBlock().text : article.getName());
        }
        if (sourceTitle != null) {
            sourceTitle.setText(article.issue != null ? article.issue.getTitle() : article.getChannelName());
            applySourceTitleMargin(this, getResources().getDimensionPixelSize(R.dimen.article_source_title_margin));
        }
        if (imagesView != null) {
            imagesView.setImages(galleryImages, currentImage, pdfController, getImageMaxWidth());
        }
        // The article's tags: a tap opens the tag's section (ArticleCallbacks.onTagClick).
        TagsPanel tagsPanel = findViewById(R.id.tags_panel);
        if (tagsPanel != null) {
            tagsPanel.setListener(new ArticleCallbacks(this, 0));
            tagsPanel.setTags(article.ads);
        }
        renderHeaderImage(getImageMaxWidth());
    }

    /** The article's text: all of it, or only the preview while the paywall stands. */
    public void renderContent() {
        if (contentLayout == null || article == null) {
            return;
        }
        TextView body = contentLayout.findViewById(R.id.article_body);
        if (body == null) {
            return;
        }
        if (shouldShowPaywall() && !loadRequested) {
            body.setText(article.getPreviewText());
        } else {
            body.setText(android.text.TextUtils.join("\n", article.getTextLines(false, false, false)));
            isFinishLoaded = true;
        }
    }

    /** Shows the paywall button while the article needs an access the service lacks. */
    public void updateButtons() {
        if (paywallButton != null) {
            paywallButton.setVisibility(shouldShowPaywall() && !loadRequested ? VISIBLE : GONE);
        }
        updateFollowButton();
    }

    /** The follow button shows the follow state of the article's author, when known. */
    public void updateFollowButton() {
        View followButton = findViewById(R.id.follow_button);
        if (followButton == null) {
            return;
        }
        if (followState == null) {
            followButton.setVisibility(GONE);
            return;
        }
        followButton.setVisibility(VISIBLE);
        followButton.setSelected(followState.followedByCurrentUser);
        if (followButton instanceof TextView) {
            ((TextView) followButton).setText(followState.followedByCurrentUser ? R.string.following : R.string.follow);
        }
    }

    /** True while the article needs a licence and the service gives no full access. */
    public boolean shouldShowPaywall() {
        return article != null && article.needsLicense() && requiresSubscription();
    }

    /** True when the current service has no full access (or there is no service). */
    public boolean requiresSubscription() {
        return service == null || !app.startup.IssueUtilsKt.hasFullAccess(service);
    }

    /** The article needs a licence and access is lacking, whatever the paywall button shows. */
    public boolean isSubscriptionRequired() {
        return article != null && article.needsLicense() && requiresSubscription();
    }

    /** Following an author needs a signed-in service user. */
    public boolean isFollowAllowed() {
        return service != null && service.isRegisteredUser();
    }

    /** Asks the host to sign the user in, after which bundles and access load again. */
    public void loadUserAndBundles() {
        if (listener != null) {
            listener.onSignInRequested();
        }
    }

    /** Loads the full text; with force it is loaded even when it was requested before. */
    public void loadArticleContent(boolean force) {
        if (loadRequested && !force) {
            return;
        }
        loadRequested = true;
        renderContent();
        updateButtons();
    }

    /** Draws the header image no wider than maxWidth, or hides the header when there is none. */
    public void renderHeaderImage(int maxWidth) {
        if (imageContainer == null) {
            return;
        }
        if (currentImage == null || mainImageView == null) {
            imageContainer.setVisibility(GONE);
            return;
        }
        imageContainer.setVisibility(VISIBLE);
        ViewGroup.LayoutParams params = mainImageView.getLayoutParams();
        if (params != null) {
            // The height keeps the image's aspect ratio at that width, so the image loads at the size it shows.
            params.width = maxWidth;
            params.height = currentImage.layoutRect.width > 0 ? currentImage.layoutRect.height * maxWidth / currentImage.layoutRect.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            mainImageView.setLayoutParams(params);
        }
        // A video opens its link (kind 0) and shows the video logo, an image opens the gallery.
        boolean video = currentImage instanceof MediaArticle;
        mainImageView.setOnClickListener(new TranslationClickListener(this, currentImage, video ? 0 : 1));
        Glide.with(mainImageView).load(UiHelpers.createLoader(pdfController, currentImage)).placeholder(PLACEHOLDER_DRAWABLE)
                .apply(video ? RequestOptions.bitmapTransform(new VideoLogoTransformation()) : new RequestOptions())
                .into(mainImageView);
    }

    /** Opens the gallery of the article's images on the chosen one, with the issue's date, cid and page. */
    public void showImageGallery(ArticleImage image) {
        if (article == null) {
            return;
        }
        List<ArticleImage> figures = article.collectFigures();
        ArrayList<String> links = new ArrayList<>();
        for (ArticleImage figure : figures) {
            links.add(UiHelpers.buildUrl(figure));
        }
        Bundle args = new Bundle();
        args.putStringArrayList("resource_ids", links);
        args.putInt("position", figures.indexOf(image));
        args.putString("NEWSPAPER_DATE", article.issue != null ? article.issue.getDateDigits() : "");
        args.putString("NEWSPAPER_SLUG", article.issue != null ? article.issue.getCid() : "");
        args.putString("NEWSPAPER_PAGE", article.thumbnail != null ? article.thumbnail.label : "");
        pageController.pushControllerOfClass(BaseNavigator.findRouter(getContext()), ArticleImageGallery.class, args);
    }

    /** Opens the media's address outside the app. */
    public void openLink(app.article2.MediaInfo mediaInfo) {
        if (mediaInfo != null && !android.text.TextUtils.isEmpty(mediaInfo.url)) {
            pageController.openUrl(getContext(), mediaInfo.url);
        }
    }

    /** Text size follows the reader's font settings. */
    public void applyFontSettings() {
        renderContent();
        requestLayout();
    }

    /**
     * The translation badge follows the state of the article's translation; TranslationResultHandler
     * reports a shown translation as Loading(TRUE) and a failed one as Loading(FALSE).
     */
    public void setTranslationBadge(Result<Boolean> result) {
        if (translationBadge != null) {
            translationBadge.updateState(!(result instanceof Result.Loading) ? result : Boolean.TRUE.equals(result.getValue())
                    ? new Result.Success<>(true, false) : new Result.Failure<>("", false, null, false));
        }
    }

    /** Tints the top and bottom toolbars from the scroll of the article's content. */
    public void setupCoordinator(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        List<View> items = new ArrayList<>();
        items.add(toolbar);
        items.add(bottomToolbar);
        toolbarController = new ToolbarController(this, toolbar, items);
        if (parallaxListener != null) {
            parallaxListener.tinter = toolbarController;
        }
    }

    /** Light status bar icons on a light toolbar. */
    public void updateStatusBarStyle(boolean light) {
        android.app.Activity activity = BaseNavigator.getActivity(getContext());
        if (activity == null || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Toolbar title: the article's title, shown again once the comments closed. */
    public void updateTitle() {
        if (topToolbar != null && article != null) {
            topToolbar.setTitle(article.getMainTitle());
        }
    }

    /** Commenting needs a signed-in user: the host asks for sign-in. */
    public static void requestLogin(ArticleDetailsView view) {
        if (view.listener != null) {
            view.listener.onSignInRequested();
        }
    }

    public DialogNotifications getUserNotification() {
        return AppComponent4.getInstance().getTimeProvider();
    }

    public static BaseNavigator getPageControllerOf(ArticleDetailsView view) {
        return view.pageController;
    }

    public static com.bluelinelabs.conductor.Router getDialogRouterOf(ArticleDetailsView view) {
        return BaseNavigator.dialogRouter(view.getContext());
    }

    /** Start margin of the source title, e.g. 0 once its logo replaced the text. */
    public static void applySourceTitleMargin(ArticleDetailsView view, int margin) {
        if (view.sourceTitle != null && view.sourceTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.sourceTitle.getLayoutParams();
            params.setMarginStart(margin);
            view.sourceTitle.setLayoutParams(params);
        }
    }

    /** The page line was tapped: the host opens the article on its page. */
    public static void navigateToPage(ArticleDetailsView view, View clicked) {
        if (view.listener != null && view.article != null) {
            view.listener.onArticleCommented(view.article);
        }
    }

    /** Other action views: author opens the author's articles, share shares. */
    public static void onActionClick(ArticleDetailsView view, View clicked) {
        if (view.listener == null || view.article == null) {
            return;
        }
        int id = clicked.getId();
        if (id == R.id.article_author) {
            view.listener.onAuthorSelected(view.article);
        } else if (id == R.id.article_share) {
            view.listener.onArticleShared(view.article);
        }
    }

    /** While attached, follow changes (kind 0) and service changes (kind 1) reach the view. */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ArticleLiveDataObserver followObserver = new ArticleLiveDataObserver(this, 0);
        ArticleLiveDataObserver serviceObserver = new ArticleLiveDataObserver(this, 1);
        subscriptions.add(EventBus.instance.listen(LabelledValue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(followObserver::onChanged));
        subscriptions.add(EventBus.instance.listen(ServicePair.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serviceObserver::onChanged));
        readingTimer.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.clear();
        readingTimer.pause();
    }

    /** The article shown in a popup over the page rather than full screen. */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        public PopupArticleDetailsView(Context context, AttributeSet attrs, Toolbar topToolbar, View bottomToolbar, LifecycleOwner lifecycleOwner) {
            super(context, attrs, topToolbar, bottomToolbar, lifecycleOwner);
        }

        @Override
        public int getLayoutId() {
            return R.layout.article_flow_layout_simple;
        }
    }

    /** Tints the toolbars as the header scrolls under them; the status bar follows the tint. */
    public static final class ToolbarController extends ToolbarTinter {
        public final ArticleDetailsView detailsView;
        /** The status bar stays light whatever the tint. */
        public boolean forceLight;
        /** The theme's toolbar tint: with it the status bar is light. */
        public int defaultTint;
        /** The article view, which runs the tinter's delayed work. */
        public final View view;
        /** The content was scrolled to its very end (the toolbars come back shortly after). */
        public boolean scrolledToEnd;

        public ToolbarController(ArticleDetailsView outer, ViewGroup container, List<View> items) {
            super(container, items, false);
            this.detailsView = outer;
            this.defaultTint = tintColor;
            this.view = outer;
        }

        @Override
        public void onTintChanged(int background, int tint) {
            backgroundColor = background;
            tintColor = tint;
            applyTint(true);
        }
    }

    /** Measured reading time of the shown article; paused while it is off screen. */
    public static final class ReadingTimer {
        public long elapsed;
        public long startedAt = -1;

        public void start() {
            elapsed = 0;
            startedAt = SystemClock.elapsedRealtime();
        }

        public void pause() {
            if (startedAt >= 0) {
                elapsed += SystemClock.elapsedRealtime() - startedAt;
                startedAt = -1;
            }
        }

        public void resume() {
            if (startedAt < 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }

        /** Starts the count again from zero for refreshed content; a paused timer stays paused. */
        public void reset() {
            elapsed = 0;
            if (startedAt >= 0) {
                startedAt = SystemClock.elapsedRealtime();
            }
        }
    }

    /** The scroll view's listener: moves the header at half speed and reports over-scroll. */
    public static class ParallaxListener implements ParallaxOverScrollView.ParallaxOverScrollListener {
        public final ArticleDetailsView articleView;
        public final ViewGroup scrollView;
        /** Tints the toolbars as the content scrolls; set by setupCoordinator. */
        public ToolbarTinter tinter;

        public ParallaxListener(ArticleDetailsView articleView, ViewGroup scrollView) {
            this.articleView = articleView;
            this.scrollView = scrollView;
        }
    }

    /** Over-scroll past the ends goes back (state 4) or dismisses (state 5) through outer. */
    public static final class OverScrollCallback extends ParallaxListener {
        public final ArticleDetailsView outer;

        public OverScrollCallback(ArticleDetailsView outer, ViewGroup scrollView) {
            super(outer, scrollView);
            this.outer = outer;
        }
    }

    /** Double tap closes the article unless a tap on an image asked to keep it open. */
    public static class DetailsTouchListener extends ArticleTouchListener {
        public final ArticleDetailsView articleView;
        public boolean suppressDoubleTapClose;

        public DetailsTouchListener(ArticleDetailsView articleView) {
            this.articleView = articleView;
        }

        /** True when the tap falls on the given view (an image, the votes), which then gets the click. */
        public boolean handleTap(View imageView, MotionEvent event) {
            if (imageView == null || imageView.getVisibility() != VISIBLE) {
                return false;
            }
            int[] location = new int[2];
            imageView.getLocationOnScreen(location);
            float x = event.getRawX();
            float y = event.getRawY();
            if (x < location[0] || x > location[0] + imageView.getWidth()
                    || y < location[1] || y > location[1] + imageView.getHeight()) {
                return false;
            }
            suppressDoubleTapClose = true;
            imageView.performClick();
            return true;
        }
    }

    // The in-place refresh of the shown article with a newer copy (CallbackDispatcher kind 4) goes
    // through the members below.

    /** The reading timer under the name the refresh uses. */
    public final ReadingTimer tracker = readingTimer;
    /** Loads the header image. */
    public final HeaderImageLoader imageLoader = new HeaderImageLoader(this);
    /** Keeps the related articles of the shown article. */
    public final RelatedPresenter relatedPresenter = new RelatedPresenter();

    /** Binds the article and its image: title, source line and images. */
    public void bind(Article article, ArticleImage image) {
        this.article = article;
        this.image = image;
        bindArticleDetails();
    }

    /** The header image no wider than maxWidth (renderHeaderImage). */
    public void updateImageSize(int maxWidth) {
        renderHeaderImage(maxWidth);
    }

    /** The toolbar title (updateTitle). */
    public void updateHeader() {
        updateTitle();
    }

    /** The article text (renderContent). */
    public void updateBody() {
        renderContent();
    }

    /** The paywall and follow buttons (updateButtons). */
    public void updateViews() {
        updateButtons();
    }

    /** True while the header shows an image. */
    public boolean isImageLoaded() {
        return currentImage != null && mainImageView != null && imageContainer != null && imageContainer.getVisibility() == VISIBLE;
    }

    /** Puts an image into the header of its details view. */
    public static final class HeaderImageLoader {
        public final ArticleDetailsView view;

        public HeaderImageLoader(ArticleDetailsView view) {
            this.view = view;
        }

        /** Shows image (kept when null) in the view's header container, drawn no wider than maxWidth. */
        public void load(View container, ArticleImage image, pdf.odyssey.PdfDocumentController pdfController, int maxWidth) {
            if (image != null) {
                view.currentImage = image;
            }
            view.setPdfController(pdfController);
            if (container == view.imageContainer) {
                view.renderHeaderImage(maxWidth);
            }
        }
    }

    /** The related articles of the shown article. */
    public static final class RelatedPresenter {
        public final List<Article> related = new ArrayList<>();

        public void update(Article article) {
            related.clear();
            if (article != null && article.relatedArticles != null) {
                related.addAll(article.relatedArticles);
            }
        }
    }
}
