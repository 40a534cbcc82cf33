/*
 * Keeps one service's newspaper catalog in the local SQLite tables in step with the server.
 * Construction calls refreshIfStale, which checks timestamps kept in the main SharedPreferences.
 * Depending on them it starts update, an RxJava pipeline that fetches and parses the catalog and
 * merges it with subscription data, or it only refetches latest-issue data through fetchIssues.
 * The volatile updating and loadingIssues flags keep a second update or issue fetch from starting
 * while one is in flight, and saveIssues drops the second flag after writing issue fields into the
 * newspapers rows. clear removes every row for the service in one transaction, but while an update
 * runs it only marks a restart as pending.
 */
package com.evsanor.pressreader.android.core.catalog;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import bus.EventBus;
import app.events2.CatalogListResult;
import app.subscription.SubscriptionManager;
import app.tasks.BackgroundTask;

import catalog.CatalogCallback;
import catalog.CatalogFilters;
import catalog.CatalogLoader;
import catalog.CatalogParseMapper;
import catalog.CatalogTask;
import catalog.CategoryParser;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.dispatch.Logger;

import app.catalog.db.CategoriesTable;
import app.catalog.db.CountriesTable;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperGroupTable;
import app.catalog.db.NewspaperSupplementTable;
import app.catalog.db.MyLibraryRecentOrdersTable;

import base.DbQuery;

import app.mapping.ResponseMapper;
import app.mapping.ServiceResultMapper;

import app.common.NetworkUtils;

import app.dispatch2.Combiners;
import app.dispatch2.RequestTask;
import app.dispatch2.StringPreferences;
import app.dispatch2.TaskDispatcher;

import app.resources.ScreenUtils;

import garsanor.AppSettings;

import app.catalog.db.NewspapersToCountriesTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;


/**
 * Represents a collection of newspapers available by a service.
 */
public class CatalogManager extends CustomCatalog {
    /**
     * Its serviceId scopes every delete, query, update and preference key in this class.
     */
    public final Service service;

    /**
     * Holds the update observer and the issue-refresh subscription, so that clear can dispose both
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by update before its pipeline starts; while it is true, update returns at once,
     * scheduleUpdate retries later and clear defers itself.
     */
    public volatile boolean updating;
    /**
     * Set when fetchIssues builds a stream and dropped only by saveIssues; while it is set,
     * fetchIssues returns an empty list instead of fetching again.
     */
    public volatile boolean loadingIssues;
    /**
     * Set when clear is called during an update, and reset by clear itself and by restartUpdate.
     */
    public volatile boolean restartPending;
    /**
     * Once clear has run, scheduleUpdate does nothing, and update no longer reschedules itself
     * when offline.
     */
    public boolean cleared;
    /** The running catalog update, until it ends. */
    public Disposable currentRequest;

    /**
     * Calling refreshIfStale here means that constructing the manager can start network work
     * straight away.
     */
    public CatalogManager(Service service) {
        super(service);
        this.service = service;
        refreshIfStale(false);
    }

    /**
     * Works on the database the caller passes in and opens no transaction of its own. Unlike
     * clear, it leaves the bundles, newspapers_latest_date, country-link and recent-order rows in
     * place, and it does not touch the flags, the cached issue state or the preferences.
     */
    public void clearCatalogData(SQLiteDatabase database) {
        AppComponent4.getInstance().getFeedManager().deleteByServiceId(database, service.serviceId);
        AppComponent4.getInstance().getArticleManager().deleteByServiceId(database, service.serviceId);
        AppComponent4.getInstance().getCatalogManager().deleteService(database, service.serviceId);
        NewspaperGroupTable.deleteByServiceId(database, service.serviceId);
        CountriesTable.deleteByServiceId(database, service.serviceId);
        NewspaperSupplementTable.deleteByServiceId(database, service.serviceId);
        CategoriesTable.deleteByServiceId(database, service.serviceId);
    }

