package app.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.lang.reflect.Constructor;

import app.article2.Article;
import app.article2.ArticleImage;
import app.auth3.DeviceAuthorizationController;
import app.controller.BaseController;
import app.common.ReachabilityManager;
import app.common.SearchViewModel;
import app.feed2.BaseFeed;
import app.settings2.AppConfig;
import pdf.odyssey.PdfDocumentController;
import resources.TranslationLanguages;
import screens.ScreenFactory;

/**
 * Opens the app's screens: pushes controllers onto the activity's routers (the main one, or the
 * dialog one above it), builds the transitions, and finds the activity and routers behind a
 * context. The app's navigator (AppNavigator) supplies the build-specific screens.
 */
public abstract class BaseNavigator {
    /** The navigator of the running session (the last one made). */
    public static BaseNavigator current;

    /** Context-to-activity/router lookups, also reachable as BaseNavigator.Companion. */
    public static final RouterLookup Companion = new RouterLookup();

    public final Context context;
    public final SearchViewModel serviceManager;
    public final AppConfig appConfig;
    public final ReachabilityManager serviceReachability;
    public final ScreenFactory viewFactory;
    /**
     * Objects handed to a screen that can't travel in its Bundle (a feed for the radio player): the
     * Bundle carries the key, and the receiving side removes the object.
     */
    public final java.util.Map<Integer, Object> sharedObjects = new java.util.concurrent.ConcurrentHashMap<>();
    /** The screens that onboarding destinations ("DESTINATION_SCREEN_...") lead to. */
    public final ControllerRegistry controllerRegistry = new ControllerRegistry();
    /** The home page the app opens on by default and the screen class pushed for home. */
    public final NavigationConfig navigationConfig = new NavigationConfig();

    public final class NavigationConfig {
        /** The start section the app opens on when the reader has chosen none ("Newsfeed" or "MyLibrary"). */
        public String getHomePage() {
            return appConfig.catalogSettings.defaultAppPanel == 0 ? "Newsfeed" : "MyLibrary";
        }

        public Class<?> getHomeControllerClass() {
            return viewFactory.getMyLibraryClass();
        }
    }

    public final class ControllerRegistry {
        /** A new screen for the destination; null when the app has no screen for it. */
        public BaseController getController(String destination) {
            if ("DESTINATION_SCREEN_LOCAL_STORE".equals(destination)) {
                Class<?> localStoreClass = viewFactory.getLocalStoreClass();
                return localStoreClass == null ? null : (BaseController) createController(localStoreClass, new Bundle());
            }
            return null;
        }
    }

