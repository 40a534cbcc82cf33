/*
 * Keeps one shared catalog cache: three LRU caches keyed by NewspaperFilter hold category lists,
 * catalog item lists and CatalogKey lists. The cache holds the repository and catalog settings it
 * was built with. getInstance creates the instance lazily from the app component's catalog manager
 * and catalog settings. Construction also subscribes a TaskRouter bound to this cache to
 * PublicationFavoriteChanged events on the event bus.
 */
package app.catalog.filter;

import android.annotation.SuppressLint;

import app.bookcatalog.BookRepository;

import bus.EventBus;

import catalog.CatalogFilters;

import catalog.Category;

import app.catalog.db.NewspaperDao;

import app.di.AppComponent4;

import app.dispatch2.TaskRouter;

import app.events2.PublicationFavoriteChanged;

import app.settings2.AppConfig.CatalogSettings;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import androidx.collection.LruCache;

public class CatalogCache {
    public static CatalogCache instance;
    /**
     * Built once when the class loads, from CatalogFilters.createAllFilter.
     */
    public static final NewspaperFilter DEFAULT_FILTER = CatalogFilters.createAllFilter();

    public final NewspaperDao repository;
    public final LruCache<NewspaperFilter, List<Category>> issueCache;
    public final LruCache<NewspaperFilter, List<CatalogItem>> publicationCache;
    public final LruCache<NewspaperFilter, List<CatalogKey>> filterCache;
    public final CatalogSettings settings;
    public BookRepository subscription = null;

    @SuppressLint("CheckResult")
    public CatalogCache(NewspaperDao repository, CatalogSettings settings) {
        this.repository = repository;
        this.settings = settings;
        // The caches use the default entry count as size, so filterCache keeps only the latest
        // filter and a second one evicts the first, while the other two keep up to 30 filters
        // each.
        filterCache = new LruCache<>(1);
        publicationCache = new LruCache<>(30);
        issueCache = new LruCache<>(30);

        // The disposable returned by subscribe is not kept, which is why the constructor
        // suppresses the CheckResult lint warning.
        EventBus.instance.listen(PublicationFavoriteChanged.class).subscribe(new TaskRouter(this));
    }

    public static CatalogCache getInstance() {
        // Built on the first call and reused afterwards; the public static field can also be
        // assigned directly.
        if (instance == null) {
            instance = new CatalogCache(
                    AppComponent4.getInstance().getCatalogManager(),
                    AppComponent4.getInstance().settingsProvider.get().catalogSettings);
        }
        return instance;
    }
}
