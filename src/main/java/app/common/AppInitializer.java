/*
 * Runs the app's startup work from an AppComponent4: it logs the running version, turns on cookie
 * acceptance for web views, and posts ShutdownRunnable.INSTANCE to a handler to run 10000 ms
 * later. On Android O and later it also creates four notification channels and then registers the
 * general one as the default channel for Play services. Everything reads from
 * component.appContext, so the component must already hold its context and environment. Each
 * channel is created only when its ID is not yet registered, so calling initialize again creates
 * nothing new. Channel creation must come before the registration, and a missing general channel
 * makes the registration step throw.
 */
package app.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.bdfm.bdmag.android.R;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Objects;

import app.dispatch.Logger;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.tasks.ShutdownRunnable;
import com.google.android.gms.common.util.PlatformVersion;

public class AppInitializer {

    public static void initialize(AppComponent4 component) {
        // Version
        Context appContext = component.appContext;

        // The tag is the app_name string resource, and the message carries
        // component.environment.version.
        Logger.debug(appContext.getString(R.string.app_name), "Started version " + component.environment.version);

        // Set up cookies
        try {
            // Any Throwable from cookie setup is swallowed, so a failure here never stops the
            // channel work below.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // setAcceptFileSchemeCookies is static, so it applies process-wide rather than through
            // the cookieManager instance.
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (Throwable e) {
        }

        // Run a delayed task after 10 seconds
        ScreenUtils.mainHandler().postDelayed(ShutdownRunnable.INSTANCE, 10000l);

        // NotificationChannel exists only from API 26 (O), so older versions skip every channel
        // step, including the Play services registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager manager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // A null manager skips only the channel creation; the check further down looks the
            // service up again on its own.
            if(manager != null) {
                // Create the channel if it is missing.
                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel") == null) {
                    // General channel: default importance, lights enabled and the
                    // reader_main_green colour. Its ID is the one later registered as the default.
                    NotificationChannel channel = new NotificationChannel(
                            "com.evsanor.pressreader.android.channel",
                            appContext.getString(R.string.general),
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    channel.enableLights(true);
                    channel.setLightColor(appContext.getColor(R.color.reader_main_green));
                    manager.createNotificationChannel(channel);
                }

                // Create the channel if it is missing.
                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel_radio") == null) {
                    // Listening channel at low importance, so its notifications make no sound.
                    NotificationChannel channel = new NotificationChannel(
                            "com.evsanor.pressreader.android.channel_radio",
                            appContext.getString(R.string.btn_listen),
                            NotificationManager.IMPORTANCE_LOW
                    );
                    manager.createNotificationChannel(channel);
                }

                // Create the channel if it is missing.
                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel_download") == null) {
                    // Download channel, also at low importance, named from the btn_downloading
                    // string.
                    NotificationChannel channel = new NotificationChannel(
                            "com.evsanor.pressreader.android.channel_download",
                            appContext.getString(R.string.btn_downloading),
                            NotificationManager.IMPORTANCE_LOW
                    );
                    manager.createNotificationChannel(channel);
                }

                // Create the channel if it is missing.
                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") == null) {
                    // Breaking-news channel is the only one created at high importance. It sets
                    // the same light colour as the general channel.
                    NotificationChannel channel = new NotificationChannel(
                            "com.evsanor.pressreader.android.channel_breaking_news",
                            appContext.getString(R.string.breaking_news),
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(appContext.getColor(R.color.reader_main_green));
                    manager.createNotificationChannel(channel);
                }
            }

            GoogleApiAvailability apiAvailabilityRuntime = GoogleApiAvailability.getInstance();
            // A null Play services instance fails here, before any registration call.
            Objects.requireNonNull(apiAvailabilityRuntime);

            // From Android O on, this fails fast with a NullPointerException if the default
            // channel was not created above.
            if (PlatformVersion.isAtLeastO()) {
                // The default channel must exist before it is registered.
                NotificationManager notificationManager = (NotificationManager) Objects.requireNonNull(
                        appContext.getSystemService(Context.NOTIFICATION_SERVICE),
                        "null reference");
                // The returned channel is discarded; this call exists only to throw
                // NullPointerException("null reference") when the general channel is missing.
                Objects.requireNonNull(
                        notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel"),
                        "null reference"
                );
            }

            // Register the default channel with Play services
            apiAvailabilityRuntime.setDefaultNotificationChannelId(appContext, "com.evsanor.pressreader.android.channel");
        }
    }
}
