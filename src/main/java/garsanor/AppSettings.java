/*
 * Keeps the account's mirovik status for the Wi-Fi network in use and shares it with screens.
 * fetchHotspotStatus sends the connected BSSID, plus nearby BSSIDs that pass a bloom filter, in a
 * get-hotspot-status request and reads account-status and call-interval from the reply. Reloads
 * come from handler message 1, which runs refreshMirovik only while the subject has observers.
 * refreshMirovik runs the fetch on the io scheduler, and updatePending keeps fetches from
 * overlapping. A changed status goes out as a (status, changed) pair. If no screen observes, a
 * sponsored status also becomes a notification, throttled per mirovik id in the Hotspot
 * preferences.
 */
package garsanor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import api.ArticleCacheHolder;

import app.auth.AuthCallback;
import app.bloom.BloomFilterLoader;
import app.common.DialogNotifications;
import app.common.Holder;
import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import app.context.PermissionsKt;
import app.dispatch.Logger;
import app.dispatch2.TaskRouter;
import app.gallery.DialogClickListener;
import app.home2.ViewUtils;
import app.settings2.AppConfig;
import app.settings2.RemoteConfigManager;
import app.tasks.BackgroundTask;
import app.util.Values;

import infra.RequestFactory;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import app.catalog.mapping.HashUtils;

import dralalia.MirovikInfo;
import dralalia.TextHolder;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.schedulers.Schedulers;

import org.xml.sax.Attributes;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.internal.functions.Functions;


import bloomfilter.BloomFilter;

import dagger.Lazy;

/**
 * Tracks mirovik status for the current Wi-Fi network, publishes changes to subscribers and posts
 * throttled notifications.
 */
public class AppSettings {
    /**
     * Picks the service each request goes to (pickBestService) and reports service-list changes,
     * which ResultCallback turns into scheduleReload calls.
     */
    public final ReachabilityManager api;
    /**
     * Poll period in milliseconds, taken from the server's call-interval in seconds times 1000. It
     * stays 0 until a reply carries that element, so until then subscribe schedules a reload
     * whenever any time has passed since the last scan.
     */
    public volatile int callIntervalMs;
    public final DialogNotifications notifier;
    public final SharedPreferences sharedPreferences;
    public final Context context;
    public final AppConfig settings;
    /**
     * Last status from the server, replaced only when a reply's status is not equal to it. It is
     * volatile because fetches write it on an io thread while subscribe reads it on the caller's
     * thread.
     */
    public volatile MirovikInfo currentStatus = new MirovikInfo(0);
    /**
     * mirovik id of the last posted notification, restored from HS.NOTIF.LAST so that
     * shouldShowNotification can detect a switch across restarts.
     */
    public String lastNotifiedNetwork;
    /**
     * Start time of the latest fetch. On the same network, subscribe replays the cached status
     * instead of reloading while less than callIntervalMs has passed since this time.
     */
    public volatile long lastScanTime;
    /**
     * Holds the service-list subscriptions and in-flight fetches; clearDisposables empties it only
     * when no observer is left.
     */
    public CompositeDisposable disposables;
    /**
     * SSID seen at the latest fetch; subscribe compares it with the current SSID to decide whether
     * the cached status still fits.
     */
    public String networkName;
    /**
     * One-shot action: runPendingAction nulls it before running it, and applyChanges drops it.
     */
    public Runnable pendingAction;
    /**
     * Status that currentStatus replaced at the last change; subscribe compares the two
     * sponsorship values to build the changed flag.
     */
    public volatile MirovikInfo previousStatus = new MirovikInfo(0);
    public final Lazy<RemoteConfigManager> remoteConfigProvider;
    /**
     * Carries (status, changed) pairs to screens. Whether it has observers decides if reloads run,
     * if a notification is posted and if disposables are cleared. subscribe and clearDisposables
     * also use it as their lock.
     */
    public final io.reactivex.subjects.PublishSubject<Pair<MirovikInfo, Boolean>> subject;
    /**
     * Set by refreshMirovik while a fetch is queued or running, and cleared on completion or
     * disposal; refreshMirovik does nothing while it is set.
     */
    public volatile boolean updatePending;
    public final app.settings2.AppSettings mirovikPrefs;

