/*
 * Records the app version in resource_url_downloader_settings when it differs from the stored one.
 * checkVersion runs a Completable built from CallbackDispatcher on the io scheduler, and errors go
 * to the consumer made from the class tag.
 */
package resources;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.SearchViewModel;

import app.article3.ErrorConsumers;

import app.gallery.IndexedTask;

import app.catalog.mapping.CallbackDispatcher;

import app.dispatch2.StringPreferences;

import app.settings2.AppConfig2;

public class VersionChecker {
    public final Context context;
    public final String tag = VersionChecker.class.getSimpleName();
    public final SharedPreferences preferences;
    public final SearchViewModel versionStore;
    public io.reactivex.disposables.Disposable updateSubscription;

    public VersionChecker(Context context, AppConfig2 appConfig, SearchViewModel versionStore) {
        this.context = context;
        this.preferences = context.getSharedPreferences("resource_url_downloader_settings", Context.MODE_PRIVATE);
        this.versionStore = versionStore;
        String currentVersion = appConfig.version;
        String previousVersion = this.preferences.getString("LAST_TIME_CHECKED_VERSION", "");
        // A first run compares against "" and writes; an unchanged version writes nothing.
        if (!previousVersion.equals(currentVersion)) {
            StringPreferences.putString(this.preferences, "LAST_TIME_CHECKED_VERSION", currentVersion);
        }
    }

    public void checkVersion() {
        // Disposes the earlier check first, so at most one check subscription is live per
        // instance.
        if (this.updateSubscription != null) {
            this.updateSubscription.dispose();
        }
        this.updateSubscription = io.reactivex.Completable.create(new CallbackDispatcher(this, false)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(IndexedTask.THREE, ErrorConsumers.errorConsumer(this.tag));
    }
}
