/*
 * Drives one article screen: it owns an ArticleFlowController wired back to itself through
 * ArticleFlowListener, listens to the details view, and turns view, tool and flow events into
 * navigation, sign-in, collection, translation and preview actions. Views come from provider
 * functions that may return null, so most uses check the result first. openArticle must run before
 * anything reads the current article: it sets currentArticle and the service, binds the tools
 * block and details view to this controller, and loads the preview; getCurrentArticle throws until
 * then. detachView removes the details view listener and releases the flow controller.
 */
package app.article;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import app.search.SearchQuery;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.account.navigation.ActionCallback;
import app.actions2.ActionsCallback;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Issue;
import app.article2.Page;
import app.auth3.CallbackDispatcher;
import bus.EventBus;
import app.startup.IssueUtilsKt;
import app.collections.ui2.CollectionEditDialog;
import app.collections.ui2.TranslationLanguagePicker;
import app.common.Result;
import app.controller.BaseController;
import io.reactivex.internal.functions.Functions;
import app.di.AppComponent4;
import app.events2.CatalogRef;
import app.feed2.BaseFeed;
import app.feed2.ArticleSetFeed;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.navigation.BaseNavigator;
import services.ServiceHolder;
import app.transition.SlideTransition;
import resources.TranslationLanguages;
import kotlin.Unit;
import opinion.Opinion;
import kotlin.jvm.functions.Function0;

import java.util.Arrays;
import java.util.Locale;

/** Common logic for article screens. */
public abstract class ArticleScreenController implements ArticleDetailsView.ArticleListener {
    /**
     * Feed the screen was opened from; may be null, and then getCurrentContent reports the current
     * article instead. An ArticleSetFeed also supplies the flow's library item.
     */
    public final BaseFeed dataSource;
    /**
     * May yield null, and then updatePreview does nothing.
     */
    public final Function0<AnimatedPagePreview> animatedPreviewProvider;
    /**
     * May yield null; each method here invokes it again instead of keeping a view.
     */
    public final Function0<ArticleDetailsView> detailsViewProvider;
    /**
     * May yield null, and then openArticle skips binding the tools.
     */
    public final Function0<ArticleToolsBlock> toolsBlockProvider;
    /**
     * Starts as the holder's current service and is replaced in updateCurrentArticle by the
     * history manager's service for the article's library item; openArticle binds and loads with
     * it.
     */
    public Service service;  // current service
    /**
     * Built in the constructor; methods still check it for null before use.
     */
    public ArticleFlowController flowController;
    public final BaseController viewController;

    /**
     * Set only through updateCurrentArticle and read through getCurrentArticle, which throws while
     * it is null.
     */
    public Article currentArticle;

    /**
     * Stores the providers and feed, then builds the flow controller with the activity and the
     * current service and registers an ArticleFlowListener so flow events come back to this
     * object.
     */
    public ArticleScreenController(BaseController viewController,
                                   Function0<? extends ArticleDetailsView> articleDetailsView,
                                   Function0<? extends ArticleToolsBlock> articleToolsBlock,
                                   BaseFeed dataSource,
                                   Function0<? extends AnimatedPagePreview> animatedPreviewProvider) {
        this.viewController = viewController;
        this.detailsViewProvider = (Function0<ArticleDetailsView>) articleDetailsView;
        this.toolsBlockProvider = (Function0<ArticleToolsBlock>) articleToolsBlock;
        this.dataSource = dataSource;
        this.animatedPreviewProvider = (Function0<AnimatedPagePreview>) animatedPreviewProvider;
        this.service = ServiceHolder.getCurrentService();

        ArticleFlowController flow = new ArticleFlowController(viewController.getActivity());
        flow.service = ServiceHolder.getCurrentService();
        flow.callbacks = new ArticleFlowListener(this);
        // Only an ArticleSetFeed carries a layout; for any other feed or null, libraryItem is left
        // unset.
        if (dataSource instanceof ArticleSetFeed) {
            flow.libraryItem = ((ArticleSetFeed) dataSource).layout.getLibraryItem();
        }
        flowController = flow;
    }

    @Override
    public void onItemSelected(@NonNull Opinion item) {

    }

    @Override
    public void onMenuItemSelected(@NonNull SearchQuery menu) {

    }

    @Override
    public void onArticleViewClicked(@NonNull Article article, int x, int y,
                                     @NonNull View anchor, boolean withComments) {
        ArticleDetailsView view = detailsViewProvider.invoke();
        // Opens the tapped article at (x, y) anchored to the view; without a flow controller the
        // tap is dropped.
        if (flowController != null) {
            flowController.openArticle(article, x, y, anchor, withComments, false);
        }
    }

