/*
 * Turns HomeView callbacks into Firebase Analytics calls, so that screens and user actions show up
 * in analytics. Each callback takes one of three paths. It may fill a Bundle from its arguments
 * and pass it to logEvent under a fixed event name. It may go through logScreenView, which sends a
 * "screen_view" event. Or it may record nothing. The only state shared between them is the
 * analytics field, which every logging path null-checks before use. setUserIdFromService attaches
 * the current service's reference number as the analytics user id, and callers invoke it on its
 * own.
 */
package app.tracking;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.analytics.HomeView;
import app.article2.Article;
import app.article2.Issue;
import app.article2.Page;
import app.article2.TextBlock;
import bus.EventBus;
import app.dispatch.Logger;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import services.ServiceHolder;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;


import kotlin.collections.CollectionsKt;

/**
 * Maps each HomeView callback to one Firebase Analytics event or screen view. A null analytics
 * instance is accepted, and every logging path then does nothing, though callbacks that read their
 * arguments first (trackArticleSwipe, openArticle and similar) still dereference them.
 */
public final class FirebaseEventTracker implements HomeView {

    /**
     * Set once in the constructor and possibly null. Every logEvent and setUserId call below is
     * guarded by a null check on this value or on a local copy of it.
     */
    public final FirebaseAnalytics analytics;

    /**
     * Each new instance adds its own two subscriptions to the process-wide EventBus.INSTANCE, so
     * creating several trackers registers several listener pairs.
     */
    public FirebaseEventTracker(FirebaseAnalytics analytics) {
        this.analytics = analytics;
        // Subscribes with two ProfileSync listeners that differ only in their int argument (0
        // and 1), one per bus event class. They capture this before the constructor returns, so a
        // bus event delivered on another thread may see the instance before construction
        // completes.
        EventBus.INSTANCE.forClass(ServicePair.class).subscribe(new ProfileSync(this, 0));
        EventBus.INSTANCE.forClass(ServiceFlag.class).subscribe(new ProfileSync(this, 1));
    }

    /**
     * Sends the flag as a boolean parameter under the key "result", not as a string.
     */
    @Override
    public void setPremiumVisible(boolean isPremiumVisible) {
        if (analytics != null) {
            Bundle params = new Bundle();
            params.putBoolean("result", isPremiumVisible);
            analytics.logEvent("PR_Account_Delete", params);
        }
    }

    /**
     * Null arguments are put into the Bundle as null string values rather than being left out.
     */
    @Override
    public void trackEvent(String from, String to) {
        if (analytics != null) {
            Bundle params = new Bundle();

            params.putString("from", from);
            params.putString("to", to);

            analytics.logEvent("PR_Translate", params);
        }
    }

