/*
 * Keeps the local subscriptions table in step with the server's orders and tells the rest of the
 * app about changes. updateSubscription works on a background thread: it removes any existing
 * order for the cid and service, may place a new order, then compares the table before and after.
 * From that it updates a settings flag and posts the new list on the event bus. Reads go through
 * readSubscriptions, which turns a cursor into records and closes it. The static dao, orderApi,
 * repository and settings are built from AppComponent4 when the class loads, so that component
 * must be ready first.
 */
package app.subscription;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;

import io.reactivex.internal.operators.single.SingleFromCallable;

import app.resources.ScreenUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.common.Result;
import app.common.SearchViewModel;

import base.DbQuery;

import app.di.AppComponent4;

import app.tasks2.DispatchRunnable;

import events.SubscriptionEvents;

import model.SubscriptionRecord;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import app.settings2.AppSettings;

import io.reactivex.subjects.BehaviorSubject;

import app.authorization.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {

    public static SubscriptionDao dao = new SubscriptionDao(AppComponent4.getInstance().pressReaderCore);
    public static SubscriptionOrderApi orderApi = new SubscriptionOrderApi();
    public static SearchViewModel repository = AppComponent4.getInstance().getHistoryManager();
    public static AppSettings settings = AppComponent4.getInstance().getRemoteConfig();

    /**
     * Starts as Idle. updateSubscription re-emits the current value as success, with the same
     * value and sticky flag, before it changes anything.
     */
    public static BehaviorSubject<Result<List<SubscriptionRecord>>> subscriptionsSubject;

    static {
        subscriptionsSubject = BehaviorSubject.createDefault(new Result.Idle<>());
    }

    /**
     * With a null service no query runs and readSubscriptions gets a null cursor, so the result is
     * null. If several rows share the cid and service, the first one read is returned.
     */
    public static SubscriptionRecord findSubscription(String cid, Service service) {
        List<SubscriptionRecord> subscriptions = readSubscriptions(service == null ? null
                : DbQuery.query(dao.dbHelper.getOpenDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?", new String[]{cid, service.getName()}, null));
        if (subscriptions != null && !subscriptions.isEmpty()) {
            return subscriptions.get(0);
        }
        return null;
    }

    public interface UpdateCallback {
        void onSuccess();
        void onError(String error);
    }

    @SuppressLint("StaticFieldLeak")
    public static void updateSubscription(String cid, boolean unsubscribeSupplements, boolean subscribe, boolean subscribeSupplements, Service service, UpdateCallback callback ) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] objects) {
                ScreenUtils.getEventBus().post(SubscriptionEvents.updateStarted);

                String error = null;
                Result<List<SubscriptionRecord>> current = subscriptionsSubject.getValue();
                subscriptionsSubject.onNext(current.success(current.valueOrNull(), current.getSticky()));
                // Snapshot taken before any change, so updateSyncState can tell whether the list
                // went from empty to non-empty.
                List<SubscriptionRecord> oldList = getAllSubscriptions();
                SubscriptionRecord record = findSubscription(cid, service);
                // An existing record is removed even when subscribe is false, so a call with
                // subscribe false acts as an unsubscribe. The boolean result is ignored.
                if (record != null) {
                    unsubscribe(record, unsubscribeSupplements, false);
                }

                if (subscribe) {
                    try {
                        orderApi.subscribe(cid, subscribeSupplements, service);
                    } catch (ResponseException e) {
                        // A failed order hands its message to onPostExecute straight away, so the
                        // sync-state update and the DispatchRunnable post below do not run.
                        return e.getMessage();
                    }
                }

                List<SubscriptionRecord> newList = getAllSubscriptions();
                updateSyncState(oldList, newList);
                DispatchRunnable dispatchRunnable = new DispatchRunnable(newList);
                ScreenUtils.getEventBus().post(dispatchRunnable);
                // error is still null here, so reaching this line reports success.
                return error;
            }

            @Override
            public void onPostExecute(Object error) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError((String) error);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Returns false when the server delete throws. A failed local row delete is only printed, and
     * true is still returned.
     */
    public static boolean unsubscribe(SubscriptionRecord subscription, boolean includeSupplements, boolean keepParent) {
        try {
            orderApi.deleteOrder(repository.findByKey(subscription.serviceName), subscription.id, subscription.cid, includeSupplements, keepParent);
            try {
                dao.dbHelper.getOpenDatabase().delete("subscriptions", "id = " + subscription.id, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh runs in the background; its result is not used here.
            if (includeSupplements) observeSubscriptions().subscribe(list -> { }, Throwable::printStackTrace);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Nothing runs until subscribed; each subscription runs BackgroundTask.task1 once on the io
     * scheduler.
     */
    public static Single<List<SubscriptionRecord>> observeSubscriptions() {
        return new SingleFromCallable<List<SubscriptionRecord>>(BackgroundTask.task1).subscribeOn(Schedulers.io());
    }

    /**
     * An empty new list calls setIxnoTor(false, false). A change from empty to non-empty calls
     * setIxnoTor(true, false). Any other change leaves the setting alone. Example: old [] and new
     * [a] gives setIxnoTor(true, false).
     */
    public static void updateSyncState(List<SubscriptionRecord> oldList, List<SubscriptionRecord> newList) {
        if (newList.isEmpty()) {
            settings.setIxnoTor(false, false);
        } else if (oldList.isEmpty() && !newList.isEmpty()) {
            settings.setIxnoTor(true, false);
        }
    }

    public static List<SubscriptionRecord> getAllSubscriptions() {
        // No selection, so rows of every service are returned.
        return readSubscriptions(DbQuery.query(dao.dbHelper.getOpenDatabase(), "subscriptions", null, null, null, null));
    }

    /**
     * A null cursor gives null, not an empty list; findSubscription treats both as no match.
     * Column indexes are looked up once before the loop, and the finally closes the cursor even if
     * reading a row throws.
     */
    public static List<SubscriptionRecord> readSubscriptions(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            int idIndex = cursor.getColumnIndex("id");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");

            ArrayList<SubscriptionRecord> utilList = new ArrayList<>();
            while (cursor.moveToNext()) {
                utilList.add(new SubscriptionRecord(
                        cursor.getLong(idIndex),
                        cursor.getString(serviceNameIndex),
                        cursor.getString(cidIndex),
                        cursor.getString(titleIndex),
                        cursor.getString(countryIndex),
                        cursor.getString(languageIndex)));
            }
            return utilList;
        } finally {
            cursor.close();
        }
    }
}
