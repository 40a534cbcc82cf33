/*
 * Turns app callbacks for home screens, sponsor hotspots and search into log lines tagged
 * "Analytics" and sent through Logger, one line per call. Most callbacks write a fixed event name.
 * Others append their arguments, so a null argument shows up as the text "null". The two sponsor
 * callbacks also read the hotspot id and industry from the held AppSettings' currentStatus at call
 * time. The purchase and price callbacks assemble multi-field lines with amounts fixed to two
 * decimals. Apart from that settings reference nothing is stored, so the calls need no particular
 * order.
 */
package app.analytics;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import app.article2.Article;
import app.dispatch.Logger;
import garsanor.AppSettings;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;

public final class AnalyticsTracker implements HomeView, SponsorEvents, SearchEvents {
    /**
     * Read on every sponsor event rather than copied at construction, so the logged hotspot id and
     * industry reflect currentStatus at the moment of the tap.
     */
    @NotNull
    public final AppSettings mirovikController;

    /**
     * Rejects a null settings object up front with an exception naming the parameter, since both
     * sponsor callbacks dereference it with no further check.
     */
    public AnalyticsTracker(@NotNull AppSettings mirovikController) {
        Intrinsics.checkNotNullParameter(mirovikController, "mirovikController");
        this.mirovikController = mirovikController;
    }

    @Override
    public void refresh() {
        Logger.log("Analytics", "PR_BillingInfo_Form");
    }

    @Override
    public void openSignIn(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_auth_social_sign_up");
    }

    @Override
    public void openCollection(@Nullable Activity activity, @NotNull Collection collection) {
        // The display name follows after a space; stringPlus writes a null name as "null".
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Bookmarks ", collection.displayName));
    }

    @Override
    public void searchPublicationSeeAll() {
        Logger.log("Analytics", "PR_Search_Publication_SeeAll_Click");
    }

    @Override
    public void openSettings(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_PR_MySubscriptions");
    }

    @Override
    public void openSearch(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_explore_supplement_screen");
    }

    @Override
    public void openDownloads(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_free_trial");
    }

    @Override
    public void openPremiumTrial(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_explore_publication_details");
    }

    @Override
    public void showMessage(@Nullable String message) {
        // stringPlus joins with a space, so showMessage(null) logs "PR_Main_Menu null".
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Main_Menu ", message));
    }

    @Override
    public void showEmptyState() {
        Logger.log("Analytics", "PR_TrialSubscriptionStarted");
    }

    @Override
    public void hideProgress() {
        Logger.log("Analytics", "PR_SourceAndFeed");
    }

    @Override
    public void openHelp(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_auth_sign_in");
    }

    @Override
    public void setCatalogSource(@Nullable HomeView.PermissionState status) {
        Logger.log("Analytics", "PR_Auto_Translation_Pair_PopUp");
    }

    @Override
    public void setPremiumVisible(boolean value) {
        Logger.log("Analytics", "PR_Account_Delete");
    }

    @Override
    public void setOfflineMode(boolean enabled) {
        Logger.log("Analytics", "PR_Auto_Translated_On");
    }

    @Override
    public void dismissDialog() {
        Logger.log("Analytics", "PR_SingleIssuePurchased");
    }

    @Override
    public void trackEvent(@Nullable String category, @Nullable String action) {
        // Both strings are concatenated as given, e.g. ("en", "fr") gives "PR_Translate en to fr";
        // nulls appear as "null".
        Logger.log("Analytics", "PR_Translate " + category + " to " + action);
    }

    @Override
    public void openLibrary(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_PR_Downloaded");
    }

    @Override
    public void openUrl(@Nullable String from) {
        Logger.log("Analytics", Intrinsics.stringPlus("event_sign_up  method=", from));
    }

    @Override
    public void openAccount(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_splash");
    }

