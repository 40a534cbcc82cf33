/*
 * Stores queued offline actions as rows of the "offline_actions" table and reads them back as
 * typed OfflineAction objects. The static write methods record each action with the network
 * monitor before writing. They return -1 when there is no database or the write fails. The
 * constructor subscribes an ActionHandler to connectivity changes. The subscription
 * CompositeDisposable is shared with ActionSubmitCallback, which adds its comment posts to it.
 */
package seldefen;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.callback.ActionHandler;
import app.common.NetworkUtils;
import app.content.PostPublisher;
import app.di.AppComponent4;
import app.dispatch.Logger;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import base.DbQuery;
import offline.action.AddArticleToCollectionAction;
import offline.action.CreateCollectionAction;
import offline.action.DeleteCollectionAction;
import offline.action.DeleteCommentAction;
import offline.action.EditCollectionAction;
import offline.action.OfflineAction;
import offline.action.PostCommentAction;
import offline.action.ReportCommentAction;
import offline.action.VoteArticleAction;
import offline.action.VoteCommentAction;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

public class OfflineActionDbAdapter {
    public final PostPublisher pageSource;
    public volatile boolean dbOpen;
    public CompositeDisposable subscription;

    public OfflineActionDbAdapter(PostPublisher pageSource) {
        this.pageSource = pageSource;
        subscription = new CompositeDisposable();

        // Debouncing means a burst of connectivity changes reaches the ActionHandler once, 5
        // seconds after the last change, on the computation scheduler.
        subscription.add(NetworkUtils.connectivityListener
                .observeOn(Schedulers.computation())
                .debounce(5L, TimeUnit.SECONDS)
                .subscribe(new ActionHandler(this), Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public static long insertAction(Service service, OfflineAction action) {
        // The action is tracked before the write, so it is counted even when the insert fails.
        AppComponent4.getInstance().networkMonitor.trackActionAdded(action.getPath());

        long ret = -1;
        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getWritableDatabase();
        if (db != null) {
            ContentValues values = app.offline.db.OfflineActionDbAdapter.buildContentValues(service, action);
            try {
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so ret stays -1 on
                // any failure.
                ret = db.insert("offline_actions", null, values);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Inserting action for item " + action.getItemId() + " into DB failed", e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ret;
    }

    public static long updateAction(Service service, OfflineAction action, long id) {
        AppComponent4.getInstance().networkMonitor.trackActionAdded(action.getPath());

        long ret = -1;
        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getWritableDatabase();
        if (db != null) {
            ContentValues values = app.offline.db.OfflineActionDbAdapter.buildContentValues(service, action);
            try {
                // Rewrites all of the action's columns in the row whose action_id equals id. The
                // result is the number of rows changed, which is 0 when no row matches.
                ret = db.update("offline_actions", values, "action_id=" + id, null);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ret;
    }

    public static long updateActionData(Service service, OfflineAction action, long id) {
        AppComponent4.getInstance().networkMonitor.trackActionAdded(action.getPath());

        long ret = -1;
        SQLiteDatabase db = AppComponent4.getInstance().pressReaderCore.getWritableDatabase();
        if (db != null) {
            ContentValues cv = new ContentValues();
            // Only the action_data column changes; it gets the payload's string form, and the
            // other columns keep their stored values.
            cv.put("action_data", action.payload.toString());
            try {
                ret = db.update("offline_actions", cv, "action_id=" + id, null);
            } catch (SQLiteException e) {
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Points the stored action at another item (e.g. a collection's id once known); returns the
     * number of rows changed, or -1 when the database is missing or the update fails.
     */
    public static int update(SQLiteDatabase db, OfflineAction action, String itemId) {
        if (db == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put("action_on_item", itemId);
        try {
            // The row is chosen by the action's own actionId, bound as a query argument, not by
            // itemId.
            return db.update("offline_actions", cv, "action_id=?", new String[]{String.valueOf(action.actionId)});
        } catch (SQLiteException e) {
            Logger.error("OfflineActionDbAdapter", "Updating action for item " + itemId + " into DB failed", e);
            return -1;
        }
    }

    public static OfflineAction getAction(OfflineAction original, Service service) {
        // The row is looked up from the original action, and its type decides which class rebuilds
        // it. Only the first row is used, the cursor is closed on both paths, and null means no
        // stored row.
        Cursor cursor = app.offline.db.OfflineActionDbAdapter.findAction(service, original);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                OfflineAction a = createAction(original.getType(), cursor);
                cursor.close();
                return a;
            }
            cursor.close();
        }

        return null;
    }

    public static List<OfflineAction> getActions(Service service, int type) {
        String q = String.format("select * from %s where %s=? and %s=?", "offline_actions", "service_id", "action_type");
        // Both filters are bound arguments. Every row is built with the requested type, and the
        // list is empty when there are no rows or no cursor.
        Cursor cursor = DbQuery.query(q, new String[]{String.valueOf(service.serviceId), String.valueOf(type)});

        List<OfflineAction> actions = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                actions.add(createAction(type, cursor));
            }

            cursor.close();
        }

        return actions;
    }

    /**
     * Type codes are the actions' own getType values, 0 to 8; any other value becomes
     * DeleteCollectionAction.
     */
    public static OfflineAction createAction(int type, Cursor cursor) {
        // 6 has no case of its own, so it also reaches the default.
        switch (type) {
            case 0:
                return new VoteArticleAction(cursor);
            case 1:
                return new VoteCommentAction(cursor);
            case 2:
                return new ReportCommentAction(cursor);
            case 3:
                return new DeleteCommentAction(cursor);
            case 4:
                return new PostCommentAction(cursor);
            case 5:
                return new AddArticleToCollectionAction(cursor);
            case 7:
                return new EditCollectionAction(cursor);
            case 8:
                return new CreateCollectionAction(cursor);
            default:
                return new DeleteCollectionAction(cursor);
        }
    }

    public final List<OfflineAction> getActionsOfType(int type) {
        // Reads actions for whichever service the history manager reports as current at call time.
        Service service = AppComponent4.getInstance().getHistoryManager().getCurrentService();
        return getActions(service, type);
    }
}