    @Override
    public void trackArticleSwipe(String actionName, String direction, Article article, Article swipedArticle, boolean replicate) {
        // Exact, null-safe comparison: "swipe" gives BE_Stories_Swipe, while "tap", "Swipe" or
        // null give BE_Stories_Navigate.
        String sectionName = Objects.equals(actionName, "swipe") ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
        // The collection label falls back in order: section name, first read id, first tag, then
        // the literal "Online stories". For example, with no section name and readIds ["a","b"],
        // the label is "a". readIds is read without a null check, so it must be non-null.
        String collectionName;
        if (article.getSectionName() != null) {
            collectionName = article.getSectionName();
        } else if (!article.readIds.isEmpty()) {
            collectionName = CollectionsKt.first(article.readIds);
        } else if (article.tagSet != null && !article.tagSet.isEmpty()) {
            collectionName = CollectionsKt.first(article.tagSet);
        } else {
            collectionName = "Online stories";
        }

        String tab;
        // A true replicate flag labels the view "Replicate text view"; false labels it "RSS feed".
        if (replicate) {
            tab = "Replicate text view";
        } else if (!replicate) {
            tab = "RSS feed";
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // For example, section "World" with replicate false yields "World - RSS feed", which is
        // sent as section_name.
        String val = collectionName + " - " + tab;

        // The debug line is written whenever a swiped article is given, even when analytics is
        // null.
        if (swipedArticle != null) {
            TextBlock swipedTitleBlock = swipedArticle.getTitleBlock();
            // A missing title block concatenates as the text "null", giving "null_" followed by
            // the date string.
            Logger.debug("TAG", (swipedTitleBlock == null ? null : swipedTitleBlock.text) + "_" + swipedArticle.getDateString());
        }

        if (analytics != null) {

            // Everything up to here runs before the analytics check, so article must be non-null
            // even when nothing is logged.
            Bundle params = new Bundle();
            params.putString("direction", direction);
            params.putString("section_name", val);
            params.putString("article_date", article.getDateString());

            TextBlock titleBlock = article.getTitleBlock();
            // When the article has no title block, "article_title" is stored with a null value.
            params.putString("article_title", titleBlock != null ? titleBlock.text : null);

            TextBlock authorBlock = article.getSummaryBlock();
            params.putString("author", authorBlock != null ? authorBlock.text : null);

            Issue issue = article.issue;
            // Both issue_date and issue_title read the same possibly-null issue, and both store
            // null when it is absent.
            params.putString("issue_date", issue != null ? issue.getDateDigits() : null);

            Page page = article.thumbnail;
            // The page number is sent as a decimal string, for example 12 becomes "12", or null
            // when there is no thumbnail page.
            params.putString("page_number", page != null ? Integer.toString(page.pageNumber) : null);

            if (swipedArticle != null) {
                TextBlock previousTitleBlock = swipedArticle.getTitleBlock();
                // Uses the same "title_date" format as the debug line above. The key is left out
                // entirely when there is no swiped article.
                params.putString("previous_article", (previousTitleBlock == null ? null : previousTitleBlock.text) + "_" + swipedArticle.getDateString());
            }
            params.putString("issue_title", issue != null ? issue.getTitle() : null);

            // The event name is the one chosen from actionName at the top of the method.
            analytics.logEvent(sectionName, params);
        }
    }

    @Override
    public void saveSetting(String objectId, String objectName) {
        if (analytics != null) {
            Bundle params = new Bundle();

            params.putString("content_id", objectId);
            params.putString("content_name", objectName);
            analytics.logEvent("PR_Payment_Restore", params);
        }
    }

    @Override
    public void openSettings(Activity context) {
        // The activity argument is ignored; only the fixed screen name and class are logged.
        logScreenView("My Subscription", "PR_MySubscriptions");
    }

    /**
     * Records nothing.
     */
    @Override
    public void deleteLibraryItem(MyLibraryItem item) {
    }

    @Override
    public void addCatalogItem(CatalogItem news) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // news is dereferenced only inside the null check, so a null item is harmless when
            // analytics is absent.
            params.putString("title", news.getEffectiveCid());
            analytics.logEvent("PR_Favorite_Removed", params);
        }
    }

    @Override
    public void openWebPage(Activity context) {
        logScreenView("screen_welcome", null);
    }

    /**
     * Shared by the open* callbacks and others. A null className is stored as a null
     * "screen_class" value, which the welcome, search and other screen_* callers rely on.
     */
    public final void logScreenView(String screenName, String className) {
        if (analytics != null) {
            Bundle params = new Bundle();

            params.putString("screen_name", screenName);
            params.putString("screen_class", className);
            analytics.logEvent("screen_view", params);
        }
    }

    @Override
    public void openArticle(Activity activity, Article story) {
        // The slug is built before logScreenView's null check, so story must be non-null even when
        // analytics is null.
        String slug = story.buildSlug();
        logScreenView(slug, "PR_Article_Text");
    }

    @Override
    public void openTag(Activity activity, String tag) {
        // For example, tag "Sports" is logged as screen "Section - Sports".
        logScreenView("Section - " + tag, "PR_Settings");
    }

    @Override
    public void openSearch(Activity activity) {
        logScreenView("screen_explore_supplement_screen", null);
    }

    @Override
    public void openLibrary(Activity activity) {
        logScreenView("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openLibraryEditor(Activity activity, MyLibraryItem newspaper) {
        // The issue id slug is resolved before any null check, so newspaper and its issue id must
        // be non-null.
        String editor = newspaper.getIssueId().getSlug();
        logScreenView(editor, "PR_Issue_Flow");
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void setArticleTitle(Article story, String string) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // Unlike openArticle, the slug is built inside the guard, so story is not touched when
            // analytics is null.
            String slug = story.buildSlug();
            params.putString("title", slug);
            params.putString("action", string);
            analytics.logEvent("PR_Bookmark_Changed", params);
        }

    }

    @Override
    public void startPurchase(HomeView.PurchaseItem purchaseItem, CatalogItem cataloguItem) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // purchaseItem and its itemCategory must be non-null; price and value are sent as
            // doubles and quantity as an int.
            params.putString("item_id", purchaseItem.itemId);
            params.putString("item_name", purchaseItem.itemName);
            params.putString("item_category", purchaseItem.itemCategory.getValue());
            params.putDouble("price", purchaseItem.price);
            params.putString("currency", purchaseItem.currency);
            params.putInt("quantity", purchaseItem.quantity);
            params.putDouble("value", purchaseItem.value);
            String category = "";
            String cid;
            // The assignment inside the condition reads cid only when the item exists. A null item
            // or a null cid both give "".
            if (cataloguItem == null || (cid = cataloguItem.cid) == null) {
                cid = "";
            }
            params.putString("content_id", cid);
            String cid2;
            // The same fallback applies to the effective cid, which is sent as content_name.
            if (cataloguItem == null || (cid2 = cataloguItem.getEffectiveCid()) == null) {
                cid2 = "";
            }
            params.putString("content_name", cid2);
            // Walks item, then publication type, then analytics name; any null link leaves
            // content_category as "".
            if (cataloguItem != null) {
                CatalogItem.PublicationType publicationType = cataloguItem.publicationType;
                if (publicationType != null) {
                    String analyticsName = publicationType.getAnalyticsName();
                    if (analyticsName != null) {
                        category = analyticsName;
                    }
                }
            }
            params.putString("content_category", category);

            analytics.logEvent("add_to_cart", params);
        }
    }

    @Override
    public void setCatalogSource(HomeView.PermissionState source) {

    }

    @Override
    public void selectProduct(HomeView.ProductType selectProduct) {
    }

    @Override
    public void trackContentView(HomeView.ContentKind source, String title) {
        if (analytics != null) {
            Bundle params = new Bundle();
            // Sends the enum constant's declared name, not a display value, so source must be
            // non-null.
            params.putString("content", source.name());
            params.putString("title", title);

            analytics.logEvent("PR_Shared", params);
        }
    }

    @Override
    public void trackDownload(boolean isTryingToDownload, String articleTitle, String action, HomeView.ContentSource contentSource) {
    }

    @Override
    public void logSelection(String articleTitle, String action, HomeView.ContentSource contentSource) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void openPremiumTrial(Activity activity) {
        logScreenView("screen_explore_publication_details", null);
    }

    @Override
    public void refresh() {
        if (analytics != null) {
            // Sends with null params, while reloadContent passes an empty Bundle. Both carry no
            // parameters.
            analytics.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override
    public void reloadContent() {
        if (analytics != null) {
            analytics.logEvent("PR_SourceAndFeed", new Bundle());
        }
    }

    @Override
    public void reloadFeed() {
        if (analytics != null) {
            analytics.logEvent("PR_Signup_Form", null);
        }
    }

    @Override
    public void trackPromoAction(HomeView.PromoScreen card, HomeView.PromptAction action, HomeView.TabType context) {
        if (analytics != null) {
            Bundle params = new Bundle();
            // All three arguments must be non-null, since getValue is called on each.
            params.putString("card", card.getValue());
            params.putString("action", action.getValue());
            params.putString("context", context.getValue());
            analytics.logEvent("PR_Banner", params);
        }
    }

    @Override public void openOnboarding(Activity activity) {
        logScreenView("For You", "PR_Feed_Flow");
    }

    @Override
    public void showCatalogItem(CatalogItem catalogItem) {
        if (analytics != null) {
            Bundle params = new Bundle();
            // Same payload as addCatalogItem, but under a different event name.
            params.putString("title", catalogItem.getEffectiveCid());
            analytics.logEvent("PR_Favorite_Added", params);
        }
    }

    @Override public void openPublication(Activity activity, final String publicationUrl) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // The URL argument is sent under the key "term".
            params.putString("term", publicationUrl);
            analytics.logEvent("PR_Search_Activated", params);
        }
    }

    @Override
    public void finish() {
        if (analytics != null) {
            analytics.logEvent("PR_Signin_Form", null);
        }
    }

    @Override
    public void shareArticle(Activity activity, Article article) {
        // buildSlug runs before the null check, so article must be non-null.
        logScreenView("Comments list for " + article.buildSlug(), "PR_Comments");
    }

    @Override public void removeLibraryItem(MyLibraryItem item) {
    }

    @Override public void openCollection(Activity activity, Collection collection) {
        // Reads displayName from the collection object, so the collection must be non-null.
        logScreenView("Bookmarks - " + collection.displayName, "PR_Bookmarks");
    }

    @Override public void openTopic(Activity activity, String topic) {
        logScreenView(topic, "PR_Catalog");
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void openSection(Activity activity, String section, HomeView.HomeSection homeSection) {
        // For example, section "news" with home section value V is logged as "Search Results for
        // news (V)".
        logScreenView("Search Results for " + section + " (" + homeSection.getValue() + ")", "PR_Search");
    }

    @Override
    public void startService(String service, Service account) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // Only the service string is sent; the account argument is not read.
            params.putString("method", service);
            analytics.logEvent("login", params);
        }
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void openUrl(String method) {
        if (analytics != null) {
            Bundle params = new Bundle();
            // Sends the method string under "method", the same key that startService uses for its
            // "login" event.
            params.putString("method", method);
            analytics.logEvent("sign_up", params);
        }
    }

    @Override
    public void openLogin(Activity instance) {
        logScreenView("screen_expired_free_trial", null);
    }

    @Override
    public void openSignIn(Activity activity) {
        logScreenView("screen_auth_social_sign_up", null);
    }

    @Override
    public void setOfflineMode(boolean offline) {

    }

    @Override
    public void setSettingEnabled(String key, boolean value) {
    }

    @Override
    public void trackSearch(String category, String action, String label, String value) {
    }

    @Override public void openNotifications(Activity activity) {
        logScreenView("screen_auth_sign_up", null);
    }

    @Override
    public void showLibraryItem(MyLibraryItem item) {

    }

    @Override public void openHelp(Activity activity) {
        logScreenView("screen_auth_sign_in", null);
    }

    @Override public void openDownloads(Activity activity) {
        logScreenView("screen_free_trial", null);
    }

    @Override public void openCatalogItem(Activity activity, CatalogItem catalogItem) {
        // getEffectiveCid is called before the null check, so catalogItem must be non-null.
        logScreenView("Listen to " + catalogItem.getEffectiveCid(), "PR_Listen");
    }

    @Override public void openAccount(Activity activity) {
        logScreenView("screen_splash", null);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void showMessage(String message) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // The message text is sent under the key "selection".
            params.putString("selection", message);
            analytics.logEvent("PR_Main_Menu", params);
        }
    }

    @Override
    public void showRetry() {
        if (analytics != null) {
            // Sent with no parameters, like refresh and finish.
            analytics.logEvent("add_payment_info", null);
        }
    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void showBanner(String text) {

    }

    @Override
    public void showOfflineBanner() {

    }

    @Override
    public void openSubscription(Activity instance) {
        logScreenView("screen_explore_online_stories", null);
    }

    @Override
    public void trackPrice(double value, String currency) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // The amount goes as a double and the currency as a string, with no validation of
            // either.
            params.putDouble("value", value);
            params.putString("currency", currency);
            analytics.logEvent("purchase", params);
        }
    }

    @Override
    public void openRedeem(Activity activity, String publicationUrl, String dateStr) {
        if (analytics != null) {
            Bundle params = new Bundle();

            // The URL argument is stored under "type" and the date string under "name".
            params.putString("type", publicationUrl);
            params.putString("name", dateStr);
            analytics.logEvent("PR_Search_Dropdown_Clicked", params);
        }
    }

    @Override
    public void openPaywall(Activity activity) {
        logScreenView("screen_home_latest_news", null);
    }

    @Override public void openRating(Activity activity) {
        logScreenView("Accounts", "PR_Accounts");
    }

    public final void setUserIdFromService() {
        Service service;

        // The field is copied to a local and null-checked before the client is called.
        FirebaseAnalytics firebaseAnalytics = analytics;
        if (firebaseAnalytics != null) {
            // The service is looked up on every call. A null service passes null to setUserId,
            // which clears any user id set earlier.
            service = ServiceHolder.current();
            String str = service == null ? null : service.getInternalRefNumber();
            // The id is applied asynchronously by the analytics client, so events logged right
            // after this call may not carry it yet.
            firebaseAnalytics.setUserId(str);
        }
    }

    @Override public void openLibraryItem(Activity activity, MyLibraryItem newspaper) {
        // Same slug lookup as openLibraryEditor but under a different screen class, with the same
        // non-null requirements.
        String replicate = newspaper.getIssueId().getSlug();
        logScreenView(replicate, "PR_Replica");
    }

    /**
     * Logs with a null screen class, like the other screen_* callbacks.
     */
    @Override public void openTutorial(Activity activity) {
        logScreenView("screen_home_latest_issues", null);
    }
}
