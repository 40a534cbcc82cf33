/*
 * Performs one XML request synchronously as a Callable; ServerApiClient.sendRequest runs it on the
 * io scheduler. call validates the request's activation, requires a live network, resolves the
 * target URL and hands off to executeRequest, which wraps the request in an XML envelope, posts it
 * with the owner's OkHttpClient and parses the reply. Invalid activations and missing connectivity
 * are thrown, so the Single fails, while a missing URL, an unparseable reply or a reply without a
 * response element become a DqResponse carrying a DqError.
 */
package app.network;

import kotlin.jvm.internal.Intrinsics;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import app.info.AppStatus;
import app.info.GeneralAppInfo;

import connectivity.ConnectivityProvider;

import dqapi.DqActivation;
import dqapi.DqError;
import dqapi.DqRequest;
import dqapi.DqResponse;
import dqapi.DqSuccess;
import dqapi.HtmlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import okhttp3.internal.connection.RealCall;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import xml.Config;

public final class XmlRequestTask implements Callable {

    public final DqRequest request;
    /**
     * May be null or empty; call then resolves the address itself.
     */
    public final String url;
    public final ServerApiClient owner;


    public XmlRequestTask(ServerApiClient owner, DqRequest dqrRequest, String str, long timeout) {

        this.owner = owner;
        this.request = dqrRequest;
        this.url = str;
    }

