/*
 * Builds objects for dependency injection from two providers and an index. Each get() call reads
 * both providers again, constructs a new object and casts the provided values to the constructor's
 * parameter types. A provider of the wrong type therefore fails with ClassCastException only when
 * get() runs. The two factories fix the index and the provider types for their cases.
 */
package app.mapping;

import android.content.Context;

import app.ads.AdvertisementViewBuilder;
import app.analytics.TrackerBroadcaster;
import api.ConnectivityChecker;
import app.articles.ArticlesViewModel;
import app.issues2.UserInfoModel;
import app.bookcatalog.BookCatalogController;
import app.bookcatalog.BookRepository;
import books.BooksViewModel;
import app.billing2.DownloadSource;
import app.common.ReachabilityManager;
import app.common.ResourceHelper;
import app.issue.OpenBookHelper;
import app.network.ServerApiClient;
import app.publications3.NewspaperSearchViewModel;
import app.info.GeneralAppInfo;
import app.search.SearchViewModel;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.settings2.RemoteConfigManager;
import app.startup.SplashViewModel;

// The index selects which dependency is built from the two providers.
public final class SwitchProvider implements javax.inject.Provider {
   /**
    * Decides which object get() builds: 0 to 9 pick a specific pairing, and any other value, 10
    * included, falls through to ArticlesViewModel.
    */
   public final int index;
   /**
    * Which constructor argument first and second supply depends on the case. Most cases take first
    * as the first argument, but case 7 swaps them.
    */
   public final javax.inject.Provider first;
   public final javax.inject.Provider second;

   public SwitchProvider(javax.inject.Provider first, javax.inject.Provider second, int index) {
      this.index = index;
      this.first = first;
      this.second = second;
   }

   /**
    * The tracker provider becomes first and the ad builder provider second, matching the argument
    * order the default branch of get() uses.
    */
   public static SwitchProvider forMainViewModel(javax.inject.Provider<TrackerBroadcaster> trackerProvider, javax.inject.Provider<AdvertisementViewBuilder> adProvider) {
      return new SwitchProvider(trackerProvider, adProvider, 10);
   }

   /**
    * Index 5 makes get() build a DownloadSource, whose constructor takes the API client from first
    * and the app info from second.
    */
   public static SwitchProvider forBundleViewModel(javax.inject.Provider<ServerApiClient> apiProvider, javax.inject.Provider<GeneralAppInfo> appInfoProvider) {
      return new SwitchProvider(apiProvider, appInfoProvider, 5);
   }

   @Override
   public Object get() {
      switch(this.index) {
      case 0:
         UserInfoModel repository = (UserInfoModel)this.first.get();
         TrackerBroadcaster tracker = (TrackerBroadcaster)this.second.get();
         return new BillingViewModel(repository, tracker);
      case 1:
         return new SubscriptionViewModel((UserInfoModel)this.first.get(), (ResourceHelper)this.second.get());
      case 2:
         return new BooksViewModel((BookRepository)this.first.get(), (OpenBookHelper)this.second.get());
      case 3:
         // Cases 3, 4 and 6 take an app.common.SearchViewModel from second. It is a different
         // class from the imported app.search.SearchViewModel built in case 9.
         return new ReachabilityManager((ConnectivityChecker)this.first.get(), (app.common.SearchViewModel)this.second.get());
      case 4:
         return new RemoteConfigManager((Context)this.first.get(), (app.common.SearchViewModel)this.second.get());
      case 5:
         return new DownloadSource((ServerApiClient)this.first.get(), (GeneralAppInfo)this.second.get());
      case 6:
         return new BookCatalogController((Context)this.first.get(), (app.common.SearchViewModel)this.second.get());
      case 7:
         // Builds the same type as case 2 but with the providers swapped: BookRepository comes
         // from second and OpenBookHelper from first. Since Java evaluates arguments left to
         // right, second.get() runs before first.get().
         return new BooksViewModel((BookRepository)this.second.get(), (OpenBookHelper)this.first.get());
      case 8:
         return new SplashViewModel((AppSettings)this.first.get(), (AppConfig)this.second.get());
      case 9:
         return new SearchViewModel((NewspaperSearchViewModel)this.first.get(), (AppConfig)this.second.get());
      default:
         return new ArticlesViewModel((TrackerBroadcaster)this.first.get(), (AdvertisementViewBuilder)this.second.get());
      }
   }
}
