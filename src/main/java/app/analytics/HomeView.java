/*
 * Declares a callback contract that mixes navigation requests (the open* methods, most taking the
 * Activity to start from), UI state changes and analytics reports (track*, logSelection,
 * startPurchase), plus the enums and the PurchaseItem value class those calls carry. Most enums
 * pair each constant with a fixed text label read through getValue, so the reported text stays
 * independent of the Java constant name. Implementations must supply every abstract method;
 * saveSetting, recordLogin, trackAction, updateSubscription and commit have defaults.
 * ServiceProvider code 0 wraps a set of implementations in a TrackerBroadcaster.
 */
package app.analytics;

import android.app.Activity;


import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.article2.Article;

public interface HomeView {

    /**
     * Labels can differ from constant names: Newspaper reports as "Issue replica" and
     * Onboarding_Titles as "Onboarding Publications"; openSection takes one of these.
     */
    public enum HomeSection {
        ForYou("For You"),
        Publications("Publications"),
        Onboarding_Interest("Onboarding Interests"),
        Onboarding_Titles("Onboarding Publications"),
        Newspaper("Issue replica");

        private final String value;

        HomeSection(String value) {
            this.value = value;
        }

        /**
         * Returns the label, not the identifier: ForYou gives "For You", while name() and
         * toString() give "ForYou".
         */
        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Has no label field, so its only built-in text is the constant name, e.g. "Article".
     */
    public enum ContentKind {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * Labels are lower snake case, e.g. DOWNLOADED_ISSUE gives "downloaded_issue"; logSelection
     * and trackDownload take one of these.
     */
    public enum ContentSource {
        DOWNLOADED_ARTICLE("downloaded_article"),
        FEED_ARTICLE("feed_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        FEED("feed"),
        SETTINGS("settings");

        private final String value;

        ContentSource(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Static holder for the body behind the interface's default saveSetting, which passes itself
     * plus its two arguments here.
     */
    final class DefaultImpls {
        // Only the parameter checks remain; nothing is tracked here.
        public static void saveSetting(HomeView homeView, String contentId, String contentName) {
            // Each check throws on a null argument, so saveSetting(null, x) fails even though
            // nothing is stored; the messages name contentId and contentName, not key and value.
            Intrinsics.checkNotNullParameter(contentId, "contentId");
            Intrinsics.checkNotNullParameter(contentName, "contentName");
        }
    }

    public enum PermissionState {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied");

        private final String value;

        PermissionState(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * BundleSubscription reports "Bundle" and PremiumSubscription "Subscription", which differs
     * from PurchaseType's lower-case "subscription" label.
     */
    public enum ProductType {
        SingleCopy("Single Copy"),
        BundleSubscription("Bundle"),
        PremiumSubscription("Subscription");

        private final String value;

        ProductType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum PromoScreen {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books");
        
        private final String value;

        PromoScreen(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Presented shares the label "presented" with PermissionState.PRESENTED, but the two are
     * separate types and never equal.
     */
    public enum PromptAction {
        Close("close"),
        Proceed("proceed"),
        Presented("presented");
        
        private final String value;

        PromptAction(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * The constructor of PurchaseItem rejects a null category, so Unknown ("unknown") is the value
     * that fits where no category applies.
     */
    public enum PurchaseType {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown");
        
        private final String value;

        PurchaseType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum TabType {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts");
        
        private final String value;

        TabType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Immutable record of one purchase handed to startPurchase; equals, hashCode and toString each
     * cover all eight public final fields.
     */
    final class PurchaseItem {

        public final String itemId;

        public final String itemName;

        public final PurchaseType itemCategory;

        public final double price;

        public final String currency;

        public final int quantity;

        /**
         * Stored as given, not derived from price and quantity: price 2.5 with quantity 2 need not
         * carry value 5.0.
         */
        public final double value;

        public final boolean isPremium;

        /**
         * Throws on null itemId, itemName, itemCategory or currency; the primitive fields accept
         * any number, including zero, negatives and NaN.
         */
        public PurchaseItem(String itemId, String itemName, PurchaseType itemCategory, double price, String currency, int quantity, double value, boolean isPremium) {
            Intrinsics.checkNotNullParameter(itemId, "itemId");
            Intrinsics.checkNotNullParameter(itemName, "itemName");
            Intrinsics.checkNotNullParameter(itemCategory, "itemCategory");
            Intrinsics.checkNotNullParameter(currency, "currency");
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemCategory = itemCategory;
            this.price = price;
            this.currency = currency;
            this.quantity = quantity;
            this.value = value;
            this.isPremium = isPremium;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PurchaseItem)) {
                return false;
            }
            PurchaseItem purchaseItem = (PurchaseItem) obj;
            // Doubles are compared as boxed Double objects, which compare bit patterns: NaN equals
            // NaN, while 0.0 and -0.0 differ, unlike the == operator.
            if (!Intrinsics.areEqual(this.itemId, purchaseItem.itemId) || !Intrinsics.areEqual(this.itemName, purchaseItem.itemName) || this.itemCategory != purchaseItem.itemCategory || !Intrinsics.areEqual(Double.valueOf(this.price), Double.valueOf(purchaseItem.price)) || !Intrinsics.areEqual(this.currency, purchaseItem.currency) || this.quantity != purchaseItem.quantity || !Intrinsics.areEqual(Double.valueOf(this.value), Double.valueOf(purchaseItem.value)) || this.isPremium != purchaseItem.isPremium) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // doubleToLongBits is the same bit view Double.equals uses, so items equal under
            // equals get equal hashes.
            long priceBits = Double.doubleToLongBits(this.price);
            long valueBits = Double.doubleToLongBits(this.value);
            // Multiplies the running total by 31 before adding each field in order itemId,
            // itemName, itemCategory, price, currency, quantity, value, isPremium (1 or 0); a
            // double folds as bits ^ (bits >>> 32), so price 1.0 adds 0x3FF00000 = 1072693248. The
            // enum's hashCode is identity-based, so the same item can hash differently in another
            // process.
            return (this.isPremium ? 1 : 0) + (((int) (valueBits ^ (valueBits >>> 32))) + (((((((int) (priceBits ^ (priceBits >>> 32))) + ((this.itemCategory.hashCode() + ((this.itemId.hashCode() * 31 + java.util.Objects.hashCode(this.itemName)) * 31)) * 31)) * 31 + java.util.Objects.hashCode(this.currency)) * 31) + this.quantity) * 31)) * 31;
        }

        /**
         * Prints e.g. PurchaseItem(itemId=a, itemName=b, itemCategory=Subscription, price=1.0,
         * currency=USD, quantity=1, value=1.0, isPremium=false); itemCategory shows the constant
         * name, not its label.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("PurchaseItem(itemId=");
            builder.append(this.itemId);
            builder.append(", itemName=");
            builder.append(this.itemName);
            builder.append(", itemCategory=");
            builder.append(this.itemCategory);
            builder.append(", price=");
            builder.append(this.price);
            builder.append(", currency=");
            builder.append(this.currency);
            builder.append(", quantity=");
            builder.append(this.quantity);
            builder.append(", value=");
            builder.append(this.value);
            builder.append(", isPremium=");
            return builder.append(this.isPremium).append(')').toString();
        }
    }

    void addCatalogItem(CatalogItem catalogItem);

    void clearCache();

    void deleteLibraryItem(MyLibraryItem myLibraryItem);

    void dismissDialog();

    void finish();

    void hideBanner();

    void hideProgress();

    void logSelection(String contentId, String contentName, ContentSource contentSource);

    void onPause();

    void openAccount(Activity activity);

    void openArticle(Activity activity, Article article);

    void openCatalogItem(Activity activity, CatalogItem catalogItem);

    void openCollection(Activity activity, Collection collection);

    void openDownloads(Activity activity);

    void openHelp(Activity activity);

    void openLibrary(Activity activity);

    void openLibraryEditor(Activity activity, MyLibraryItem myLibraryItem);

    void openLibraryItem(Activity activity, MyLibraryItem myLibraryItem);

    void openLogin(Activity activity);

    void openNotifications(Activity activity);

    void openOnboarding(Activity activity);

    void openPaywall(Activity activity);

    void openPremiumTrial(Activity activity);

    void openPublication(Activity activity, String publicationId);

    void openRating(Activity activity);

    void openRedeem(Activity activity, String first, String second);

    void openSearch(Activity activity);

    void openSection(Activity activity, String name, HomeSection homeSection);

    void openSettings(Activity activity);

    void openSignIn(Activity activity);

    void openSubscription(Activity activity);

    void openTag(Activity activity, String tag);

    void openTopic(Activity activity, String topic);

    void openTutorial(Activity activity);

    void openUrl(String url);

    void openWebPage(Activity activity);

    void refresh();

    void reloadContent();

    void removeLibraryItem(MyLibraryItem myLibraryItem);

    /**
     * Key goes in as contentId and value as contentName; this default stores nothing, so keeping a
     * setting needs an override.
     */
    default void saveSetting(String key, String value) {
        DefaultImpls.saveSetting(this, key, value);
    }

    void selectProduct(ProductType productType);

    void setArticleTitle(Article article, String title);

    void setCatalogSource(PermissionState permissionState);

    void setOfflineMode(boolean enabled);

    void setPremiumVisible(boolean visible);

    void setSettingEnabled(String key, boolean enabled);

    void shareArticle(Activity activity, Article article);

    void showBanner(String text);

    void showCatalogItem(CatalogItem catalogItem);

    void showEmptyState();

    void showLibraryItem(MyLibraryItem myLibraryItem);

    void showMessage(String message);

    void showOfflineBanner();

    void showRetry();

    void startPurchase(PurchaseItem purchaseItem, CatalogItem catalogItem);

    void startService(String name, Service service);

    /** A sign-in went through with that method (provider) on the service: the sign-in event. */
    default void recordLogin(String method, Service service) {
        // Since this only forwards, overriding startService also changes recordLogin; the method
        // argument lands in startService's name parameter.
        startService(method, service);
    }

    void trackArticleSwipe(String first, String second, Article fromArticle, Article toArticle, boolean forward);

    void trackContentView(ContentKind contentKind, String id);

    void trackDownload(boolean success, String first, String second, ContentSource contentSource);

    void trackEvent(String name, String value);

    void trackPrice(double price, String currency);

    void trackPromoAction(PromoScreen promoScreen, PromptAction promptAction, TabType tabType);

    /** The same report as trackPromoAction, under the name the promo cards call. */
    default void trackAction(PromoScreen promoScreen, PromptAction promptAction, TabType tabType) {
        // Overriding trackPromoAction covers both names; overriding only trackAction leaves direct
        // trackPromoAction calls unchanged.
        trackPromoAction(promoScreen, promptAction, tabType);
    }

    void trackSearch(String first, String second, String third, String fourth);

    void reloadFeed();

    /** A tracker that records subscriptions notes the product and order ids. */
    default void updateSubscription(String productId, String orderId) {
    }

    /** Sends what the tracker holds; trackers that send at once need nothing here. */
    default void commit() {
    }
}