    /**
     * When set, nearby BSSIDs are tested against its bloom filter. fetchHotspotStatus creates it
     * after a reply turns mirovikEnabled on while hotspots are enabled.
     */
    public BloomFilterLoader hotspotFilter;

    /**
     * Set from the server's mirovik-enabled attribute, so it is false at construction and the
     * filter loader below is not created then.
     */
    public volatile boolean mirovikEnabled;

    /**
     * Main-looper handler in which message 1 means reload. Senders remove any queued 1 first, so
     * repeated triggers collapse into one pending reload.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Logger.log("MIROVIK", "RELOAD hasObservers: " + AppSettings.this.subject.hasObservers());
                // With no observers the reload is skipped and no new delay is scheduled, so
                // polling stops here until something queues message 1 again while observers exist.
                if (AppSettings.this.subject.hasObservers()) {
                    AppSettings.this.refreshMirovik();
                }
            }
            super.handleMessage(message);
        }
    };

    /**
     * Listener type that subscribe takes; it receives the (status, changed) pairs on the main
     * thread.
     */
    public interface ChangeListener extends Consumer {
    }

    /**
     * Loads the last notified id. When hotspots are enabled, it also queues an immediate reload
     * and subscribes to service-list and connectivity changes. The queued reload fetches only if a
     * screen has subscribed by the time the main looper handles it.
     */
    public AppSettings(Context context, ReachabilityManager reachabilityManager, AppConfig appConfig, app.settings2.AppSettings prefs, DialogNotifications notifications, Lazy<RemoteConfigManager> provider) {
        this.context = context;
        this.api = reachabilityManager;
        this.settings = appConfig;
        this.remoteConfigProvider = provider;
        this.mirovikPrefs = prefs;
        this.notifier = notifications;
        // Private preferences file "Hotspot", which holds the HS.NOTIF.<id> show times,
        // HS.NOTIF.LAST and HS.WELCOME.LAST.
        this.sharedPreferences = prefs.context.getSharedPreferences("Hotspot", 0);
        this.lastNotifiedNetwork = this.sharedPreferences.getString("HS.NOTIF.LAST", null);
        this.sharedPreferences.getString("HS.WELCOME.LAST", null);
        this.subject = io.reactivex.subjects.PublishSubject.create();
        this.disposables = new CompositeDisposable();
        if (!isHotspotDisabled()) {
            if (this.mirovikEnabled) {
                this.hotspotFilter = new BloomFilterLoader();
            }
            // Removes the stored HS.WELCOME.LAST entry on construction unless remote config sets
            // HOTSPOT_WELCOME_POPUP_SHOW_ON_START to false; true is the default.
            if (this.remoteConfigProvider.get().getBoolean("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {
                this.sharedPreferences.edit().remove("HS.WELCOME.LAST").apply();
            }
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessage(1);
            if (this.mirovikEnabled) {
                isLocationOptedOut();
            }
            // Each service-list update reaches scheduleReload through ResultCallback kind 0.
            this.disposables.add(this.api.observeServices(new ResultCallback(this)));
            NetworkUtils.subscribeConnectivity((Consumer<? super Boolean>) new TaskRouter(this));
        }
    }

    /**
     * Inverse of the isHotspotsEnable feature flag. When it is true, construction skips all setup,
     * refreshMirovik does nothing and subscribe only replays the current status.
     */
    public final boolean isHotspotDisabled() {
        return !this.settings.featureFlags.isHotspotsEnable;
    }

    public final void runPendingAction() {
        if (this.mirovikEnabled) {
            isLocationOptedOut();
        }
        // The field is nulled before run() so the action runs once, even if it throws or calls
        // back into this method.
        Runnable runnable = this.pendingAction;
        if (runnable != null) {
            this.pendingAction = null;
            runnable.run();
        }
    }

    /**
     * Builds the request for the given instance id and runs it on the io scheduler.
     */
    public io.reactivex.Single<TextHolder> fetchMirovikInfo(Service service, String instanceId) {
        BackgroundTask backgroundTask = new BackgroundTask(this, service);
        // The RequestFactory cache key joins the service id and the instance id; for example,
        // service 12 and id "a7" give "12/get-mirovik-info/a7".
        return io.reactivex.Single.fromCallable(backgroundTask)
                .subscribeOn(Schedulers.io())
                .compose(RequestFactory.cached(service.serviceId + "/get-mirovik-info/" + instanceId));
    }

    public void refreshMirovik() {
        // Skips when a fetch is already pending, when hotspots are off or when no service is
        // available.
        if (!this.updatePending && !isHotspotDisabled() && this.api.pickBestService(null) != null) {
            this.updatePending = true;
            // DelayedAction kind 0 fetches on the io scheduler, and kind 1, run on completion,
            // clears updatePending. onErrorComplete makes a failed fetch complete too, and
            // doOnDispose clears the flag if clearDisposables cancels the fetch.
            disposables.add(io.reactivex.Completable.fromAction(new DelayedAction(this, 0))
                    .subscribeOn(Schedulers.io()).onErrorComplete()
                    .doOnDispose(() -> this.updatePending = false).subscribe(
                            new DelayedAction(this, 1)));
        }
    }

    /**
     * Blocking network call, run on the io scheduler by refreshMirovik and directly by save. The
     * holder starts as the current status, so a reply without account-status leaves mirovikChanged
     * false.
     */
    public void fetchHotspotStatus() {
        String bssid;
        final Holder<MirovikInfo> holder = new Holder<>(this.currentStatus);
        Service service = this.api.pickBestService(null);
        this.networkName = NetworkUtils.getWifiSsid();
        this.lastScanTime = System.currentTimeMillis();
        StringBuilder xml = new StringBuilder();
        WifiManager wifiManager = (WifiManager) NetworkUtils.appContext.getApplicationContext().getSystemService("wifi");
        try {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // An empty BSSID is used when there is no connection info or when the lookup throws.
            if (connectionInfo != null) {
                bssid = connectionInfo.getBSSID();
            } else {
                bssid = "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bssid = "";
        }
        xml.append("<CurrentMACAddress>");
        xml.append(NetworkUtils.parseMacAddress(bssid));
        xml.append("</CurrentMACAddress>");
        // Nearby hotspots are reported only once the filter loader exists.
        if (this.hotspotFilter != null) {
            StringBuilder hotspotsString = new StringBuilder();
            BloomFilterLoader loader = this.hotspotFilter;
            Objects.requireNonNull(loader);
            ArrayList<BigInteger> bMacs = new ArrayList<>(10);
            List<ScanResult> scanResults = null;
            try {
                WifiManager scanManager = (WifiManager) NetworkUtils.appContext.getApplicationContext().getSystemService("wifi");
                if (scanManager != null) {
                    List<ScanResult> results = scanManager.getScanResults();
                    if (results != null && !results.isEmpty()) {
                        // Strongest signal first.
                        Collections.sort(results, (a, b) -> Integer.compare(b.level, a.level));
                        // Matches keep this order in the HotSpotMACAddresses list.
                        scanResults = results;
                    }
                }
            } catch (Throwable ignored) {
            }
            // Unreadable or empty scan results become an empty list, which leaves out the
            // HotSpotMACAddresses element.
            if (scanResults == null) {
                scanResults = new ArrayList<>();
            }
            for (ScanResult result : scanResults) {
                BigInteger mac = NetworkUtils.parseMacAddress(result.BSSID);
                BloomFilter filter = loader.bloomFilter;
                boolean matched;
                if (filter != null && mac != null) {
                    // A network is a known hotspot when every hashed bit is set in the bloom filter
                    byte[] bytes = String.valueOf(mac).getBytes();
                    // Double hashing: the MAC's decimal string is hashed once with a fixed seed,
                    // then again seeded with the first result. Probe i tests bit (i × hash2 +
                    // hash1), truncated to 32 bits, read as unsigned, modulo bitCount. With
                    // hashCount 3, the probes are hash1, hash1 + hash2 and hash1 + 2 × hash2.
                    long hash1 = BloomFilter.toUnsignedLong(HashUtils.hash(bytes, bytes.length, -1756908916));
                    long hash2 = BloomFilter.toUnsignedLong(HashUtils.hash(bytes, bytes.length, (int) hash1));
                    int hits = 0;
                    for (int i = 0; i < filter.hashCount; i++) {
                        long bit = BloomFilter.toUnsignedLong((int) (i * hash2 + hash1)) % filter.bitCount;
                        // Bit n lives in byte n >> 3 at position n % 8; for example, bit 19 is in
                        // byte 2 with mask 1 << 3 = 8.
                        byte bits = filter.bits[(int) (bit >> 3)];
                        if (((byte) (1 << (int) (bit % 8L)) & bits) != 0) {
                            hits++;
                        }
                    }
                    // As with any bloom filter, a MAC that was never added can still match.
                    matched = hits == filter.hashCount;
                } else {
                    matched = false;
                }
                if (matched) {
                    bMacs.add(mac);
                }
            }
            // Matches are sent as decimal BigInteger values joined by commas, for example
            // "123,456".
            for (BigInteger hotspotMac : bMacs) {
                if (hotspotsString.length() != 0) {
                    hotspotsString.append(",");
                }
                hotspotsString.append(hotspotMac);
            }
            if (hotspotsString.length() != 0) {
                xml.append("<HotSpotMACAddresses>");
                xml.append(hotspotsString);
                xml.append("</HotSpotMACAddresses>");
            }
        }
        HttpRequestHelper request = new HttpRequestHelper("get-hotspot-status", false, false);
        request.extraXml = xml.toString();
        request.rootElement.getChild("account-status").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Runs during execute for the account-status element. A value of "1" in
                // mirovik-enabled turns the flag on; any other value, or a missing attribute,
                // turns it off.
                AppSettings.this.mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
                holder.value = new MirovikInfo(attributes);
            }
        });
        request.rootElement.getChild("call-interval").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String text) {
                // Converts seconds to milliseconds, so "300" gives 300000. The next reload is
                // rescheduled that far ahead and replaces any queued one.
                callIntervalMs = Integer.valueOf(text).intValue() * 1000;
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, (long) callIntervalMs);
            }
        });
        try {
            request.execute(service);
            // Compared before currentStatus is replaced; equals decides whether screens and
            // notifications hear about this reply.
            boolean mirovikChanged = !this.currentStatus.equals(holder.value);
            if (this.mirovikEnabled) {
                // The filter loader is created on the first reply that enables mirovik, so the
                // next fetch can report nearby hotspots.
                if (this.hotspotFilter == null && !isHotspotDisabled()) {
                    this.hotspotFilter = new BloomFilterLoader();
                }
                isLocationOptedOut();
            }
            if (mirovikChanged) {
                ViewUtils.cancelQuietly(ArticleCacheHolder.CACHE.entries);
                this.previousStatus = this.currentStatus;
                this.currentStatus = (MirovikInfo) holder.value;
                // The changed flag is always true on this path.
                this.subject.onNext(new Pair<>(holder.value, mirovikChanged));
                // Notifications are handled only when no screen observes. When a screen observes,
                // it gets the pair and any earlier notification 11044 is cancelled.
                if (!this.subject.hasObservers()) {
                    if (this.currentStatus.isSponsored()) {
                        if (shouldShowNotification(this.currentStatus.mirovikId)) {
                            // Text is the mirovik message, or the name when the message is empty.
                            androidx.core.app.NotificationCompat.Builder notificationBuilder = this.notifier.buildNotification(this.context, null, null, this.context.getString(R.string.app_label), TextUtils.isEmpty(this.currentStatus.mirovikMessage) ? this.currentStatus.mirovikName : this.currentStatus.mirovikMessage, "com.evsanor.pressreader.android.channel");
                            ((NotificationManager) this.context.getSystemService("notification")).notify(11044, notificationBuilder.build());
                            String mirovikId = this.currentStatus.mirovikId;
                            // Records per-mirovik show time for throttling and the last notified
                            // id for switch detection.
                            this.sharedPreferences.edit().putLong("HS.NOTIF." + mirovikId, System.currentTimeMillis()).putString("HS.NOTIF.LAST", mirovikId).apply();
                            this.lastNotifiedNetwork = mirovikId;
                        }
                    } else {
                        // A status that is not sponsored removes the notification.
                        this.notifier.cancelNotification(this.context, 11044);
                    }
                } else {
                    this.notifier.cancelNotification(this.context, 11044);
                }
            }
        } catch (Exception e2) {
            // A failure keeps the old status. updatePending is still cleared, because this method
            // returns normally and the Completable completes.
            e2.printStackTrace();
        }
    }

    /**
     * The user turned down the location permission for hotspots: the refusal is kept (see
     * isLocationOptedOut) and the action waiting for the permission is dropped.
     */
    public final void applyChanges() {
        this.mirovikPrefs.mainPrefs.edit().putBoolean("HS.LOCFENC.OPTOUT", true).apply();
        this.pendingAction = null;
    }

    /**
     * True once applyChanges has stored the refusal; false by default.
     */
    public boolean isLocationOptedOut() {
        return this.mirovikPrefs.mainPrefs.getBoolean("HS.LOCFENC.OPTOUT", false);
    }

    /**
     * Checks and clears under the subject lock so it cannot interleave with subscribe's observer
     * check. clear() disposes the service-list subscription and any running fetch but leaves the
     * composite usable for the next subscribe.
     */
    public final void clearDisposables() {
        try {
            synchronized (this.subject) {
                if (!this.subject.hasObservers()) {
                    this.disposables.clear();
                }
            }
        } catch (IllegalStateException unused) {
        }
    }

    /**
     * Delays 250 ms and drops any queued reload, so a burst of service-list updates yields one
     * fetch. Nothing is scheduled when nobody observes.
     */
    public final void scheduleReload() {
        if (this.subject.hasObservers()) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    /** Starts observing the hotspot status (subscribe) for a screen that follows it. */
    public Disposable observeSync(ChangeListener changeListener) {
        return subscribe(changeListener);
    }

    /** Stops the service observation once no screen follows the status any more (clearDisposables). */
    public void stopSync() {
        clearDisposables();
    }

    /**
     * Subscribes the listener on the main thread with distinctUntilChanged, then either replays
     * the cached status or queues a reload. It locks on the subject so that hadObservers reflects
     * the moment of subscribing.
     */
    public Disposable subscribe(ChangeListener changeListener) {
        try {
            synchronized (this.subject) {
                boolean hadObservers = this.subject.hasObservers();
                Disposable subscription = this.subject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).distinctUntilChanged().subscribe(changeListener, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                // The changed flag here reflects the last status change, not this call: it is true
                // when sponsorship differs between previousStatus and currentStatus.
                boolean mirovikChanged = this.currentStatus.sponsorship != this.previousStatus.sponsorship;
                if (isHotspotDisabled()) {
                    this.subject.onNext(new Pair<>(this.currentStatus, mirovikChanged));
                } else {
                    // Only the first observer adds a service-list subscription.
                    if (!hadObservers) {
                        this.disposables.add(this.api.observeServices(new ResultCallback(this)));
                    }
                    String current = this.networkName;
                    String ssid = NetworkUtils.getWifiSsid();
                    boolean isEmpty = TextUtils.isEmpty(current);
                    SimpleDateFormat simpleDateFormat = Values.DATE_FORMAT;
                    boolean sameNetwork = true;
                    // The network counts as the same when both SSIDs are empty or both are equal:
                    // "" and "" match, and "Cafe" and "Cafe" match, but "" and "Cafe" do not, nor
                    // do "Cafe" and "".
                    if ((!isEmpty || !TextUtils.isEmpty(ssid)) && (TextUtils.isEmpty(current) || !current.equals(ssid))) {
                        sameNetwork = false;
                    }
                    // Example: with callIntervalMs at 300000 and a scan 2 minutes ago on the same
                    // SSID, the cached status is replayed without a fetch. A different SSID, or a
                    // scan 6 minutes ago, queues a reload in 250 ms.
                    if (!sameNetwork || System.currentTimeMillis() - this.lastScanTime > ((long) this.callIntervalMs)) {
                        this.handler.removeMessages(1);
                        this.handler.sendEmptyMessageDelayed(1, 250L);
                    } else {
                        // onNext reaches every observer; those whose last pair is equal drop it
                        // through distinctUntilChanged. Because a screen now observes, the
                        // notification is cancelled.
                        this.subject.onNext(new Pair<>(this.currentStatus, mirovikChanged));
                        this.notifier.cancelNotification(this.context, 11044);
                    }
                }
                return subscription;
            }
        } catch (IllegalStateException unused) {
            // On IllegalStateException the caller gets an already-disposed placeholder instead of
            // a live subscription.
            return EmptyDisposable.INSTANCE;
        }
    }

    /**
     * Returns true when a dialog was shown or when requestMissingPermissions returned true.
     * Returns false when the permission is already granted or requestMissingPermissions returned
     * false.
     */
    public boolean requestLocationPermission(Activity activity, int requestCode, Runnable action) {
        if (!PermissionsKt.isPermissionGranted(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            // When the permission was asked for before, an explaining dialog is shown instead of
            // asking again directly. Allow is handled with the activity, and Cancel or dismissal
            // with this object.
            if (PermissionsKt.wasPermissionAsked(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.hotspot_enable_gifts);
                builder.setMessage(R.string.hotspot_enable_location_application);
                builder.setPositiveButton(R.string.btn_allow, new DialogClickListener(activity));
                builder.setNegativeButton(R.string.btn_cancel, new DialogClickListener(this));
                builder.setOnCancelListener(new AuthCallback(this));
                builder.setCancelable(true);
                builder.show();
                return true;
            }
            if (PermissionsKt.requestMissingPermissions(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                return true;
            }
        }
        return false;
    }

    /** Asks for the location permission the hotspot check needs (the settings screen's name for it). */
    public boolean requestPermission(Activity activity, int requestCode, Runnable action) {
        return requestLocationPermission(activity, requestCode, action);
    }

    /**
     * Takes the hot-zone setting from the server again after it was changed there, so that
     * mirovikEnabled follows the saved value (blocks: a network call).
     */
    public void save() {
        fetchHotspotStatus();
    }

    /** Fetches the hotspot status again, once the location permission came back (the settings screen's name). */
    public void refresh() {
        refreshMirovik();
    }

    /** Fetches the hotspot status again after an external sign-in, which may grant hotspot access. */
    public void sync() {
        refreshMirovik();
    }

    /** Fetches the hotspot status again after a deep-link sign-in or a refresh of the services list. */
    public void requestSync() {
        refreshMirovik();
    }

    /** A sign-in screen answered (request codes 22001/22002): the account's hotspot access may have changed. */
    public void handleAuthResult() {
        refreshMirovik();
    }

    /**
     * Example: with the default 3 hours the interval is 10800000 ms. A mirovik shown 2 hours ago
     * is suppressed unless NOTIFICATION_SHOW_ON_SWITCH is on and its id differs from
     * lastNotifiedNetwork. A mirovik never shown reads 0 and passes.
     */
    public boolean shouldShowNotification(String mirovikId) {
        boolean muted = this.settings.notifications.muted;
        // No notification without a mirovik id or when notifications are muted.
        if (TextUtils.isEmpty(mirovikId) || muted) {
            return false;
        }
        long lastShown = this.sharedPreferences.getLong("HS.NOTIF." + mirovikId, 0L);
        RemoteConfigManager remoteConfig = this.remoteConfigProvider.get();
        // Minimum time between notifications for the same mirovik, in hours
        int intervalHours = 3;
        Map<String, String> values = remoteConfig.configSubject.getValue();
        if (values != null && values.containsKey("HOTSPOT_NOTIFICATION_INTERVAL")) {
            // 3 is passed as the fallback value.
            intervalHours = Values.parseIntOrDefault(remoteConfig.configSubject.getValue().get("HOTSPOT_NOTIFICATION_INTERVAL"), 3);
        }
        // Multiplying by a long literal keeps the product in long arithmetic.
        long interval = intervalHours * 3600000L;
        boolean showOnSwitch = this.remoteConfigProvider.get().getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false);
        boolean intervalPassed = System.currentTimeMillis() - lastShown > interval;
        // When enabled, moving to a different mirovik bypasses the interval.
        boolean switched = showOnSwitch && !mirovikId.equals(this.lastNotifiedNetwork);
        boolean show = intervalPassed || switched;
        Logger.log("MIROVIK", mirovikId + " shouldShowNotification " + show + ": " + (System.currentTimeMillis() - lastShown > interval) + " || " + switched);
        return show;
    }
}
