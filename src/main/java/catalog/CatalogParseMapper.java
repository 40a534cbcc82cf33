/*
 * Maps a parsed Config to a Single that runs CatalogParseTask on that config with the collections
 * given to the constructor. Every apply builds a new task but hands it the same maps and lists, so
 * repeated calls fill the same collections.
 */
package catalog;

import xml.Config;

import java.util.HashMap;
import java.util.List;

public final class CatalogParseMapper
  implements io.reactivex.functions.Function {
  public final CategoryParser loader;
  public final HashMap positions;
  public final HashMap groups;
  public final List customCategories;
  public final HashMap countries;
  public final HashMap regions;
  public final List newspapers;

  @Override
  public final Object apply(Object o) {
        CategoryParser loader = this.loader;
        HashMap positions = this.positions;
        HashMap groups = this.groups;
        List customCategories = this.customCategories;
        HashMap countries = this.countries;
        HashMap regions = this.regions;
        List newspapers = this.newspapers;

        Config config = (Config) o;

        CatalogParseTask catalogTask = new CatalogParseTask(loader, config, positions, groups, customCategories, countries, regions, newspapers);

    // fromCallable defers the parse until subscription; observeOn moves only the downstream work
    // to the computation scheduler.
    return io.reactivex.Single.fromCallable(catalogTask).observeOn(io.reactivex.schedulers.Schedulers.computation());
    }

  /**
   * Collections are kept by reference, so the caller sees whatever the task puts in them.
   */
  public CatalogParseMapper(
    CategoryParser loader,
    HashMap positions,
    HashMap groups,
    List customCategories,
    HashMap countries,
    HashMap regions,
    List newspapers) {
    super();
    this.loader = loader;
    this.positions = positions;
    this.groups = groups;
    this.customCategories = customCategories;
    this.countries = countries;
    this.regions = regions;
    this.newspapers = newspapers;
  }
}
