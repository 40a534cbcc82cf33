/*
 * Builds one data source from a shared ConfigParams, chosen by the id fixed at construction, and
 * returns a new object on every get().
 */
package app.di;

import javax.inject.Provider;

import app.books.BookCatalogService;
import app.books.BookServiceDeps;
import app.books.BookServiceHolder;
import app.catalog.db.PagedMetadataTable;

public final class DataSourceProvider implements Provider {
  // Selects which data source get() builds.
  public final int id;

  public final ConfigParams module;

  /**
   * Every branch stores the same module, so id only changes what get() builds.
   */
  public DataSourceProvider(ConfigParams module, int id) {
    this.id = id;
    if (id != 1) {
      if (id != 2) {
        if (id != 3) {
          this.module = module;
          return;
        }
        this.module = module;
        return;
      }
      this.module = module;
      return;
    }
    this.module = module;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0:
        return new PagedMetadataTable(module.appCore);
      case 1:
        return new BookCatalogService(module.database);
      case 2:
        return new BookServiceDeps(module.database, module.userRepository);
      // Any id other than 0, 1 or 2, for example 3 or -1, lands here and yields a
      // BookServiceHolder.
      default:
        return new BookServiceHolder(module.database);
    }
  }
}
