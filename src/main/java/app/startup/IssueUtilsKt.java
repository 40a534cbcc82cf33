/*
 * Static helpers for the startup and reading screens. They decide full access, turn navigation
 * events into screen opens or purchase flows, pick feed adapters and span lookups by layout mode,
 * toggle an article's read-later mark, and estimate reading time. Most of them read shared objects
 * from the AppComponent4 singleton, such as settings, the navigator and the collections cache. The
 * navigation helpers copy fields from a GetIssuesResponse into whatever object opens the screen.
 */
package app.startup;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;

import app.feed.CallbackDispatcher;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.account.navigation.NavigationEvent;

import hi.CompactSpanSizeLookup;
import hi.RegularSpanSizeLookup;

import api.ResponseHandler;

import app.issue.IssueOpener;
import app.issue.NewspaperOpener;

import app.gallery.IdleTimeoutActivity;

import app.navigation.BaseNavigator;

import kotlin.Unit;

import app.collections.BaseFlowAdapter;

import app.items.ArticleItem;

import app.article2.Article;
import app.article2.TextBlock;

import app.feed3.FeedAdapter;
import app.feed3.RssArticleAdapter;
import app.feed3.RssArticleListAdapter;

import app.content.CollectionsCache;

import kotlin.jvm.functions.Function0;

public final class IssueUtilsKt {
    /**
     * Access is granted to registered users, and to everyone when the build is a free app. An
     * unregistered user in a paid build gets false.
     */
    public static final boolean hasFullAccess(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        boolean hasAccess;
        if (!service.isRegisteredUser() && !AppComponent4.getInstance().getAppSettings().oemBuildParams.isFreeApp) {
            hasAccess = false;
        } else {
            hasAccess = true;
        }

        return hasAccess;
    }

    /**
     * Opens the issue from a download event as not yet saved, passing false as the saved flag.
     */
    public static final void showIssue(NavigationEvent.DownloadAvailableNewspaper event, IdleTimeoutActivity activity) {
        Intrinsics.checkNotNullParameter(event, "<this>");
        showNewspaperInfo(activity, event.issuesResponse, false);
    }

    /**
     * Compact mode gets the list adapter; otherwise the regular RSS article adapter is used.
     */
    public static final FeedAdapter createItemDecoration(boolean isCompact) {
        return isCompact ? new RssArticleListAdapter() : new RssArticleAdapter();
    }

    /**
     * Only the compact lookup receives the column count. The regular lookup works from the dataset
     * alone.
     */
    public static final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(boolean isCompact, BaseFlowAdapter dataset, int columns) {
        Intrinsics.checkNotNullParameter(dataset, "dataset");
        return isCompact ? new CompactSpanSizeLookup(dataset, columns) : new RegularSpanSizeLookup(dataset);
    }

    /**
     * Works like showIssue but marks the issue as already saved.
     */
    public static final void showSavedIssue(NavigationEvent.OpenAvailableNewspaper event, IdleTimeoutActivity activity) {
        Intrinsics.checkNotNullParameter(event, "<this>");
        showNewspaperInfo(activity, event.issuesResponse, true);
    }

    /**
     * Builds a NewspaperInfo from the response's cid, date and service name, and passes the
     * response's purchasable flag on to the opener.
     */
    public static final void showNewspaperInfo(IdleTimeoutActivity activity, GetIssuesResponse response, boolean isSaved) {
        NewspaperInfo info = new NewspaperInfo();
        info.title = response.getCid();
        info.issueDate = response.getDate();
        Service service = response.service;
        // A response with no service leaves the language null instead of failing.
        info.language = service == null ? null : service.getName();
        NewspaperOpener.openNewspaper(activity, info, response.purchasable, isSaved);
    }

    /**
     * Fills the IssueOpener's fields from the order event and its issues response, then calls
     * open. Auto-purchase is always switched on, and the free-issue flag takes the response's
     * subscribed value.
     */
    public static final void bindCollectionItem(NavigationEvent.StartOrder $this$bindCollectionItem, IssueOpener manager) {
        Intrinsics.checkNotNullParameter($this$bindCollectionItem, "<this>");
        manager.issueName = $this$bindCollectionItem.issuesResponse.getCid();
        manager.issueDate = $this$bindCollectionItem.issuesResponse.getDate();
        GetIssuesResponse response = $this$bindCollectionItem.issuesResponse;
        manager.service = response.service;
        manager.purchase = $this$bindCollectionItem.item;
        manager.useCache = response.purchasable;
        manager.isArchive = response.archived;
        manager.autoPurchase = true;
        manager.isFreeIssue = response.subscribed;
        manager.open();
    }