    public void clear() {
        // Clearing during an update only records the request and returns, so no table is emptied
        // under a running update.
        if (updating) {
            this.restartPending = true;
            return;
        }

        // Subscriptions are cleared before the deletes so that no running stream keeps writing
        // while the tables are emptied.
        disposables.clear();

        cleared = true;
        restartPending = false;

        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
        if (database != null) {
            try {
                database.beginTransaction();
                AppComponent4.getInstance().getCatalogManager().deleteService(database, service.serviceId);
                AppComponent4.getInstance().getFeedManager().deleteByServiceId(database, service.serviceId);
                CountriesTable.deleteByServiceId(database, service.serviceId);
                NewspaperSupplementTable.deleteByServiceId(database, service.serviceId);
                CategoriesTable.deleteByServiceId(database, service.serviceId);
                database.delete("bundles", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                new NewspapersToCountriesTable().deleteByServiceId(database, service.serviceId);
                NewspaperGroupTable.deleteByServiceId(database, service.serviceId);
                AppComponent4.getInstance().getArticleManager().deleteByServiceId(database, service.serviceId);
                // This delete has its own catch, so a failure here does not abort the transaction
                // or skip the later deletes.
                try {
                    database.delete("newspapers_latest_date", "service_id=?", new String[]{String.valueOf(service.serviceId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyLibraryRecentOrdersTable.deleteByServiceId(database, service.serviceId);
                database.setTransactionSuccessful();

                AppComponent4.getInstance().pressReaderCore.notifyDataChanged();

                // Once the rows are deleted, no newspaper remains for the service, so hasIssues
                // can report true without running its query.
                hasCachedIssues = Boolean.TRUE;
            } catch (Exception e) {
                Logger.errorWithThrowable("Catalog", e);
            } finally {
                database.endTransaction();
            }
        }

        // clear update date to force complete reload on the next run.
        AppComponent4.getInstance().getRemoteConfig().mainPrefs.edit().remove(UPDATE_DATE_KEY + service.serviceId).apply();
    }

    /**
     * Returns the three-letter ISO language, for example "eng" for an English locale.
     * getISO3Language can throw when no three-letter code exists, so the result falls back to the
     * two-letter language and then to the full locale string.
     */
    public final String getLanguageCode() {
        String iso;
        try {
            iso = Locale.getDefault().getISO3Language();
        } catch (Throwable e) {
            iso = "";
        }

        if (TextUtils.isEmpty(iso))
            iso = Locale.getDefault().getLanguage();

        return TextUtils.isEmpty(iso) ? Locale.getDefault().toString() : iso;
    }

    /**
     * A null value means the database has not been checked yet; hasIssues fills it, and clear sets
     * it to true.
     */
    public Boolean hasCachedIssues;

    /**
     * Despite the name, the result is true when the EXISTS query does not return 1, that is, when
     * no newspaper row exists for the service. A missing cursor or an empty result gives false,
     * and the first answer is cached until clear changes it.
     */
    public boolean hasIssues() {
        if (hasCachedIssues == null) {
            boolean noNewspapers = false;
            Cursor cursor = DbQuery.rawQuery("SELECT EXISTS(SELECT 1 FROM newspapers WHERE "
                    + NewspaperDao.buildServiceClause(new Long[]{service.serviceId}) + " LIMIT 1)", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        noNewspapers = cursor.getLong(0) != 1L;
                    }
                } finally {
                    cursor.close();
                }
            }
            hasCachedIssues = noNewspapers;
        }
        return hasCachedIssues;
    }

    /**
     * After clear this does nothing. During an update it posts a CatalogTask to the main handler
     * with a 100 ms delay; otherwise it calls update directly.
     */
    public void scheduleUpdate() {
        if (cleared) {
            return;
        }

        if (updating) {
            // will postpone update and try again later
            ScreenUtils.getMainHandler().postDelayed(new CatalogTask(this, 0), 100);
        } else {
            update();
        }
    }

    @SuppressWarnings("unchecked")
    public void update() {
        // The flag is tested before the network check, so a second call made while a pipeline runs
        // neither starts a new one nor reschedules.
        if (updating)
            return;

        if (NetworkUtils.isConnected()) {
            updating = true;

            // setup catalog parsing logic
            ArrayList mirovikIds = new ArrayList<>();
            CategoryParser parser = new CategoryParser(this);
            LinkedList newspaperGroups = new LinkedList<>();
            HashMap countryMap = new HashMap<>();
            HashMap groupMap = new HashMap<>();
            HashMap regionMap = new HashMap<>();
            HashMap allItems = new HashMap<>(20);

            // fetch catalog from server and parse data
            Single catalogItemStream = new SingleFlatMap<>(new SingleFromCallable<>(new RequestTask(parser))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation()),
                    new CatalogParseMapper(parser, allItems, groupMap,
                            mirovikIds, countryMap, regionMap, newspaperGroups));

            // fetch subscriptions data and combine it with catalog data stream
            Single catalogMergeWithSubscriptions =
                    Single.zip(catalogItemStream,
                            SubscriptionManager.observeSubscriptions(),
                            TaskDispatcher.KEEP_FIRST_LIST);

            Single observable = new SingleFlatMap<>(catalogMergeWithSubscriptions, new CatalogLoader(this, 1))
                    .observeOn(Schedulers.computation());
            // An offline service gets a second CatalogLoader step; an online one is zipped with
            // fetchIssues, so an online update also waits for the latest-issue request to finish.
            if (service.getOffline())
                observable = new SingleFlatMap<>(observable, new CatalogLoader(this, 2));
            else
                observable = Single.zip(observable, fetchIssues(),
                        new CatalogCallback(this, 2)); // combine two lists into one list

            // CatalogCallback 3 receives the result and CatalogCallback 4 receives any error.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                    new CatalogCallback(this, 3),
                    new CatalogCallback(this, 4));
            observable.subscribe(observer);
            // Keeping the observer in disposables lets clear cancel the running update;
            // currentRequest also points to it.
            disposables.add(observer);
            currentRequest = observer;
        } else if (!cleared){
            // reschedule update in 1 minute
            ScreenUtils.getMainHandler().postDelayed(new CatalogTask(this, 1), 60000L);
        }
    }

    /**
     * Runs the update that was asked for while the last one was still running, now that it has
     * ended.
     */
    public void restartUpdate() {
        restartPending = false;
        // update returns at once while updating is still true, so this starts a new run only once
        // that flag has been dropped.
        currentRequest = null;
        update();
    }

    private static final String UPDATE_DATE_KEY = "CatalogUpdateDate_";
    private static final String ITEMS_UPDATE_DATE_KEY = "ItemsUpdateDate_";
    private static final String ITEMS_UPDATE_DATE_LANGUAGE_KEY = "ITEMS_UPDATE_DATE_LANGUAGE_";

    /**
     * Passing reset as true forgets both update timestamps, so the next check treats the catalog
     * as stale.
     */
    public void refreshIfStale(boolean reset) {
        SharedPreferences preferences = AppComponent4.getInstance().getRemoteConfig().mainPrefs;
        final String serviceUpdateDateKey = UPDATE_DATE_KEY + service.serviceId;
        final String serviceItemsUpdateDateKey = ITEMS_UPDATE_DATE_KEY + service.serviceId;
        final String currentItemsUpdateDateLanguageKey = ITEMS_UPDATE_DATE_LANGUAGE_KEY + service.serviceId;
        String lang = getLanguageCode();

        // A language change since the last run forces a reset, because the stored items belong to
        // the old language; the new code is stored after the keys are removed.
        if (!lang.equals(preferences.getString(currentItemsUpdateDateLanguageKey, "")))
            reset = true;

        if (reset) {
            preferences.edit()
                    .remove(serviceUpdateDateKey)
                    .remove(serviceItemsUpdateDateKey)
                    .remove(currentItemsUpdateDateLanguageKey)
                    .apply();

            StringPreferences.putString(AppComponent4.getInstance().getRemoteConfig().mainPrefs, currentItemsUpdateDateLanguageKey, lang);
        }

        // A missing key reads as 0, so after a reset or a clear the elapsed time is huge and a
        // full update follows.
        final long lastUpdateTimeMillis = preferences.getLong(serviceUpdateDateKey, 0);
        long staleMillis = AppComponent4.getInstance().getAppSettings().catalogSettings.updateInterval;
        // Offline services go stale after 2 minutes instead of the configured interval.
        if (service.getOffline())
            staleMillis = 120000L; // 2 minutes

        boolean autoUpdate = AppComponent4.getInstance().getAppSettings().settingsOptions.isBackgroundUpdatesEnabled;
        AppSettings appSettings = AppComponent4.getInstance().getSyncManager();

        // With auto-update on and a mirovik whose radiant expiration, in seconds, still lies ahead,
        // nothing is refreshed unless reset is set.
        if (!reset && autoUpdate && appSettings.mirovikEnabled && appSettings.currentStatus.radiantExpiration > System.currentTimeMillis() / 1000)
            return;

        // Math.abs makes a clock set back also count as elapsed time. For example, with an offline
        // service last updated at 1,000,000 ms and a current time of 1,130,000 ms, 130,000 is at
        // least 120,000, so update runs. An online service with no stored newspapers updates
        // whatever the elapsed time.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTimeMillis) >= staleMillis || (!service.getOffline() && hasIssues())) {
            update();
        }
        else {
            long latestUpdatedMs = preferences.getLong(serviceItemsUpdateDateKey, 0);
            // When the catalog is still fresh, only the latest-issue data is refetched, and only
            // once an hour (3,600,000 ms) has passed since the last saveIssues.
            if (Math.abs(System.currentTimeMillis() - latestUpdatedMs) >= 3600000L) {
                disposables.add(fetchIssues()
                        .observeOn(Schedulers.computation())
                        .subscribe(new CatalogCallback(this, 0), new CatalogCallback(this, 1)));
            }
        }
    }

