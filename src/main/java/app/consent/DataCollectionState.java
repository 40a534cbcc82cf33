/*
 * Works out at construction whether data collection starts enabled. On API 24 and later it
 * switches to device-protected storage; otherwise it keeps the given context. It opens private
 * SharedPreferences named from the persistence key. It then computes the flag from three sources
 * in order: a value stored in those preferences, the manifest meta-data, and finally true. The
 * publisher is only stored, for callers to use.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.firebase.events.Publisher;

public class DataCollectionState {
    public final Context context;
    public final SharedPreferences prefs;

    public final Publisher callbacks;

    public boolean enabled;

    public DataCollectionState(Context applicationContext, String persistenceKey, Publisher callbacks) {
        Context deviceProtectedApplicationContext = applicationContext;
        int sdkInt = Build.VERSION.SDK_INT;
        // Device-protected storage can be read before the user unlocks the device after boot
        // (direct boot), so the preferences and package lookups below go through that context.
        if (sdkInt >= 24) {
            Object lock = ContextCompat.sLock;
            if (sdkInt >= 24) {
                deviceProtectedApplicationContext =
                        ContextCompat.Api24Impl.createDeviceProtectedStorageContext(applicationContext);
            } else {
                deviceProtectedApplicationContext = null;
            }
        } // OS does not know about direct boot, keep the original app context instead

        context = deviceProtectedApplicationContext;

        String prefsName = "com.google.firebase.common.prefs:" + persistenceKey;
        // The file name is the fixed prefix plus the key; for example, key "abc" gives
        // "com.google.firebase.common.prefs:abc".
        prefs = deviceProtectedApplicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        this.callbacks = callbacks;
        // Evaluated once here; later changes to the preference or manifest are not picked up by
        // this field.
        this.enabled = isDataCollectionDefaultEnabled();
    }

    private boolean isDataCollectionDefaultEnabled() {
        // Use the programmatically set value, if it exists.
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            // The true fallback never applies here because the key was just checked with contains.
            return prefs.getBoolean("firebase_data_collection_default_enabled", true);
        }

        // Read the manifest value and return it.
        try {
            // Uses the device-protected context chosen in the constructor, so the package name is
            // the app's own.
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null
                            && metaData.containsKey("firebase_data_collection_default_enabled")) {
                        // A manifest entry overrides the default only when the key is present; an
                        // absent key or missing meta-data falls through to true.
                        return applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Fall through to the default.
        }

        // Return the default when there is no programmatic value nor manifest value.
        return true;
    }
}
