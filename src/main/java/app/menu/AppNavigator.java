/*
 * Turns navigation requests into Conductor router pushes for this app, using the context,
 * appConfig and viewFactory held by BaseNavigator. The reader request builds its details
 * controller here and pushes it with a horizontal transition, while section and collection
 * requests both fill a Bundle and go through openWithBundle. Library screens are picked through
 * the screen factory and the OEM build flags, and pushControllerNoCheck chooses between an in-app
 * registration dialog and an external registration page. Several methods build their controller
 * first and push it only when the router is not null, so a null router leaves the screen
 * unchanged.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import app.article2.Article;
import app.article2.ArticleImage;
import app.auth3.DeviceAuthorizationController;
import app.common.ReachabilityManager;
import app.common.SearchViewModel;
import app.controller.ArticleDetailsViewController;
import app.controller.BaseController;
import app.controller.ControllerDialog;
import app.feed2.BaseFeed;
import app.navigation.BaseNavigator;
import app.publications4.LocalStoreHubController;
import app.rss.CollectionController;
import app.settings2.AppConfig;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import pdf.odyssey.PdfDocumentController;
import screens.ScreenFactory;
import share.ArticleShareDialog;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import resources.TranslationLanguages;

public class AppNavigator extends BaseNavigator {
    /**
     * The superclass constructor runs before these checks, so a null argument reaches
     * BaseNavigator first and only then makes the matching check throw.
     */
    public AppNavigator(Context context, AppConfig appConfiguration, SearchViewModel serviceManager, ReachabilityManager serviceReachability, ScreenFactory viewControllerFactory) {
        super(context, serviceManager, appConfiguration, serviceReachability, viewControllerFactory);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        Intrinsics.checkNotNullParameter(serviceReachability, "serviceReachability");
        Intrinsics.checkNotNullParameter(viewControllerFactory, "viewControllerFactory");
    }

    /**
     * A null router makes the whole call a no-op; with a router, the article must not be null or
     * checkNotNull throws before any controller is built.
     */
    @Override // app.navigation.BaseNavigator
    public void openReaderPage(Router legacyRouter, Article article, ArticleImage nativeArticle, BaseFeed articleProvider, PdfDocumentController pdfDocumentDetailController, TranslationLanguages.Language postTranslationListener, ArticleHtmlController.ViewMode flowMode, Runnable onDetachAction) {
        if (legacyRouter != null) {
            Intrinsics.checkNotNull(article);
            ArticleDetailsViewController articleDetailsViewController = new ArticleDetailsViewController();
            articleDetailsViewController.currentArticle = article;
            articleDetailsViewController.articleProvider = articleProvider;
            articleDetailsViewController.pdfDocumentController = pdfDocumentDetailController;
            articleDetailsViewController.postTranslationListener = postTranslationListener;
            articleDetailsViewController.onDetachAction = onDetachAction;
            articleDetailsViewController.flowMode = flowMode;
            RouterTransaction transaction = RouterTransaction.with(articleDetailsViewController);
            // Passing false to HorizontalChangeHandler keeps the previous view in place under the
            // pushed one instead of removing it after the push.
            transaction.pushChangeHandler(new HorizontalChangeHandler(false));
            transaction.popChangeHandler(new HorizontalChangeHandler(false));
            legacyRouter.pushController(transaction);
        }
    }

    /**
     * Shared path for openSection and openCollection: the Bundle becomes the
     * CollectionController's arguments, and the controller is created even when the router is
     * null, though it is pushed only when a router exists.
     */
    public final void openWithBundle(Router legacyRouter, Bundle extra) {
        Controller controller = new CollectionController(extra);
        // RETAIN_DETACH keeps the controller's view when it is detached, so coming back to the
        // collection can reuse that view rather than rebuild it.
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        if (legacyRouter != null) {
            RouterTransaction transaction = RouterTransaction.with(controller);
            transaction.pushChangeHandler(new HorizontalChangeHandler());
            transaction.popChangeHandler(new HorizontalChangeHandler());
            legacyRouter.pushController(transaction);
        }
    }

    @Override // app.navigation.BaseNavigator
    public void openBookmarks(Router legacyRouter) {
        // Bookmarks open the screen given by getLibraryHubClass, the same one onPageShown uses when
        // the hub page is not skipped.
        pushControllerOfClass(legacyRouter, this.viewFactory.getLibraryHubClass(), null);
    }

    /**
     * Only the "CID" key is set, so the collection screen gets no COLLECTION or
     * COLLECTION_PROFILE_ID entries, unlike openCollection.
     */
    @Override // app.navigation.BaseNavigator
    public void openSection(Router legacyRouter, String cid) {
        Bundle extra = new Bundle();
        extra.putString("CID", cid);
        openWithBundle(legacyRouter, extra);
    }

    @Override // app.navigation.BaseNavigator
    public void openCollection(Router legacyRouter, String cid, Collection collection, String profileId) {
        // Bundle accepts null values, so a null cid, collection or profileId is stored as a null
        // entry under its key rather than left out.
        Bundle extra = new Bundle();
        extra.putString("CID", cid);
        extra.putParcelable("COLLECTION", collection);
        extra.putString("COLLECTION_PROFILE_ID", profileId);
        openWithBundle(legacyRouter, extra);
    }

    @Override // app.navigation.BaseNavigator
    public void onPageShown(Router legacyRouter) {
        // OEM builds that skip the library hub go straight to My Library instead.
        if (this.appConfig.oemBuildParams.skipLibraryHubPage) {
            // The return keeps the library hub push below from also running.
            pushClassController(legacyRouter, this.viewFactory.getMyLibraryClass());
            return;
        }
        pushControllerOfClass(legacyRouter, this.viewFactory.getLibraryHubClass(), null);
    }

    /**
     * The activity must not be null; the helper handed back is an ArticleShareDialog built on that
     * activity.
     */
    @Override // app.navigation.BaseNavigator
    public DeviceAuthorizationController createReaderHelper(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new ArticleShareDialog(activity);
    }

    @Override // app.navigation.BaseNavigator
    public ControllerChangeHandler createPageTransition(boolean reverse) {
        return createAnimatedTransition(true);
    }

    @Override // app.navigation.BaseNavigator
    public String buildTag(Class<?> controllerClass, Object extra) {
        String buildTag;
        // Only the exact LocalStoreHubController class gets this tag; any other class uses the
        // base tag. Example: with a class hash code of 1000, an extra whose IS_HOME is true gives
        // "2231", false or missing gives "2237", and an extra that is neither an Intent nor a
        // Bundle, including null, gives "1000". No other extra is read, so two hub pushes with the
        // same IS_HOME get the same tag. Class does not override hashCode, so the tag holds within
        // one process but not across runs.
        if (Intrinsics.areEqual(controllerClass, LocalStoreHubController.class)) {
            // Home and non-home instances of the hub get different tags.
            int i = controllerClass.hashCode();
            if (extra instanceof Intent) {
                i += ((Intent) extra).getBooleanExtra("IS_HOME", false) ? 1231 : 1237;
            }
            if (extra instanceof Bundle) {
                i += ((Bundle) extra).getBoolean("IS_HOME", false) ? 1231 : 1237;
            }
            buildTag = String.valueOf(i);
        } else {
            buildTag = super.buildTag(controllerClass, extra);
        }

        return buildTag;
    }

    /**
     * Explicit Intent that targets the Main activity, created from this navigator's context.
     */
    @Override // app.navigation.BaseNavigator
    public Intent createHomeIntent() {
        return new Intent(this.context, Main.class);
    }

    @Override // app.navigation.BaseNavigator
    public void pushControllerNoCheck(Router legacyRouter, Bundle arguments, int resultCode) {
        // The native screen is used when web registration is off or the URL is empty. When
        // useWebRegistration is set, length() is called on the URL, so it must not be null then.
        AppConfig.OemBuildParams oemParams = this.appConfig.oemBuildParams;
        String registrationUrl = oemParams.registrationUrl;
        if (!oemParams.useWebRegistration || registrationUrl.length() == 0) {
            Bundle extra = arguments;
            if (extra == null) {
                extra = new Bundle();
            }
            // Activity.RESULT_OK is -1, so a resultCode of -1 adds nothing, while 0
            // (RESULT_CANCELED) stores requestForResult = 0. When the caller passed its own
            // Bundle, the key is written into that same object.
            if (resultCode != Activity.RESULT_OK) {
                extra.putInt("requestForResult", resultCode);
            }
            BaseController controller = this.viewFactory.createRegistrationScreen(extra);
            // The registration screen is wrapped in a ControllerDialog, and only a push change
            // handler is set on the transaction.
            ControllerDialog dialogController = new ControllerDialog(controller);
            RouterTransaction transaction = RouterTransaction.with(dialogController);
            transaction.pushChangeHandler(createTransition(true));
            if (legacyRouter != null) {
                legacyRouter.pushController(transaction);
            }
        } else {
            // Without a router, openExternalViewer receives a null activity.
            openExternalViewer(legacyRouter == null ? null : legacyRouter.getActivity(), registrationUrl);
        }
    }
}
