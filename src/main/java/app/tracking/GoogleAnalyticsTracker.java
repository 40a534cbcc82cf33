/*
 * Sends Google Analytics screen-view and event hits for HomeView's navigation and reading
 * callbacks, mapping each handled callback to a fixed or built path string. The constructor
 * creates the Tracker only when analytics is enabled and the web id is non-empty; otherwise
 * tracker stays null and no hit is sent. trackScreen and trackEvent fill a hit builder and pass it
 * to sendScreen or sendEvent. When the held Service has no sync state yet, those methods subscribe
 * to a subscription snapshot request and hand the builder to a MultiplexedCallback instead of
 * sending. Otherwise they add custom dimensions from appInfo, the current service's status and
 * userState, then send.
 */
package app.tracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.HomeView;
import app.analytics.HomeView.DefaultImpls;
import app.analytics.HomeView.ContentKind;
import app.analytics.HomeView.ContentSource;
import app.analytics.HomeView.HomeSection;
import app.analytics.HomeView.PermissionState;
import app.analytics.HomeView.ProductType;
import app.analytics.HomeView.PromoScreen;
import app.analytics.HomeView.PromptAction;
import app.analytics.HomeView.PurchaseItem;
import app.analytics.HomeView.TabType;
import app.article2.Article;
import app.article2.Issue;
import app.article2.TextBlock;
import app.callbacks.MultiplexedCallback;
import app.common.LocalizationInfo;
import app.common.SearchViewModel;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.settings2.AppConfig;
import api.SubscriptionRequests;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.regex.Pattern;

import garsanor.AppSettings;
import dralalia.MirovikInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import services.ServiceHolder;

/**
 * Many HomeView callbacks are overridden with empty bodies, so only the ones that call trackScreen
 * or trackEvent produce hits.
 */
public final class GoogleAnalyticsTracker implements HomeView {
    /**
     * Read on every hit that is built; its currentStatus decides whether dimensions 2 and 3 are
     * set.
     */
    public final AppSettings userState;
    /**
     * Supplies serviceKeys, which is sent as custom dimension 1 on every hit that gets past the
     * status fetch.
     */
    public final SearchViewModel appInfo;

    /**
     * Null when Google Analytics is disabled, the web id is empty or creating the tracker threw;
     * trackScreen, trackEvent and the send methods then send nothing.
     */
    public Tracker tracker;

