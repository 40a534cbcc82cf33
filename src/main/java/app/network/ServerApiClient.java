/*
 * Holds the settings and OkHttp client used to post XML requests to the server, and turns each
 * request into a Single. The constructor stores the app status, connectivity provider, server
 * config, app info and client identity values, builds an OkHttpClient with 30-second connect, read
 * and write timeouts and body-level logging, and probes for TLS. sendRequest wraps an
 * XmlRequestTask in a Single so the network work runs on the io scheduler once subscribed.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.util.Log;

import app.info.AppStatus;
import app.info.GeneralAppInfo;

import connectivity.ConnectivityProvider;

import dqapi.DqRequest;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.security.ProviderInstaller;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.logging.HttpLoggingInterceptor;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

public final class ServerApiClient {
    public final AppStatus config;
    public final ConnectivityProvider connectivity;
    public final ServerConfig serviceMapper;
    public final GeneralAppInfo generalInfo;
    public final String pushId;
    public final Locale locale;
    public final String packageName;
    public final HttpLoggingInterceptor.Logger logger;
    public final OkHttpClient httpClient;

    /**
     * The context is only null-checked and passed to the provider install below; it is not stored.
     */
    public ServerApiClient(Context context, AppStatus appStatus, ConnectivityProvider connectivityProvider, ServerConfig serviceMapper, GeneralAppInfo generalAppInfo, String str, Locale locale, String str2, HttpLoggingInterceptor.Logger logger) {
        AppStatus appStatus2 = appStatus;
        GeneralAppInfo generalAppInfo2 = generalAppInfo;
        String str3 = str;
        Locale locale2 = locale;
        String str4 = str2;
        HttpLoggingInterceptor.Logger logger2 = logger;
        Intrinsics.checkNotNullParameter(serviceMapper, "serviceMapper");
        Intrinsics.checkNotNullParameter(generalAppInfo2, "generalInfo");
        Intrinsics.checkNotNullParameter(str3, "pushId");
        Intrinsics.checkNotNullParameter(locale2, "locale");
        Intrinsics.checkNotNullParameter(str4, "packageName");
        this.config = appStatus2;
        this.connectivity = connectivityProvider;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalAppInfo2;
        this.pushId = str3;
        this.locale = locale2;
        this.packageName = str4;
        this.logger = logger2;
        Preconditions.checkNotNull(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // 30000 ms is 30 seconds for each phase, the same value sendRequest uses as its default
        // timeout.
        builder.connectTimeout(30000L, timeUnit);
        builder.readTimeout(30000L, timeUnit);
        builder.writeTimeout(30000L, timeUnit);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger2);
        // BODY logs request and response lines, headers and bodies through the supplied logger, so
        // every XML payload passes through it in full.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        Intrinsics.checkNotNullParameter(level, "level");
        httpLoggingInterceptor.setLevel(level);
        builder.interceptors().add(httpLoggingInterceptor);
        this.httpClient = new OkHttpClient(builder);
        try {
            // This probes for TLS support. Only when TLS is unavailable is ProviderInstaller.installIfNeeded called with
            // the context, and a failure there is logged rather than thrown.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException unused) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e) {
                Log.w("ProviderInstaller", e);
            }
        }
    }

    /**
     * The int is a mask of which optional arguments take defaults, and only the value 4 is tested.
     * Example: i = 4 replaces any j with 30000, while i = 0 keeps the caller's j.
     */
    public static Single sendRequest(ServerApiClient serverApiClient, DqRequest dqrRequest, String str, long j, int i) {
        // bit 4 of the mask selects the default timeout
        if ((i & 4) != 0) {
            j = 30000L;
        }
        Objects.requireNonNull(serverApiClient);

        // The URL is passed as null, so the task works out the address itself from the request's
        // activation or the server configuration.
        XmlRequestTask xmlRequestTask = new XmlRequestTask(serverApiClient, dqrRequest, null, j);
        // The task runs on the io scheduler when subscribed, not on the caller's thread.
        return Single.fromCallable(xmlRequestTask).subscribeOn(Schedulers.io());
    }
}
