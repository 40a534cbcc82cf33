package app.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.Service;

/**
 * Writes a service account back to its row of the services table, with the same column layout as
 * the row DeviceAuthorizationManager inserts and SearchViewModel reads.
 */
public final class ServiceStore {
    private ServiceStore() {
    }

    /** Writes the account's user info (its JSON) into the row whose id is serviceId. */
    public static boolean saveUserInfo(long serviceId, com.google.gson.JsonObject userInfo) {
        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
        if (database == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_info", userInfo == null ? null : userInfo.toString());
        return database.update("services", cv, "id=?", new String[]{String.valueOf(serviceId)}) > 0;
    }

    /**
     * Updates the row whose id is the service's id; returns false when no database is open or no
     * row matched.
     */
    public static boolean save(Service service) {
        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getOpenDatabase();
        if (database == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("name", service.getName());
        cv.put("display_name", service.getDisplayName());
        cv.put("client_name", service.region);
        cv.put("url", service.slug);
        cv.put("application_url", service.iconUrl);
        cv.put("user_name", service.title);
        cv.put("activation_number", service.subtitle);
        cv.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        cv.put("activation_id", service.getActivationId());
        cv.put("online_view_url", service.token);
        cv.put("logon_name", service.legacyName);
        cv.put("full_name", service.nickname);
        cv.put("photo_url", service.language);
        cv.put("account_number", service.timestamp);
        if (service.userInfo != null) {
            cv.put("user_info", service.userInfo.toJson().toString());
        }
        return database.update("services", cv, "id=?", new String[]{String.valueOf(service.serviceId)}) > 0;
    }
}
