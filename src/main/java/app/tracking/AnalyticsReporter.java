/*
 * Turns HomeView callbacks into view events for the comScore Analytics library; callbacks with an
 * empty body send nothing. Screen openings go through trackScreenView as "screen_view" events
 * carrying a screen name and class, while other actions fill their own Bundle and call
 * Tracker.logEvent directly. logEvent flattens the bundle into a string map and merges in
 * commonProperties. updateUserId refreshes that map's "userid" entry from the current service once
 * at construction, and again on each ServicePair or ServiceFlag event delivered through
 * LoggingSync.
 */
package app.tracking;

import android.app.Activity;
import android.os.Bundle;

import com.comscore.Analytics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.analytics.HomeView;
import app.article2.Article;
import bus.EventBus;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import services.ServiceHolder;

public final class AnalyticsReporter implements HomeView {
    /**
     * Shared by every event Tracker sends. logEvent copies all entries in after the bundle values,
     * so a key here wins over a bundle key of the same name. The LinkedHashMap keeps entries in
     * insertion order.
     */
    public final Map<String, String> commonProperties = new LinkedHashMap();
    public final Tracker tracker = new Tracker();

    /**
     * Converts an event name plus an optional Bundle into the flat string map that
     * Analytics.notifyViewEvent takes.
     */
    public final class Tracker {
        public Tracker() {
        }

        /**
         * Builds one flat string map: "name" first, then every bundle value via String.valueOf
         * (a bundle's own "name" doesn't replace the event's), then common properties, which
         * override same-named keys.
         */
        public final void logEvent(String name, Bundle bundle) {
            // mutableMapOf yields an insertion-ordered map, so "name" stays the first key even
            // when it is written again further down.
            Map properties = MapsKt.mutableMapOf(new Pair<>("name", name));
            // A null bundle, as finish and refresh pass, gives an event that holds only the name
            // and the common properties.
            if (bundle != null) {
                Iterable keys = bundle.keySet();
                if (keys != null) {
                    Iterator it = keys.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        Intrinsics.checkNotNullExpressionValue(key, "it");
                        // String.valueOf turns every value into text: a null string becomes
                        // "null", a double 4.99 becomes "4.99" and an int 1 becomes "1".
                        properties.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            properties.put("name", name);
            // Read at send time, so events sent after an updateUserId call carry the new id
            // without any change to Tracker.
            properties.putAll(AnalyticsReporter.this.commonProperties);
            Analytics.notifyViewEvent(properties);
        }
    }

    public AnalyticsReporter() {
        // Kind 0 handles ServicePair events and kind 1 handles ServiceFlag events, and both call
        // updateUserId. The direct call below fills "userid" before any bus event arrives, so even
        // the first event carries the key.
        EventBus.instance.forEvent(ServicePair.class).subscribe(new LoggingSync(this, 0));
        EventBus.instance.forEvent(ServiceFlag.class).subscribe(new LoggingSync(this, 1));
        updateUserId();
    }

    /**
     * Every screen callback funnels here. A null screenClass is stored as null and reaches the map
     * as the text "null", so openAccount sends screen_name "screen_splash" with screen_class
     * "null".
     */
    public final void trackScreenView(String screenName, String screenClass) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        bundle.putString("screen_class", screenClass);
        this.tracker.logEvent("screen_view", bundle);
    }

    /**
     * Recomputes "userid" from whatever service ServiceHolder currently holds and overwrites the
     * old entry. With no service or no reference number, the value becomes an empty string rather
     * than staying at the previous id.
     */
    public final void updateUserId() {
        Map<String, String> map = this.commonProperties;
        Service service = ServiceHolder.get();
        String userId = "";
        if (service != null) {
            String refNumber = service.getInternalRefNumber();
            if (refNumber != null) {
                userId = refNumber;
            }
        }
        map.put("userid", userId);
    }

    /**
     * Sends the catalog item's effective id under "title". A null catalogItem throws before
     * anything is logged.
     */
    @Override
    public void addCatalogItem(CatalogItem catalogItem) {
        Bundle bundle = new Bundle();
        bundle.putString("title", catalogItem.getEffectiveCid());
        this.tracker.logEvent("PR_Favorite_Removed", bundle);
    }

