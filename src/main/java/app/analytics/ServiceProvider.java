/*
 * Builds app objects on demand: each ServiceProvider holds a delegate Provider and an integer
 * code, and get() takes one value from the delegate, casts it to the type that code expects and
 * passes it to the constructor the code selects. The static factory methods fix the code for six
 * of the cases; the others are reached only through the public constructor. Nothing is cached, so
 * every get() calls delegate.get() once and returns a new object.
 */
package app.analytics;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.download.ItemDownloadViewModel;

import catalog.CatalogStorage;
import catalog.PublicationAliases;

import app.di.ViewModelFactory;

import mylibrary.NewspaperItemViewModel;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.SollaViaService;

import seldefen.OfflineActionDbAdapter;

import app.settings2.AppConfig;
import app.settings2.AppConfig2;

import viewmodel.Confirm3dsViewModel;

import api.ConnectivityChecker;
import api.NetworkStatusService;
import api.TrialEligibilityRepository;

import app.billing2.PurchaseRequestHolder;
import app.billing2.PurchaseRequester;

import app.publications.PublicationsViewModel;

import app.common.ReachabilityManager;
import app.common.ResourceHelper;
import app.common.SearchViewModel;

import app.issue.OpenBookHelper;

import javax.inject.Provider;

import analytics2.AnalyticsRepository;

import app.readingmap.ReadingMapService;

import app.bookcatalog.BookRepository;

import app.network.ServerApiClient;

import garsanor.AppSettings;

import app.catalog3.BundlesViewModel;

import app.content.ArticleCommentsRepository;
import app.content.PostPublisher;

import app.search.CatalogViewModel;

import devicemanagement.DeviceManagementViewModel;

import app.collection.CollectionViewModel;

import java.util.Map;
import java.util.Set;

/**
 * Implements the raw Provider, so get() returns Object and callers cast the result to the type
 * their code builds, e.g. code 16 yields a ViewModelFactory.
 */
public final class ServiceProvider implements Provider {

    /**
     * Raw: every case casts the delegate's result to the type it needs (type 0 to the set of
     * trackers).
     */
    public final Provider delegate;
    /**
     * Selects the branch in get(); codes 0 to 25 have their own cases and any other value,
     * negatives included, falls to the default branch. Final, so a given provider builds the same
     * type on every call.
     */
    public final int type;

    /**
     * Neither argument is checked here; a null delegate or one supplying the wrong type only
     * fails, with a NullPointerException or ClassCastException, when get() runs.
     */
    public ServiceProvider(Provider delegate, int type) {
        this.delegate = delegate;
        this.type = type;
    }

    /**
     * Code 14 builds a PurchaseRequestHolder; code 13 takes the same ServerApiClient type but
     * builds a PurchaseRequester, so the code, not the delegate's type, picks the result.
     */
    public static ServiceProvider ofReaderConfig(Provider<ServerApiClient> delegate) {
        return new ServiceProvider(delegate, 14);
    }

    public static ServiceProvider ofViewModelMap(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> delegate) {
        return new ServiceProvider(delegate, 16);
    }

    public static ServiceProvider ofConfirmService(Provider<SollaViaService> delegate) {
        return new ServiceProvider(delegate, 23);
    }

    /**
     * Code 4 builds an ItemDownloadViewModel; codes 18 to 22 and 24 also take a ResourceHelper but
     * build other classes.
     */
    public static ServiceProvider ofRepository(Provider<ResourceHelper> delegate) {
        return new ServiceProvider(delegate, 4);
    }

    /**
     * Code 7 builds AppConfig and code 8 builds AppConfig2, both from a Context; codes 2, 6 and 15
     * take a Context as well.
     */
    public static ServiceProvider ofStorageContext(Provider<Context> delegate) {
        return new ServiceProvider(delegate, 7);
    }

    public static ServiceProvider ofCacheContext(Provider<Context> delegate) {
        return new ServiceProvider(delegate, 8);
    }