    /**
     * This service's newspapers as stored in the catalog tables; blocking, so not for the main
     * thread.
     */
    public List<CatalogItem> getItems() {
        // The all-items filter is narrowed to this service before the query.
        NewspaperFilter filter = CatalogFilters.createAllFilter();
        filter.setService(service);
        return AppComponent4.getInstance().getCatalogManager().queryNewspapers(filter, null);
    }

    @SuppressWarnings("unchecked")
    public final Single<List<CatalogItem>> fetchIssues() {
        // A fetch already in flight yields an empty list instead of a second request, and
        // saveIssues must run before fetching works again.
        if (loadingIssues) {
            List<CatalogItem> empty = new ArrayList<>();
            return new SingleJust<>(empty);
        }

        loadingIssues = true;

        Single observable;
        if (service.getOffline()) {
            observable = new SingleFromCallable<>(new RequestTask(this))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .flatMap(new CatalogLoader(this,0));
        } else {
            List<CatalogItem> emptyList = new ArrayList<>();
            observable = fetchLatestIssues(emptyList);
        }

        return observable;
    }

    /**
     * An empty list only drops the loading flag; no timestamp is written, no row is updated and no
     * event is posted.
     */
    public final void saveIssues(List<CatalogItem> items) {
        loadingIssues = false;

        if (!items.isEmpty()) {
            AppComponent4.getInstance().getRemoteConfig().mainPrefs.edit()
                    .putLong(ITEMS_UPDATE_DATE_KEY + service.serviceId, new Date().getTime())
                    .apply();

            if (!items.isEmpty()) {
                SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
                if (database != null) {
                    try {
                        database.beginTransaction();
                        ContentValues values = new ContentValues();
                        int count = 0;
                        // values is reused for each item, but every key is put again each time, so
                        // nothing carries over from the previous item.
                        for (CatalogItem item : items) {
                            Date issueDate = item.issueDate;
                            // Items missing issueDate or lastModified (the activation date) are skipped and do not
                            // count toward the batch.
                            if (issueDate != null && item.lastModified != null) {
                                values.put("date_latest", Long.valueOf(issueDate.getTime()));
                                values.put("date_activated", Long.valueOf(item.lastModified.getTime()));
                                values.put("expunge_version", item.expungeVersion);
                                values.put("layout_version", Integer.valueOf(item.layoutVersion));
                                values.put("radio_disabled", Integer.valueOf(item.soundDisabled));
                                values.put("issue_version", Integer.valueOf(item.issueVersion));
                                values.put("preview_width", Integer.valueOf(item.width));
                                values.put("preview_height", Integer.valueOf(item.height));
                                database.update("newspapers", values, "cid=? AND service_id=?",
                                        new String[]{item.cid, String.valueOf(service.serviceId)});
                                // commit every 500 rows and pause briefly before continuing
                                if (++count >= 500) {
                                    database.setTransactionSuccessful();
                                    database.endTransaction();
                                    Thread.sleep(100L);
                                    database.beginTransaction();
                                    count = 0;
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        database.endTransaction();
                    }
                }
            }

            // Posted for any non-empty list, even when the database was null or the writes failed.
            EventBus.instance.post(new CatalogListResult(this, items));
        }
    }

    @SuppressWarnings("unchecked")
    public final Single<List<CatalogItem>> fetchLatestIssues(List<CatalogItem> emptyList) {
        // The stored issue data is read on the io scheduler and turned into a request by
        // CONFIG_TO_REQUEST.
        Single cachedIssues = new SingleFromCallable<>(new BackgroundTask(emptyList, service))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(ResponseMapper.CONFIG_TO_REQUEST);

        // zip emits only when both the stored data and the "user/getlatestreadissues" response
        // arrive, and Combiners.LATEST_ISSUES joins them; an error from either side fails the
        // result.
        return Single.zip(cachedIssues,
                new RestRequest(service, "user/getlatestreadissues")
                        .get()
                        .observeOn(Schedulers.computation())
                        .map(new ServiceResultMapper(service, 6))
                        .map(new LatestIssuesMapper(service)),
                Combiners.LATEST_ISSUES);
    }

}
