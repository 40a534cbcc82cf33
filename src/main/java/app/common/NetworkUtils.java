/*
 * Static network helpers over the system connectivity and Wi-Fi services, plus a shared subject
 * that carries connected/disconnected changes to subscribers on the main thread. appContext and
 * connectivityListener are static fields this class never assigns; they must be set before the
 * checks or subscriptions run. isConnected also compares the active network's state with the last
 * one it saw and publishes a change when it differs.
 */
package app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.dispatch2.TaskDispatcher;
import app.di.AppComponent4;

import java.math.BigInteger;

public class NetworkUtils {
    public static io.reactivex.subjects.PublishSubject<Boolean> connectivityListener;
    public static NetworkInfo activeNetwork;
    // When set, the network is always reported as not connected
    public static boolean connected;
    public static Context appContext;

    /**
     * Returns the MAC address as a number, or null for empty, null or non-hex input. A value not
     * exactly 17 characters long is split on colons and each single-digit octet is padded, so
     * "a:b:c:d:e:f" becomes "0a0b0c0d0e0f" before it is parsed as hex.
     */
    public static BigInteger parseMacAddress(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            if (macAddress.length() != 17) {
                String[] octets = macAddress.split(":");

                for (int i = 0; i < octets.length; ++i)
                    if (octets[i].length() == 1)
                        octets[i] = "0" + octets[i];

                macAddress = TextUtils.join("", octets);
            }

            try {
                return new BigInteger(macAddress.replace(":", ""), 16);
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }

        } else {
            return null;
        }
    }

    public static String getWifiSsid() {
        // Needs a connected Wi-Fi network; without one, or when the system reports no SSID, null
        // is returned.
        if (isWifiConnected()) {
            WifiManager manager = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");

            if (manager != null) {
                WifiInfo wifiInfo = manager.getConnectionInfo();
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID()))
                    return wifiInfo.getSSID();
            }
        }

        return null;
    }

    /** Whether the device is online: the same check as {@link #isConnected()}. */
    public static boolean isOnline() {
        return isConnected();
    }

    public static boolean isConnected() {
        NetworkInfo.State stateCurrent = NetworkInfo.State.UNKNOWN;

        if (connected) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService("connectivity");

        if (manager != null) {
            // Without permission to read the network state, the SecurityException is swallowed and
            // the state stays UNKNOWN, which is reported as not connected.
            try {
                NetworkInfo activeNet = manager.getActiveNetworkInfo();
                if (activeNet != null) {
                    // A change is reported only when a network was cached before and its state
                    // differs; the first read only fills the cache.
                    boolean differentFromCache = activeNetwork != null
                            && activeNetwork.getState() != activeNet.getState();
                    // The cache is updated before the nested isConnected call, so that call sees
                    // no difference and does not publish a second time.
                    activeNetwork = activeNet;
                    if (differentFromCache) {
                        connectivityListener.onNext(isConnected());
                    }

                    stateCurrent = activeNet.getState();
                }
            } catch (SecurityException e) {
            }
        }

        // Only CONNECTED counts; CONNECTING, SUSPENDED and every other state give false.
        if (NetworkInfo.State.CONNECTED == stateCurrent) {
            return true;
        }

        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService("connectivity");
        // This local shadows the static connected flag, so the Wi-Fi check ignores that override.
        boolean connected = false;

        if (manager == null) {
            return false;
        }

        // Any failure reading the network is treated as not being on Wi-Fi.
        try {
            NetworkInfo activeNet = manager.getActiveNetworkInfo();
            if (activeNet != null && activeNet.getType() == ConnectivityManager.TYPE_WIFI && activeNet.isConnected()) {
                connected = true;
            }
        } catch (Throwable t) {
        }

        return connected;
    }

    /**
     * True only when the settings allow data over Wi-Fi only and the device is online without
     * Wi-Fi.
     */
    public static boolean isMobileOnlyConnected() {
        return AppComponent4.getInstance().getRemoteConfig().isDataAccessWifi()
                && !isWifiConnected()
                && isConnected();
    }

    /** The utilities as an object, for Kotlin callers that read connectivity through it. */
    public static final NetworkUtils instance = new NetworkUtils();

    /** Connectivity changes (true when connected), delivered on the main thread. */
    public io.reactivex.Observable<Boolean> connectivityChanges() {
        return connectivityListener.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static io.reactivex.disposables.Disposable subscribeConnectivity(io.reactivex.functions.Consumer<? super Boolean> subscriber) {
        // Errors on the stream go to TaskDispatcher.IGNORE_ERROR rather than to the subscriber,
        // and completion does nothing.
        TaskDispatcher errorHandler = TaskDispatcher.IGNORE_ERROR;
        return connectivityListener.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber, errorHandler, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    /** Tells the listener each connectivity change (true when connected), on the main thread. */
    public static io.reactivex.disposables.Disposable addConnectivityListener(io.reactivex.functions.Consumer<Boolean> listener) {
        return subscribeConnectivity(listener);
    }
}
