/*
 * Bundles several unrelated callbacks into one class. Each constructor captures five values and
 * fixes `type`, and the callback method the caller invokes reads those values back by position. As
 * an Rx Consumer, type 0 turns an authorization error into a retryable dialog, and type 3 prices
 * catalog bundles from billing product details and publishes them. The remaining path caches a
 * latest-issues load and may reload it. onResult follows an issue order and onLanguageSelected
 * starts an article translation; neither checks `type`, so each must be registered only on an
 * instance built by its matching constructor.
 */
package app.auth3;

import android.content.Context;

import app.analytics.HomeView;
import app.article.ArticleScreenController;
import app.article.AutoTranslateListener;
import app.article2.Article;
import policy.TranslationContext;
import policy.TranslationPolicy;
import app.catalog3.BundlesViewModel;
import app.collections.ui2.TranslationLanguagePicker;
import app.common.IssueOrderHelper;
import app.common.Result;
import app.controller.BaseController;
import app.controller.ControllerDialog;
import app.di.AppComponent4;
import app.dispatch.Logger;
import io.reactivex.functions.Consumer;
import app.gallery.IdleTimeoutActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import kotlin.jvm.functions.Function1;
import app.navigation.BaseNavigator;
import app.navigation.RouterHost;
import app.publications3.LatestIssuesRepository;
import kotlin.collections.CollectionsKt;
import resources.TranslationLanguages;
import kotlin.Pair;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.ArrayList;
import com.android.billingclient.api.ProductDetails;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class CallbackDispatcher implements Consumer, DeviceAuthorizationController.AuthListener, IssueOrderHelper.ResultCallback, TranslationLanguagePicker.OnLanguageSelectedListener {
    // Selects which of the captured callbacks this instance performs.
    public final int type;
    /**
     * Holds the object the callback works on, such as a controller, repository, response, catalog
     * item or screen controller. The four arg fields hold the rest in constructor order, except
     * for type 5.
     */
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    /**
     * Type 3. The issues response may be null; accept then skips applyProductDetails and passes
     * null on to buildItems.
     */
    public CallbackDispatcher(GetIssuesResponse issuesResponse, List bundlesToCheck, BundlesViewModel viewModel, List bundlesInfo, Result bundles) {
        this.type = 3;
        this.target = issuesResponse;
        this.firstArg = bundlesToCheck;
        this.secondArg = viewModel;
        this.thirdArg = bundlesInfo;
        this.fourthArg = bundles;
    }

    /**
     * Type 2, consumed by onResult(boolean) after an issue order finishes.
     */
    public CallbackDispatcher(CatalogItem newspaper, IssueOpener.OpenOptions options, IdleTimeoutActivity activity, NewspaperInfo info,
            Runnable runnable) {
        this.type = 2;
        this.target = newspaper;
        this.firstArg = options;
        this.secondArg = activity;
        this.thirdArg = info;
        this.fourthArg = runnable;
    }

    /**
     * Type 5. Unlike the other constructors, fromLanguageCode goes to firstArg and article to
     * secondArg, so onLanguageSelected reads them crosswise; keep both in step if the slots
     * change.
     */
    public CallbackDispatcher(ArticleScreenController screenController, Article article, Ref.ObjectRef original, String fromLanguageCode, Context context) {
        this.type = 5;
        this.target = screenController;
        this.secondArg = article;
        this.thirdArg = original;
        this.firstArg = fromLanguageCode;
        this.fourthArg = context;
    }

    /**
     * Type 0. authorizeAndSave passes this as the error consumer, so accept receives the Throwable
     * of a failed registration.
     */
    public CallbackDispatcher(DeviceAuthorizationController deviceAuthorizationController, String username, String password, String extra, String serviceName) {
        this.type = 0;
        this.target = deviceAuthorizationController;
        this.firstArg = username;
        this.secondArg = password;
        this.thirdArg = extra;
        this.fourthArg = serviceName;
    }

    /**
     * Type 1 takes the same four leading values as type 0, with a List in the last slot instead of
     * a service name.
     */
    public CallbackDispatcher(DeviceAuthorizationController deviceAuthorizationController, String username, String password, String extra, List list) {
        this.type = 1;
        this.target = deviceAuthorizationController;
        this.firstArg = username;
        this.secondArg = password;
        this.thirdArg = extra;
        this.fourthArg = list;
    }

    /**
     * Type 4, handled by the default branch of accept, which receives the loaded issue list.
     */
    public CallbackDispatcher(LatestIssuesRepository repository, Pair key, List emptyCatalogResponse, Result resource, Function1 loadCompletion) {
        this.type = 4;
        this.target = repository;
        this.firstArg = key;
        this.secondArg = emptyCatalogResponse;
        this.thirdArg = resource;
        this.fourthArg = loadCompletion;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        // `type` picks the branch; types other than 0 and 3 fall to default, which expects the
        // type-4 captures.
        switch (this.type) {
            case 0:
                {
                    DeviceAuthorizationController controller = (DeviceAuthorizationController) this.target;
                    String username = (String) this.firstArg;
                    String password = (String) this.secondArg;
                    String extra = (String) this.thirdArg;
                    String serviceName = (String) this.fourthArg;
                    Throwable error = (Throwable) obj;
                    Objects.requireNonNull(controller);
                    // The username rides in the exception's extras Bundle, so the device-limit
                    // dialog built by showErrorDialog carries it to its manage-devices action.
                    if (error instanceof DeviceLimitException) {
                        ((DeviceLimitException) error).extras.putString("username", username);
                    }
                    // Retry re-runs the whole registration through authorizeWithUser with the same
                    // four values; the four optional values of authorizeAndSave go back as null.
                    controller.showErrorDialog(error, () -> controller.authorizeWithUser(username, password, extra, serviceName));
                    return;
                }
            case 3:
                {
                    GetIssuesResponse it = (GetIssuesResponse) this.target;
                    Iterable bundlesToCheck = (List) this.firstArg;
                    BundlesViewModel viewModel = (BundlesViewModel) this.secondArg;
                    List bundlesInfo = (List) this.thirdArg;
                    Result bundles = (Result) this.fourthArg;
                    Map map = (Map) obj;
                    Intrinsics.checkNotNullParameter(bundlesToCheck, "$it");
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    Intrinsics.checkNotNullParameter(bundles, "$bundles");
                    // A null response is allowed: prices are still filled on the bundles and
                    // buildItems receives null.
                    if (it != null) {
                        it.applyProductDetails(map);
                    }
                    // Bundles whose product name has no entry in the map are skipped here and keep
                    // whatever formattedPrice they had before.
                    for (Bundle bundle : (Iterable<Bundle>) bundlesToCheck) {
                        Intrinsics.checkNotNullExpressionValue(map, "skuDetails");
                        ProductDetails productDetails = (ProductDetails) map.get(bundle.getProductName());
                        if (productDetails == null) {
                            continue;
                        }
                        List offers = productDetails.getSubscriptionOfferDetails();
                        String price;
                        ProductDetails.SubscriptionOfferDetails offer;
                        ProductDetails.PricingPhases pricingPhases;
                        List<ProductDetails.PricingPhase> phases;
                        ProductDetails.PricingPhase phase;
                        // Subscription price comes from the last pricing phase of the first offer;
                        // any null link in the chain leaves the price null.
                        if (offers != null && (offer = (ProductDetails.SubscriptionOfferDetails) CollectionsKt.firstOrNull(offers)) != null
                                && (pricingPhases = offer.getPricingPhases()) != null && (phases = pricingPhases.getPricingPhaseList()) != null && (phase = CollectionsKt.lastOrNull(phases)) != null) {
                            price = phase.getFormattedPrice();
                        } else {
                            price = null;
                        }
                        // Without a subscription price the one-time purchase price is used, e.g.
                        // for a product with no subscription offers. With neither, formattedPrice
                        // becomes null.
                        if (price == null) {
                            ProductDetails.OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
                            if (oneTimeOffer == null) {
                                price = null;
                            } else {
                                price = oneTimeOffer.getFormattedPrice();
                            }
                        }
                        bundle.formattedPrice = price;
                    }
                    // Only bundles with a non-empty price are offered; a bundle priced "" or null,
                    // including one skipped above with no earlier price, is left out of the built
                    // items.
                    ArrayList arrayList = new ArrayList<>();
                    for (Object item : bundlesToCheck) {
                        Bundle pricedBundle = (Bundle) item;
                        String price = pricedBundle.formattedPrice;
                        boolean hasPrice = true;
                        if (price == null || price.length() <= 0) {
                            hasPrice = false;
                        }
                        if (hasPrice) {
                            arrayList.add(item);
                        }
                    }
                    List buildItems = viewModel.buildItems(arrayList, bundlesInfo, it);
                    // postValue lets this run off the main thread. The posted Result is the
                    // captured one carrying the new items through withValue.
                    viewModel.itemsLiveData.postValue(bundles.withValue(buildItems));
                    return;
                }
            default:
                {
                    LatestIssuesRepository repository = (LatestIssuesRepository) this.target;
                    Pair key = (Pair) this.firstArg;
                    List emptyCatalogResponse = (List) this.secondArg;
                    Result resource = (Result) this.thirdArg;
                    Function1 loadCompletion = (Function1) this.fourthArg;
                    List issues = (List) obj;
                    Intrinsics.checkNotNullParameter(repository, "this$0");
                    Intrinsics.checkNotNullParameter(key, "$key");
                    Intrinsics.checkNotNullParameter(emptyCatalogResponse, "$emptyCatalogResponse");
                    Intrinsics.checkNotNullParameter(resource, "$resource");
                    Intrinsics.checkNotNullParameter(loadCompletion, "$loadCompletion");
                    // The refresh flag is read before the cache is written, and a missing entry
                    // counts as false.
                    Boolean refreshFlag = repository.sectionRefreshFlags.get(key);
                    boolean booleanValue = refreshFlag == null ? Boolean.FALSE : refreshFlag;
                    // This is reference identity, not equals: only the exact sentinel list marks
                    // an empty catalog answer, which caches the captured resource unchanged. Any
                    // other list, even an empty one, is stored as a loading Result with these
                    // issues and the resource's sticky value.
                    if (issues == emptyCatalogResponse) {
                        repository.sectionIssues.put(key, resource);
                        loadCompletion.invoke(resource);
                    } else if (issues != null) {
                        Result.Loading loaded = resource.loading(issues, resource.getSticky());
                        repository.sectionIssues.put(key, loaded);
                        loadCompletion.invoke(loaded);
                    }
                    // A refresh requested during the load is honoured now. The flag is removed
                    // first, then a new load for the same key starts with the same completion, so
                    // loadCompletion can be called again.
                    if (booleanValue) {
                        repository.sectionRefreshFlags.remove(key);
                        repository.getSectionIssuesOrLoad(key, loadCompletion);
                    }
                    return;
                }
        }
    }

    @Override
    public void onResult(boolean success) {
        CatalogItem newspaper = (CatalogItem) this.target;
        IssueOpener.OpenOptions options = (IssueOpener.OpenOptions) this.firstArg;
        IdleTimeoutActivity activity = (IdleTimeoutActivity) this.secondArg;
        NewspaperInfo info = (NewspaperInfo) this.thirdArg;
        Runnable runnable = (Runnable) this.fourthArg;
        // Logs every finished order, successful or not.
        Logger.log("OpenNewspaperHelper", "Order completed for " + newspaper.cid);
        // The reader opens only when the order succeeded and the options say a purchase was made.
        if (success && options.hasPurchase) {
            Logger.log("OpenNewspaperHelper", "Opening My Library Item");
            NewspaperOpener.launchReader(activity, info, runnable);
        }
        // This runs whatever the order outcome. The remote-config request for user info is cleared
        // first, so it is acted on at most once, even when no router is found below.
        if (AppComponent4.getInstance().getRemoteConfig().mainPrefs.getBoolean("request_user_info", false)) {
            AppComponent4.getInstance().getRemoteConfig().setRequestUserInfo(false);
            // The user-info screen is pushed as a dialog controller onto the activity's router,
            // and only for activities that host a router.
            if (activity instanceof RouterHost) {
                com.bluelinelabs.conductor.Router router = BaseNavigator.findRouter(activity);
                BaseNavigator navigator = AppComponent4.getInstance().getPageCache();
                BaseController controller = navigator.viewFactory.createUserInfoController(null);
                ControllerDialog controller2 = new ControllerDialog(controller);
                Intrinsics.checkNotNullParameter(controller2, "controller");
                com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(controller2);
                transaction.pushChangeHandler(navigator.createTransition(true));
                if (router != null) {
                    router.pushController(transaction);
                }
            }
        }
    }

    @Override
    public void onLanguageSelected(TranslationLanguages.Language newLanguage) {
        ArticleScreenController screenController = (ArticleScreenController) this.target;
        Article articleToTranslate = (Article) this.secondArg;
        Ref.ObjectRef original = (Ref.ObjectRef) this.thirdArg;
        String fromLanguageCode = (String) this.firstArg;
        Context context = (Context) this.fourthArg;
        Intrinsics.checkNotNullParameter(screenController, "this$0");
        Intrinsics.checkNotNullParameter(original, "$original");
        // Without a details view nothing happens, not even opening the article.
        ArticleDetailsView articleDetailsView = screenController.detailsViewProvider.invoke();
        if (articleDetailsView != null) {
            // The article is opened before the translation is requested on the view.
            screenController.openArticle(articleToTranslate, null);
            articleDetailsView.onTranslationRequested(newLanguage);
            // The source language is the one captured by reference when set. Otherwise it is built
            // from fromLanguageCode, with its display name from Locale in the default locale (e.g.
            // "de" gives "German" on an English device) and no extra codes.
            TranslationLanguages.Language language = (TranslationLanguages.Language) original.element;
            if (language == null) {
                language = new TranslationLanguages.Language(fromLanguageCode, new Locale(fromLanguageCode).getDisplayName(), new String[0]);
            }
            TranslationPolicy autoTranslateRules = AppComponent4.getInstance().sessionStore.autoTranslateRules;
            // The auto-translate prompt is offered only in text-view mode, and only when the
            // session's auto-translate rules ask for the dialog for this language pair in article
            // details.
            if (articleDetailsView.mode == ArticleHtmlController.ViewMode.TextView
                    && autoTranslateRules.shouldShowDialog(language, newLanguage, TranslationContext.ARTICLE_DETAILS)) {
                Intrinsics.checkNotNullExpressionValue(context, "context");
                AutoTranslateListener listener = new AutoTranslateListener(screenController);
                new AutoTranslatePrompt().showPrompt(context, new AutoTranslatePrompt.Content(language, newLanguage), HomeView.ContentSource.DOWNLOADED_ARTICLE, listener);
            }
        }
    }
}