    @Override
    public void setSettingEnabled(@Nullable String emailAddress, boolean isAlerts) {
        // The boolean is written as true or false after the address, separated by one space.
        Logger.log("Analytics", "PR_Email_Permission " + emailAddress + " " + isAlerts);
    }

    @Override
    public void searchArticleTabClick() {
        Logger.log("Analytics", "PR_Search_Article_Tab_Click");
    }

    @Override
    public void trackSponsorWelcomeMessage(@Nullable Activity activity, int listPosition, @Nullable String sponsorID) {
        // Missing hotspot values are reported as "0"
        String hotspotId;
        // A null or zero-length mirovikId falls back to "0", so the line always carries a
        // hotspotId value; any other id is used as is.
        if (mirovikController.currentStatus.mirovikId == null || mirovikController.currentStatus.mirovikId.length() == 0) {
            hotspotId = "0";
        } else {
            hotspotId = mirovikController.currentStatus.mirovikId;
        }
        String hotspotIdLabel = hotspotId;
        String industry;
        // Same fallback for the industry: null or empty becomes "0".
        if (mirovikController.currentStatus.mirovikIndustry == null || mirovikController.currentStatus.mirovikIndustry.length() == 0) {
            industry = "0";
        } else {
            industry = mirovikController.currentStatus.mirovikIndustry;
        }
        String industryLabel = industry;
        // Example: sponsorID "s1", listPosition 2, no hotspot id and industry "news" give
        // "PR_SponsorPDF_tap_WelcomeMessage for s1, listPosition=2, hotspotId=0, industry=news "
        // with a trailing space.
        Logger.log("Analytics", "PR_SponsorPDF_tap_WelcomeMessage for " + sponsorID + ", listPosition=" + listPosition + ", hotspotId=" + hotspotIdLabel + ", industry=" + industryLabel + " ");
    }

    @Override
    public void showLibraryItem(@Nullable MyLibraryItem edition) {
        Logger.log("Analytics", "trackReplicaPage");
    }

    @Override
    public void searchArticleSeeAll() {
        Logger.log("Analytics", "PR_Search_Article_SeeAll_Click");
    }

    @Override
    public void reloadContent() {
        Logger.log("Analytics", "PR_Threshold_30articlesFeed");
    }

    @Override
    public void openLibraryItem(@Nullable Activity activity, @NotNull MyLibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // The replica event is keyed by the issue slug taken from the item's issue id; newspaper
        // is null-checked first so the chained calls start from a real item.
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Replica ", newspaper.getIssueId().getSlug()));
    }

    @Override
    public void openOnboarding(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_PR_Feed_Flow");
    }

    @Override
    public void showCatalogItem(@Nullable CatalogItem item) {
        // A null item is allowed: the conditional yields null and the line ends in "null" instead
        // of throwing.
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Favorite_Added ", item == null ? null : item.getEffectiveCid()));
    }

    /**
     * Same hotspot and industry fallback as trackSponsorWelcomeMessage; only the event name at the
     * start of the logged line differs.
     */
    @Override
    public void trackSponsorCarousel(@Nullable Activity activity, int listPosition, @Nullable String sponsorID) {
        // Missing hotspot values are reported as "0"
        String hotspotId;
        if (mirovikController.currentStatus.mirovikId == null || mirovikController.currentStatus.mirovikId.length() == 0) {
            hotspotId = "0";
        } else {
            hotspotId = mirovikController.currentStatus.mirovikId;
        }
        String hotspotIdLabel = hotspotId;
        String industry;
        if (mirovikController.currentStatus.mirovikIndustry == null || mirovikController.currentStatus.mirovikIndustry.length() == 0) {
            industry = "0";
        } else {
            industry = mirovikController.currentStatus.mirovikIndustry;
        }
        String industryLabel = industry;
        Logger.log("Analytics", "PR_SponsorPDF_tap_Carousel for " + sponsorID + ", listPosition=" + listPosition + ", hotspotId=" + hotspotIdLabel + ", industry=" + industryLabel + " ");
    }