    @Override
    public final Object call() throws IOException {

        ServerApiClient serverApiClient = this.owner;
        DqRequest dqrRequest = this.request;
        String str = this.url;

        Intrinsics.checkNotNullParameter(serverApiClient, "this$0");
        Intrinsics.checkNotNullParameter(dqrRequest, "$request");
        DqRequest dqrRequest2 = dqrRequest;
        Intrinsics.checkNotNullParameter(dqrRequest2, "request");

        // Tags socket traffic from this thread with 1 so TrafficStats can attribute it; the tag
        // stays on the pooled thread after the call returns.
        TrafficStats.setThreadStatsTag(1);
        // For requests with retryOnFailure set, an activation whose validate flag is false is
        // rejected before any network work; a null activation passes.
        if (dqrRequest2.retryOnFailure) {
            DqActivation dqActivation = dqrRequest2.getactivation;
            boolean z = false;
            if (dqActivation == null || dqActivation.validate) {
                z = true;
            }
            if (!z) {
                throw new IllegalArgumentException("Service is not valid");
            }
        }
        ConnectivityProvider connectivityProvider = serverApiClient.connectivity;
        boolean z = false;
        // API 23 and later use the active Network's capabilities, older versions
        // NetworkInfo.isConnected; in both branches the provider's context field is used as a
        // ConnectivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connectivityProvider.context.getActiveNetwork();
            z = false;
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityProvider.context.getNetworkCapabilities(activeNetwork);
                // Wi-Fi, cellular, ethernet or bluetooth transport
                if (capabilities != null && (capabilities.hasTransport(1) ||
                        capabilities.hasTransport(0) ||
                        capabilities.hasTransport(3) ||
                        capabilities.hasTransport(2))) {

                    z = true;
                }
            }
        } else {
            NetworkInfo activeNetworkInfo = connectivityProvider.context.getActiveNetworkInfo();
            // A missing NetworkInfo counts as not connected.
            Boolean isConnected = activeNetworkInfo == null ? null : activeNetworkInfo.isConnected();
            z = false;
            if (isConnected != null) {
                z = isConnected;
            }
        }
        if (!z) {
            // Thrown rather than returned, so the Single errors and no DqResponse is produced.
            throw new IOException("No network connection");
        }
        // An explicit URL wins; otherwise the activation's CookiesUrl is used when non-empty, and
        // only after that is the server table consulted.
        if (TextUtils.isEmpty(str)) {
            DqActivation dqActivation2 = dqrRequest2.getactivation;
            if (!TextUtils.isEmpty(dqActivation2 == null ? null : dqActivation2.CookiesUrl)) {
                if (dqActivation2 != null) {
                    str = dqActivation2.CookiesUrl;
                }
            } else {
                AppStatus appStatus = serverApiClient.config;
                // wait needs the AppStatus monitor, which this block holds. Each wait ends after
                // at most 60 seconds or on a notify, then isRunning is checked again, so the
                // thread blocks for as long as the status reports running; interrupts are caught
                // and the loop carries on.
                synchronized (appStatus) {
                    while (serverApiClient.config.isRunning()) {
                        try {
                            AppStatus appStatus2 = serverApiClient.config;

                            Intrinsics.checkNotNullParameter(appStatus2, "<this>");
                            ((Object) appStatus2).wait(60000L);
                        } catch (InterruptedException unused) {
                        }
                    }
                }

                AppStatus appStatus3 = serverApiClient.config;

                ServerConfig serviceMapper = serverApiClient.serviceMapper;
                // The current server name selects an entry from the server map; an unknown name
                // gives an empty string, which resolveKey then receives.
                String str2 = serviceMapper.getServers().get(serviceMapper.getServerName());
                if (str2 == null) {
                    str2 = "";
                }
                str = appStatus3.resolveKey(str2);
            }
        }
        // Only a null URL becomes an error response here; any non-null value, even an empty one,
        // goes on to executeRequest.
        return str == null ? new DqResponse(new DqError(new IOException("No server url"))) : executeRequest(serverApiClient, dqrRequest2, str);
    }

    /**
     * Builds the XML envelope from the request and the owner's client details, posts it as
     * text/xml to the given URL and returns the parsed reply.
     */
    private static DqResponse executeRequest(ServerApiClient serverApiClient, DqRequest dqrRequest1, String str) {

        DqResponse response;
        Request.Builder newBuilder = new Request.Builder();
        String url = str;

        Intrinsics.checkNotNullParameter(url, "url");

        if (StringsKt.startsWith(url, "ws:", true)) {
            StringBuilder builder = new StringBuilder("http:");
            String substring = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
            builder.append(substring);
            url = builder.toString();
        } else if (StringsKt.startsWith(url, "wss:", true)) {
            StringBuilder builder2 = new StringBuilder("https:");
            String substring2 = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(substring2, "(this as java.lang.String).substring(startIndex)");
            builder2.append(substring2);
            url = builder2.toString();
        }
        Intrinsics.checkNotNullParameter(url, "$this$toHttpUrl");
        HttpUrl.Builder newBuilder2 = new HttpUrl.Builder();
        // Parses the absolute URL with no base; a malformed URL throws here, outside the try
        // below, so the Single fails instead of yielding a DqError.
        newBuilder2.parse$okhttp(null, url);
        newBuilder.url(newBuilder2.build());
        MediaType.Companion companion = MediaType.Companion;
        MediaType parse = MediaType.Companion.parse("text/xml");

        GeneralAppInfo generalAppInfo = serverApiClient.generalInfo;
        String pushId = serverApiClient.pushId;
        Locale locale = serverApiClient.locale;
        String packageName = serverApiClient.packageName;

        Intrinsics.checkNotNullParameter(generalAppInfo, "generalInfo");
        Intrinsics.checkNotNullParameter(pushId, "pushId");
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        String format;
        // With includeClientInfo the envelope first carries a client-info block describing app,
        // device, locale, package and push id, with every value HTML-encoded. Each appendEncoded
        // call adds one value followed by the markup that opens the next element.
        if (dqrRequest1.includeClientInfo) {
            StringBuilder clientInfo = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><client-info><software>PRAndroid</software><version>");
            HtmlUtils.appendEncoded(generalAppInfo.codeVersion, clientInfo, "</version><app-version>");
            HtmlUtils.appendEncoded(generalAppInfo.appVersion, clientInfo,
                    "</app-version><client-type>PC</client-type><client-subtype>Tablet</client-subtype><system-manufacturer>");
            HtmlUtils.appendEncoded(generalAppInfo.systemManufacturer, clientInfo, "</system-manufacturer><system-model>");
            HtmlUtils.appendEncoded(generalAppInfo.systemModel, clientInfo, "</system-model><installkey1>");
            format = clientInfo.append(TextUtils.htmlEncode(generalAppInfo.affiliation)).append("</installkey1><client-locale-language>")
                    .append(TextUtils.htmlEncode(locale.getLanguage()))
                    .append("</client-locale-language><client-locale-country>")
                    .append(TextUtils.htmlEncode(locale.getCountry()))
                    .append("</client-locale-country><client-locale-variant>")
                    .append(TextUtils.htmlEncode(locale.getVariant()))
                    .append("</client-locale-variant><application-id>").append(TextUtils.htmlEncode(packageName))
                    .append("</application-id><default-service-name>").append(TextUtils.htmlEncode(generalAppInfo.serviceName))
                    .append("</default-service-name><device-token>").append(TextUtils.htmlEncode(pushId))
                    .append("</device-token></client-info><request id='0' type='%s'>%s</request></nd>").toString();
        } else {
            format = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
        }
        // The two %s slots in either template receive the endpoint as the request type and the
        // authentication block followed by the request body as its content.
        Object[] objArr = new Object[2];
        objArr[0] = dqrRequest1.endpoint;
        String authentication;
        // Requests with retryOnFailure set carry credentials from the activation plus the client
        // number. The activation number and client number are appended without encoding, and with
        // a null activation the activation-number element holds the text null.
        if (dqrRequest1.retryOnFailure) {
            StringBuilder credentials = new StringBuilder("<service-name>");
            DqActivation dqActivation = dqrRequest1.getactivation;
            HtmlUtils.appendEncoded(dqActivation == null ? null : dqActivation.getWebServiceContext, credentials, "</service-name><authentication><user-name>");
            DqActivation dqActivation2 = dqrRequest1.getactivation;
            HtmlUtils.appendEncoded(dqActivation2 == null ? null : dqActivation2.getWindowManager, credentials, "</user-name><activation-number>");
            DqActivation dqActivation3 = dqrRequest1.getactivation;
            authentication = credentials.append(dqActivation3 == null ? (Object) null : (Object) dqActivation3.progressColor).append("</activation-number><client-number>").append(generalAppInfo.clientNumber).append("</client-number>").append("").append("</authentication>").toString();
        } else {
            authentication = "";
        }
        objArr[1] = Intrinsics.stringPlus(authentication, dqrRequest1.requestBody);
        String format2 = String.format(format, Arrays.copyOf(objArr, 2));
        Intrinsics.checkNotNullExpressionValue(format2, "java.lang.String.format(format, *args)");

        String str2 = format2;

        Intrinsics.checkNotNullParameter(str2, "content");
        Intrinsics.checkNotNullParameter(str2, "$this$toRequestBody");
        Charset charset = Charsets.UTF_8;
        // text/xml carries no charset, so ";charset=utf-8" is added and the body bytes use the
        // default charset, UTF-8. A charset already on the media type would be used instead.
        if (parse != null) {

            Charset charset2 = parse.charset(null);
            if (charset2 == null) {
                parse = MediaType.Companion.parse(parse + "; charset=utf-8");
            } else {
                charset = charset2;
            }
        }
        // The body bytes use the charset chosen above, so the Content-Type header and the actual
        // encoding agree.
        byte[] bytes = str2.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        int length = bytes.length;
        Intrinsics.checkNotNullParameter(bytes, "$this$toRequestBody");
        Util.checkOffsetAndCount(bytes.length, 0, length);
        RequestBody requestBody = RequestBody.create(bytes, parse, 0, length);
        Intrinsics.checkNotNullParameter(requestBody, "body");
        newBuilder.method("POST", requestBody);
        Request build = newBuilder.build();
        OkHttpClient okHttpClient = serverApiClient.httpClient;

        Objects.requireNonNull(okHttpClient);
        Intrinsics.checkNotNullParameter(build, "request");
        // Runs synchronously on the calling thread; an IOException from the call itself is thrown
        // before the try, so it leaves call and fails the Single.
        Response execute = new RealCall(okHttpClient, build, false).execute();
        // The HTTP status is not consulted: any reply whose body parses and has a response element
        // becomes DqSuccess.
        try {
            ResponseBody responseBody = execute.body();
            // A missing body passes a null stream to the parser; any failure there is caught
            // below.
            InputStream inputStream = responseBody == null ? null : responseBody.source().inputStream();
            Config config = new Config();
            config.parse(inputStream);
            Config child = config.getChild("response");
            // A null child throws here and is caught below, turning a reply without a response
            // element into a DqError.
            Intrinsics.checkNotNullExpressionValue(child, "rootNode.getChild(\"response\")");
            response = new DqResponse(new DqSuccess(child));
        } catch (Exception e) {
            response = new DqResponse(new DqError(e));
        } finally {
            // The response is closed on every path, releasing the connection even when parsing
            // fails.
            execute.close();
        }
        return response;
    }
}