    /**
     * Toggles the article's read-later mark locally, calls onDone at once, and returns a
     * Completable that syncs the article's collections through the cache and is observed on the
     * main thread.
     */
    public static final io.reactivex.Completable createReadLaterCollection(Service service, Article article, Function0<Unit> onDone) {
        Intrinsics.checkNotNullParameter(service, "service");
        CollectionsCache cache = AppComponent4.getInstance().eventBus;
        Collection collection = new Collection();
        collection.key = "readlater";
        collection.displayName = "Read later";
        collection.collectionType = 1;
        String title = article.legacyTitle;
        // A null title counts as empty. The mark is added only when both the title and readIds are
        // empty. In every other case readIds is cleared and the title is dropped, so a second call
        // undoes the first.
        boolean isEmpty = title == null ? true : title.length() == 0;
        if (isEmpty) {
            java.util.Collection collections = article.readIds;
            Intrinsics.checkNotNullExpressionValue(collections, "article.readIds");
            if (collections.isEmpty()) {
                article.readIds.add(collection.key);
            } else {
                article.readIds.clear();
                article.legacyTitle = null;
            }
        } else {
            article.readIds.clear();
            article.legacyTitle = null;
        }

        // onDone runs before the collections request is built, so the caller sees the local change
        // first.
        onDone.invoke();
        io.reactivex.Single request = cache.fetchArticleCollections(service, article.getFirstTitle()).map(new ResponseHandler(article, collection, cache, service));
        // Errors go to CallbackDispatcher along with the article and the collection. The
        // Completable drops the mapped value and keeps only completion or failure.
        return request.ignoreElement().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError(new CallbackDispatcher(article, collection));
    }

    /**
     * Chooses the purchase screen for a payment confirmation event. A null router means nothing
     * opens.
     */
    public static final void openBundleScreen(NavigationEvent.OpenPaymentConfirmation $this$openBundleScreen, com.bluelinelabs.conductor.Router router) {
        Intrinsics.checkNotNullParameter($this$openBundleScreen, "<this>");
        if (router == null) {
            return;
        } else {
            BaseNavigator navigator;
            // The order of priority is: a bundle or newspaper bundle first, then a subscription,
            // then a bundle product, and finally a plain subscription check that carries only the
            // issues response and the billing info.
            if ($this$openBundleScreen.bundle == null && $this$openBundleScreen.newspaperBundle == null) {
                GetIssuesResponse issuesResponse;
                BillingInfoUiData billingInfo;
                int requestCode;
                Bundle extras;
                if ($this$openBundleScreen.subscription != null) {
                    navigator = AppComponent4.getInstance().getPageCache();
                    // Only the subscription path uses pushSubscriptionFlow, and it is the only
                    // path that forwards the trial-banner flag.
                    navigator.pushSubscriptionFlow(router, $this$openBundleScreen.subscription, $this$openBundleScreen.issuesResponse, $this$openBundleScreen.billingInfo, $this$openBundleScreen.service, $this$openBundleScreen.fromTrialBanner, $this$openBundleScreen.requestCode);
                    return;
                } else if ($this$openBundleScreen.bundleProduct != null) {
                    navigator = AppComponent4.getInstance().getPageCache();
                    BundleProduct bundleProduct = $this$openBundleScreen.bundleProduct;
                    issuesResponse = $this$openBundleScreen.issuesResponse;
                    billingInfo = $this$openBundleScreen.billingInfo;
                    requestCode = $this$openBundleScreen.requestCode;
                    extras = new Bundle();
                    extras.putParcelable("selected_bundle_product", bundleProduct);
                    extras.putParcelable("get_issues_response", issuesResponse);
                    extras.putParcelable("billing_info", billingInfo);
                    navigator.pushSubscriptionCheck(router, extras, requestCode);
                    return;
                } else {
                    navigator = AppComponent4.getInstance().getPageCache();
                    issuesResponse = $this$openBundleScreen.issuesResponse;
                    billingInfo = $this$openBundleScreen.billingInfo;
                    requestCode = $this$openBundleScreen.requestCode;
                    extras = new Bundle();
                    extras.putParcelable("get_issues_response", issuesResponse);
                    extras.putParcelable("billing_info", billingInfo);
                    navigator.pushSubscriptionCheck(router, extras, requestCode);
                    return;
                }
            } else {
                navigator = AppComponent4.getInstance().getPageCache();
                com.evsanor.pressreader.android.core.catalog.bundles.Bundle selectedBundle = $this$openBundleScreen.bundle;
                GetIssuesResponse issuesResponse = $this$openBundleScreen.issuesResponse;
                NewspaperBundleInfo newspaperBundle = $this$openBundleScreen.newspaperBundle;
                BillingInfoUiData billingInfo = $this$openBundleScreen.billingInfo;
                Service service = $this$openBundleScreen.service;
                int requestCode = $this$openBundleScreen.requestCode;
                Bundle bundle = new Bundle();
                // When only the newspaper bundle is set, selected_bundle is stored as null. The
                // newspaper bundle key is written only when a newspaper bundle is present.
                bundle.putParcelable("selected_bundle", selectedBundle);
                if (newspaperBundle != null) {
                    bundle.putParcelable("selected_newspaper_bundle", newspaperBundle);
                }

                bundle.putParcelable("get_issues_response", issuesResponse);
                bundle.putParcelable("extra_service", service);
                bundle.putParcelable("billing_info", billingInfo);
                navigator.pushSubscriptionCheck(router, bundle, requestCode);
            }

        }
    }

    /**
     * Estimates reading time as 1.5 per character of the title block text. A 20-character title
     * gives 30.0, and a missing block or missing text gives 0.0.
     */
    public static final double estimateReadTime(ArticleItem item) {
        Intrinsics.checkNotNullParameter(item, "<this>");
        TextBlock titleBlock = item.article.getTitleBlock();
        int length = 0;
        int length2;
        if (titleBlock != null) {
            String text = titleBlock.text;
            if (text != null) {
                length2 = text.length();
                length += length2;
            }
        }

        length2 = length;
        return length2 * 1.5;
    }
}