    public BaseNavigator(Context context, SearchViewModel serviceManager, AppConfig appConfig,
                         ReachabilityManager serviceReachability, ScreenFactory viewFactory) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.appConfig = appConfig;
        this.serviceReachability = serviceReachability;
        this.viewFactory = viewFactory;
        current = this;
    }

    // ---- what the app's navigator supplies ----

    public abstract void openReaderPage(Router legacyRouter, Article article, ArticleImage nativeArticle, BaseFeed articleProvider,
                                        PdfDocumentController pdfDocumentDetailController,
                                        TranslationLanguages.Language postTranslationListener,
                                        ArticleHtmlController.ViewMode flowMode, Runnable onDetachAction);

    public abstract void openBookmarks(Router legacyRouter);

    public abstract void openSection(Router legacyRouter, String cid);

    public abstract void openCollection(Router legacyRouter, String cid, Collection collection, String profileId);

    /** Opens the collections of the title cid, with no collection chosen and no profile. */
    public void openCollection(Router legacyRouter, String cid) {
        openCollection(legacyRouter, cid, null, null);
    }

    /** Closes the screen on top of the router, if it shows one. */
    public void pop(Router router) {
        if (router != null && router.getBackstackSize() > 0) {
            router.popCurrentController();
        }
    }

    /** The first screen after start-up. */
    public abstract void onPageShown(Router legacyRouter);

    public abstract DeviceAuthorizationController createReaderHelper(Activity activity);

    /** The device authorization helper of the activity (sign-in with e-mail and password, tokens). */
    public DeviceAuthorizationController createDeviceAuthorization(Activity activity) {
        return createReaderHelper(activity);
    }

    public abstract ControllerChangeHandler createPageTransition(boolean reverse);

    public abstract Intent createHomeIntent();

    /** Intent that opens a held issue in its reader, as a library thumbnail, a notification or a link opens it. */
    public Intent intentForLibraryItem(MyLibraryItem item) {
        return createReaderIntent(item);
    }

    /**
     * The library screen on one book, by its library key, as intentForLibraryItem opens an issue;
     * sample rides along for the screen to open the free sample instead of the bought book.
     */
    public Intent createBookIntent(String bookKey, boolean sample) {
        Intent intent = createHomeIntent();
        intent.putExtra("forceOpenViewController", viewFactory.libraryViewController());
        intent.putExtra("cid", bookKey);
        intent.putExtra("sample", sample);
        return intent;
    }

    /**
     * The reader of a downloaded item, which it finds by the issue code ("issue_id"): documents
     * open in the document reader, issues in the newspaper reader.
     */
    public Intent createReaderIntent(MyLibraryItem item) {
        Class<?> reader = item.getPublicationType() == com.evsanor.pressreader.android.core.catalog.CatalogItem.PublicationType.Document
                ? com.evsanor.pressreader.android.documents.DocumentReaderActivity.class
                : com.evsanor.pressreader.android.NewspaperView.class;
        Intent intent = new Intent(context, reader);
        intent.putExtra("issue_id", item.getIssueCode());
        return intent;
    }

    /** The account screen of the current service on the router (a page's "showAccount" request). */
    public void pushCurrentService(Router router) {
        push(router, viewFactory.createAccountScreen(new Bundle()), null);
    }

    /** The sign-in screen on router for a result under requestCode, as the reader's dialogs ask for it. */
    public void openForResult(Router router, Bundle args, int requestCode) {
        pushWithBundle(router, args, requestCode);
    }

    /** The registration screen (in-app, or the build's web registration); with resultCode != -1 it answers with that request code. */
    public abstract void pushControllerNoCheck(Router legacyRouter, Bundle arguments, int resultCode);

    /** The screen factory, under the deep link mapper's name. */
    public ScreenFactory getScreens() {
        return viewFactory;
    }

    /** The intent that opens a library item (the deep link mapper's name for intentForLibraryItem). */
    public Intent openItem(MyLibraryItem item) {
        return intentForLibraryItem(item);
    }

    public ScreenFactory getControllerFactory() {
        return viewFactory;
    }

    /**
     * The onboarding screen (its "DESTINATION_SCREEN_KEY" argument names where it leads), returned
     * so the caller can set its target; with requestCode != -1 it answers to that code.
     */
    public Controller pushPlainController(Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode);
        }
        Controller onboarding = viewFactory.createChoosePublicationsScreen(arguments);
        push(router, onboarding, buildTag(onboarding.getClass(), arguments));
        return onboarding;
    }

    /** The onboarding screen leading to the "DESTINATION_SCREEN_KEY" of args, answering to requestCode (the news feed's name). */
    public Controller navigateForResult(Router router, Bundle args, int requestCode) {
        return pushPlainController(router, args, requestCode);
    }

    /**
     * The flow mode (its name) of the app's home news feed: the news feed screen in that mode is
     * the one that loads every service's articles.
     */
    public String preferredMode() {
        return ArticleHtmlController.ViewMode.TopNews.name();
    }

    /** The sign-in screen; with requestCode != -1 it answers to that code. */
    public void pushWithBundle(Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode);
        }
        push(router, viewFactory.createSignInController(arguments), null);
    }

    /** The sign-in screen with args, the same as pushWithBundle, under the name the account list's rows use. */
    public void open(Router router, Bundle args, int requestCode) {
        pushWithBundle(router, args, requestCode);
    }

    /** The upgrade offer (the premium subscription screen). */
    public void pushDefaultController(Router router, Bundle args) {
        push(router, viewFactory.createPremiumConfirmationScreen(args != null ? args : new Bundle()), null);
    }

    /**
     * The publications list of filter; onlyHeader and useCountTitlePlural go to the list screen as
     * its "haveIssues" and "onlyTitles" arguments.
     */
    public void openFilteredContent(Router router, boolean onlyHeader, NewspaperFilter filter, boolean useCountTitlePlural) {
        push(router, viewFactory.createCatalogScreen(filter, onlyHeader, useCountTitlePlural), null);
    }

    // ---- transitions and pushing ----

    /** Tag of a screen in the back stack: one screen per class (AppNavigator refines it). */
    public String buildTag(Class<?> controllerClass, Object extra) {
        return String.valueOf(controllerClass.hashCode());
    }

    /** Slide for pushes (reversed for pops when reverse is set). */
    public ControllerChangeHandler createTransition(boolean reverse) {
        return new HorizontalChangeHandler();
    }

    public ControllerChangeHandler createChangeHandler(boolean reverse) {
        return createTransition(reverse);
    }

    public ControllerChangeHandler getChangeHandler(boolean reverse) {
        return createTransition(reverse);
    }

    /** Cross-fade; without removeFromView the old screen stays under the new one. */
    public ControllerChangeHandler createAnimatedTransition(boolean removeFromView) {
        return new FadeChangeHandler(removeFromView);
    }

    /** Makes the controller of the class (with the arguments when it takes a Bundle). */
    public static Controller createController(Class<?> controllerClass, Bundle args) {
        try {
            try {
                Constructor<?> withArgs = controllerClass.getConstructor(Bundle.class);
                return (Controller) withArgs.newInstance(args != null ? args : new Bundle());
            } catch (NoSuchMethodException e) {
                return (Controller) controllerClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + controllerClass.getName(), e);
        }
    }

    /**
     * Shows the screen of the class on the router: a screen of that class already in the back
     * stack is returned to, otherwise a new one is pushed.
     */
    public void pushControllerOfClass(Router router, Class<?> controllerClass, Bundle args) {
        if (router == null || controllerClass == null) {
            return;
        }
        String tag = buildTag(controllerClass, args);
        if (router.getControllerWithTag(tag) != null) {
            router.popToTag(tag);
            return;
        }
        push(router, createController(controllerClass, args), tag);
    }

    /** The device management screen (the devices activated on the account), with args. */
    public void openDeviceManagement(Router router, Bundle args) {
        pushControllerOfClass(router, devicemanagement.DeviceManagementController.class, args);
    }

    /** The device-limit dialog's "manage devices": device management with the error's extras. */
    public void openArticleOrUrl(Router router, Bundle args) {
        openDeviceManagement(router, args);
    }

    public void pushClassController(Router router, Class<?> controllerClass) {
        pushControllerOfClass(router, controllerClass, null);
    }

    /**
     * The payment confirmation of what the user chose to buy (its arguments: "selected_bundle_product"
     * or "selected_bundle", "get_issues_response", "billing_info" ...); with requestCode != -1 it
     * answers to that code.
     */
    public void pushSubscriptionCheck(Router router, Bundle args, int requestCode) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        push(router, new app.controller.PaymentConfirmationFragment(args), "PaymentConfirmationFragment");
    }

    /**
     * The credit card (billing info) form of the service's account, filled with the card on file
     * when there is one; with requestCode != -1 it answers to that code.
     */
    public void pushBillingInfo(Router router, com.evsanor.pressreader.android.registration.BillingInfoUiData billingInfo,
                                com.evsanor.pressreader.android.core.Service service, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("billing_info", billingInfo);
        args.putParcelable("extra_service", service);
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        push(router, new app.billing3.BillingInfoController(args), "BillingInfoController");
    }

    /**
     * The billing info form with ready arguments ("billing_info", "extra_service", and in the trial
     * flow "promo_subscription", "navigate_to_trial_dialog"); with requestCode != -1 it answers to that code.
     */
    public void pushBillingController(Router router, Bundle args, int requestCode) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        push(router, new app.billing3.BillingInfoController(args), "BillingInfoController");
    }

    /** The sign-in screen of the payment flow with its arguments; with requestCode != -1 it answers to that code. */
    public void openAuthorizeAccount(Router router, Bundle args, int requestCode) {
        pushWithBundle(router, args, requestCode);
    }

    /** The sign-in screen opened on its registration form, with the payment flow's arguments. */
    public void openRegisterAccount(Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putBoolean("isSignUp", true);
        pushControllerNoCheck(router, arguments, requestCode);
    }

    /** The purchase confirmation (what was bought and what comes next); with requestCode != -1 it answers to that code. */
    public void openConfirmation(Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        if (requestCode != -1) {
            arguments.putInt("requestForResult", requestCode);
        }
        push(router, new app.account.navigation.PremiumConfirmationFragment(arguments), "PremiumConfirmationFragment");
    }

    /** The purchase confirmation, as the bundle payment dialog opens it. */
    public void pushOptionalController(Router router, Bundle args, int requestCode) {
        openConfirmation(router, args, requestCode);
    }

    /** The subscriptions of one service (an account row's details); returned so the caller can set its toolbar. */
    public app.ixnotor.IxnotorFragment pushServiceController(Router router, long serviceId) {
        Bundle arguments = new Bundle();
        arguments.putLong("service_id", serviceId);
        app.ixnotor.IxnotorFragment controller = new app.ixnotor.IxnotorFragment(arguments);
        push(router, controller, null);
        return controller;
    }

    /** The hotspot map screen (the ScreenFactory's hotspotMap id), with args as its arguments when given. */
    public void openHotspotMap(Router router, Bundle args) {
        BaseController controller = viewFactory.createScreenById(viewFactory.hotspotMap());
        if (router == null || controller == null) {
            return;
        }
        if (args != null) {
            controller.getArgs().putAll(args);
        }
        push(router, controller, viewFactory.hotspotMap());
    }

    /** The hotspot map screen, under the campaign dialog's name. */
    public void openHotspots(Router router, Bundle args) {
        openHotspotMap(router, args);
    }

    /** The sign-in screen on the router (an account screen's "sign in" row). */
    public void pushController(Router router) {
        pushWithBundle(router, new Bundle(), -1);
    }

    /** The customer service screen (support phone and e-mail); with requestCode != -1 it answers to that code. */
    public void openContactUs(Router router, int requestCode) {
        app.billing3.CustomerServiceController contactUs = new app.billing3.CustomerServiceController();
        if (requestCode != -1) {
            contactUs.getArgs().putInt("requestForResult", requestCode);
        }
        push(router, contactUs, "CustomerServiceController");
    }

    /**
     * The account's activated devices (device management) on the router; args may carry the
     * "devices" to show, otherwise the screen asks the server.
     */
    public Controller pushDeviceManagement(Router router, Bundle args) {
        Controller controller = new devicemanagement.DeviceManagementController(args != null ? args : new Bundle());
        push(router, controller, "DeviceManagementController");
        return controller;
    }

    /** Pushes the controller with the push and pop transitions. */
    public void push(Router router, Controller controller, String tag) {
        if (router == null) {
            return;
        }
        router.pushController(RouterTransaction.with(controller)
                .tag(tag)
                .pushChangeHandler(createTransition(false))
                .popChangeHandler(createTransition(true)));
    }

    /**
     * Opens the screen an intent names (its "forceOpenViewController" extra, a ScreenFactory id)
     * on the main router, with the intent's extras as the screen's arguments; dialogs stacked
     * above the dialog router's root are closed first so the screen is seen.
     */
    public void routeIntent(Router router, Router dialogRouter, String screenId, Intent intent) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (router != null && screenId.equals(viewFactory.getFeedScreenTag()) && router.hasRootController()) {
            // This build's news feed is its home screen, the router's root (the feed screen that
            // the factory names is a billing form).
            router.popToRoot();
            return;
        }
        // The order screen reads its issue ("new_order_cid", "new_order_date") when it is made.
        BaseController controller = screenId.equals(viewFactory.getOrderScreenTag())
                ? viewFactory.createOrderScreen(extras) : viewFactory.createScreenById(screenId);
        if (router == null || controller == null) {
            return;
        }
        controller.getArgs().putAll(extras);
        if (dialogRouter != null && dialogRouter.getBackstackSize() > 1) {
            dialogRouter.popToRoot();
        }
        push(router, controller, screenId);
    }

    /**
     * The start screen as the only screen on the router: the factory picks its class (getStartClass)
     * from the news feed, single-title, onboarding and home layout settings.
     */
    public void openHome(Router router) {
        if (router == null) {
            return;
        }
        Class<?> start = viewFactory.getStartClass();
        router.setRoot(RouterTransaction.with(createController(start, new Bundle())).tag(buildTag(start, null)));
    }

    public void openSignIn(Context context) {
        openSignIn(context, false, false, null);
    }

    /** The home screen as the only screen on the router (a page's "go home" request). */
    public void showHome(Router router) {
        openHome(router);
    }

    /** One step back on the router, as the back key does; nothing when there is no router. */
    public void navigateBack(Router router) {
        if (router != null) {
            router.handleBack();
        }
    }

    /**
     * The purchase screen for an order's issues response (null when there is none yet), the same
     * arguments the order helper sends; notAllowBuyingSingleIssue hides the single-issue purchase.
     */
    public void pushIssueResponse(Router router, com.evsanor.pressreader.android.core.GetIssuesResponse response, boolean notAllowBuyingSingleIssue) {
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", response);
        args.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue);
        pushCheckedController(router, args);
    }

    /** The purchase screen for an order's issues response, on the router of the context's activity. */
    public void openIssuesFromContext(Context context, com.evsanor.pressreader.android.core.GetIssuesResponse response) {
        pushIssueResponse(routerOf(context), response, false);
    }

    /** The sign-in screen on the router with the given arguments, answering to requestCode (-1: none). */
    public void openSignIn(Router router, Bundle args, int requestCode) {
        pushWithBundle(router, args, requestCode);
    }

    /** The sign-in screen on the router (signUp: the registration form first). */
    public void openSignIn(Router router, boolean signUp, boolean forResult, String serviceName) {
        Bundle args = new Bundle();
        args.putBoolean("isSignUp", signUp);
        if (serviceName != null) {
            args.putString("serviceName", serviceName);
        }
        if (signUp) {
            pushControllerNoCheck(router, args, forResult ? REQUEST_AUTHORIZATION : -1);
        } else {
            pushWithBundle(router, args, forResult ? REQUEST_AUTHORIZATION : -1);
        }
    }

    /** An article in the reader (openReaderPage under the name the story lists call). */
    public void openArticle(Router router, Article article, ArticleImage nativeArticle, BaseFeed articleProvider,
                            PdfDocumentController pdfDocumentController, TranslationLanguages.Language language,
                            ArticleHtmlController.ViewMode flowMode, Runnable onDetachAction) {
        openReaderPage(router, article, nativeArticle, articleProvider, pdfDocumentController, language, flowMode, onDetachAction);
    }

    /**
     * The collections popup (the factory's popup screen; its arguments: "COLLECTIONS_CID" ...) above
     * the router's top screen, which gets the chosen collection back under requestCode.
     */
    public void showCollectionsMenu(android.view.View anchor, Router router, Bundle args, int requestCode) {
        showPopup(anchor, router, args, requestCode);
    }

    /**
     * The collections popup above the router's top screen (showCollectionsMenu), which gets the
     * chosen collection back under requestCode.
     */
    public void showPopup(android.view.View anchor, Router router, Bundle args, int requestCode) {
        if (router == null) {
            return;
        }
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putInt(BaseController.REQUEST_CODE_KEY, requestCode);
        Controller popup = viewFactory.createCollectionsPopup(arguments);
        java.util.List<RouterTransaction> backstack = router.getBackstack();
        if (!backstack.isEmpty()) {
            popup.setTargetController(backstack.get(backstack.size() - 1).controller());
        }
        router.pushController(RouterTransaction.with(popup)
                .pushChangeHandler(createAnimatedTransition(false))
                .popChangeHandler(createAnimatedTransition(true)));
    }

    /** The sign-in screen on the router of the context's activity; with requestCode != -1 it answers to that code. */
    public void openFromContextWithCode(Context context, int requestCode) {
        pushWithBundle(findRouter(context), new Bundle(), requestCode);
    }

    /** The sign-in screen above the current one (signUp: the registration form first). */
    public void openSignIn(Context context, boolean signUp, boolean forResult, String serviceName) {
        Bundle args = new Bundle();
        args.putBoolean("isSignUp", signUp);
        if (serviceName != null) {
            args.putString("serviceName", serviceName);
        }
        if (signUp) {
            pushControllerNoCheck(findRouter(context), args, forResult ? REQUEST_AUTHORIZATION : -1);
        } else {
            pushWithBundle(findRouter(context), args, forResult ? REQUEST_AUTHORIZATION : -1);
        }
    }

    /** openSignIn with the defaults of the arguments whose bit (1 signUp, 2 forResult, 3 name) is set. */
    public static void openSignIn(BaseNavigator navigator, Context context, boolean signUp, boolean forResult,
                                  String serviceName, int defaults, Object unused) {
        navigator.openSignIn(context, (defaults & 2) == 0 && signUp, (defaults & 4) == 0 && forResult,
                (defaults & 8) != 0 ? null : serviceName);
    }

    /**
     * What a reader without an account is offered in place of paid content: the sign-in screen
     * with its default arguments.
     */
    public void openDefault(Context context) {
        openSignIn(context);
    }

    /**
     * A flow's search icon is hidden when the build offers no article search, and when the flow
     * already holds a search of its own.
     */
    public boolean shouldHideSearchIcon(Context context, com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow flow) {
        return !appConfig.featureFlags.isSmartSearchEnabled || (flow != null && flow.hasSearchQuery());
    }

    public void openLogin(Context context) {
        openSignIn(context);
    }

    public static final int REQUEST_AUTHORIZATION = 2002;

    /** The sign-in screen opened on its registration form; with requestCode != -1 it answers to that code. */
    public void openSignUp(Router router, String serviceName, int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean("isSignUp", true);
        if (serviceName != null) {
            args.putString("serviceName", serviceName);
        }
        pushControllerNoCheck(router, args, requestCode);
    }

    public void openSignUp(Router router, String serviceName, boolean forResult) {
        openSignUp(router, serviceName, forResult ? REQUEST_AUTHORIZATION : -1);
    }

    /**
     * The e-mail consent screen (the factory's settings screen) on the router, returned so the
     * caller can set its listener; with requestCode != -1 it answers to that code.
     */
    public BaseController openEmailConsent(Router router, Bundle args, int requestCode) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        BaseController consent = viewFactory.createEmailConsentScreen(args);
        push(router, consent, viewFactory.getNewOrderTag());
        return consent;
    }

    /**
     * The search screen (the factory's search results controller, built by createSearchScreen,
     * not opened from the downloads) with the intent's extras added to its arguments.
     */
    public void openSearch(Router router, Intent intent) {
        BaseController search = viewFactory.createSearchScreen(false);
        if (intent != null && intent.getExtras() != null) {
            search.getArgs().putAll(intent.getExtras());
        }
        push(router, search, viewFactory.getUserInfoScreenTag());
    }

    /** The publications search started with the text. */
    public void openSearch(Router router, String text) {
        Intent intent = new Intent();
        if (text != null && text.length() > 0) {
            intent.putExtra("search_text", text);
        }
        openSearch(router, intent);
    }

    /**
     * The search screen, opened from a search box or search button (home feed, article reader);
     * every caller passes false for the flag, whose other case no caller shows, so it changes nothing.
     */
    public void pushDefaultNavigator(Router router, boolean flag) {
        openSearch(router, (Intent) null);
    }

    /** The order screen of an issue (openIssue), under the name the reader's dialogs call. */
    public void openDocument(Router router, String cid, String serviceName, String issueDate, int requestCode) {
        openIssue(router, cid, serviceName, issueDate, requestCode);
    }

    /**
     * Closes the router's top screen and hands data to the screen that opened it for a result (as
     * RESULT_OK); nothing happens when the top screen is not one of the app's controllers.
     */
    public void finishWithResult(Router router, Intent data) {
        if (router == null || router.getBackstackSize() == 0) {
            return;
        }
        java.util.List<RouterTransaction> backstack = router.getBackstack();
        Controller top = backstack.get(backstack.size() - 1).controller();
        if (top instanceof BaseController) {
            ((BaseController) top).finishWithTargetController(android.app.Activity.RESULT_OK, data);
        }
    }

    /**
     * The order screen of one issue: the publication's cid and the issue date as yyyyMMdd (null
     * for the latest issue); the service name, when given, picks the account to order with.
     */
    public void openIssue(Router router, String cid, String serviceName, String issueDate, int requestCode) {
        if (router == null || cid == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        if (issueDate != null) {
            args.putString("new_order_date", issueDate);
        }
        if (serviceName != null) {
            args.putString("serviceName", serviceName);
        }
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        Controller order = viewFactory.createOrderScreen(args);
        push(router, order, viewFactory.getOrderScreenTag());
    }

    /** The order screen of the issue of that date (the latest issue when the date is null). */
    public void pushIssueByDate(Router router, String cid, String serviceName, java.util.Date issueDate) {
        String date = issueDate == null ? null : new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(issueDate);
        openIssue(router, cid, serviceName, date, -1);
    }

    /**
     * The order screen of an issue opened from a web page's "purchase"/"buy" command: cid and the
     * issue date (yyyyMMdd, empty for the latest); ascending asks for the oldest issues first and
     * goes to the screen as "new_order_ascending".
     */
    public void openReaderPage(Router router, String cid, String serviceName, String issueDate, boolean ascending, int requestCode) {
        if (router == null || cid == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        if (issueDate != null && issueDate.length() > 0) {
            args.putString("new_order_date", issueDate);
        }
        if (serviceName != null) {
            args.putString("serviceName", serviceName);
        }
        args.putBoolean("new_order_ascending", ascending);
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        Controller order = viewFactory.createOrderScreen(args);
        push(router, order, viewFactory.getOrderScreenTag());
    }

    /**
     * Shows a link of a web page (its address under KymUrls.EXTRA_URL): this navigator opens it in
     * the browser; navigators with an in-app web viewer push that instead.
     */
    public void pushLinkController(Router router, Bundle args) {
        if (args == null) {
            return;
        }
        Activity activity = router != null ? router.getActivity() : null;
        openExternalViewer(activity, args.getString(app.controller.KymUrls.EXTRA_URL));
    }

    /**
     * The settings screen (SettingsHostFragment) opened at a section (its "open_section" argument: 1 general, 2 reading,
     * 3 hotspot, 4 about, 5 publisher, 6 debug); 0 keeps the section the screen opens by default.
     */
    public void pushSectionController(Router router, int section) {
        if (router == null) {
            return;
        }
        Bundle args = new Bundle();
        if (section > 0) {
            args.putInt("open_section", section);
        }
        push(router, new app.controller.SettingsHostFragment(args), "SettingsHostFragment");
    }

    /** The reader page of an article opened from another article (a related or linked one). */
    public void pushArticleController(Router router, Article article) {
        openReaderPage(router, article, null, null, null, null, null, null);
    }

    /** The single-article screen of the article. */
    public void pushArticleDetail(Router router, Article article) {
        if (router == null || article == null) {
            return;
        }
        app.controller.ArticleDetailsFragment details = new app.controller.ArticleDetailsFragment();
        details.article = article;
        push(router, details, buildTag(details.getClass(), article.getId()));
    }

    /** The feed of one home-feed section (a category page: its "section" argument, its name as "categoryName"). */
    public void pushFeedSection(Router router, com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection section) {
        if (router == null || section == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("categoryName", section.name);
        app.controller.CategoryFeedFragment feed = new app.controller.CategoryFeedFragment(args);
        push(router, feed, buildTag(feed.getClass(), section.sectionId));
    }

    /** A home-feed section's feed of one kind ("topnews", "readerschoice"), in its "feed_type" argument. */
    public void showFeedSection(Router router, com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection section, String feedType) {
        if (router == null || section == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("feed_type", feedType);
        app.controller.CategoryFeedFragment feed = new app.controller.CategoryFeedFragment(args);
        push(router, feed, buildTag(feed.getClass(), section.sectionId));
    }

    /** A home-feed section opened as its own category page. */
    public void showSection(Router router, com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection section) {
        pushFeedSection(router, section);
    }

    /** The settings screen at its default section, on the main router of this navigator's context. */
    public void showSettings() {
        pushSectionController(findMainRouter(context), 0);
    }

    /**
     * Arguments that hand object to the next screen through sharedObjects: the Bundle carries its
     * "shared_object_key" (the receiver removes the object) and the article id as "issue_article_id".
     */
    public Bundle bundleForSharedObject(String articleId, Object object) {
        Bundle args = new Bundle();
        int key = System.identityHashCode(object);
        sharedObjects.put(key, object);
        args.putInt("shared_object_key", key);
        args.putString("issue_article_id", articleId);
        return args;
    }

    /**
     * The publications list of a catalog filter; haveIssues and onlyTitles are handed to the list
     * screen as given.
     */
    public void openPublications(Router router, NewspaperFilter filter, boolean haveIssues, boolean onlyTitles) {
        push(router, viewFactory.createCatalogScreen(filter, haveIssues, onlyTitles), null);
    }

    /** The books list of a catalog filter. */
    public void openBooks(Router router, NewspaperFilter filter) {
        push(router, viewFactory.createPublicationList(filter), null);
    }

    /** The free-trial offer ("is_long" in the arguments asks for its long form). */
    public void showTrialDialog(Router router, Bundle args) {
        push(router, viewFactory.createFreeTrialController(args != null ? args : new Bundle()), null);
    }

    /** Opens the address in the browser (or the app that handles it). */
    public void openUrl(Context context, String url) {
        openExternalViewer(getActivity(context), url);
    }

    /**
     * The arguments of an issue's radio screen: the publication's title and cid, the issue date as
     * yyyyMMdd (null for the latest), the service to read it with and whether the issues list
     * ascending.
     */
    public Bundle issueBundle(String title, String cid, String issueDate, String serviceName, boolean ascending) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("issue_cid", cid);
        if (issueDate != null && issueDate.length() > 0) {
            args.putString("issue_date", issueDate);
        }
        if (serviceName != null) {
            args.putString("issue_service_name", serviceName);
        }
        args.putBoolean("new_order_ascending", ascending);
        return args;
    }

    /** The radio screen (createListenScreen) with args (see issueBundle); with requestCode != -1 it answers to that code. */
    public void pushControllerWithResult(Router router, Bundle args, int requestCode) {
        if (router == null || args == null) {
            return;
        }
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        push(router, viewFactory.createListenScreen(args), "RadioListenFragment");
    }

    /**
     * The payment confirmation of a subscription plan (none preselected when null) or of bundle,
     * for service's account; with requestCode != -1 it answers to that code. The confirmation screen
     * reads no flag of its own, so renew changes nothing there.
     */
    public void pushSubscription(Router router, com.evsanor.pressreader.android.registration.Subscription subscription,
            android.os.Parcelable bundle, com.evsanor.pressreader.android.core.Service service, boolean renew, int requestCode) {
        if (router == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("selected_subscription", subscription);
        args.putParcelable("selected_bundle_product", bundle);
        args.putParcelable("extra_service", service);
        pushSubscriptionCheck(router, args, requestCode);
    }

    /**
     * The payment confirmation of subscription plan for the order of issuesResponse (none when null),
     * with the card on file (billingInfo) and service's account; with requestCode != -1 it answers to
     * that code. The confirmation screen reads no trial-banner flag, so fromTrialBanner changes nothing there.
     */
    public void pushSubscriptionFlow(Router router, com.evsanor.pressreader.android.registration.Subscription subscription,
            com.evsanor.pressreader.android.core.GetIssuesResponse issuesResponse,
            com.evsanor.pressreader.android.registration.BillingInfoUiData billingInfo,
            com.evsanor.pressreader.android.core.Service service, boolean fromTrialBanner, int requestCode) {
        if (router == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("selected_subscription", subscription);
        args.putParcelable("get_issues_response", issuesResponse);
        args.putParcelable("billing_info", billingInfo);
        args.putParcelable("extra_service", service);
        pushSubscriptionCheck(router, args, requestCode);
    }

    /** The subscription flow of plan chosen on the account screen: its payment confirmation without an issue order. */
    public void openSubscriptionFlow(Router router, com.evsanor.pressreader.android.registration.Subscription subscription,
            com.evsanor.pressreader.android.registration.BillingInfoUiData billingInfo,
            com.evsanor.pressreader.android.core.Service service, boolean fromTrialBanner, int requestCode) {
        pushSubscriptionFlow(router, subscription, null, billingInfo, service, fromTrialBanner, requestCode);
    }

    /**
     * The plan picker of service's account (the plans offered under promoCode when not null), the
     * plan of id selectedId marked; it answers requestCode with the chosen "selected_subscription".
     */
    public void openManageSubscription(Router router, com.evsanor.pressreader.android.core.Service service, String promoCode,
            String selectedId, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable("extra_service", service);
        args.putString("promo_code", promoCode);
        args.putString("selected_subscription_id", selectedId);
        args.putInt(BaseController.REQUEST_CODE_KEY, requestCode);
        Controller picker = new app.billing3.SubscriptionPlansController(args);
        if (router != null && !router.getBackstack().isEmpty()) {
            // The plan comes back to the screen on top, the one that asked for it.
            picker.setTargetController(router.getBackstack().get(router.getBackstack().size() - 1).controller());
        }
        push(router, picker, "SubscriptionPlansController");
    }

    /** A book's details screen is not part of this app (it has no books): asking for it always throws. */
    public void openBookDetails(Router router, Bundle args) {
        throw new UnsupportedOperationException("books are not available");
    }

    /** A book's details screen, under the name the library and search open it by (see openBookDetails). */
    public void pushRetainedController(Router router, Bundle args) {
        openBookDetails(router, args);
    }

    /** The opinion trends screen is not part of this app: asking for it always throws. */
    public Void opinionTrendsIntent() {
        throw new UnsupportedOperationException("opinion trends are not available");
    }

    /** The same from a view's context: the activity it belongs to opens the address. */
    public void openExternalViewer(Context context, String url) {
        openExternalViewer(getActivity(context), url);
    }

    public void openExternalViewer(Activity activity, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Context from = activity != null ? activity : context;
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device opens this address.
        }
    }

    /**
     * The purchase screen of an issue (its payment and subscription options), with the order's
     * arguments ("get_issues_result", "newspaper_info" and the order flags).
     */
    public void pushCheckedController(Router router, Bundle args) {
        if (router == null) {
            return;
        }
        Controller screen = viewFactory.createPaymentOptionsScreen(args);
        push(router, screen, buildTag(screen.getClass(), args));
    }

    /**
     * The card-payment confirmation (3-D Secure) screen above the activity's screens, with the
     * order's arguments (DqResponseWithOptional3ds.toBundle).
     */
    public void launch(Activity activity, Bundle args) {
        Router router = RouterLookup.findDialogRouter(activity);
        if (router == null) {
            return;
        }
        push(router, viewFactory.createConfirm3dsScreen(args), "confirm3ds");
    }

    /** The 3-D Secure confirmation screen of a subscription change, as launch. */
    public void openPage(Activity activity, Bundle args) {
        launch(activity, args);
    }

    // ---- activity and routers behind a context ----

    /** The order screen of the title's issue of that day (the latest issue when the date is null). */
    public void pushIssueOnDate(Router router, String cid, java.util.Date date) {
        openIssue(router, cid, null, date == null ? null : new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(date), -1);
    }

    /** The order screen of the title's issue of that day (a calendar pick). */
    public void openDate(Router router, String cid, java.util.Date date) {
        pushIssueOnDate(router, cid, date);
    }

    /** The 3-D Secure confirmation page of a payment (its "confirm3ds..." arguments). */
    public void pushPage(Router router, Bundle args) {
        push(router, viewFactory.createConfirm3dsScreen(args), "SollaviaFragment");
    }

    /**
     * The publication details of a title under the given heading, opened on the issue of that date
     * (the latest when null); editionMode opens it in edition mode.
     */
    public void pushIssueWithTitle(Router router, String cid, java.util.Date issueDate, String title, boolean editionMode) {
        if (router == null || cid == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("new_order_cid", cid);
        args.putString("title", title);
        if (issueDate != null) {
            args.putString("new_order_date", new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(issueDate));
        }
        args.putBoolean("edition_mode", editionMode);
        push(router, viewFactory.createPublicationDetailsScreen(args), viewFactory.getPublicationDetailsScreenTag());
    }

    /**
     * The RSS channel picker shown from the anchor (its "CHANNEL_CIDS" argument lists the channels);
     * it answers to requestCode with the chosen "SELECTED_CID". Returned so the caller can be its target.
     */
    /** The RSS feed picker (pushViewController) under the name the RSS collection screen calls. */
    public Controller openPage(android.view.View anchor, Router router, Bundle args, int requestCode) {
        return pushViewController(anchor, router, args, requestCode);
    }

    /** The collection picker (pushFeatureViewController) under the name the RSS collection screen calls. */
    public Controller openPageDefault(android.view.View anchor, Router router, Bundle args, int requestCode) {
        return pushFeatureViewController(anchor, router, args, requestCode);
    }

    public Controller pushViewController(android.view.View anchor, Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putInt("requestForResult", requestCode);
        Controller picker = new app.publications.ui.OemChannelsDialog(arguments);
        if (router != null && !router.getBackstack().isEmpty()) {
            // The pick comes back to the screen on top, the one that asked for it.
            picker.setTargetController(router.getBackstack().get(router.getBackstack().size() - 1).controller());
        }
        push(router, picker, "OemChannelsDialog");
        return picker;
    }

    /**
     * The collections picker shown from the anchor; it answers to requestCode with the chosen
     * "SELECTED_COLLECTION". Returned so the caller can be its target.
     */
    public Controller pushFeatureViewController(android.view.View anchor, Router router, Bundle args, int requestCode) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putInt("requestForResult", requestCode);
        Controller picker = new app.collections.ui.CollectionsFragment(arguments);
        if (router != null && !router.getBackstack().isEmpty()) {
            // The pick comes back to the screen on top, the one that asked for it.
            picker.setTargetController(router.getBackstack().get(router.getBackstack().size() - 1).controller());
        }
        push(router, picker, "CollectionsFragment");
        return picker;
    }

    /** The purchase screen for an issues response (null when there is none yet), as pushIssueResponse. */
    public void pushIssuesResponse(Router router, boolean notAllowBuyingSingleIssue, boolean openedFromTrial, com.evsanor.pressreader.android.core.GetIssuesResponse response) {
        pushIssueResponse(router, response, notAllowBuyingSingleIssue);
    }

    public static final class RouterLookup {
        /** The lookup as Kotlin callers reach it (its methods are static). */
        public static final RouterLookup Companion = new RouterLookup();

        /** The activity the context belongs to (unwrapping context wrappers), or null. */
        public static Activity findActivity(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) {
                    break;
                }
                current = base;
            }
            return null;
        }

        public static RouterHost findRouterHost(Context context) {
            Activity activity = findActivity(context);
            return activity instanceof RouterHost ? (RouterHost) activity : null;
        }

        /** The main router of the context's activity, or null. */
        public static Router findRouter(Context context) {
            RouterHost host = findRouterHost(context);
            return host != null ? host.getRouter() : null;
        }

        /** The router for dialogs above the screens (the main one when there is none). */
        public static Router findDialogRouter(Context context) {
            RouterHost host = findRouterHost(context);
            if (host == null) {
                return null;
            }
            return host.getChildRouter() != null ? host.getChildRouter() : host.getRouter();
        }
    }

    public static Activity getActivity(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity findActivity(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity activityOf(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity activityFromContext(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity from(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity fromContext(Context context) {
        return RouterLookup.findActivity(context);
    }

    public static Activity get(Context context) {
        return RouterLookup.findActivity(context);
    }

    /** The router screens are pushed on for the context's activity (its main router), or null. */
    public static Router getNavigationHost(Context context) {
        return RouterLookup.findRouter(context);
    }

    public static Router findRouter(Context context) {
        return RouterLookup.findRouter(context);
    }

    /** The main router of the context's activity (where a dialog's follow-up screen opens), or null. */
    public static Router controllerKey(Context context) {
        return RouterLookup.findRouter(context);
    }

    /** The name analytics give a screen (its class name), null for none; a name given as text stays as it is. */
    public static String sourceOf(Object screen) {
        if (screen == null || screen instanceof String) {
            return (String) screen;
        }
        return screen.getClass().getSimpleName();
    }

    public static Router getRouter(Context context) {
        return RouterLookup.findRouter(context);
    }

    public static Router routerOf(Context context) {
        return RouterLookup.findRouter(context);
    }

    public static Router findMainRouter(Context context) {
        return RouterLookup.findRouter(context);
    }

    public static Router mainRouter(Context context) {
        return RouterLookup.findRouter(context);
    }

    public static Router dialogRouter(Context context) {
        return RouterLookup.findDialogRouter(context);
    }

    /**
     * The article in the native reader at its place in the feed (openReaderPage; the place itself
     * is not passed on), translated into language, with onDetachAction run when it goes.
     */
    public void showNativeReader(Router router, Article article, model.ArticleLocation location, BaseFeed feed,
                                 PdfDocumentController pdfDocumentController, TranslationLanguages.Language language,
                                 ArticleHtmlController.ViewMode flowMode, Runnable onDetachAction) {
        openReaderPage(router, article, null, feed, pdfDocumentController, language, flowMode, onDetachAction);
    }

    /** The reader page of the article with the given id; without a router or an id nothing opens. */
    public void pushArticleById(Router router, String articleId) {
        if (router == null || articleId == null) {
            return;
        }
        Article article = new Article();
        article.name = articleId;
        pushArticleController(router, article);
    }

    /** The sign-in screen over the context's screens, answering to requestCode when it closes. */
    public void openLoginForResult(Context context, int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean("isSignUp", false);
        pushWithBundle(findRouter(context), args, requestCode);
    }
}
