/*
 * Turns the screen and UI callbacks of the HomeView interface into named analytics events recorded
 * with TreasureData. Each callback either does nothing, calls trackScreen with a fixed or built
 * screen name and class, or builds a Bundle of pairs and hands it to the inner EventSender.
 * EventSender turns every bundle value into a string, merges the shared globalParams map over it,
 * adds the event name, records the event in the table given at construction and asks for an
 * upload. globalParams is filled in the constructor and refilled on each ServicePair or
 * ServiceFlag bus event, so later events carry the current service's reference number.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.os.BundleKt;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.analytics.HomeView;
import app.article2.Article;
import bus.EventBus;
import app.events2.ServiceFlag;
import app.events2.ServicePair;
import services.ServiceHolder;
import com.treasuredata.android.TreasureData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Implements HomeView purely for analytics: the Activity, Article and item arguments are read only
 * to build event names and parameters, never to drive UI.
 */
public final class TreasureDataTracker implements HomeView {

    public final Context context;
    /**
     * TreasureData table that every event from this instance is added to.
     */
    public final String tableName;
    public final EventSender tracker;
    /**
     * Insertion-ordered map with the keys "auth0" and "app_name", read by every sendEvent call and
     * rewritten in place by initGlobalParams.
     */
    public final Map<String, String> globalParams;

    public TreasureDataTracker(Context context, String tableName) {
        this.context = context;
        this.tableName = tableName;
        this.tracker = new EventSender();
        this.globalParams = new LinkedHashMap();
        // Filled before the bus subscriptions exist, so events sent right after construction
        // already carry both global keys.
        initGlobalParams();
        // Rebuild the global parameters on service events
        EventBus.INSTANCE.listen(ServicePair.class).subscribe(event -> initGlobalParams());
        EventBus.INSTANCE.listen(ServiceFlag.class).subscribe(event -> initGlobalParams());
    }

    /**
     * The empty overrides in this class send nothing; only methods that call trackScreen or
     * tracker.sendEvent produce events.
     */
    @Override
    public void setSettingEnabled(String uri, boolean ok) {
    }