    @Override
    public void clearCache() {
    }

    /**
     * Only enforces a non-null item, throwing when it is null; no event is sent.
     */
    @Override
    public void deleteLibraryItem(MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "item");
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void finish() {
        this.tracker.logEvent("PR_Signin_Form", null);
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void logSelection(String first, String second, ContentSource contentSource) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void openAccount(Activity activity) {
        trackScreenView("screen_splash", null);
    }

    /**
     * The article slug becomes the screen name. A null slug throws at the check, and no event is
     * sent.
     */
    @Override
    public void openArticle(Activity activity, Article article) {
        String buildSlug = article.buildSlug();
        Intrinsics.checkNotNullExpressionValue(buildSlug, "article.slug");
        trackScreenView(buildSlug, "PR_Article_Text");
    }

    /**
     * stringPlus appends the effective id to "Listen to "; a null id is written as "null", giving
     * "Listen to null". The activity is checked for null but not used otherwise.
     */
    @Override
    public void openCatalogItem(Activity activity, CatalogItem catalogItem) {
        Intrinsics.checkNotNullParameter(activity, "context");
        trackScreenView(Intrinsics.stringPlus("Listen to ", catalogItem.getEffectiveCid()), "PR_Listen");
    }

    /**
     * The screen name is "Bookmarks - " followed by the collection's displayName, with a null name
     * written as "null". A null collection throws.
     */
    @Override
    public void openCollection(Activity activity, Collection collection) {
        trackScreenView(Intrinsics.stringPlus("Bookmarks - ", collection.displayName), "PR_Bookmarks");
    }

    @Override
    public void openDownloads(Activity activity) {
        trackScreenView("screen_free_trial", null);
    }

    @Override
    public void openHelp(Activity activity) {
        trackScreenView("screen_auth_sign_in", null);
    }

    @Override
    public void openLibrary(Activity activity) {
        trackScreenView("Downloaded", "PR_Downloaded");
    }

    /**
     * Uses the same issue-slug screen name as openLibraryItem and differs only in the screen
     * class, so the two are told apart by screen_class alone.
     */
    @Override
    public void openLibraryEditor(Activity activity, MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "newspaper");
        String slug = myLibraryItem.getIssueId().getSlug();
        Intrinsics.checkNotNullExpressionValue(slug, "newspaper.issue.slug");
        trackScreenView(slug, "PR_Issue_Flow");
    }

    @Override
    public void openLibraryItem(Activity activity, MyLibraryItem myLibraryItem) {
        Intrinsics.checkNotNullParameter(myLibraryItem, "newspaper");
        String slug = myLibraryItem.getIssueId().getSlug();
        Intrinsics.checkNotNullExpressionValue(slug, "newspaper.issue.slug");
        trackScreenView(slug, "PR_Replica");
    }

    @Override
    public void openLogin(Activity activity) {
        trackScreenView("screen_expired_free_trial", null);
    }

    @Override
    public void openNotifications(Activity activity) {
        trackScreenView("screen_auth_sign_up", null);
    }

    @Override
    public void openOnboarding(Activity activity) {
        trackScreenView("For You", "PR_Feed_Flow");
    }

    @Override
    public void openSubscription(Activity activity) {
        trackScreenView("screen_explore_online_stories", null);
    }

    @Override
    public void openPaywall(Activity activity) {
        trackScreenView("screen_home_latest_news", null);
    }

    @Override
    public void openPremiumTrial(Activity activity) {
        trackScreenView("screen_explore_publication_details", null);
    }

    /**
     * Not a screen view: the search term travels as its own "term" property, and a null term
     * reaches the map as "null".
     */
    @Override
    public void openPublication(Activity activity, String term) {
        Bundle bundle = new Bundle();
        bundle.putString("term", term);
        this.tracker.logEvent("PR_Search_Activated", bundle);
    }

    @Override
    public void openRating(Activity activity) {
        trackScreenView("Accounts", "PR_Accounts");
    }