    @Override
    public Object get() {
        switch (type) {
            case 0 -> {
                // Generic types are erased, so this cast checks only that the value is a Set; an
                // element that isn't a HomeView surfaces later, when it is used as one.
                Set<HomeView> set = (Set<HomeView>) delegate.get();
                return new TrackerBroadcaster(set);
            }
            case 1 -> {
                AppSettings settings = (AppSettings) this.delegate.get();
                return new AnalyticsTracker(settings);
            }
            case 2 -> {
                Context context = (Context) this.delegate.get();
                return new AnalyticsRepository(context);
            }
            case 3 -> {
                NetworkStatusService networkStatusService = (NetworkStatusService) this.delegate.get();
                return new ReadingMapService(networkStatusService);
            }
            case 4 -> {
                ResourceHelper resourceHelper = (ResourceHelper) this.delegate.get();
                return new ItemDownloadViewModel(resourceHelper);
            }
            case 5 -> {
                CatalogStorage catalogStorage = (CatalogStorage) this.delegate.get();
                return new PublicationAliases(catalogStorage);
            }
            case 6 -> {
                Context storageContext = (Context) this.delegate.get();
                return new CatalogStorage(storageContext);
            }
            case 7 -> {
                Context storageContext2 = (Context) this.delegate.get();
                return new AppConfig(storageContext2);
            }
            case 8 -> {
                Context cacheContext = (Context) this.delegate.get();
                return new AppConfig2(cacheContext);
            }
            case 9 -> {
                SearchViewModel serviceRepository = (SearchViewModel) this.delegate.get();
                return new MyLibraryCatalog(serviceRepository);
            }
            case 10 -> {
                AppConfig appConfig = (AppConfig) this.delegate.get();
                return new ConnectivityChecker(appConfig);
            }
            case 11 -> {
                ReachabilityManager reachabilityManager = (ReachabilityManager) this.delegate.get();
                return new NetworkStatusService(reachabilityManager);
            }
            case 12 -> {
                SearchViewModel repository = (SearchViewModel) this.delegate.get();
                return new TrialEligibilityRepository(repository);
            }
            case 13 -> {
                ServerApiClient apiClient = (ServerApiClient) this.delegate.get();
                return new PurchaseRequester(apiClient);
            }
            case 14 -> {
                ServerApiClient serverApiClient = (ServerApiClient) this.delegate.get();
                return new PurchaseRequestHolder(serverApiClient);
            }
            case 15 -> {
                Context context = (Context) this.delegate.get();
                return new DeviceManagementViewModel(context);
            }
            case 16 -> {
                // The raw Map cast accepts any Map; the key and value types declared by
                // ofViewModelMap are not checked at this point.
                Map viewModels = (Map) this.delegate.get();
                return new ViewModelFactory(viewModels);
            }
            case 17 -> {
                BookRepository bookRepository = (BookRepository) this.delegate.get();
                return new OpenBookHelper(bookRepository);
            }
            case 18 -> {
                ResourceHelper collectionHelper = (ResourceHelper) this.delegate.get();
                return new CollectionViewModel(collectionHelper);
            }
            case 19 -> {
                ResourceHelper resourceHelper = (ResourceHelper) this.delegate.get();
                return new NewspaperItemViewModel(resourceHelper);
            }
            case 20 -> {
                ResourceHelper resourceHelper2 = (ResourceHelper) this.delegate.get();
                return new PublicationsViewModel(resourceHelper2);
            }
            case 21 -> {
                ResourceHelper helper = (ResourceHelper) this.delegate.get();
                // Fully qualified because this class shares its simple name with the imported
                // app.publications.PublicationsViewModel that code 20 builds.
                return new app.catalog.PublicationsViewModel(helper);
            }
            case 22 -> {
                ResourceHelper helper2 = (ResourceHelper) this.delegate.get();
                return new BundlesViewModel(helper2);
            }
            case 23 -> {
                SollaViaService confirmService = (SollaViaService) this.delegate.get();
                return new Confirm3dsViewModel(confirmService);
            }
            case 24 -> {
                ResourceHelper resourceHelper3 = (ResourceHelper) this.delegate.get();
                return new CatalogViewModel(resourceHelper3);
            }
            case 25 -> {
                SearchViewModel commentsRepository = (SearchViewModel) this.delegate.get();
                return new ArticleCommentsRepository(commentsRepository);
            }
            // Catches every code outside 0 to 25 and casts to PostPublisher, so a wrong code
            // paired with another delegate type fails here with a ClassCastException rather than a
            // missing-case error.
            default -> {
                PostPublisher postPublisher = (PostPublisher) this.delegate.get();
                return new OfflineActionDbAdapter(postPublisher);
            }
        }
    }
}