    @Override
    public void addCatalogItem(CatalogItem catalogItem) {
        // Sends "PR_Favorite_Removed" with the item's effective cid under "title".
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[1];
        String effectiveCid = catalogItem.getEffectiveCid();
        pairArr[0] = new Pair("title", effectiveCid);
        eventSender.sendEvent("PR_Favorite_Removed", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void finish() {
        // A null bundle reaches sendEvent, which then sends only the global parameters plus the
        // event name.
        this.tracker.sendEvent("PR_Signin_Form", null);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void deleteLibraryItem(MyLibraryItem item) {
    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Uses put on fixed keys, so repeated calls from bus events overwrite values rather than
     * growing the map.
     */
    public final void initGlobalParams() {
        Map<String, String> map = this.globalParams;
        // With no current service, or a null reference number, "auth0" is stored as an empty
        // string rather than left out.
        Service service = ServiceHolder.getCurrentService();
        String internalRefNumber = "";
        if (service != null) {
            String refNumber = service.getInternalRefNumber();
            if (refNumber != null) {
                internalRefNumber = refNumber;
            }
        }
        map.put("auth0", internalRefNumber);
        Map<String, String> map2 = this.globalParams;
        String appLabel = this.context.getString(R.string.app_label);
        map2.put("app_name", appLabel);
    }

    /**
     * screenClass may be null; sendEvent converts it with String.valueOf, so openAccount sends
     * screen_name "screen_splash" and screen_class "null".
     */
    public final void trackScreen(String screenName, String screenClass) {
        this.tracker.sendEvent("screen_view", BundleKt.bundleOf(new Pair<>("screen_name", screenName), new Pair<>("screen_class", screenClass)));
    }

    @Override
    public void openAccount(Activity activity) {
        trackScreen("screen_splash", null);
    }

    @Override
    public void openArticle(Activity activity, Article article) {
        trackScreen(article.buildSlug(), "PR_Article_Text");
    }

    @Override
    public void openCatalogItem(Activity context, CatalogItem catalogItem) {
        // The screen name is built from the effective cid: a cid of "abc" gives "Listen to abc".
        trackScreen("Listen to " + catalogItem.getEffectiveCid(), "PR_Listen");
    }

    @Override
    public void openCollection(Activity activity, Collection collection) {
        trackScreen("Bookmarks - " + collection.displayName, "PR_Bookmarks");
    }

    @Override
    public void openDownloads(Activity activity) {
        trackScreen("screen_free_trial", null);
    }

    @Override
    public void openHelp(Activity activity) {
        trackScreen("screen_auth_sign_in", null);
    }

    @Override
    public void openLibrary(Activity activity) {
        trackScreen("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openLibraryEditor(Activity activity, MyLibraryItem newspaper) {
        // The issue slug becomes the screen name, with the class fixed to "PR_Issue_Flow".
        String slug = newspaper.getIssueId().getSlug();
        trackScreen(slug, "PR_Issue_Flow");
    }

    @Override
    public void openLibraryItem(Activity activity, MyLibraryItem newspaper) {
        // Builds the screen_view bundle directly instead of calling trackScreen, because it needs
        // an extra "date" key beside screen_name and screen_class.
        String slug = newspaper.getIssueId().getSlug();
        Pair[] pairArr = new Pair[1];
        // The issue date's getTime value travels as a Long and reaches TreasureData as its decimal
        // string.
        Long date = newspaper.getIssueId().getDate().getTime();
        pairArr[0] = new Pair("date", date);
        Bundle dateBundle = BundleKt.bundleOf(pairArr);
        EventSender eventSender = this.tracker;
        Bundle screenBundle = BundleKt.bundleOf(new Pair<>("screen_name", slug), new Pair<>("screen_class", "PR_Replica"));
        // The date bundle only has the key "date", so putAll adds it without replacing the two
        // screen keys.
        screenBundle.putAll(dateBundle);
        eventSender.sendEvent("screen_view", screenBundle);
    }

    @Override
    public void openLogin(Activity activity) {
        trackScreen("screen_expired_free_trial", null);
    }

    @Override
    public void openNotifications(Activity activity) {
        trackScreen("screen_auth_sign_up", null);
    }

    @Override
    public void openOnboarding(Activity activity) {
        trackScreen("For You", "PR_Feed_Flow");
    }

    @Override
    public void openPaywall(Activity activity) {
        trackScreen("screen_home_latest_news", null);
    }

    @Override
    public void openPremiumTrial(Activity activity) {
        trackScreen("screen_explore_publication_details", null);
    }

    @Override
    public void openPublication(Activity activity, String str) {
        // Sends a search event whose "term" is the passed string, not a screen view.
        this.tracker.sendEvent("PR_Search_Activated", BundleKt.bundleOf(new Pair<>("term", str)));
    }

    @Override
    public void openRating(Activity activity) {
        trackScreen("Accounts", "PR_Accounts");
    }

    @Override
    public void openRedeem(Activity activity, String str, String str2) {
        this.tracker.sendEvent("PR_Search_Dropdown_Clicked", BundleKt.bundleOf(new Pair<>("type", str), new Pair<>("name", str2)));
    }

    @Override
    public void openSearch(Activity activity) {
        trackScreen("screen_explore_supplement_screen", null);
    }

    @Override
    public void openSection(Activity activity, String str, HomeView.HomeSection homeSection) {
        // A query "news" and a section whose getValue returns "x" give the screen name "Search
        // Results for news (x)".
        trackScreen("Search Results for " + str + " (" + homeSection.getValue() + ")", "PR_Search");
    }

    @Override
    public void openSettings(Activity activity) {
        trackScreen("My Subscription", "PR_MySubscriptions");
    }

    @Override
    public void openSignIn(Activity activity) {
        trackScreen("screen_auth_social_sign_up", null);
    }

    @Override
    public void openSubscription(Activity activity) {
        trackScreen("screen_explore_online_stories", null);
    }

    @Override
    public void openTag(Activity activity, String str) {
        trackScreen("Section - " + str, "PR_Settings");
    }

    @Override
    public void openTopic(Activity activity, String str) {
        trackScreen(str, "PR_Catalog");
    }

    @Override
    public void openTutorial(Activity activity) {
        trackScreen("screen_home_latest_issues", null);
    }

    @Override
    public void openUrl(String str) {
        // The string argument is sent as the "method" of a "sign_up" event.
        this.tracker.sendEvent("sign_up", BundleKt.bundleOf(new Pair<>("method", str)));
    }

    @Override
    public void openWebPage(Activity activity) {
        trackScreen("screen_welcome", null);
    }

    @Override
    public void reloadContent() {
    }

    @Override
    public void reloadFeed() {
        this.tracker.sendEvent("PR_Signup_Form", null);
    }

    @Override
    public void refresh() {
        this.tracker.sendEvent("PR_BillingInfo_Form", null);
    }

    @Override
    public void removeLibraryItem(MyLibraryItem item) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setCatalogSource(HomeView.PermissionState permissionState) {
    }

    @Override
    public void saveSetting(String key, String msg) {
        // Delegates to the interface's default implementation instead of sending an event.
        HomeView.DefaultImpls.saveSetting(this, key, msg);
    }

    @Override
    public void setOfflineMode(boolean enabled) {
    }

    @Override
    public void setPremiumVisible(boolean isPremium) {
    }

    @Override
    public void shareArticle(Activity activity, Article article) {
        trackScreen("Comments list for " + article.buildSlug(), "PR_Comments");
    }

    @Override
    public void showBanner(String message) {
    }

    @Override
    public void showCatalogItem(CatalogItem catalogItem) {
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[1];
        String effectiveCid = catalogItem.getEffectiveCid();
        pairArr[0] = new Pair("title", effectiveCid);
        eventSender.sendEvent("PR_Favorite_Added", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void showLibraryItem(MyLibraryItem item) {
    }

    @Override
    public void showMessage(String str) {
        this.tracker.sendEvent("PR_Main_Menu", BundleKt.bundleOf(new Pair<>("selection", str)));
    }

    @Override
    public void showOfflineBanner() {
    }

    @Override
    public void showRetry() {
        this.tracker.sendEvent("add_payment_info", null);
    }

    @Override
    public void startPurchase(HomeView.PurchaseItem purchaseItem, CatalogItem catalogItem) {
        // Ten fixed slots, one per add_to_cart parameter; the slot order sets the key order in the
        // bundle and so in the flattened map.
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[10];
        String itemId = purchaseItem.itemId;
        pairArr[0] = new Pair("item_id", itemId);
        String itemName = purchaseItem.itemName;
        pairArr[1] = new Pair("item_name", itemName);
        String category = purchaseItem.itemCategory.getValue();
        pairArr[2] = new Pair("item_category", category);
        // Boxed purchase fields that are null end up as the string "null" after sendEvent's
        // conversion, while a price of 4.99 becomes "4.99".
        Double price = purchaseItem.price;
        pairArr[3] = new Pair("price", price);
        String currency = purchaseItem.currency;
        pairArr[4] = new Pair("currency", currency);
        Integer quantity = purchaseItem.quantity;
        pairArr[5] = new Pair("quantity", quantity);
        Double value = purchaseItem.value;
        pairArr[6] = new Pair("value", value);
        // With no catalog item, the three content fields are sent as empty strings instead of
        // "null".
        String cid = catalogItem != null ? catalogItem.cid : null;
        if (cid == null) {
            cid = "";
        }
        pairArr[7] = new Pair("content_id", cid);
        String effectiveCid = catalogItem != null ? catalogItem.getEffectiveCid() : null;
        if (effectiveCid == null) {
            effectiveCid = "";
        }
        pairArr[8] = new Pair("content_name", effectiveCid);
        // publicationType is checked separately, so an item without a publication type also gives
        // an empty content_category.
        String analyticsName = catalogItem != null && catalogItem.publicationType != null ? catalogItem.publicationType.getAnalyticsName() : null;
        pairArr[9] = new Pair("content_category", analyticsName != null ? analyticsName : "");
        eventSender.sendEvent("add_to_cart", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void setArticleTitle(Article article, String title) {
    }

    @Override
    public void trackArticleSwipe(String eventName, String swipeDirection, Article article, Article editable, boolean isImageView) {
        // Only the exact string "swipe" selects the swipe event; any other name, including null,
        // gives "BE_Stories_Navigate".
        String eventType = "swipe".equals(eventName) ? "BE_Stories_Swipe" : "BE_Stories_Navigate";
        // Section falls back from the article's section to its collections, then to a fixed label
        String section;
        if (article.getSectionName() != null) {
            section = article.getSectionName();
        } else {
            // readIds is dereferenced without a null check, so it must be non-null, whereas tagSet
            // may be null; CollectionsKt.first takes the first element in the set's iteration
            // order.
            if (!article.readIds.isEmpty()) {
                Set<String> set = article.readIds;
                section = CollectionsKt.first(set);
            } else if (article.tagSet != null && !article.tagSet.isEmpty()) {
                Set<String> set2 = article.tagSet;
                section = CollectionsKt.first(set2);
            } else {
                section = "Online stories";
            }
        }
        String viewType;
        if (isImageView) {
            viewType = "Replicate text view";
        } else {
            viewType = "RSS feed";
        }
        // An article with no section name, empty readIds and tags {"Sports"}, not in image view,
        // gives "Sports - RSS feed".
        String sectionName = section + " - " + viewType;
        // The parameter key "section name" contains a space and is sent unchanged.
        this.tracker.sendEvent(eventType, BundleKt.bundleOf(new Pair<>("direction", swipeDirection), new Pair<>("section name", sectionName)));
    }

    @Override
    public void trackContentView(HomeView.ContentKind contentKind, String str) {
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[2];
        // The enum constant's name() is sent, so renaming a ContentKind constant changes the
        // reported value.
        String name = contentKind.name();
        pairArr[0] = new Pair("content", name);
        pairArr[1] = new Pair("title", str);
        eventSender.sendEvent("PR_Shared", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void trackDownload(boolean isTrial, String str, String str2, HomeView.ContentSource contentSource) {
    }

    @Override
    public void trackEvent(String str, String str2) {
    }

    @Override
    public void trackPrice(double price, String currency) {
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[2];
        // Boxed so the bundle holds a Double, which sendEvent renders via String.valueOf, such as
        // "9.99" for 9.99.
        Double valueOf = Double.valueOf(price);
        pairArr[0] = new Pair("value", valueOf);
        pairArr[1] = new Pair("currency", currency);
        eventSender.sendEvent("purchase", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void trackPromoAction(HomeView.PromoScreen promoScreen, HomeView.PromptAction promptAction, HomeView.TabType tabType) {
        EventSender eventSender = this.tracker;
        Pair[] pairArr = new Pair[3];
        String value = promoScreen.getValue();
        pairArr[0] = new Pair("card", value);
        String value2 = promptAction.getValue();
        pairArr[1] = new Pair("action", value2);
        // The three values come from each enum's getValue, not its constant name.
        pairArr[2] = new Pair("context", tabType.getValue());
        eventSender.sendEvent("PR_Banner", BundleKt.bundleOf(pairArr));
    }

    @Override
    public void logSelection(String eventName, String value, HomeView.ContentSource contentSource) {
    }

    @Override
    public void trackSearch(String query, String type, String language, String success) {
    }

    @Override
    public void selectProduct(HomeView.ProductType productType) {
    }

    @Override
    public void startService(String method, Service service) {
        // Only the method string is sent; the Service argument is not read here, and the current
        // service reaches events through globalParams.
        this.tracker.sendEvent("login", BundleKt.bundleOf(new Pair<>("method", method)));
    }

    /**
     * Inner class, so every call reads the enclosing tracker's tableName and current globalParams
     * at send time.
     */
    public final class EventSender {

        /**
         * Called from every tracking method; a null bundle is valid and means the event has no
         * event-specific parameters.
         */
        public final void sendEvent(String name, Bundle bundle) {
            Map map = null;
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                if (keys != null) {
                    // Sizes the map from the key count with a floor of 16: ten keys give a
                    // capacity of 14, which is then raised to 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    Map linkedHashMap = new LinkedHashMap(capacity);
                    for (String key : keys) {
                        // Every value is flattened to a string: null becomes "null" and numbers
                        // become their decimal text, so TreasureData only ever gets string values.
                        linkedHashMap.put(key, String.valueOf(bundle.get(key)));
                    }
                    map = linkedHashMap;
                }
            }
            if (map == null) {
                // Covers a null bundle so the merge below always has a map to copy.
                map = new LinkedHashMap();
            }
            TreasureData eventTracker = TreasureData.sharedInstance();
            String table = TreasureDataTracker.this.tableName;
            Map<String, String> globalParams = TreasureDataTracker.this.globalParams;
            LinkedHashMap merged = new LinkedHashMap();
            merged.putAll(map);
            // Global parameters go in after the event's own pairs, so a bundle key "auth0" or
            // "app_name" is replaced by the global value.
            merged.putAll(globalParams);
            Map params;
            Pair namePair = new Pair("name", name);
            // merged is empty only when the bundle was empty or null and globalParams is empty; a
            // singleton map then holds just the name.
            if (merged.isEmpty()) {
                params = MapsKt.mapOf(namePair);
            } else {
                LinkedHashMap withName = new LinkedHashMap(merged);
                // Added last, so any "name" key from the bundle or global parameters is replaced
                // by the event name.
                withName.put("name", name);
                params = withName;
            }
            eventTracker.addEvent(table, params);
            // An upload is requested after every single event, so each tracking call also triggers
            // a send of queued events.
            TreasureData.sharedInstance().uploadEvents();
        }
    }

}