    public GoogleAnalyticsTracker(Context context, AppConfig settings,  AppSettings userState, SearchViewModel appInfo) {
        this.userState = userState;
        this.appInfo = appInfo;
        // Any Throwable from the GoogleAnalytics calls is caught, so building this object never
        // fails because of analytics. The tracker is reset to null so that a partly set-up tracker
        // is not used.
        try {
            if (settings.analyticsSettings.isEnableGoogleAnalytics
                    && !TextUtils.isEmpty(settings.analyticsSettings.googleAnalyticsWebId)) {
                // GoogleAnalytics.getInstance returns the app-wide instance, and newTracker makes
                // a tracker bound to the configured web property id.
                GoogleAnalytics factory = GoogleAnalytics.getInstance(context);
                tracker = factory.newTracker(settings.analyticsSettings.googleAnalyticsWebId);
                // Advertising id collection is switched on before the first hit is sent.
                tracker.enableAdvertisingIdCollection(true);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            tracker = null;
        }
    }

    /**
     * Like the other empty overrides in this class, this callback sends no hit.
     */
    @Override
    public void showRetry() {

    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void reloadContent() {

    }

    @Override
    public void startService(String method, Service service) {
        // The path ends with the method string; for example, method "email" gives
        // /newsstand/authorize/email.
        trackScreen("/newsstand/authorize/" + method);
    }

    @Override
    public void onPause() {

    }

    /**
     * newspaper must be non-null and have an issue id, because the replica path embeds its
     * masthead URL; openLibraryEditor builds the same path ending in /textview.
     */
    @Override
    public void openLibraryItem(Activity context, MyLibraryItem newspaper) {
        trackScreen("/newsstand/issue/" + newspaper.getIssueId().getMastheadUrl() + "/replica");
    }

    /**
     * This override and the similar ones below send a fixed screen name and do not use the
     * activity argument.
     */
    @Override
    public void openLibrary(Activity context) {
        trackScreen("/newsstand/downloaded");
    }

    @Override
    public void openLogin(Activity context) {
        trackScreen("screen_expired_free_trial");
    }

    @Override
    public void openTutorial(Activity context) {
        trackScreen("screen_home_latest_issues");
    }

    @Override
    public void openSettings(Activity context) {
        trackScreen("/newsstand/manage_subscriptions");
    }

    @Override
    public void openRedeem(Activity activity, String cid, String key) {

    }

    @Override
    public void openRating(Activity activity) {
        trackScreen("/newsstand/settings/accounts");
    }

    @Override
    public void openSearch(Activity activity) {
        trackScreen("screen_explore_supplement_screen");
    }

    @Override
    public void openDownloads(Activity context) {
        trackScreen("screen_free_trial");
    }

    @Override
    public void openNotifications(Activity activity) {
        trackScreen("screen_auth_sign_up");
    }

    @Override
    public void setPremiumVisible(boolean value) {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void openOnboarding(Activity context) {
        trackScreen("/newsstand/homefeed");
    }

    @Override
    public void openPremiumTrial(Activity context) {
        trackScreen("screen_explore_publication_details");
    }

    @Override
    public void openAccount(Activity context) {
        trackScreen("screen_splash");
    }

    @Override
    public void setSettingEnabled(String warning, boolean clear) {

    }

    @Override
    public void openSignIn(Activity context) {
        trackScreen("screen_auth_social_sign_up");
    }

    /**
     * The url argument is not part of the path, so every call sends the same screen.
     */
    @Override
    public void openUrl(String url) {
        trackScreen("/newsstand/authorize/successful");
    }

    @Override
    public void openWebPage(Activity context) {
        trackScreen("screen_welcome");
    }

    @Override
    public void finish() {
        trackScreen("/newsstand/authorize");
    }

    /**
     * An article whose issue has a library item gets a page-based text path plus a Reading/Text
     * event. All other articles, including those with no issue, get a feed path and a Reading/Feed
     * event whose label repeats that path.
     */
    @Override
    public void openArticle(Activity context, Article article) {
        Issue issue = article.issue;
        MyLibraryItem newspaper = issue == null ? null : issue.getLibraryItem();
        TextBlock title = article.getTitleBlock();
        if (newspaper != null) {
            // On this branch article.thumbnail must be non-null, since both the page number and
            // the section are read from it.
            int pageNumber = article.thumbnail.pageNumber;
            String sectionTitles = article.thumbnail.section;
            // The section segment is left out when the section text is blank. The
            // title is concatenated with no separator after "/text".
            String path = "/newsstand/read/section/" + (kotlin.text.StringsKt.isBlank(sectionTitles)
                    ? "" : "section/" + sectionTitles + "/") + "page/" + pageNumber + "/text" + title;
            // With page 12 and section "Sports", the path is
            // /newsstand/read/section/section/Sports/page/12/text followed by the title block's
            // string form. With a blank section it is /newsstand/read/section/page/12/text plus
            // the title.
            trackScreen(path);
            trackEvent("Reading", "Text", "pageView", 0L);
        } else {
            // String concatenation turns the title block into text here, and a null title appears
            // as "null".
            trackScreen("/newsstand/read/feed/" + title);
            trackEvent("Reading", "Feed", "/newsstand/read/feed/" + title, 0L);
        }
    }

    @Override
    public void showOfflineBanner() {

    }

    @Override
    public void openTopic(Activity context, String tag) {
        // The tag is appended unchanged, so a tag that contains slashes adds extra path segments.
        trackScreen("/newsstand/publications/" + tag);
    }

    @Override
    public void deleteLibraryItem(MyLibraryItem newspaper) {

    }

    @Override
    public void logSelection(String screen, String type, ContentSource source) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void openTag(Activity context, String tag) {
        trackScreen("/newsstand/Settings/" + tag);
    }

    @Override
    public void addCatalogItem(CatalogItem catalogItem) {

    }

    @Override
    public void reloadFeed() {
        trackScreen("/newsstand/singup");
    }

    @Override
    public void showCatalogItem(CatalogItem item) {

    }

    /**
     * A null item is tolerated: page becomes null, the path reads /newsstand/read/page/null and
     * the event label is "null". For an item on page 5 with a non-empty title the path is
     * /newsstand/read/section//page/5; with an empty or null title it is /newsstand/read/page/5.
     */
    @Override
    public void removeLibraryItem(MyLibraryItem item) {
        Integer page = item == null ? null : item.currentPageNumber;
        CharSequence charSequence = item == null ? null : item.getTitle();
        String sectionOrBlank = charSequence == null || charSequence.length() == 0 ? "" : "section//";
        String path = "/newsstand/read/" + sectionOrBlank + "page/" + page;
        trackScreen(path);
        // The event label is the page number as text, and the value is always 0.
        trackEvent("Reading", "Page", String.valueOf(page), 0L);
    }

    @Override
    public void openCollection(Activity context, Collection collection) {
        // collection must be non-null, because its displayName ends the path.
        trackScreen("/newsstand/bookmarks/" + collection.displayName);
    }

    @Override
    public void openSection(Activity context, String sectionName, HomeSection section) {
        // section.getValue() comes before the section name, giving
        // /newsstand/search/<value>/<sectionName>.
        trackScreen("/newsstand/search/" + section.getValue() + "/" + sectionName);
    }

    @Override
    public void trackSearch(String sectionName, String type, String action, String industry) {

    }

    @Override
    public void openPaywall(Activity context) {
        trackScreen("screen_home_latest_news");
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void showLibraryItem(MyLibraryItem item) {

    }

    @Override
    public void openLibraryEditor(Activity context, MyLibraryItem newspaper) {
        trackScreen("/newsstand/issue/" + newspaper.getIssueId().getMastheadUrl() + "/textview");
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setCatalogSource(PermissionState source) {

    }

    @Override
    public void setArticleTitle(Article article, String name) {

    }

    @Override
    public void startPurchase(PurchaseItem item, CatalogItem catalogItem) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public void saveSetting(String key, String value) {
        // Setting changes are forwarded to HomeView.DefaultImpls with this tracker as the target.
        DefaultImpls.saveSetting(this, key, value);
    }

    @Override
    public void openCatalogItem(Activity context, CatalogItem item) {
        // The catalog item's effective cid is the last path segment.
        trackScreen("/newsstand/listen/" + item.getEffectiveCid());
    }

    @Override
    public void shareArticle(Activity context, Article article) {
        trackScreen("/newsstand/comments/" + article.getId());
    }

    @Override
    public void showBanner(String message) {

    }

    @Override
    public void selectProduct(ProductType productType) {

    }

    @Override
    public void trackDownload(boolean success, String cid, String contentType, ContentSource source) {

    }

    @Override
    public void trackPrice(double price, String currencyCode) {

    }

    @Override
    public void openSubscription(Activity context) {
        trackScreen("screen_explore_online_stories");
    }

    @Override
    public void trackPromoAction(PromoScreen screen, PromptAction action, TabType tab) {

    }

    @Override
    public void trackContentView(ContentKind kind, String id) {

    }

    @Override
    public void setOfflineMode(boolean value) {

    }

    @Override
    public void openHelp(Activity context) {
        trackScreen("screen_auth_sign_in");
    }

    @Override
    public void trackEvent(String name, String value) {

    }

    @Override
    public void openPublication(Activity context, String value) {

    }

    @Override
    public void trackArticleSwipe(String title, String type, Article fromArticle, Article nextArticle, boolean success) {

    }

    /**
     * Setting "&cd" (the screen name) on the tracker itself, not on the builder, keeps that name
     * for every later hit from this tracker until the next trackScreen call.
     */
    public final void trackScreen(String name) {
        try {
            if (tracker != null) {
                tracker.set("&cd", name);
                sendScreen(new HitBuilders.ScreenViewBuilder(), false);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Maps the arguments to hit fields: category to &ec, action to &ea, name to &el and value to
     * &ev as a decimal string. For example, ("Reading", "Page", "5", 0) sends ec=Reading, ea=Page,
     * el=5, ev=0.
     */
    public final void trackEvent(String category, String action, String name, long value) {
        try {
            if (tracker != null) {
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                builder.set("&ea", action);
                builder.set("&ec", category);
                builder.set("&el", name);
                builder.set("&ev", Long.toString(value));
                sendEvent(builder, false);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Passing fromRestore true skips the status fetch and builds the hit at once; trackEvent
     * always passes false. When ServiceHolder holds no service, the fetch is also skipped.
     */
    @SuppressLint("CheckResult")
    public final void sendEvent(HitBuilders.EventBuilder event, boolean fromRestore) {
        final Service service = ServiceHolder.get();
        // Without a status yet, fetch it first and send the hit from the callback.
        if (!fromRestore &&
                (service != null && service.syncState == null)) {
            final io.reactivex.Maybe<LocalizationInfo> snapshot =
                    SubscriptionRequests.fetchSubscriptionsSnapshot(service);
            // MaybeOnErrorComplete with an always-true predicate turns any error from the snapshot
            // request into a plain completion, so the callback receives either a value or a
            // completion but never an error.
            final io.reactivex.functions.Predicate<Throwable> function = io.reactivex.internal.functions.Functions.alwaysTrue();
            new io.reactivex.internal.operators.maybe.MaybeOnErrorComplete<>(snapshot, function)
                    .subscribe(new MultiplexedCallback(this, event));
            return;
        }
        // Custom dimension 1 is set on every hit that reaches this point, before the status and
        // mirovik checks.
        event.setCustomDimension(1, appInfo.serviceKeys);
        // The status for dimensions 4 and 5 comes from the history manager's current service,
        // which is looked up separately from the ServiceHolder service checked above.
        final Service currentService =
                AppComponent4.getInstance().getHistoryManager().getCurrentService();
        if ((currentService == null ? null : currentService.syncState) != null) {
            final LocalizationInfo status = currentService.syncState;
            if (status != null) {
                // Dimension 4 is the buildKey result, such as "en-CA", and dimension 5 is added
                // only when a country code is present.
                event.setCustomDimension(4, buildKey(status));
                if (status.getCountryCode() != null) {
                    event.setCustomDimension(5, status.getCountryCode());
                }
            } else {
                Logger.warn("GA", "Status is null");
            }
        }
        MirovikInfo mirovikInfo = userState.currentStatus;
        // Dimensions 2 and 3 are sent only for a sponsored mirovik; userState.currentStatus must not
        // be null here.
        if (mirovikInfo.isSponsored()) {
            event.setCustomDimension(2, mirovikInfo.mirovikId);
            event.setCustomDimension(3, mirovikInfo.mirovikIndustry);
        }
        // sendEvent is public and not covered by trackEvent's null check, so the tracker is
        // checked again before sending.
        if (tracker != null) {
            tracker.send(event.build());
        }
    }

    /**
     * Follows the same flow as sendEvent for screen-view hits: fetch the status first when the
     * held service has none; otherwise add whichever of dimensions 1 to 5 are available and send.
     */
    @SuppressLint("CheckResult")
    public final void sendScreen(HitBuilders.ScreenViewBuilder screen, boolean fromRestore) {
        final Service service = ServiceHolder.get();
        // Without a status yet, fetch it first and send the hit from the callback.
        if (!fromRestore &&
                (service != null && service.syncState == null)) {
            final io.reactivex.Maybe<LocalizationInfo> snapshot =
                    SubscriptionRequests.fetchSubscriptionsSnapshot(service);
            final io.reactivex.functions.Predicate<Throwable> function = io.reactivex.internal.functions.Functions.alwaysTrue();
            // As in sendEvent, any snapshot error becomes a completion before it reaches the
            // callback.
            new io.reactivex.internal.operators.maybe.MaybeOnErrorComplete<>(snapshot, function)
                    .subscribe(new MultiplexedCallback(this, screen));
            return;
        }
        screen.setCustomDimension(1, appInfo.serviceKeys);
        final Service currentService =
                AppComponent4.getInstance().getHistoryManager().getCurrentService();
        if ((currentService == null ? null : currentService.syncState) != null) {
            final LocalizationInfo status = currentService.syncState;
            if (status != null) {
                screen.setCustomDimension(4, buildKey(status));
                if (status.getCountryCode() != null) {
                    screen.setCustomDimension(5, status.getCountryCode());
                }
            } else {
                Logger.warn("GA", "Status is null");
            }
        }
        // userState.currentStatus must not be null here, as in sendEvent.
        MirovikInfo mirovikInfo = userState.currentStatus;
        if (mirovikInfo.isSponsored()) {
            screen.setCustomDimension(2, mirovikInfo.mirovikId);
            screen.setCustomDimension(3, mirovikInfo.mirovikIndustry);
        }
        if (tracker != null) {
            tracker.send(screen.build());
        }
    }

    /**
     * Builds a language-country key by removing whitespace from the language only, then appending
     * a hyphen and the country. For language "pt BR" and country "BR" the key is "ptBR-BR". A null
     * language or country is appended as the text "null", following StringBuilder.append(Object).
     */
    public final String buildKey(LocalizationInfo status) {
        final StringBuilder keyBuilder = new StringBuilder();
        String language = status.language;
        if (language != null) {
            final Pattern nativePattern = Pattern.compile("\\s");
            language = nativePattern.matcher(language).replaceAll("");
        }
        keyBuilder.append((Object) language);
        keyBuilder.append('-');
        keyBuilder.append((Object) status.country);
        return keyBuilder.toString();
    }
}
