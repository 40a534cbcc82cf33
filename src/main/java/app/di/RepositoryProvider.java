/*
 * Builds either a books repository or a purchase-services object from four injected providers,
 * calling each provider on every get() with no caching. The id, fixed by the constructor, picks
 * the branch. With id 0 the ConfigParams offline flag picks between a full repository and an empty
 * one. With id 1 the same four provider fields are reused for other types, which are cast back at
 * runtime.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

import app.billing2.PurchaseServices;
import app.bookcatalog.DefaultBooksRepository;
import app.bookcatalog.EmptyBooksRepository;
import app.books.BookCatalogService;
import app.books.BookServiceDeps;
import app.books.BookServiceHolder;
import app.books.ConfigHolder;
import app.network.ServerApiClient;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;

/**
 * The constructor overload fixes the id. An AppModule gives 1 and a ConfigParams module
 * gives 0, so the provider fields carry different types depending on which overload was used.
 */
public final class RepositoryProvider implements Provider {
  // 0 builds the books repository, 1 builds the purchase services.
  public final int id;

  /**
   * Declared as Object because it holds either an AppModule or a ConfigParams; only the id 0
   * branch reads it, with a cast to ConfigParams.
   */
  public final Object module;

  public final Provider<BookCatalogService> booksRemoteDataSourceProvider;

  public final Provider<ConfigHolder> booksLocalDataSourceProvider;

  public final Provider<BookServiceDeps> licenseRemoteDataSourceProvider;

  public final Provider<BookServiceHolder> purchaseRemoteDataSourceProvider;

  public RepositoryProvider(AppModule module,
      Provider booksRemoteDataSourceProvider,
      Provider booksLocalDataSourceProvider,
      Provider licenseRemoteDataSourceProvider,
      Provider purchaseRemoteDataSourceProvider) {

    // An id of 1 sends every get() to the default branch.
    this.id = 1;
    this.module = module;
    this.booksRemoteDataSourceProvider = booksRemoteDataSourceProvider;
    this.booksLocalDataSourceProvider = booksLocalDataSourceProvider;
    this.licenseRemoteDataSourceProvider = licenseRemoteDataSourceProvider;
    this.purchaseRemoteDataSourceProvider = purchaseRemoteDataSourceProvider;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        {
          ConfigParams params = (ConfigParams) module;
          // All four providers are called before offline is checked, so when offline is false
          // their objects are still created and then dropped.
          BookCatalogService booksRemoteDataSource = booksRemoteDataSourceProvider.get();
          ConfigHolder booksLocalDataSource = booksLocalDataSourceProvider.get();
          BookServiceDeps licenseRemoteDataSource = licenseRemoteDataSourceProvider.get();
          BookServiceHolder purchaseRemoteDataSource = purchaseRemoteDataSourceProvider.get();
          // Example: with offline true, the four fetched sources go into a DefaultBooksRepository;
          // with offline false, an EmptyBooksRepository is returned.
          return params.offline
              ? new DefaultBooksRepository(booksRemoteDataSource, booksLocalDataSource,
                  licenseRemoteDataSource, purchaseRemoteDataSource)
              : new EmptyBooksRepository();
        }
      default:
        {
          // The casts through Object bypass the declared generic types; if a provider yields
          // another type, a ClassCastException is thrown here at runtime.
          AppConfig appConfiguration = (AppConfig) (Object) booksRemoteDataSourceProvider.get();
          Context context = (Context) (Object) booksLocalDataSourceProvider.get();
          AppConfig2 userRepository = (AppConfig2) (Object) licenseRemoteDataSourceProvider.get();
          ServerApiClient apiClient = (ServerApiClient) (Object) purchaseRemoteDataSourceProvider.get();
          // The argument order differs from the fetch order: the ServerApiClient comes second and
          // the Context comes last.
          return new PurchaseServices(appConfiguration, apiClient, true, userRepository, context);
        }
    }
  }

  public RepositoryProvider(ConfigParams module,
      Provider booksRemoteDataSourceProvider,
      Provider booksLocalDataSourceProvider,
      Provider licenseRemoteDataSourceProvider,
      Provider purchaseRemoteDataSourceProvider) {

    // An id of 0 sends get() to the books-repository branch, which requires module to be a
    // ConfigParams.
    this.id = 0;
    this.module = module;
    this.booksRemoteDataSourceProvider = booksRemoteDataSourceProvider;
    this.booksLocalDataSourceProvider = booksLocalDataSourceProvider;
    this.licenseRemoteDataSourceProvider = licenseRemoteDataSourceProvider;
    this.purchaseRemoteDataSourceProvider = purchaseRemoteDataSourceProvider;
  }
}