    /**
     * The "name" put here never reaches the map, because logEvent writes
     * "PR_Search_Dropdown_Clicked" over it; only "type" survives from this bundle.
     */
    @Override
    public void openRedeem(Activity activity, String type, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("name", name);
        this.tracker.logEvent("PR_Search_Dropdown_Clicked", bundle);
    }

    @Override
    public void openSearch(Activity activity) {
        trackScreenView("screen_explore_supplement_screen", null);
    }

    /**
     * Builds the screen name by concatenation. For example, query "tea" becomes "Search Results
     * for tea (" plus homeSection.getValue() plus ")". A null query appears as "null", and a null
     * homeSection throws.
     */
    @Override
    public void openSection(Activity activity, String query, HomeSection homeSection) {
        trackScreenView("Search Results for " + query + " (" + homeSection.getValue() + ")", "PR_Search");
    }

    @Override
    public void openSettings(Activity activity) {
        trackScreenView("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void openSignIn(Activity activity) {
        trackScreenView("screen_auth_social_sign_up", null);
    }

    @Override
    public void openTag(Activity activity, String section) {
        trackScreenView(Intrinsics.stringPlus("Section - ", section), "PR_Settings");
    }

    @Override
    public void openTopic(Activity activity, String screenName) {
        trackScreenView(screenName, "PR_Catalog");
    }

    @Override
    public void openTutorial(Activity activity) {
        trackScreenView("screen_home_latest_issues", null);
    }

    @Override
    public void openUrl(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        this.tracker.logEvent("sign_up", bundle);
    }

    @Override
    public void openWebPage(Activity activity) {
        trackScreenView("screen_welcome", null);
    }

    @Override
    public void refresh() {
        this.tracker.logEvent("PR_BillingInfo_Form", null);
    }

    @Override
    public void reloadContent() {
    }

    @Override
    public void reloadFeed() {
        this.tracker.logEvent("PR_Signup_Form", null);
    }

    @Override
    public void removeLibraryItem(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void setArticleTitle(Article article, String title) {
    }

    @Override
    public void setSettingEnabled(String banner, boolean visible) {
    }

    @Override
    public void setCatalogSource(PermissionState permissionState) {
    }

    @Override
    public void setOfflineMode(boolean offline) {
    }

    @Override
    public void setPremiumVisible(boolean visible) {
    }

    /**
     * Unlike openArticle, the slug is not checked here: stringPlus writes a null slug as "null",
     * giving "Comments list for null".
     */
    @Override
    public void shareArticle(Activity activity, Article article) {
        trackScreenView(Intrinsics.stringPlus("Comments list for ", article.buildSlug()), "PR_Comments");
    }

    @Override
    public void showBanner(String banner) {
    }

    @Override
    public void showCatalogItem(CatalogItem catalogItem) {
        Bundle bundle = new Bundle();
        bundle.putString("title", catalogItem.getEffectiveCid());
        this.tracker.logEvent("PR_Favorite_Added", bundle);
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showLibraryItem(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void showMessage(String selection) {
        Bundle bundle = new Bundle();
        bundle.putString("selection", selection);
        this.tracker.logEvent("PR_Main_Menu", bundle);
    }

    @Override
    public void showOfflineBanner() {
    }

    @Override
    public void showRetry() {
        this.tracker.logEvent("add_payment_info", null);
    }

    /**
     * Builds an add_to_cart event from purchaseItem, then fills the content fields from
     * catalogItem, which may be null. Each content field falls back to an empty string, so all
     * three keys are always present. Numeric fields become text in logEvent, so price 4.99 and
     * quantity 1 are sent as "4.99" and "1". A null itemCategory throws before anything is sent.
     */
    @Override
    public void startPurchase(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", purchaseItem.itemId);
        bundle.putString("item_name", purchaseItem.itemName);
        bundle.putString("item_category", purchaseItem.itemCategory.getValue());
        bundle.putDouble("price", purchaseItem.price);
        bundle.putString("currency", purchaseItem.currency);
        bundle.putInt("quantity", purchaseItem.quantity);
        bundle.putDouble("value", purchaseItem.value);
        String category = "";
        String contentId;
        // content_id comes from the raw cid field, while content_name below comes from
        // getEffectiveCid.
        if (catalogItem == null || (contentId = catalogItem.cid) == null) {
            contentId = "";
        }
        bundle.putString("content_id", contentId);
        String contentName;
        if (catalogItem == null || (contentName = catalogItem.getEffectiveCid()) == null) {
            contentName = "";
        }
        bundle.putString("content_name", contentName);
        // category stays "" when catalogItem, its publicationType or the analytics name is null.
        if (!(catalogItem == null || catalogItem.publicationType == null)) {
            String analyticsName = catalogItem.publicationType.getAnalyticsName();
            if (analyticsName != null) {
                category = analyticsName;
            }
        }
        bundle.putString("content_category", category);
        this.tracker.logEvent("add_to_cart", bundle);
    }

    /**
     * service is only null-checked; the event carries just the login method.
     */
    @Override
    public void startService(String method, Service service) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        this.tracker.logEvent("login", bundle);
    }

    @Override
    public void trackArticleSwipe(String action, String direction, Article article, Article nextArticle, boolean fromReplica) {
        String sectionName;
        // The event name is chosen by exact match: only action "swipe" gives BE_Stories_Swipe, and
        // any other value, null included, gives BE_Stories_Navigate.
        String eventName = Intrinsics.areEqual(action, "swipe") ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
        // The section label falls back in order: the article's section name, then the first read
        // id, then the first tag, then "Online stories". readIds must not be null because isEmpty
        // is called on it, while tagSet may be null. For example, an article with no section, no
        // read ids and tags ["Sport"] gets the label "Sport".
        if (article.getSectionName() != null) {
            sectionName = article.getSectionName();
        } else if (!article.readIds.isEmpty()) {
            sectionName = CollectionsKt.first(article.readIds);
        } else if (!(article.tagSet == null || article.tagSet.isEmpty())) {
            sectionName = CollectionsKt.first(article.tagSet);
        } else {
            sectionName = "Online stories";
        }
        String sourceName;
        // The source label depends only on fromReplica, so with the example above and fromReplica
        // false the property is "Sport - RSS feed", sent under the key "section name" with its
        // space.
        if (fromReplica) {
            sourceName = "Replicate text view";
        } else if (!fromReplica) {
            sourceName = "RSS feed";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        String fullSectionName = sectionName + " - " + sourceName;
        Tracker tracker2 = this.tracker;
        Bundle bundle = new Bundle();
        bundle.putString("direction", direction);
        bundle.putString("section name", fullSectionName);
        tracker2.logEvent(eventName, bundle);
    }

    /**
     * The enum constant name of contentKind, not a display value, goes under "content".
     */
    @Override
    public void trackContentView(ContentKind contentKind, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("content", contentKind.name());
        bundle.putString("title", title);
        this.tracker.logEvent("PR_Shared", bundle);
    }

    @Override
    public void saveSetting(String category, String action) {
        HomeView.DefaultImpls.saveSetting(this, category, action);
    }

    @Override
    public void trackDownload(boolean downloaded, String first, String second, ContentSource contentSource) {
    }

    @Override
    public void trackEvent(String category, String action) {
    }

    /**
     * value travels as a double and becomes text in logEvent; for example, 12.5 becomes "12.5".
     */
    @Override
    public void trackPrice(double value, String currency) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        bundle.putString("currency", currency);
        this.tracker.logEvent("purchase", bundle);
    }

    /**
     * Each of the three enums contributes its getValue text, and a null argument throws before
     * logging.
     */
    @Override
    public void trackPromoAction(PromoScreen promoScreen, PromptAction promptAction, TabType tabType) {
        Bundle bundle = new Bundle();
        bundle.putString("card", promoScreen.getValue());
        bundle.putString("action", promptAction.getValue());
        bundle.putString("context", tabType.getValue());
        this.tracker.logEvent("PR_Banner", bundle);
    }

    @Override
    public void trackSearch(String first, String second, String third, String fourth) {
    }

    @Override
    public void selectProduct(ProductType productType) {
    }
}
