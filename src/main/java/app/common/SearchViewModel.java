/*
 * Holds the app's services in memory, keyed by name, and answers which one is current, default or
 * active. The constructor loads every row of the services table, plus per-service flags from the
 * services shared preferences. setService, removeService and reload change the map, and each
 * change recomputes serviceKeys. Lookups read the map directly or iterate fresh copies from
 * getAllServices, so callers can change the returned lists without touching the map. Many getters
 * are aliases that forward to a few lookups.
 */
package app.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cache.ServiceSubscriptionCache;
import app.di.AppComponent4;
import app.events2.ServiceFlag;
import app.settings2.AppConfig;
import app.settings2.AppConfig2;
import app.subscription.SubscriptionManager;
import bus.EventBus;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import base.DbQuery;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class SearchViewModel {
    public final Context context;
    public final AppConfig appConfiguration;
    public final AppConfig2 generalInfo;
    public final ServiceSubscriptionCache subscriptionsCache;
    /**
     * Keyed by service name, so a later service with the same name replaces the earlier one.
     * Iteration follows HashMap order, which decides getDefaultService in multi-service mode and
     * the order of serviceKeys.
     */
    public final HashMap<String, Service> services = new HashMap<>();
    /**
     * Names of all held services joined by ", ", for example "a, b". Recomputed by
     * updateServiceKeys after each change to the map.
     */
    public String serviceKeys;
    /**
     * Set by removeService to the last service it actually removed.
     */
    public Service lastRemovedService;
    /** Names of services whose failed subscription payment was already reported; each is reported once. */
    public final java.util.Set<String> failedServiceNames = new java.util.HashSet<>();
    /**
     * Kept so that reload can build a fresh instance over the same storage.
     */
    public final DataStorageHelper db;

    public SearchViewModel(Context context, DataStorageHelper dataStorageHelper, AppConfig2 generalInfo, AppConfig appConfiguration, ServiceSubscriptionCache serviceSubscriptionCache) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dataStorageHelper, "db");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(serviceSubscriptionCache, "subscriptionsCacheDataSource");
        this.context = context;
        this.db = dataStorageHelper;
        this.generalInfo = generalInfo;
        this.appConfiguration = appConfiguration;
        this.subscriptionsCache = serviceSubscriptionCache;
        // Each column is found by name. Several columns fill Service fields with other names, for
        // example client_name fills region and photo_url fills language, so the mapping below is
        // the only record of it.
        Cursor cursor = DbQuery.query(dataStorageHelper.getOpenDatabase(), "services", null, null, null, null);
        if (cursor != null) {
            try {
                int idxId = cursor.getColumnIndex("id");
                int idxName = cursor.getColumnIndex("name");
                int idxDisplayName = cursor.getColumnIndex("display_name");
                int idxClientName = cursor.getColumnIndex("client_name");
                int idxUrl = cursor.getColumnIndex("url");
                int idxApplicationUrl = cursor.getColumnIndex("application_url");
                int idxUserName = cursor.getColumnIndex("user_name");
                int idxActivationNumber = cursor.getColumnIndex("activation_number");
                int idxActivationType = cursor.getColumnIndex("activation_type");
                int idxActivationId = cursor.getColumnIndex("activation_id");
                int idxOnlineViewUrl = cursor.getColumnIndex("online_view_url");
                int idxLogonName = cursor.getColumnIndex("logon_name");
                int idxFullName = cursor.getColumnIndex("full_name");
                int idxPhotoUrl = cursor.getColumnIndex("photo_url");
                int idxAccountNumber = cursor.getColumnIndex("account_number");
                int idxUserInfo = cursor.getColumnIndex("user_info");
                while (cursor.moveToNext()) {
                    Service service = new Service();
                    service.serviceId = cursor.getLong(idxId);
                    String string = cursor.getString(idxName);
                    // name must be non-null; a null value fails this check and stops loading, and
                    // the finally block still closes the cursor.
                    Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(idxName)");
                    service.setName(string);
                    service.setDisplayName(cursor.getString(idxDisplayName));
                    service.region = cursor.getString(idxClientName);
                    service.slug = cursor.getString(idxUrl);
                    service.iconUrl = cursor.getString(idxApplicationUrl);
                    service.title = cursor.getString(idxUserName);
                    service.subtitle = cursor.getString(idxActivationNumber);
                    // activation_type 1 means RegisteredUser; every other value, including 0,
                    // means DeviceAccount.
                    service.accountType = cursor.getInt(idxActivationType) == 1 ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount;
                    String activationId = cursor.getString(idxActivationId);
                    // activation_id must be non-null as well; a null value stops loading in the
                    // same way as a null name.
                    Intrinsics.checkNotNullExpressionValue(activationId, "cursor.getString(idxActivationId)");
                    service.setActivationId(activationId);
                    service.token = cursor.getString(idxOnlineViewUrl);
                    // url, opt-out and offline come from the services preferences under keys like
                    // "abc_url", "abc_optout" and "abc_offline" for a service named abc. Missing
                    // keys give null, false and false.
                    service.setUrl(this.context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(Intrinsics.stringPlus(service.getName(), "_url"), null));
                    service.setOptOut(this.context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(Intrinsics.stringPlus(service.getName(), "_optout"), false));
                    service.setOffline(this.context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(Intrinsics.stringPlus(service.getName(), "_offline"), false));
                    service.legacyName = cursor.getString(idxLogonName);
                    service.nickname = cursor.getString(idxFullName);
                    service.userInfo = new UserInfo(cursor.getString(idxUserInfo));
                    service.language = cursor.getString(idxPhotoUrl);
                    // account_number is read as a long; if reading it throws, timestamp is set to
                    // -1.
                    try {
                        service.timestamp = cursor.getLong(idxAccountNumber);
                    } catch (Exception unused) {
                        service.timestamp = -1;
                    }
                    // In multi-service mode every service is dirty. Otherwise only the service
                    // whose name equals defaultServiceName, ignoring case, is dirty.
                    service.dirty = this.appConfiguration.serviceConfig.multiService ? true : StringsKt.equals(this.generalInfo.defaultServiceName, service.getName(), true);
                    this.services.put(service.getName(), service);
                }
            } finally {
                cursor.close();
            }
        }
        // Runs even when the query returned no cursor; an empty map gives an empty serviceKeys.
        updateServiceKeys();
    }

    /**
     * Plain long sum of serviceId over the list. An empty list gives 0, and ids 3 and 5 give 8.
     */
    public static final long sumOfIds(List<Service> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        long sum = 0;
        for (Service service : list) {
            sum += service.serviceId;
        }
        return sum;
    }

    /**
     * Linear scan of the map's values. A null id or no match gives null; with duplicate ids, the
     * first one met in HashMap order wins.
     */
    public final Service findById(Long id) {
        if (id == null) {
            return null;
        }
        for (Service service : this.services.values()) {
            long serviceId = service.serviceId;
            if (id.longValue() == serviceId) {
                return service;
            }
        }
        return null;
    }

    public final Service findByKey(String str) {
        return this.services.get(str);
    }

    /**
     * Falls back to getDefaultService, which can itself return null.
     */
    public final Service findByKeyOrDefault(String str) {
        Service service = this.services.get(str);
        return service == null ? getDefaultService() : service;
    }

    /**
     * Keeps the service with the largest serviceId, and ties keep the first one met. Ids 2, 7, 7
     * give the first service with 7; an empty map gives null.
     */
    public final Service findNewest() {
        Service newest = null;
        for (Service service : getAllServices()) {
            if (newest != null && newest.serviceId >= service.serviceId) {
                continue;
            }
            newest = service;
        }
        return newest;
    }

    /**
     * Returns a new list of the services whose getOffline() is true, in HashMap order.
     */
    public final List<Service> getActiveServices() {
        List<Service> allServices = getAllServices();
        ArrayList arrayList = new ArrayList();
        for (Service service : allServices) {
            if (service.getOffline()) {
                arrayList.add(service);
            }
        }
        return arrayList;
    }

    /** The service the app works with now: the preferred one (deep links and store screens ask it). */
    public final Service activeService() {
        return getPreferredService();
    }

    /**
     * With the prefer-active-service preference set, returns the first active service, or null if
     * there is none. Otherwise returns getDefaultService.
     */
    public final Service getPreferredService() {
        return AppComponent4.getInstance().getServicePreferences().isPreferActiveService() ? CollectionsKt.firstOrNull(getActiveServices()) : getDefaultService();
    }

    /**
     * Null when the map is empty. In multi-service mode, returns whichever value the HashMap
     * yields first. Otherwise returns the service named exactly defaultServiceName, or null.
     */
    public final Service getDefaultService() {
        if (this.services.size() == 0) {
            return null;
        }
        Service service;
        if (this.appConfiguration.serviceConfig.multiService) {
            Collection<Service> collection = this.services.values();
            Intrinsics.checkNotNullExpressionValue(collection, "sServices.values");
            service = CollectionsKt.first(collection);
        } else {
            service = findByKey(this.generalInfo.defaultServiceName);
        }
        return service;
    }

    /**
     * A fresh copy on each call, so the caller may change it; its order follows the HashMap.
     */
    public final List<Service> getAllServices() {
        return new ArrayList<>(this.services.values());
    }

    /** The same copy as getAllServices, under the news feed's name. */
    public final List<Service> allServices() {
        return getAllServices();
    }

    /**
     * True if some registered-user service has getOffline() false; an empty map gives false.
     */
    public final boolean hasPendingService() {
        for (Service service : getAllServices()) {
            if (service.isRegisteredUser() && !service.getOffline()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map entry and the "_url" and "_optout" preferences are removed even for an unknown name.
     * Only a known service also loses its table row, its subscriptions and its cache entry. A
     * known service also becomes lastRemovedService and is published as a ServiceFlag carrying z.
     */
    public final void removeService(String str, boolean z) {
        Service service = this.services.get(str);
        this.services.remove(str);
        updateServiceKeys();
        this.context.getSharedPreferences("services", Context.MODE_PRIVATE).edit().remove(Intrinsics.stringPlus(str, "_url")).remove(Intrinsics.stringPlus(str, "_optout")).apply();
        if (service != null) {
            SQLiteDatabase openDatabase = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
            if (openDatabase != null) {
                try {
                    // The row is matched by a ROWID equal to serviceId. A failed delete is
                    // printed, and the remaining cleanup still runs; with no open database the row
                    // delete is skipped.
                    openDatabase.delete("services", "ROWID=?", new String[]{String.valueOf(service.serviceId)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SubscriptionManager.dao.deleteByService(service);
            this.subscriptionsCache.evict(service);
            this.lastRemovedService = service;
            EventBus eventBus = EventBus.instance;
            ServiceFlag serviceFlag = new ServiceFlag(service, z);
            eventBus.events.publish(serviceFlag);
        }
    }

    /** The active services, under the name some callers use. */
    public final List<Service> getCurrentServices() {
        return getActiveServices();
    }

    /** The current service (its account), under the names some callers use. */
    public final Service getAccountName() {
        return getCurrentService();
    }

    public final Service getCurrentProfile() {
        return getCurrentService();
    }

    /** The service the app works with now: the preferred one (see getPreferredService). */
    public final Service getCurrentService() {
        return getPreferredService();
    }

    public final Service getCurrent() {
        return getCurrentService();
    }

    public final Service getService() {
        return getCurrentService();
    }

    /** The service with that name, or the default one when there is none. */
    public final Service getService(String name) {
        return findByKeyOrDefault(name);
    }

    public final Service getService(long serviceId) {
        return findById(serviceId);
    }

    public final Service getActiveService() {
        return getCurrentService();
    }

    public final Service getSelectedService() {
        return getCurrentService();
    }

    public final List<Service> getServices() {
        return getAllServices();
    }

    /**
     * A further account can be added: some account is already signed in (otherwise the reader is
     * offered to sign in), and an SDK build allows more accounts.
     */
    public final boolean canAddAccount() {
        app.settings2.AppConfig config = app.di.AppComponent4.getInstance().getAppSettings();
        // An SDK build that disallows adding accounts returns false before any service is checked.
        if (config.sdkModeOptions.isEnabled && !config.sdkModeOptions.allowAddAccount) {
            return false;
        }
        for (Service service : getAllServices()) {
            if (service.isRegisteredUser()) {
                return true;
            }
        }
        return false;
    }

    /** The service with that name, or null. */
    public final Service findService(String name) {
        return findByKey(name);
    }

    public final Service getServiceByServiceId(long serviceId) {
        return findById(serviceId);
    }

    /**
     * Keeps the service under its name, replacing the one of that name; with notify the change is
     * also published as a ServiceFlag event. save() must follow for the change to outlive the process.
     */
    public final void setService(Service service, boolean notify) {
        this.services.put(service.getName(), service);
        updateServiceKeys();
        if (notify) {
            EventBus.instance.events.publish(new ServiceFlag(service, true));
        }
    }

    /**
     * Writes every service back to its row of the services table (the rows the device
     * authorization inserted), through ServiceStore.
     */
    public final void save() {
        for (Service service : getAllServices()) {
            app.storage.ServiceStore.save(service);
        }
    }

    /**
     * Reads the services table again: rows not held yet are added, services whose rows are gone
     * are dropped; the services still held stay the same objects.
     */
    public final void reload() {
        // Builds a second instance only to reread the table and the preferences. Services already
        // held are never replaced, so they keep their in-memory state even when their rows
        // changed.
        SearchViewModel fresh = new SearchViewModel(context, db, generalInfo, appConfiguration, subscriptionsCache);
        // Removing keys through keySet also removes their map entries.
        services.keySet().retainAll(fresh.services.keySet());
        for (Service service : fresh.services.values()) {
            if (!services.containsKey(service.getName())) {
                services.put(service.getName(), service);
            }
        }
        updateServiceKeys();
    }

    public final void updateServiceKeys() {
        // Joins the names with ", ", with no prefix or postfix and no limit (-1). Services a and b
        // give "a, b".
        this.serviceKeys = CollectionsKt.joinToString(getAllServices(), ", ", "", "", -1, "...", ServiceNameFunction.INSTANCE);
    }

    /**
     * Maps a Service to its name for joinToString. It holds no state, so one shared instance is
     * enough.
     */
    public static final class ServiceNameFunction extends Lambda implements Function1 {
        public static final ServiceNameFunction INSTANCE = new ServiceNameFunction();

        @Override
        public Object invoke(Object o) {
            Service service = (Service) o;
            Intrinsics.checkNotNullParameter(service, "it");
            return service.getName();
        }

        public ServiceNameFunction() {
            super(1);
        }
    }
}