    @Override
    public void onArticleShared(Article article) {
        Service service = ServiceHolder.getCurrentService();
        // A missing service or one without full access sends the user to sign-in, and nothing is
        // saved.
        if (service == null || !IssueUtilsKt.hasFullAccess(service)) {
            ArticleDetailsView view = detailsViewProvider.invoke();
            if (view != null) BaseNavigator.openSignIn(AppComponent4.getInstance().getPageCache(), view.getContext(), false, false, null, 14, null);
            return;
        }

        // Checked only after access, so a null article without access still prompts sign-in.
        if (article == null) {
            return;
        }
        // With collections enabled the article goes to the collection editor; otherwise it is
        // added to a read-later collection.
        if (AppComponent4.getInstance().getAppSettings().features.collectionsEnabled) {
            ArticleDetailsView view = detailsViewProvider.invoke();
            CollectionEditDialog dialog = new CollectionEditDialog(
                    view != null ? view.getContext() : null,
                    service,
                    null,
                    article.readIds,
                    article);
            dialog.show();
        } else {
            // The callback posts a CatalogRef for the article, the same event ArticleEventProvider
            // sends; the result is observed on the main thread, success does nothing and errors go
            // to ActionCallback.
            IssueUtilsKt.createReadLaterCollection(service, article, () -> {
                        EventBus bus = EventBus.INSTANCE;
                        CatalogRef event = new CatalogRef(article);
                        bus.relay.post(event);
                        return Unit.INSTANCE;
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(Functions.EMPTY_ACTION, new ActionCallback(article, this));
        }
    }

    @Override
    public void onDismissRequested() {
        // Pops whatever controller is on top of this screen's router.
        viewController.getRouter().popCurrentController();
    }

    @Override
    public void onBackRequested() {
        Router router = viewController.getRouter();
        // Acts only when the router reports entries: it takes the entry at index
        // getBackstackSize() - 1, gives it a slide transition, then hands it to popController().
        if (router.getBackstackSize() > 0) {
            Controller prev = router.getBackstack().get(router.getBackstackSize() - 1).controller();
            // The slide handler is set on the controller before it is popped, so the removal uses
            // that transition.
            prev.overridePopHandler(new SlideTransition());
            router.popController(prev);
        }
    }

    @Override
    public void onArticleLiked(Article article) {
        // Builds a flow for the article, stores it as mainFlow so onRefreshRequested can dismiss
        // it, and runs its article action; the cast needs createFlow to return an
        // ArticleContextPopup or it throws ClassCastException.
        if (article != null && flowController != null) {
            ((ArticleContextPopup) (flowController.mainFlow = flowController.createFlow(article, null))).onArticleAction(article, null);
        }
    }

    @Override
    public void onArticleCommented(@NonNull Article article) {
        if (flowController != null) flowController.openIssueOrArticle(article);
    }

    @Override
    public void onArticleBookmarked(Article article) {
        // Opens the article's issue with a download: the NewspaperInfo is keyed by the issue's cid
        // and date, carries the share URL as subtitle and the thumbnail page in flags, and the
        // options mark purchase and subscription as present. Articles without an issue are
        // ignored.
        if (article != null && article.issue != null) {
            Issue issue = article.issue;
            NewspaperInfo info = NewspaperInfo.ofTitleAndDate(issue.getCid(), issue.getDate());
            info.subtitle = article.shareUrl;
            // Example: a thumbnail on page 7 gives flags 7; no thumbnail gives 0.
            info.flags = article.thumbnail == null ? 0 : article.thumbnail.pageNumber;

            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
            options.hasPurchase = true;
            options.hasSubscription = true;
            NewspaperOpener.openWithDownload(viewController.getActivityAsBase(), options, null);
        }
    }

    @Override
    public void onCommentAdded(@NonNull AddCommentViewFlow commentFlow) {
        // Same popup path as onArticleLiked but for the current article, so it throws if no
        // article has been opened.
        if (flowController != null) {
            Article a = getCurrentArticle();
            ((ArticleContextPopup) (flowController.mainFlow = flowController.createFlow(a, null))).onArticleAction(a, null);
        }
    }

    /** Signing in is asked for, as when an unsigned user shares. */
    @Override
    public void onSignInRequested() {
        ArticleDetailsView view = detailsViewProvider.invoke();
        if (view != null) BaseNavigator.openSignIn(AppComponent4.getInstance().getPageCache(), view.getContext(), false, false, null, 14, null);
    }

    @Override
    public void onRefreshRequested() {
        if (flowController != null) {
            // Dismisses the stored popup and clears mainFlow so the next like or comment creates a
            // new one; any other flow type is left in place.
            ActionsCallback popup = flowController.mainFlow;
            if (popup instanceof ArticleContextPopup) {
                ((ArticleContextPopup) popup).dismiss();
                flowController.mainFlow = null;
            }
        }
    }

    @Override
    public void onAuthorSelected(Article article) {
        // Refreshes the preview only when the selected article has the same name as the current
        // one, using the history manager's default service and direction 0.
        if (Intrinsics.areEqual(getCurrentArticle().getName(), article.getName())) {
            updatePreview(0, article, AppComponent4.getInstance().getHistoryManager().getDefaultService());
        }
    }

    public void onTranslateClicked() {
        showTranslationPrompt(getCurrentArticle());
    }

    /** Loads the page preview of the article, or hides the preview when there is no issue or service. */
    public final void updatePreview(int direction, Article article, Service service) {
        AnimatedPagePreview preview = animatedPreviewProvider.invoke();
        if (preview != null) {
            if (article.issue == null || service == null) {
                preview.animateVisibility(View.GONE, 0, 1f, 0f);
            } else {
                // fadeIn holds for direction 0 or a hidden preview; slowIn only for positive
                // directions. Example: direction 1 with a visible preview gives slowIn true and
                // true as the last argument; direction -1 with a hidden preview gives false for
                // both.
                boolean show = preview.getVisibility() == View.GONE;
                boolean fadeIn = direction == 0 || show;
                boolean slowIn = direction > 0;

                Page page = article.thumbnail;
                // Without a thumbnail page there is no page number for the image URL, so
                // loadPreview is skipped.
                if (page != null) {
                    String url = article.issue.getImageUrl(service, page.pageNumber);
                    preview.loadPreview(article, url, slowIn, !fadeIn);
                }
            }
        }
    }

    public final void detachView() {
        // Unhooks this controller from the details view before releasing the flow controller.
        ArticleDetailsView view = detailsViewProvider.invoke();
        if (view != null) {
            view.setListener(null);
        }
        if (flowController != null) flowController.release();
    }

    public final Article getCurrentArticle() {
        // The helper throws UninitializedPropertyAccessException, so the following throw is never
        // reached.
        if (currentArticle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
            throw null;
        }

        return currentArticle;
    }

    public final void updateCurrentArticle(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        currentArticle = article;

        // The service name comes from the issue's library item; with no issue, no library item or
        // a null name, getService receives null.
        String serviceName = null;
        Issue issue = article.issue;
        if (issue != null && issue.getLibraryItem() != null) {
            Issue issue2 = article.issue;

            MyLibraryItem item = issue2 == null ? null : issue2.getLibraryItem();
            serviceName = item == null ? null : item.getServiceName();
        }
        service = AppComponent4.getInstance().getHistoryManager().getService(serviceName);
    }

    public final void openArticle(@NonNull Article article, ArticleImage a) {
        // Must run first: every later step reads getCurrentArticle and the service this call sets.
        updateCurrentArticle(article);

        ArticleToolsBlock toolsBlock = toolsBlockProvider.invoke();
        if (toolsBlock != null) {
            toolsBlock.bindArticle(getCurrentArticle(), true, service, new ArticleToolsListener(this));
        }

        ArticleDetailsView view = detailsViewProvider.invoke();
        if (view != null) {
            // The listener is set before loading, so events from the loaded article arrive here;
            // the view keeps its current mode.
            view.setListener(this);
            view.loadArticle(getCurrentArticle(), service, null, a, view.getMode(), null);
        }

        updatePreview(0, getCurrentArticle(), service);
    }

    /** Shows the translation language picker for the article. */
    public final void showTranslationPrompt(Article article) {
        ArticleDetailsView view = detailsViewProvider.invoke();
        // Needs a view and an article with a kicker; the kicker is then used as the language code
        // for Locale.
        if (view == null || article == null || article.kicker == null) {
            return;
        }

        Context context = view.getContext();
        // Holds the optional extra picker entry; the same reference is handed to
        // CallbackDispatcher below.
        ObjectRef ref = new ObjectRef<>();
        String language = article.kicker;
        boolean hasContentView = view.getTranslatedLanguageIso() != null;
        // Offers a "show original" entry only when the view is already translated into a language
        // other than the kicker. Otherwise ref.element stays null and the picker gets no extra entry.
        if (hasContentView && !Intrinsics.areEqual(view.getTranslatedLanguageIso(),
                language)) {
            // Example: kicker "fr" under an English default locale gives "French", then " (" plus
            // the show_original string plus ")".
            String displayName = new Locale(language).getDisplayName();
            String t = context.getString(R.string.show_original);
            String format = String.format(" (%s)", Arrays.copyOf(new Object[]{t}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            String title = Intrinsics.stringPlus(displayName, format);
            // add the option to show the original language if
            // the article is translated already
            ref.element = new TranslationLanguages.Language(language, title, new String[0]);
        }

        // A null ref.element means the picker gets no show-original entry.
        TranslationLanguagePicker picker = new TranslationLanguagePicker(context, (TranslationLanguages.Language) ref.element);
        picker.themeRes = R.style.Theme_Reader_Info_Dialog_Alert;
        picker.article = article;
        picker.contentType = view.getMode();
        picker.library = article.issue == null ? null : article.issue.getLibraryItem();
        // The dispatcher gets the same ref object, so it sees the extra entry built above.
        picker.listener = new CallbackDispatcher(this, article, ref, language, context);
        picker.showLanguagePicker();
    }

    @Override
    public void onTranslationChanged(Result<Boolean> result, Article article) {
        // Rejects a null article; the result is not acted on here.
        Intrinsics.checkNotNullParameter(article, "article");
    }
}
