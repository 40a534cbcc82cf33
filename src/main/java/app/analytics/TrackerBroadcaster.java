package app.analytics;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import app.article2.MediaRegion;
import app.article2.Article;

/**
 * Class that broadcasts calls to multiple/many HomeViews.
 */
public final class TrackerBroadcaster
    implements HomeView, SponsorEvents, SearchEvents {
  /**
   * Public and mutable: anything added here, directly or through addTracker, receives every later
   * broadcast. Duplicates are allowed and get each call twice.
   */
  public final List<HomeView> trackers;

  /**
   * Copies the set into a list, so later changes to the caller's set do not reach this
   * broadcaster. Iteration order follows the set's own order.
   */
  public TrackerBroadcaster(
    Set<HomeView> registeredTrackers ) {
    // Rejects a null set before copying; an empty set is allowed and makes every broadcast a
    // no-op.
    Intrinsics.checkNotNullParameter(registeredTrackers, "registeredTrackers");

    trackers = new ArrayList<>();
    trackers.addAll(registeredTrackers);
  }

  /** The activity on screen now (the last one set), for trackers that need one; null before any. */
  public Activity currentActivity;

  public void setActivity(Activity activity) {
    this.currentActivity = activity;
  }

  /**
   * Always returns true, since a list accepts duplicates; adding the same tracker twice doubles
   * its notifications.
   */
  public final boolean addTracker(HomeView tracker) {
    Intrinsics.checkNotNullParameter(tracker, "tracker");

    return trackers.add(tracker);
  }

  /** The reader's 10th article read (sent once, by the read counter). */
  public void trackTenArticlesRead() {
    for (HomeView v : trackers) {
      v.trackEvent("articles_read", "10");
    }
  }

  /** The reader's 10th issue opened (sent once, by the reader's issue-open counter). */
  public void onTenthOpen() {
    for (HomeView v : trackers) {
      v.trackEvent("issues_opened", "10");
    }
  }

  /** The reader's 30th article read (sent once, by the read counter). */
  public void trackThirtyArticlesRead() {
    for (HomeView v : trackers) {
      v.trackEvent("articles_read", "30");
    }
  }

  @Override public void refresh() {
    // Trackers are called in list order; if one throws, the ones after it are not notified for
    // that call.
    for (HomeView v : trackers) {
      v.refresh();
    }
  }

  @Override public void setOfflineMode(boolean isOffline) {
    for (HomeView v : trackers) {
      v.setOfflineMode(isOffline);
    }
  }

  @Override public void setPremiumVisible(boolean isPremium) {
    for (HomeView v : trackers) {
      v.setPremiumVisible(isPremium);
    }
  }

  @Override public void setCatalogSource(PermissionState action) {
    // Arguments are validated up front, so a rejected call leaves every tracker unnotified rather
    // than part of them.
    Intrinsics.checkNotNullParameter(action, "action");
    for (HomeView v : trackers) {
      v.setCatalogSource(action);
    }
  }

  // Only validates its arguments; nothing is forwarded to the trackers.
  public void trackPageView(MediaRegion.Category type,
    String sectionTerm, String issueDate, String issueSlug,
    String pageNumber) {
    Intrinsics.checkNotNullParameter(type, "type");
    Intrinsics.checkNotNullParameter(issueDate, "issueDate");
    Intrinsics.checkNotNullParameter(issueSlug, "issueSlug");
    Intrinsics.checkNotNullParameter(pageNumber, "pageNumber");
  }

  /** An action on an issue's page (the image gallery's "pauseReStart" ...): each tracker gets category and action. */
  public void trackEvent(MediaRegion.Category category, String action, String issueDate, String issueSlug,
    String pageNumber) {
    Intrinsics.checkNotNullParameter(category, "category");
    Intrinsics.checkNotNullParameter(action, "action");
    trackEvent(category.name(), action);
  }

  /** An action queued while offline (its API path): each tracker gets it as an "offlineAction" event. */
  public void trackActionAdded(String path) {
    trackEvent("offlineAction", path == null ? "" : path);
  }

  /** Search results shown (their count, and whether the All tab shows them): each tracker gets a "searchResults" event. */
  public void trackSearchResults(int count, boolean all) {
    trackEvent("searchResults", (all ? "all:" : "articles:") + count);
  }

  @Override public void reloadContent() {
    for (HomeView v : trackers) {
      v.reloadContent();
    }
  }

  @Override public void showOfflineBanner() {
    for (HomeView v : trackers) {
      v.showOfflineBanner();
    }
  }

  @Override public void openSubscription(Activity context) {
    for (HomeView v : trackers) {
      v.openSubscription(context);
    }
  }

  @Override public void setArticleTitle(Article article,
    String newTitle) {
    Intrinsics.checkNotNullParameter(article, "article");
    for (HomeView v : trackers) {
      v.setArticleTitle(article, newTitle);
    }
  }

  /** An action on an article's bookmark ("added" ...): each tracker reports it as a bookmark change. */
  public void logArticleAction(Article article, String action) {
    setArticleTitle(article, action);
  }

  /** The same report as logArticleAction, under the name the collection sync calls. */
  public void record(Article article, String action) {
    logArticleAction(article, action);
  }

  @Override public void openHelp(Activity context) {
    for (HomeView v : trackers) {
      v.openHelp(context);
    }
  }

  @Override public void openWebPage(Activity activity) {
    for (HomeView v : trackers) {
      v.openWebPage(activity);
    }
  }

  /** An event that carries no detail value: sent to every tracker with "" as its value. */
  public void trackEvent(String name) {
    trackEvent(name, "");
  }

  @Override public void trackEvent(String from,
    String to) {
    // Both ends of the transition must be non-null; the check runs before any tracker is called,
    // so a bad call notifies none of them.
    Intrinsics.checkNotNullParameter(from, "from");
    Intrinsics.checkNotNullParameter(to, "to");
    for (HomeView v : trackers) {
      v.trackEvent(from, to);
    }
  }

  /**
   * Only the currency is checked; the price is forwarded as given, including zero or negative
   * values.
   */
  @Override public void trackPrice(double price, String currency) {
    Intrinsics.checkNotNullParameter(currency, "currency");
    for (HomeView v : trackers) {
      v.trackPrice(price, currency);
    }
  }

  @Override public void showCatalogItem(CatalogItem catalogItem) {
    for (HomeView v : trackers) {
      v.showCatalogItem(catalogItem);
    }
  }

  @Override public void trackDownload(boolean isCompleted,
    String category, String action, ContentSource flowType) {
    // Category and action may be null and are forwarded as is; only the flow type is required.
    Intrinsics.checkNotNullParameter(flowType, "flowType");
    for (HomeView v : trackers) {
      v.trackDownload(isCompleted, category, action, flowType);
    }
  }

  @Override public void shareArticle(Activity context,
    Article article) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(article, "article");
    for (HomeView v : trackers) {
      v.shareArticle(context, article);
    }
  }

  @Override public void openTopic(Activity context,
    String topic) {
    for (HomeView v : trackers) {
      v.openTopic(context, topic);
    }
  }

  /** A catalog path opened (filters as path segments): each tracker reports it as a catalog topic. */
  public void open(Activity activity, String path) { openTopic(activity, path); }

  /** A main-menu (navigation bar) selection, by its label: each tracker reports it as a menu selection. */
  public void logEvent(String selection) { showMessage(selection); }

  /** A suggested document opened from a carousel: reported as the carousel tap (position, title). */
  public void trackSuggestedDocument(Activity activity, int position, String title) {
    trackSponsorCarousel(activity, position, title);
  }

  @Override public void openCollection(Activity context,
    Collection collection) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(collection, "collection");
    for (HomeView v : trackers) {
      v.openCollection(context, collection);
    }
  }

  @Override public void selectProduct(ProductType type) {
    Intrinsics.checkNotNullParameter(type, "type");
    for (HomeView v : trackers) {
      v.selectProduct(type);
    }
  }

  @Override public void openSignIn(Activity context) {
    for (HomeView v : trackers) {
      v.openSignIn(context);
    }
  }

  @Override public void startService(String method,
    Service service) {
    Intrinsics.checkNotNullParameter(method, "method");
    Intrinsics.checkNotNullParameter(service, "service");
    for (HomeView v : trackers) {
      v.startService(method, service);
    }
  }

  @Override public void hideBanner() {
    for (HomeView v : trackers) {
      v.hideBanner();
    }
  }

  @Override public void openOnboarding(Activity activity) {
    for (HomeView v : trackers) {
      v.openOnboarding(activity);
    }
  }

  /**
   * Neither key nor value is checked here, so nulls reach every tracker unchanged.
   */
  @Override public void saveSetting(String key, String value) {
    for (HomeView v : trackers) {
      v.saveSetting(key, value);
    }
  }

  @Override
  public void logSelection(String action, String category,
    ContentSource flowType) {
    Intrinsics.checkNotNullParameter(flowType, "flowType");
    for (HomeView v : trackers) {
      v.logSelection(action, category, flowType);
    }
  }

  @Override public void clearCache() {
    for (HomeView v : trackers) {
      v.clearCache();
    }
  }

  @Override public void deleteLibraryItem(MyLibraryItem item) {
    for (HomeView v : trackers) {
      v.deleteLibraryItem(item);
    }
  }

  @Override
  public void openLibraryEditor(Activity context,
                                   MyLibraryItem newspaper) {
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
    for (HomeView v : trackers) {
      v.openLibraryEditor(context, newspaper);
    }
  }

  @Override public void addCatalogItem(CatalogItem catalogItem) {
    for (HomeView v : trackers) {
      v.addCatalogItem(catalogItem);
    }
  }

  @Override public void openLibrary(Activity activity) {
    for (HomeView v : trackers) {
      v.openLibrary(activity);
    }
  }

  @Override
  public void showLibraryItem(MyLibraryItem item) {
    for (HomeView v : trackers) {
      v.showLibraryItem(item);
    }
  }

  @Override public void showBanner(String selection) {
    Intrinsics.checkNotNullParameter(selection, "selection");
    for (HomeView v : trackers) {
      v.showBanner(selection);
    }
  }

  @Override public void openRating(Activity activity) {
    for (HomeView v : trackers) {
      v.openRating(activity);
    }
  }

  /**
   * The title may be null; the context and the term are required.
   */
  @Override public void openRedeem(Activity context,
    String title, String term) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(term, "term");
    for (HomeView v : trackers) {
      v.openRedeem(context, title, term);
    }
  }

  @Override public void showRetry() {
    for (HomeView v : trackers) {
      v.showRetry();
    }
  }

  @Override public void removeLibraryItem(MyLibraryItem item) {
    for (HomeView v : trackers) {
      v.removeLibraryItem(item);
    }
  }

  @Override
  public void setSettingEnabled(String key, boolean value) {
    for (HomeView v : trackers) {
      v.setSettingEnabled(key, value);
    }
  }

  @Override public void openSearch(Activity context) {
    for (HomeView v : trackers) {
      v.openSearch(context);
    }
  }

  @Override public void finish() {
    for (HomeView v : trackers) {
      v.finish();
    }
  }

  @Override public void openDownloads(Activity activity) {
    for (HomeView v : trackers) {
      v.openDownloads(activity);
    }
  }

  @Override public void startPurchase(PurchaseItem toPurchase,
    CatalogItem catalogItem) {
    for (HomeView v : trackers) {
      v.startPurchase(toPurchase, catalogItem);
    }
  }

  @Override public void openPremiumTrial(Activity context) {
    for (HomeView v : trackers) {
      v.openPremiumTrial(context);
    }
  }

  @Override public void openSettings(Activity context) {
    for (HomeView v : trackers) {
      v.openSettings(context);
    }
  }

  @Override public void trackSponsorWelcomeMessage(
    Activity activity, int sponsorId, String title) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(title, "title");
    // Only trackers that also implement SponsorEvents receive this; plain HomeView trackers are
    // skipped instead of failing the cast.
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SponsorEvents.class)) {
      ((SponsorEvents) v)
        .trackSponsorWelcomeMessage(activity, sponsorId, title);
    }
  }

  @Override public void trackSponsorCarousel(
    Activity activity, int sponsorId, String title) {
    // Here the activity may be null, whereas the welcome message method also requires it.
    Intrinsics.checkNotNullParameter(title, "title");
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SponsorEvents.class)) {
      ((SponsorEvents) v)
        .trackSponsorCarousel(activity, sponsorId, title);
    }
  }

  @Override public void openArticle(Activity context, Article article) {
    for (HomeView v : trackers) {
      v.openArticle(context, article);
    }
  }

  @Override public void openSection(Activity activity,
    String term, HomeSection contextName) {
    // The activity may be null, but the term and the section must be present.
    Intrinsics.checkNotNullParameter(term, "term");
    Intrinsics.checkNotNullParameter(contextName, "contextName");
    for (HomeView v : trackers) {
      v.openSection(activity, term, contextName);
    }
  }

  @Override public void openPublication(Activity context,
    String term) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(term, "term");
    for (HomeView v : trackers) {
      v.openPublication(context, term);
    }
  }

  /** A settings screen shown (its section name): each tracker reports it as that settings section. */
  public void trackScreen(Activity activity, String section) { openTag(activity, section); }

  @Override public void openTag(Activity context, String topic) {
    Intrinsics.checkNotNullParameter(context, "context");
    for (HomeView v : trackers) {
      v.openTag(context, topic);
    }
  }

  @Override public void dismissDialog() {
    for (HomeView v : trackers) {
      v.dismissDialog();
    }
  }

  @Override public void openNotifications(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
    for (HomeView v : trackers) {
      v.openNotifications(context);
    }
  }

  @Override public void openPaywall(Activity context) {
    Intrinsics.checkNotNullParameter(context, "context");
    for (HomeView v : trackers) {
      v.openPaywall(context);
    }
  }

  @Override public void openTutorial(Activity activity) {
    for (HomeView v : trackers) {
      v.openTutorial(activity);
    }
  }

  /** The home screen opened the list of the titles' latest issues (the "latest issues" screen). */
  public void onPublicationsOpened(Activity activity) {
    openTutorial(activity);
  }

  /** The home screen was shown with the publications RSS feed (the source-and-feed event). */
  public void onRssFeedAttached() {
    reloadContent();
  }

  @Override public void reloadFeed() {
    for (HomeView v : trackers) {
      v.reloadFeed();
    }
  }

  @Override public void openAccount(Activity context) {
    for (HomeView v : trackers) {
      v.openAccount(context);
    }
  }

  @Override public void trackContentView(ContentKind content,
    String title) {
    Intrinsics.checkNotNullParameter(content, "content");
    Intrinsics.checkNotNullParameter(title, "title");
    for (HomeView v : trackers) {
      v.trackContentView(content, title);
    }
  }

  /** A share of the content (the trackers' "shared" event: trackContentView). */
  public void logShare(ContentKind content, String title) {
    trackContentView(content, title);
  }

  @Override public void openUrl(String url) {
    for (HomeView v : trackers) {
      v.openUrl(url);
    }
  }

  /**
   * All three arguments are required before any tracker is notified.
   */
  @Override public void trackPromoAction(PromoScreen card,
    PromptAction action, TabType context) {
    Intrinsics.checkNotNullParameter(card, "card");
    Intrinsics.checkNotNullParameter(action, "action");
    Intrinsics.checkNotNullParameter(context, "context");

    for (HomeView v : trackers) {
      v.trackPromoAction(card, action, context);
    }
  }

  @Override public void onPause() {
    for (HomeView v : trackers) {
      v.onPause();
    }
  }

  @Override public void openLibraryItem(Activity context,
    MyLibraryItem newspaper) {
    Intrinsics.checkNotNullParameter(newspaper, "newspaper");
    for (HomeView v : trackers) {
      v.openLibraryItem(context, newspaper);
    }
  }

  @Override public void openCatalogItem(Activity context,
    CatalogItem catalogItem) {
    Intrinsics.checkNotNullParameter(context, "context");
    for (HomeView v : trackers) {
      v.openCatalogItem(context, catalogItem);
    }
  }

  @Override public void hideProgress() {
    for (HomeView v : trackers) {
      v.hideProgress();
    }
  }

  @Override public void showEmptyState() {
    for (HomeView v : trackers) {
      v.showEmptyState();
    }
  }

  /**
   * No argument is checked; either article may be null, for example at the first or last position.
   */
  @Override
  public void trackArticleSwipe(String currentSource,
                                String nextSource,
                                Article previousArticle,
                                Article currentArticle,
                                boolean isPrevious) {
    for (HomeView v : trackers) {
      v.trackArticleSwipe(currentSource, nextSource, previousArticle,
        currentArticle, isPrevious);
    }
  }

  @Override public void openLogin(Activity activity) {
    for (HomeView v : trackers) {
      v.openLogin(activity);
    }
  }

  @Override
  public void showMessage(String text) {
    for (HomeView v : trackers) {
      v.showMessage(text);
    }
  }

  @Override public void searchArticleSeeAll() {
    // Search events go only to trackers implementing SearchEvents. The filtered list is rebuilt on
    // every call, so trackers added later are picked up.
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchArticleSeeAll();
    }
  }

  @Override public void searchArticleClick(boolean animate) {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchArticleClick(animate);
    }
  }

  @Override public void searchPublicationSeeAll() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchPublicationSeeAll();
    }
  }

  @Override public void searchPublicationClick(boolean animate) {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchPublicationClick(animate);
    }
  }

  /**
   * Unlike the other search callbacks, this one is a HomeView method and reaches every tracker
   * without filtering.
   */
  @Override public void trackSearch(String source,
    String target, String searchTerm, String query) {
    for (HomeView v : trackers) {
      v.trackSearch(source, target, searchTerm, query);
    }
  }

  /**
   * A clicked search result, sent to every tracker as trackSearch: the screen as source, what was
   * clicked as target and the result's id as the search term.
   */
  public void trackSearchResult(String source, String target, String cid) {
    for (HomeView v : trackers) {
      v.trackSearch(source, target, cid, null);
    }
  }

  /**
   * A submitted query, sent to every tracker as trackSearch with the screen it came from as source;
   * the typed query is both the search term and the query, and no target is known.
   */
  public void trackSearchQuery(Activity activity, String query) {
    String source = activity == null ? null : activity.getClass().getSimpleName();
    for (HomeView v : trackers) {
      v.trackSearch(source, null, query, query);
    }
  }

  @Override public void searchInterestSeeAll() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchInterestSeeAll();
    }
  }

  /**
   * The index is forwarded unchecked, so its range is up to each tracker.
   */
  @Override public void searchArticleLoaded(int targetIndex,
    boolean isRecommended) {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v)
        .searchArticleLoaded(targetIndex, isRecommended);
    }
  }

  @Override public void searchHistoryTermClick() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchHistoryTermClick();
    }
  }

  @Override public void searchBookSeeAll() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchBookSeeAll();
    }
  }

  @Override public void searchBookClick(boolean animate) {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchBookClick(animate);
    }
  }

  @Override public void searchBookTabClick() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchBookTabClick();
    }
  }

  @Override public void searchInterestClick(boolean animate) {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchInterestClick(animate);
    }
  }

  @Override public void searchInterestTabClick() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchInterestTabClick();
    }
  }

  @Override public void searchArticleTabClick() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchArticleTabClick();
    }
  }

  @Override public void searchPublicationTabClick() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchPublicationTabClick();
    }
  }

  @Override public void searchResults() {
    for (HomeView v : TrackerBroadcaster.filterTrackers(trackers, SearchEvents.class)) {
      ((SearchEvents) v).searchResults();
    }
  }

  /**
   * Returns the trackers that also implement the given event interface.
   */
  private static List<HomeView> filterTrackers(final List<HomeView> trackers,
    final Class<?> type) {
    // Builds a new list instead of filtering in place, so callers may iterate it while the shared
    // list is left untouched.
    List<HomeView> result = new ArrayList<>();
    for (HomeView tracker : trackers) {
      // isInstance is false for null, so a null entry is dropped here, while unfiltered loops
      // would throw on it.
      if (type.isInstance(tracker)) {
        result.add(tracker);
      }
    }
    return result;
  }

  /** A subscription was bought: each tracker reports a subscription product. */
  public void trackPurchase() {
    selectProduct(ProductType.PremiumSubscription);
  }

  /** Access to a single issue was bought: each tracker reports a single-copy product. */
  public void trackIssueAccess() {
    selectProduct(ProductType.SingleCopy);
  }

  /** The billing details (card) were saved: each tracker reports it as the billing screen's "updated" event. */
  public void track() {
    trackEvent("billing_info", "updated");
  }

  /** Purchases were restored: each tracker reports the payment-restore event, naming no content. */
  public void trackRestore() {
    saveSetting("", "");
  }

  /** The end of a load is reported to each tracker as progress hidden; the start reports nothing. */
  public void setLoading(boolean loading) {
    if (!loading) {
      hideProgress();
    }
  }

  /** A sign-up finished with the given method ("email" ...): each tracker reports it. */
  public void logAuthMethod(String method) {
    Intrinsics.checkNotNullParameter(method, "method");
    openUrl(method);
  }

  /** An account setting ("newsdigest", "promo" ...) was switched on or off. */
  public void logEvent(String key, boolean value) {
    setSettingEnabled(key, value);
  }

  /** A consent box was checked or cleared: reported like any other switched setting. */
  public void logConsentChange(String key, boolean checked) {
    setSettingEnabled(key, checked);
  }

  /** The create-account screen was attached to the activity: each tracker logs its screen view. */
  public void attachActivity(Activity activity) {
    openSignIn(activity);
  }

  /** The create-account form was shown: each tracker reports the sign-up form. */
  public void onCreateAccountShown() {
    reloadFeed();
  }

  /** The payment options of a publication (cid, slug) were shown: each tracker reports payment info asked. */
  public void trackPaymentOptions(String cid, String slug) {
    Intrinsics.checkNotNullParameter(cid, "cid");
    Intrinsics.checkNotNullParameter(slug, "slug");
    showRetry();
  }

  /** The trial-expired screen was attached: each tracker reports that screen (openLogin's screen view). */
  public void startMonitoring(Activity activity) {
    openLogin(activity);
  }

  /** The free-trial (complimentary access) variant of that screen was attached: each tracker reports it (openDownloads' screen view). */
  public void stopMonitoring(Activity activity) {
    openDownloads(activity);
  }

  /** The splash screen was attached: each tracker reports its screen view (openAccount's). */
  public void attach(Activity activity) {
    openAccount(activity);
  }

  /** A purchase went through at that price: each tracker reports the purchase with its value. */
  public void trackRevenue(double price, String currency) {
    trackPrice(price, currency);
  }

  /** A purchase at no charge went through; the trackers have no event of their own for it, so it is logged. */
  public void trackFreePurchase() {
    app.dispatch.Logger.log("Analytics", "purchase: free");
  }

  /** A paid purchase went through; logged (the revenue itself goes out through trackRevenue). */
  public void trackPaidPurchase() {
    app.dispatch.Logger.log("Analytics", "purchase: paid");
  }

  /** The comments of an article were opened: each tracker gets an "article_comments" event with its id. */
  public void onArticleShown(Activity activity, Article article) {
    String id = article != null ? article.getId() : null;
    for (HomeView v : trackers) {
      v.trackEvent("article_comments", id != null ? id : "");
    }
  }

  /** The reader started writing a comment on an article: a "comment_input" event with its id. */
  public void onCommentInput(Activity activity, Article article) {
    String id = article != null ? article.getId() : null;
    for (HomeView v : trackers) {
      v.trackEvent("comment_input", id != null ? id : "");
    }
  }

  /** A translation language was picked: a "translation" event with the source and target language codes. */
  public void saveTranslation(String sourceCode, String targetCode) {
    for (HomeView v : trackers) {
      v.trackEvent("translation", sourceCode + ":" + targetCode);
    }
  }

  /** An entry of a title list was opened: a "list_item_opened" event with the title's cid and position. */
  public void onListItemOpened(Activity activity, int index, String cid) {
    for (HomeView v : trackers) {
      v.trackEvent("list_item_opened", cid + ":" + index);
    }
  }

  /** An issue is being opened from the reader: every tracker hears of its catalog entry. */
  public void handleIssueOpen(Activity activity, CatalogItem catalogItem) {
    for (HomeView v : trackers) {
      v.openCatalogItem(activity, catalogItem);
    }
  }

  public void updateSubscription(String productId, String orderId) {
    for (HomeView v : trackers) {
      v.updateSubscription(productId, orderId);
    }
  }

  public void commit() {
    for (HomeView v : trackers) {
      v.commit();
    }
  }
}