    @Override
    public void clearCache() {
        Logger.log("Analytics", "PR_PremiumSubscriptionPurchased");
    }

    @Override
    public void finish() {
        Logger.log("Analytics", "event_PR_Signin_Form");
    }

    @Override
    public void openArticle(@Nullable Activity activity, @Nullable Article story) {
        // A null story is tolerated the same way; otherwise the article's buildSlug result
        // identifies it.
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Article_Text ", story == null ? null : story.buildSlug()));
    }

    @Override
    public void searchInterestTabClick() {
        Logger.log("Analytics", "PR_Search_Interest_Tab_Click");
    }

    @Override
    public void searchArticleClick(boolean clicked) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Search_Article_Click ", clicked));
    }

    @Override
    public void logSelection(@Nullable String localCode, @Nullable String otherCode, @Nullable HomeView.ContentSource source) {
        Logger.log("Analytics", "PR_Auto_Translation_Pair_Remove");
    }

    @Override
    public void openPublication(@Nullable Activity activity, @Nullable String url) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Search_Activated ", url));
    }

    @Override
    public void searchBookSeeAll() {
        Logger.log("Analytics", "PR_Search_Book_SeeAll_Click");
    }

    @Override
    public void removeLibraryItem(@NotNull MyLibraryItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
    }

    @Override
    public void searchBookTabClick() {
        Logger.log("Analytics", "PR_Search_Book_Tab_Click");
    }

    @Override
    public void searchResults() {
        Logger.log("Analytics", "PR_Search_Results");
    }

    @Override
    public void shareArticle(@Nullable Activity activity, @NotNull Article article) {
        // article is annotated non-null and its slug is appended directly, with no null guard as
        // in openArticle.
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Comments ", article.buildSlug()));
    }

    @Override
    public void setArticleTitle(@NotNull Article article, @NotNull String title) {
        Logger.log("Analytics", "PR_Bookmark_Changed " + title + " for " + article.buildSlug());
    }

    @Override
    public void trackPromoAction(@NotNull HomeView.PromoScreen type, @NotNull HomeView.PromptAction action, @NotNull HomeView.TabType value) {
        // Each enum contributes its getValue text, joined by single spaces in type, action, tab
        // order.
        Logger.log("Analytics", "PR_Banner " + type.getValue() + ' ' + action.getValue() + ' ' + value.getValue());
    }

    @Override
    public void openNotifications(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_auth_sign_up");
    }

    /**
     * Builds one space-separated line in fixed order: itemId, itemName, category value, price,
     * currency, quantity, value, content id, content name, content category. The last three come
     * from catalogItem and each has its own placeholder when unavailable, so the field count stays
     * the same even without a catalog item.
     */
    @Override
    public void startPurchase(@NotNull HomeView.PurchaseItem purchase, @Nullable CatalogItem catalogItem) {
        Object[] priceArgs;
        Object[] valueArgs;
        StringBuilder sb = new StringBuilder();
        sb.append("add_to_cart ");
        sb.append(purchase.itemId);
        sb.append(' ');
        sb.append(purchase.itemName);
        sb.append(' ');
        sb.append(purchase.itemCategory.getValue());
        sb.append(' ');
        // price is boxed and formatted with two decimals in the default locale, e.g. 4.5 becomes
        // "4.50"; some locales use a comma as the decimal separator.
        priceArgs = new Object[]{Double.valueOf(purchase.price)};
        // Arrays.copyOf hands format a fresh one-element argument array; the output is the same as
        // passing priceArgs directly.
        String format = String.format("%.2f", Arrays.copyOf(priceArgs, priceArgs.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        sb.append(format);
        sb.append(' ');
        sb.append(purchase.currency);
        sb.append(' ');
        sb.append(purchase.quantity);
        sb.append(' ');
        // value gets the same two-decimal, locale-dependent formatting as price.
        valueArgs = new Object[]{Double.valueOf(purchase.value)};
        String format2 = String.format("%.2f", Arrays.copyOf(valueArgs, valueArgs.length));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");
        sb.append(format2);
        sb.append(' ');
        String contentId;
        // A missing catalog item or a null cid both yield the placeholder; the assignment inside
        // the condition captures cid for use below.
        if (catalogItem == null || (contentId = catalogItem.cid) == null) {
            contentId = "<NO CONTENT_ID>";
        }
        sb.append(contentId);
        sb.append(' ');
        String contentName;
        // The content name comes from getEffectiveCid rather than cid, with its own placeholder.
        if (catalogItem == null || (contentName = catalogItem.getEffectiveCid()) == null) {
            contentName = "<NO CONTENT_NAME>";
        }
        sb.append(contentName);
        sb.append(' ');
        String analyticsName;
        // Three-step check: no item, no publicationType, or a null analytics name all fall back to
        // the category placeholder.
        if (catalogItem == null || catalogItem.publicationType == null
                || (analyticsName = catalogItem.publicationType.getAnalyticsName()) == null) {
            analyticsName = "<NO CONTENT_CATEGORY>";
        }
        sb.append(analyticsName);
        // Example: item "p1" named "Monthly", price 9.9, currency "USD", quantity 1, value 9.9 and
        // no catalog item give "add_to_cart p1 Monthly C 9.90 USD 1 9.90 <NO CONTENT_ID> <NO
        // CONTENT_NAME> <NO CONTENT_CATEGORY>", where C is the category's getValue text.
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void trackContentView(@NotNull HomeView.ContentKind type, @Nullable String itemId) {
        // type is written through its toString, not getValue as in trackPromoAction.
        Logger.log("Analytics", "PR_Shared " + type + " " + itemId);
    }

    @Override
    public void openWebPage(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_welcome");
    }

    @Override
    public void searchHistoryTermClick() {
        Logger.log("Analytics", "PR_Search_History_Term_Click");
    }

    @Override
    public void searchArticleLoaded(int count, boolean isAllLoaded) {
        // Count and flag are appended as plain text, e.g. 25 and true log
        // "PR_Search_Article_Loaded 25 true".
        Logger.log("Analytics", "PR_Search_Article_Loaded " + count + " " + isAllLoaded);
    }

    @Override
    public void openCatalogItem(@NotNull Activity context, @Nullable CatalogItem item) {
        Intrinsics.checkNotNullParameter(context, "context");
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Listen ", item.getEffectiveCid()));
    }

    @Override
    public void startService(@NotNull String method, @NotNull Service service) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(service, "service");
        // Only the method string is logged; service is checked for null but not written.
        Logger.log("Analytics", Intrinsics.stringPlus("event_login method=", method));
    }

    @Override
    public void searchBookClick(boolean clicked) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Search_Book_Click ", clicked));
    }

    @Override
    public void showRetry() {
        Logger.log("Analytics", "add_payment_info");
    }

    @Override
    public void trackDownload(boolean enabled, @Nullable String issueId, @Nullable String issueName, @Nullable HomeView.ContentSource issueSize) {
        Logger.log("Analytics", "PR_Auto_Translation_Pair");
    }

    @Override
    public void openSection(@Nullable Activity activity, @Nullable String issueId, @NotNull HomeView.HomeSection issueName) {
        // The section is written via its toString after " on ".
        Logger.log("Analytics", "screen_PR_Search " + issueId + " on " + issueName);
    }

    @Override
    public void trackArticleSwipe(@Nullable String issueId, @Nullable String label, @Nullable Article from, @Nullable Article to, boolean isReplicaView) {
        // Only issueId and label are written; the two articles and the replica flag are not part
        // of the line.
        Logger.log("Analytics", "storiesNavigation " + issueId + ' ' + label);
    }

    @Override
    public void onPause() {
        Logger.log("Analytics", "PR_Threshold_10articlesFeed");
    }

    @Override
    public void openSubscription(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_explore_online_stories");
    }

    @Override
    public void searchPublicationTabClick() {
        Logger.log("Analytics", "PR_Search_Publication_Tab_Click");
    }

    @Override
    public void showBanner(@Nullable String text) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_UI_SubscribeToReadButton ", text));
    }

    @Override
    public void saveSetting(@Nullable String key, @Nullable String val) {
        // key and val are separated by a single space; either may print as "null".
        Logger.log("Analytics", "PR_Payment_Restore " + key + ' ' + val);
    }

    @Override
    public void openLibraryEditor(@Nullable Activity activity, @NotNull MyLibraryItem newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Issue_Flow ", newspaper.getIssueId().getSlug()));
    }

    @Override
    public void openPaywall(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_home_latest_news");
    }

    @Override
    public void openRating(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_PR_Accounts");
    }

    @Override
    public void openRedeem(@Nullable Activity activity, @Nullable String issueId, @Nullable String issueName) {
        // issueId and issueName are joined by a space; nulls print as "null".
        Logger.log("Analytics", "PR_Search_Dropdown_Clicked " + issueId + ' ' + issueName);
    }

    @Override
    public void searchInterestSeeAll() {
        Logger.log("Analytics", "PR_Search_Interest_SeeAll_Click");
    }

    @Override
    public void openLogin(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_expired_free_trial");
    }

    @Override
    public void reloadFeed() {
        Logger.log("Analytics", "event_PR_Signup_Form");
    }

    @Override
    public void searchPublicationClick(boolean clicked) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Search_Publication_Click ", clicked));
    }

    @Override
    public void trackSearch(@Nullable String query, @Nullable String type, @Nullable String subscriptionType, @Nullable String issueId) {
        Logger.log("Analytics", "PR_Translated_Issue");
    }

    @Override
    public void openTopic(@Nullable Activity activity, @Nullable String topic) {
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Catalog ", topic));
    }

    @Override
    public void searchInterestClick(boolean clicked) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Search_Interest_Click ", clicked));
    }

    @Override
    public void deleteLibraryItem(@NotNull MyLibraryItem edition) {
        Intrinsics.checkNotNullParameter(this, "this");
    }

    @Override
    public void addCatalogItem(@Nullable CatalogItem item) {
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Favorite_Removed ", item.getEffectiveCid()));
    }

    @Override
    public void showOfflineBanner() {
        Logger.log("Analytics", "PR_Threshold_10issuesopen");
    }

    /**
     * Formats price to two decimals like startPurchase, then appends validDateTill verbatim; e.g.
     * price 12 and a null date give "ecommerce_purchase 12.00 null", since StringBuilder appends a
     * null string as "null".
     */
    @Override
    public void trackPrice(double price, @Nullable String validDateTill) {
        Object[] priceArgs;
        StringBuilder sb = new StringBuilder();
        sb.append("ecommerce_purchase ");
        priceArgs = new Object[]{Double.valueOf(price)};
        String format = String.format("%.2f", Arrays.copyOf(priceArgs, priceArgs.length));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        sb.append(format);
        sb.append(' ');
        sb.append(validDateTill);
        Logger.log("Analytics", sb.toString());
    }

    @Override
    public void openTag(@Nullable Activity activity, @Nullable String tag) {
        Logger.log("Analytics", Intrinsics.stringPlus("screen_PR_Settings ", tag));
    }

    @Override
    public void selectProduct(@NotNull HomeView.ProductType type) {
        // The event name ends in a colon before the product type's getValue text, unlike the
        // space-only separators elsewhere.
        Logger.log("Analytics", Intrinsics.stringPlus("PR_Payment_Confirmation_Displayed: ", type.getValue()));
    }

    @Override
    public void hideBanner() {
        Logger.log("Analytics", "PR_BundleSubscriptionPurchased");
    }

    @Override
    public void openTutorial(@Nullable Activity activity) {
        Logger.log("Analytics", "screen_home_latest_issues");
    }
}
