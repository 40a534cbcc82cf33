/*
 * Carries an offline flag and five shared objects, all set once in the constructor with no null
 * checks.
 */
package app.di;

import app.common.SearchViewModel;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.settings2.AppSettings;

import com.evsanor.pressreader.android.core.DataStorageHelper;

public final class ConfigParams {
  /**
   * Read by RepositoryProvider with id 0: true gives DefaultBooksRepository, false gives
   * EmptyBooksRepository.
   */
  public final boolean offline;

  /**
   * DataSourceProvider passes this to BookCatalogService, BookServiceDeps and BookServiceHolder.
   */
  public final SearchViewModel database;

  public final AppConfig2 userRepository;

  public final DataStorageHelper appCore;

  public final AppConfig appConfiguration;

  public final AppSettings accountRepository;

  public ConfigParams(boolean offline, SearchViewModel database, AppConfig2 userRepository,
      DataStorageHelper appCore, AppConfig appConfiguration, AppSettings accountRepository) {

    this.offline = offline;
    this.database = database;
    this.userRepository = userRepository;
    this.appCore = appCore;
    this.appConfiguration = appConfiguration;
    this.accountRepository = accountRepository;
  }
}
