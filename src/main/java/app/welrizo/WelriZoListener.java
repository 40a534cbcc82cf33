/*
 * Acts as a HomeView whose only live callbacks feed analytics. deleteLibraryItem and
 * removeLibraryItem each load the config from the repository and subscribe an
 * AnalyticsTrackConsumer, which reads analyticsService back from this listener to send a read or a
 * download event. trackEvent forwards to HomeView.DefaultImpls.saveSetting, and every other method
 * is empty and ignores its arguments. Whether an event is sent depends on the flags of the cached
 * or freshly fetched config at the moment of the call.
 */
package app.welrizo;

import android.app.Activity;

import app.analytics.HomeView;
import app.article2.Article;

import com.evsanor.pressreader.android.app_oem.analytics.kym.WelriZoDataService;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class WelriZoListener implements HomeView {
   /**
    * Source of the config consulted before each tracked event.
    */
   public final WelriZoConfigRepository repository;
   /**
    * Read by AnalyticsTrackConsumer through this listener, so if it is null, accept throws
    * NullPointerException.
    */
   public final WelriZoDataService analyticsService;

   /**
    * Both dependencies are stored as given, and nothing is fetched until a library-item callback
    * runs.
    */
   public WelriZoListener(WelriZoConfigRepository repository, WelriZoDataService analyticsService) {
      this.repository = repository;
      this.analyticsService = analyticsService;
   }

   /**
    * The empty callbacks here and below drop whatever screen, navigation or tracking request is
    * routed to this listener.
    */
   @Override
   public void clearCache() {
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

   @Override
   public void onPause() {
   }

   @Override
   public void openArticle(Activity activity, Article article) {
   }

   @Override
   public void openTutorial(Activity activity) {
   }

   @Override
   public void openWebPage(Activity activity) {
   }

   @Override
   public void refresh() {
   }

   @Override
   public void selectProduct(HomeView.ProductType productType) {
   }

   @Override
   public void showBanner(String text) {
   }

   @Override
   public void showEmptyState() {
   }

   @Override
   public void showMessage(String text) {
   }

   @Override
   public void openUrl(String text) {
   }

   @Override
   public void showOfflineBanner() {
   }

   @Override
   public void trackPromoAction(HomeView.PromoScreen screen, HomeView.PromptAction action, HomeView.TabType tab) {
   }

   @Override
   public void addCatalogItem(CatalogItem item) {
   }

   // tracks a read once the remote config enables it
   @Override
   public void deleteLibraryItem(MyLibraryItem item) {
      // The config load runs on every call, which may trigger a network fetch once the cache is
      // stale; io.reactivex.internal.functions.Functions.ON_ERROR_MISSING is passed as the error handler.
      this.repository.loadConfig().subscribe(new AnalyticsTrackConsumer(item, this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
   }

   @Override
   public void finish() {
   }

   @Override
   public void logSelection(String name, String value, HomeView.ContentSource source) {
   }

   @Override
   public void openAccount(Activity activity) {
   }

   @Override
   public void openCatalogItem(Activity context, CatalogItem item) {
   }

   @Override
   public void openCollection(Activity activity, Collection collection) {
   }

   @Override
   public void openDownloads(Activity activity) {
   }

   @Override
   public void openHelp(Activity activity) {
   }

   @Override
   public void openLibrary(Activity activity) {
   }

   @Override
   public void openLibraryEditor(Activity activity, MyLibraryItem newspaper) {
   }

   @Override
   public void openLibraryItem(Activity activity, MyLibraryItem newspaper) {
   }

   @Override
   public void openLogin(Activity activity) {
   }

   @Override
   public void openNotifications(Activity activity) {
   }

   @Override
   public void openOnboarding(Activity activity) {
   }

   @Override
   public void openPaywall(Activity activity) {
   }

   @Override
   public void openPremiumTrial(Activity activity) {
   }

   @Override
   public void openPublication(Activity activity, String id) {
   }

   @Override
   public void openRating(Activity activity) {
   }

   @Override
   public void openRedeem(Activity activity, String first, String second) {
   }

   @Override
   public void openSearch(Activity activity) {
   }

   @Override
   public void openSection(Activity activity, String name, HomeView.HomeSection section) {
   }

   @Override
   public void openSettings(Activity activity) {
   }

   @Override
   public void openSignIn(Activity activity) {
   }

   @Override
   public void openSubscription(Activity activity) {
   }

   @Override
   public void openTag(Activity activity, String tag) {
   }

   @Override
   public void openTopic(Activity activity, String topic) {
   }

   @Override
   public void reloadContent() {
   }

   @Override
   public void reloadFeed() {
   }

   // tracks a download once the remote config enables it
   @Override
   public void removeLibraryItem(MyLibraryItem item) {
      // Same config gate as deleteLibraryItem, but it subscribes through io.reactivex.internal.observers.ConsumerSingleObserver and sends a
      // download event.
      this.repository.loadConfig().subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new AnalyticsTrackConsumer(this, item), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
   }

   @Override
   public void saveSetting(String name, String value) {
   }

   @Override
   public void setArticleTitle(Article article, String title) {
   }

   @Override
   public void setCatalogSource(HomeView.PermissionState state) {
   }

   @Override
   public void setOfflineMode(boolean enabled) {
   }

   @Override
   public void setPremiumVisible(boolean visible) {
   }

   @Override
   public void shareArticle(Activity activity, Article article) {
   }

   @Override
   public void showCatalogItem(CatalogItem item) {
   }

   @Override
   public void showLibraryItem(MyLibraryItem item) {
   }

   @Override
   public void showRetry() {
   }

   @Override
   public void startPurchase(HomeView.PurchaseItem purchaseItem, CatalogItem item) {
   }

   @Override
   public void startService(String method, Service service) {
   }

   @Override
   public void trackArticleSwipe(String first, String second, Article from, Article to, boolean forward) {
   }

   @Override
   public void trackContentView(HomeView.ContentKind kind, String id) {
   }

   /**
    * Left empty, so download events from this class come only from removeLibraryItem.
    */
   @Override
   public void trackDownload(boolean success, String first, String second, HomeView.ContentSource source) {
   }

   @Override
   public void trackEvent(String name, String value) {
      // Passes name and value to the interface's default saveSetting implementation with this
      // listener as receiver, rather than calling the empty saveSetting override in this class.
      HomeView.DefaultImpls.saveSetting(this, name, value);
   }

   @Override
   public void trackPrice(double price, String currency) {
   }

   @Override
   public void trackSearch(String first, String second, String third, String fourth) {
   }

   @Override
   public void setSettingEnabled(String name, boolean value) {
   }
}
