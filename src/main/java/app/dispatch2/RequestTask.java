/*
 * Runs one of twenty-five background jobs behind a single Callable. Each constructor stores its
 * argument in arg and fixes kind, and call() switches on kind to cast arg back and run the
 * matching job. The jobs include a REST call over HttpURLConnection with JSON parsing, XML service
 * requests through HttpRequestHelper, reads of cached JSON or XML files from app storage, SQLite
 * and library queries, and building a table of contents from issue pages. Most jobs touch only
 * their argument and app-wide objects reached through AppComponent4, so a task keeps no state
 * beyond its two final fields. Many jobs do blocking network or file work, so call() blocks the
 * thread it runs on.
 */
package app.dispatch2;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.TrafficStats;
import android.sax.Element;
import android.text.TextUtils;

import app.di.AppComponent4;

import com.appboy.Appboy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.IssueRequests;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.pressreader.android.core.net.exception.JsonException;

import app.library.parser.MyLibraryItemDownloader;
import app.tracking.AnalyticsTracker;
import app.common.NetworkUtils;
import app.common.SearchViewModel;
import catalog.CatalogCache;
import catalog.CategoryParser;
import catalog.CatalogFilters;
import app.catalog.db.BookCatalogTable;
import app.catalog.filter.CatalogLoader;
import app.welrizo.WelriZoConfig;
import app.welrizo.ConfigXmlListener;
import app.ads.AdCache;
import app.ads.AdConfig;
import app.ads.Placement;
import app.ads.Position;
import app.article.presenter.RadioArticlesPresenter;
import app.article2.Article;
import app.article2.Page;
import app.article2.TocSection;
import app.bookcatalog.BookCatalogController;
import app.dispatch.Logger;
import app.feed2.CachedFeedProvider;
import app.feed2.LibraryHomeFeed;
import app.feed2.SearchFeed;
import app.items.ArticleItem;
import app.items.ErrorItem;
import app.items.FeedItem;
import app.items.LoadingItem;
import app.mylibrary.DocumentItem;
import app.mylibrary.DocumentPages;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.more.MoreController;
import app.settings2.AppConfig2;
import app.settings2.RemoteConfigManager;
import mylibrary.ItemDateComparator;
import mylibrary.MyLibraryViewModel;
import librarylist.LibraryItemComparator;
import librarylist.LibraryListViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.files.FileUtils;

import xml.Config;

import base.DbQuery;

import interests.InterestsCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * kind and arg are set together, and only by the constructors, so the cast in each case of call()
 * matches the constructor that chose it. The two InterestsCache constructors differ only by the
 * marker parameter.
 */
public final class RequestTask implements Callable {
    /**
     * The object the job works on. Its type depends on kind, and call() casts it without checking.
     */
    public final Object arg;
    /**
     * Set by the constructor to a value from 1 to 25. Kinds 1 to 24 each have a case in call(),
     * and 25 is reached through the default branch.
     */
    public final int kind;

    // Performs the REST call; an empty result comes back as JsonNull, a failure is thrown.
    private Object executeRequest() throws Exception {
        RestRequest restRequest = (RestRequest) this.arg;
        Objects.requireNonNull(restRequest);
        // Tags this thread's socket traffic for TrafficStats accounting, so the bytes of these
        // calls are counted under that tag.
        TrafficStats.setThreadStatsTag(2);
        JsonElement jsonElement = null;
        // Clears any error left by an earlier run of the same request, because the outcome is
        // decided by this field at the end. Without this, a reused request would throw a stale
        // error.
        restRequest.error = null;
        // Without a connection no request is made, and the IOException set here is thrown at the
        // end.
        if (!NetworkUtils.isConnected()) {
            restRequest.error = new IOException("No network connection");
        } else {
            String urlString = restRequest.buildUrl();
            // An empty URL skips the request entirely. error stays null, so the caller gets
            // JsonNull rather than an exception.
            if (!TextUtils.isEmpty(urlString)) {
                HttpURLConnection httpURLConnection = null;
                try {
                    URL url = new URL(urlString);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Connecting must finish within 5 seconds, and each read may then wait up to
                    // 60 seconds.
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(60000);
                    // Headers, method and body are set on each run, as each run opens a new
                    // connection; no request sets retryOnFailure.
                    if (!restRequest.retryOnFailure) {
                        httpURLConnection.setRequestProperty("User-Agent", AppComponent4.getInstance().environment.userAgent);
                        httpURLConnection.setRequestProperty("Accept-Language", RestRequest.formatLocale(Locale.getDefault()));
                        httpURLConnection.setRequestMethod(restRequest.method);
                        if (restRequest.authRequired) {
                            restRequest.addAuthHeaders(httpURLConnection);
                        }
                        if (!TextUtils.isEmpty(restRequest.body)) {
                            httpURLConnection.setRequestProperty("Content-Type", restRequest.contentType);
                            // Android's connection takes a body on POST as is; the JVM's wants doOutput set.
                            httpURLConnection.setDoOutput(true);
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, Charsets.UTF_8);
                            outputStreamWriter.write(restRequest.body);
                            outputStreamWriter.close();
                            outputStream.close();
                        }
                    }
                    Logger.debug("REST API", restRequest.path + " [RQ]:\n " + restRequest.method + " " + url + "\n" + restRequest.body);
                    long currentTimeMillis = System.currentTimeMillis();
                    // getResponseCode() sends the request and reads the status line. The timer
                    // started just above measures from here to each response log line.
                    int responseCode = httpURLConnection.getResponseCode();
                    if (responseCode < 200 || responseCode >= 300) {
                        // A 404 on a request with skipAuth set is logged at debug level and sets
                        // no error, so it ends as JsonNull. Every other non-2xx status turns the
                        // error body into a JsonException. For example, 401 throws, while 404 with
                        // skipAuth returns JsonNull.
                        if (responseCode != 404 || !restRequest.skipAuth) {
                            String readErrorStream = RestRequest.readErrorStream(httpURLConnection);
                            Logger.error("REST API", restRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream);
                            restRequest.error = new JsonException(readErrorStream);
                        } else {
                            String readErrorStream2 = RestRequest.readErrorStream(httpURLConnection);
                            Logger.debug("REST API", restRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n Content: " + readErrorStream2);
                        }
                    } else if (responseCode != 200) {
                        Logger.debug("REST API", restRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                    } else {
                        InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement parsedResponse = jsonParser.parse(inputStreamReader);
                            Logger.debug("REST API", restRequest.path + " [RS]: Code:" + responseCode + "(ws:" + httpURLConnection.getHeaderFields().get("ws") + "), " + (System.currentTimeMillis() - currentTimeMillis) + "ms\n" + parsedResponse.toString());
                            jsonElement = parsedResponse;
                            // For content-proxy URLs the body is an envelope with Status and Data
                            // fields. On success, Data replaces the whole response as the result;
                            // on failure, an error is built from Data.
                            if (urlString.contains("useContentProxy") && parsedResponse.isJsonObject()) {
                                JsonObject asJsonObject2 = parsedResponse.getAsJsonObject();
                                // A missing Status or Data field throws here or below, and the
                                // outer catch turns that into the request's error.
                                boolean equalsIgnoreCase = "success".equalsIgnoreCase(asJsonObject2.get("Status").getAsString());
                                JsonElement data = asJsonObject2.get("Data");
                                if (equalsIgnoreCase) {
                                    jsonElement = data;
                                } else {
                                    JsonObject asJsonObject3 = data.getAsJsonObject();
                                    if (asJsonObject3.get("StatusText") != null) {
                                        String statusText = asJsonObject3.get("StatusText").getAsString();
                                        Objects.requireNonNull(statusText);
                                        // 65535 stands for no match. The hash switch only narrows
                                        // the candidates, and equals() confirms the exact text.
                                        char c2 = 65535;
                                        switch (statusText.hashCode()) {
                                            case -320950276:
                                                if (statusText.equals("SubscriptionRequired")) {
                                                    c2 = 0;
                                                    break;
                                                }
                                                break;
                                            case 939508852:
                                                if (statusText.equals("IssueBuyingRequired")) {
                                                    c2 = 1;
                                                    break;
                                                }
                                                break;
                                            case 1639859526:
                                                if (statusText.equals("SubscriptionNotValid")) {
                                                    c2 = 2;
                                                    break;
                                                }
                                                break;
                                        }
                                        Exception statusError;
                                        // All three matched texts become the same
                                        // IssueBuyingRequiredException. Any other text becomes a
                                        // RuntimeException carrying that text.
                                        switch (c2) {
                                            case 0:
                                            case 1:
                                            case 2:
                                                statusError = new IssueBuyingRequiredException();
                                                break;
                                            default:
                                                statusError = new RuntimeException(statusText);
                                                break;
                                        }
                                        restRequest.error = statusError;
                                    } else {
                                        // Without StatusText, the whole Data JSON becomes the
                                        // error message.
                                        restRequest.error = new RuntimeException(data.toString());
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                inputStreamReader.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        inputStreamReader.close();
                    }
                } catch (Exception e4) {
                    Logger.error("REST API", e4);
                    restRequest.error = e4;
                    jsonElement = null;
                } finally {
                    // disconnect() runs on every path that opened a connection, failures included.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        // All error paths meet here. The stored error is thrown, so whoever calls call() sees it
        // as the task's exception.
        Exception error = restRequest.error;
        if (error != null) {
            throw error;
        }
        return jsonElement == null ? JsonNull.INSTANCE : jsonElement;
    }

    // Runs the work selected by the constructor that was used.
    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.kind) {
            case 1:
                // Returns whatever the viewer's refresh() returns for the listener's newspaper
                // view.
                return ((NewspaperView.Listener) this.arg).newspaperView.viewer.refresh();
            case 2:
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.arg;
                Intrinsics.checkNotNullParameter(analyticsTracker, "this$0");
                // getAdvertisingIdInfo does blocking work and must not be called on the main
                // thread.
                AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(analyticsTracker.context);
                Appboy appboy = analyticsTracker.braze;
                String advertisingId = advertisingInfo.getId();
                // A null id is passed on as an empty string, together with the limit-ad-tracking
                // flag.
                if (advertisingId == null) {
                    advertisingId = "";
                }
                appboy.setGoogleAdvertisingId(advertisingId, advertisingInfo.isLimitAdTrackingEnabled());
                return Unit.INSTANCE;
            case 3:
                InterestsCache interestsCache = (InterestsCache) this.arg;
                Intrinsics.checkNotNullParameter(interestsCache, "this$0");
                // Starts from a config with an empty url, both flags off and a zero threshold. Any
                // tracking element missing from the response leaves its default.
                WelriZoConfig welriZoConfig = new WelriZoConfig("", false, false, 0, 0L, 16);
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-tracking-config", false, false);
                // The SAX listeners must be attached before execute() parses the response, since
                // each fires when its element's end tag is read. Listeners attached afterwards
                // would see nothing.
                Element child = httpRequestHelper.responseElement.getChild("tracking");
                child.getChild("url").setEndTextElementListener(new ConfigXmlListener(welriZoConfig, 0));
                child.getChild("downloadTrackEnable").setEndTextElementListener(new ConfigXmlListener(welriZoConfig, 1));
                child.getChild("readTrackEnable").setEndTextElementListener(new ConfigXmlListener(welriZoConfig, 2));
                child.getChild("readTrackThreshold").setEndTextElementListener(new ConfigXmlListener(welriZoConfig, 3));
                // Sends the request through the service of the cache's target, which must be a
                // SearchViewModel or the cast fails.
                httpRequestHelper.execute(((SearchViewModel) interestsCache.target).getService());
                return welriZoConfig;
            case 4:
                MyLibraryItem myLibraryItem = (MyLibraryItem) this.arg;
                Intrinsics.checkNotNullParameter(myLibraryItem, "$myLibraryItem");
                Locale locale = Locale.US;
                // expiration-date is read as a UTC instant with milliseconds and a literal Z. A
                // value in any other form throws ParseException out of call().
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                HttpRequestHelper httpRequestHelper2 = new HttpRequestHelper("renew-download-license", false, true);
                Date issueDate = myLibraryItem.getIssueDate();
                String format = IssueRequests.getDateFormat().format(issueDate != null ? issueDate : "");
                // The request body names the issue by its CID and its date, formatted with the
                // IssueRequests date format.
                httpRequestHelper2.extraXml = "<CID>" + myLibraryItem.getCid() + "</CID><issueDate>" + format + "</issueDate>";
                // The license is renewed with the service the item belongs to, looked up by the
                // item's service name.
                Service service = AppComponent4.getInstance().getHistoryManager().getService(myLibraryItem.getServiceName());
                httpRequestHelper2.execute(service);
                Config config = httpRequestHelper2.parsedResponse;
                myLibraryItem.expiryDate = simpleDateFormat.parse(config.getChild("expiration-date").text);
                String maxScreenshotValue = config.getChild("max-screenshot").text;
                Intrinsics.checkNotNullExpressionValue(maxScreenshotValue, "responseNode.getChild(\"max-screenshot\").value");
                // Non-numeric max-screenshot text leaves lastRequestId unchanged instead of
                // failing.
                Number maxScreenshots = StringsKt.toIntOrNull(maxScreenshotValue);
                if (maxScreenshots != null) {
                    // For example, max-screenshot 3 stores 0, while 0 or -1 stores 1.
                    myLibraryItem.lastRequestId = maxScreenshots.intValue() > 0 ? 0 : 1;
                }
                String ttsValue = config.getChild("TTS-enable").text;
                Intrinsics.checkNotNullExpressionValue(ttsValue, "responseNode.getChild(\"TTS-enable\").value");
                Number ttsEnabled = StringsKt.toIntOrNull(ttsValue);
                if (ttsEnabled != null) {
                    // For example, TTS-enable 1 stores 0, while 0 stores 1. Non-numeric text
                    // leaves radioMode unchanged.
                    myLibraryItem.radioMode = ttsEnabled.intValue() <= 0 ? 1 : 0;
                }
                // Persists the renewed expiry and flags before the item is returned.
                MyLibraryItemDbAdapter.updateItem(myLibraryItem);
                return myLibraryItem;
            case 5:
                AdCache adCache = (AdCache) this.arg;
                Intrinsics.checkNotNullParameter(adCache, "this$0");
                ArrayList arrayList = new ArrayList();
                // Reads the whole cached file named by the cache's tag and takes its config array.
                // A missing file or a missing config key throws out of call().
                Iterable<JsonElement> asJsonArray = JsonParser.parseString(FileUtils.readText(adCache.context.openFileInput(adCache.tag)).toString()).getAsJsonObject().get("config").getAsJsonArray();
                Intrinsics.checkNotNullExpressionValue(asJsonArray, "parseString(builder.toString()).asJsonObject.get(\"config\").asJsonArray");
                for (JsonElement jsonElement : asJsonArray) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    Intrinsics.checkNotNullExpressionValue(asJsonObject, "it.asJsonObject");
                    Placement.Companion companion = Placement.Companion;
                    String asString = asJsonObject.get("placement").getAsString();
                    Intrinsics.checkNotNullExpressionValue(asString, "attributes.get(\"placement\").asString");
                    Placement placement = companion.fromPlacement(asString);
                    Position position;
                    // An entry without a position is treated as interstitial.
                    if (asJsonObject.has("position")) {
                        String positionValue = asJsonObject.get("position").getAsString();
                        Intrinsics.checkNotNullExpressionValue(positionValue, "attributes.get(\"position\").asString");
                        position = Position.Companion.fromPosition(positionValue);
                    } else {
                        position = Position.INTERSTITIAL;
                    }
                    AdConfig adConfig;
                    // Only article placements get the inline or interstitial forms. Every other
                    // combination becomes a plain banner built from unitId, placement and
                    // position.
                    if (position == Position.INLINE && placement == Placement.ARTICLE) {
                        String unitId = asJsonObject.get("unitId").getAsString();
                        Intrinsics.checkNotNullExpressionValue(unitId, "attributes.get(\"unitId\").asString");
                        // Inline article entries must carry inlinePosition as a number, or this
                        // throws.
                        adConfig = new AdConfig.InlineBannerConfig(unitId, placement, position, asJsonObject.get("inlinePosition").getAsInt());
                    } else if (position == Position.INTERSTITIAL && placement == Placement.ARTICLE) {
                        String unitId = asJsonObject.get("unitId").getAsString();
                        Intrinsics.checkNotNullExpressionValue(unitId, "attributes.get(\"unitId\").asString");
                        int interstitialFirst = asJsonObject.get("interstitialFirst").getAsInt();
                        int interstitialBetween = asJsonObject.get("interstitialBetween").getAsInt();
                        int interstitialPerSession = asJsonObject.get("interstitialPerSession").getAsInt();
                        String sizesValue = asJsonObject.get("interstitialSizes").getAsString();
                        Intrinsics.checkNotNullExpressionValue(sizesValue, "it");
                        // interstitialSizes lists sizes separated by commas, each written as width
                        // x height. For example, 320x480,300x250 gives the pairs (320, 480) and
                        // (300, 250). A malformed entry throws NumberFormatException or
                        // IndexOutOfBoundsException.
                        Iterable sizeEntries = StringsKt.split(sizesValue, new char[]{','}, false, 0);
                        ArrayList sizes = new ArrayList(CollectionsKt.collectionSizeOrDefault(sizeEntries, 10));
                        for (String sizeEntry : (Iterable<String>) sizeEntries) {
                            List dimensions = StringsKt.split(sizeEntry, new char[]{'x'}, false, 0);
                            sizes.add(new Pair(Integer.valueOf(Integer.parseInt((String) dimensions.get(0))), Integer.valueOf(Integer.parseInt((String) dimensions.get(1)))));
                        }
                        adConfig = new AdConfig.InterstitialConfig(unitId, placement, position, interstitialFirst, interstitialBetween, interstitialPerSession, sizes);
                    } else {
                        String unitId = asJsonObject.get("unitId").getAsString();
                        Intrinsics.checkNotNullExpressionValue(unitId, "attributes.get(\"unitId\").asString");
                        adConfig = new AdConfig.BannerConfig(unitId, placement, position);
                    }
                    arrayList.add(adConfig);
                }
                // Groups the ad configs by placement.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // The LinkedHashMap keeps placements in the order they first appear, and each list
                // keeps file order. For example, entries for article, feed and article give an
                // article list of two followed by a feed list of one.
                for (Object next : arrayList) {
                    Placement configPlacement = ((AdConfig) next).getPlacement();
                    Object group = linkedHashMap.get(configPlacement);
                    if (group == null) {
                        group = new ArrayList();
                        linkedHashMap.put(configPlacement, group);
                    }
                    ((List) group).add(next);
                }
                return linkedHashMap;
            case 6:
                CatalogManager catalogUpdater = (CatalogManager) this.arg;
                Objects.requireNonNull(catalogUpdater);
                // Starts from the filter that matches all newspapers and limits it to this
                // manager's service.
                NewspaperFilter filter = CatalogFilters.createAllFilter();
                filter.setService(catalogUpdater.service);
                // The query returns only these seven columns for each newspaper.
                filter.setColumns(new String[]{"cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"});
                return AppComponent4.getInstance().getCatalogManager().queryNewspapers(filter, null);
            case 7:
                Config config2 = (Config) this.arg;
                ArrayList arrayList2 = new ArrayList();
                Locale locale2 = Locale.US;
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", locale2);
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale2);
                // A null config yields an empty list.
                if (config2 != null) {
                    for (Config config3 : config2.getChild("cids").children) {
                        // Each cids child gets a fresh CatalogItem, so every comparison below is
                        // made against the default fields of a new item.
                        CatalogItem catalogItem = new CatalogItem();
                        catalogItem.cid = config3.attributes.get("cid").toLowerCase(Locale.US);
                        boolean z = true;
                        try {
                            String dateValue = config3.attributes.get("date");
                            // An entry with no date is dropped: z becomes false and none of its
                            // other attributes are read.
                            if (TextUtils.isEmpty(dateValue)) {
                                z = false;
                            } else {
                                // A date that does not match yyyy-MM-dd jumps to the outer catch,
                                // which drops the entry.
                                Date parse = simpleDateFormat2.parse(dateValue);
                                if (!parse.equals(catalogItem.issueDate)) {
                                    catalogItem.issueDate = parse;
                                    z = true;
                                } else {
                                    z = false;
                                }
                                Date date;
                                try {
                                    String activatedValue = config3.attributes.get("activated");
                                    // A missing or unparsable activated time falls back to the
                                    // current time instead of dropping the entry.
                                    date = TextUtils.isEmpty(activatedValue) ? new Date() : simpleDateFormat3.parse(activatedValue);
                                } catch (ParseException e) {
                                    date = new Date();
                                    e.printStackTrace();
                                }
                                if (!date.equals(catalogItem.lastModified)) {
                                    catalogItem.lastModified = date;
                                    z = true;
                                }
                                if (config3.attributes.get("layout-version") != null) {
                                    // Non-numeric layout-version, sound-disabled, issue-version,
                                    // width or height throws NumberFormatException. That exception
                                    // is not caught here and ends the whole task.
                                    int parseInt = Integer.parseInt(config3.attributes.get("layout-version"));
                                    z |= catalogItem.layoutVersion != parseInt;
                                    catalogItem.layoutVersion = parseInt;
                                }
                                if (config3.attributes.get("sound-disabled") != null) {
                                    int parseInt2 = Integer.parseInt(config3.attributes.get("sound-disabled"));
                                    z |= catalogItem.soundDisabled != parseInt2;
                                    catalogItem.soundDisabled = parseInt2;
                                }
                                // expunge-id takes precedence over expunge-version when both are
                                // present.
                                if (config3.attributes.get("expunge-id") != null) {
                                    String expungeId = config3.attributes.get("expunge-id");
                                    z |= !expungeId.equals(catalogItem.expungeVersion);
                                    catalogItem.expungeVersion = expungeId;
                                } else if (config3.attributes.get("expunge-version") != null) {
                                    String expungeVersion = config3.attributes.get("expunge-version");
                                    z |= !expungeVersion.equals(catalogItem.expungeVersion);
                                    catalogItem.expungeVersion = expungeVersion;
                                }
                                if (config3.attributes.get("issue-version") != null) {
                                    int parseInt3 = Integer.parseInt(config3.attributes.get("issue-version"));
                                    z |= catalogItem.issueVersion != parseInt3;
                                    catalogItem.issueVersion = parseInt3;
                                }
                                if (config3.attributes.get("width") != null) {
                                    int parseInt4 = Integer.parseInt(config3.attributes.get("width"));
                                    z |= catalogItem.width != parseInt4;
                                    catalogItem.width = parseInt4;
                                }
                                if (config3.attributes.get("height") != null) {
                                    int parseInt5 = Integer.parseInt(config3.attributes.get("height"));
                                    z |= catalogItem.height != parseInt5;
                                    catalogItem.height = parseInt5;
                                }
                            }
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                            z = false;
                        }
                        // Only entries marked as changed are returned.
                        if (z) {
                            arrayList2.add(catalogItem);
                        }
                    }
                    // The parsed tree is cleared once all its entries have been read.
                    config2.clear();
                }
                return arrayList2;
            case 8:
                CategoryParser categoryParser = (CategoryParser) this.arg;
                Objects.requireNonNull(categoryParser);
                // Fetches the titles list from the parser's service and returns the parsed XML
                // response as it is.
                HttpRequestHelper httpRequestHelper3 = new HttpRequestHelper("get-titles", false, true);
                httpRequestHelper3.execute(categoryParser.service);
                return httpRequestHelper3.parsedResponse;
            case 9:
                CustomCatalogXmlLoader customCatalogXmlLoader = (CustomCatalogXmlLoader) this.arg;
                Intrinsics.checkNotNullParameter(customCatalogXmlLoader, "this$0");
                HttpRequestHelper httpRequestHelper4 = new HttpRequestHelper("get-titles-view", false, true);
                // This extra XML element asks the server to ignore its cache for this request.
                httpRequestHelper4.extraXml = "<ignore-cache>true</ignore-cache>";
                httpRequestHelper4.execute(customCatalogXmlLoader.service);
                return httpRequestHelper4.parsedResponse;
            case 10:
                RemoteConfigManager paramsCache = (RemoteConfigManager) this.arg;
                Intrinsics.checkNotNullParameter(paramsCache, "this$0");
                Map map = new LinkedHashMap();
                // Each child of the stored XML becomes a map entry keyed by its name attribute,
                // lower-cased with the US locale. For example, name FeedUrl is stored as feedurl.
                // A later duplicate name overwrites the earlier value.
                FileInputStream paramsStream = paramsCache.context.openFileInput(paramsCache.tag);
                try {
                    Config paramsRoot = new Config();
                    paramsRoot.parse(paramsStream);
                    for (Config param : paramsRoot.children) {
                        String name = param.attributes.get("name");
                        Intrinsics.checkNotNullExpressionValue(name, "param.getAttribute(\"name\")");
                        Locale locale3 = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(locale3, "US");
                        String lowerCaseName = name.toLowerCase(locale3);
                        Intrinsics.checkNotNullExpressionValue(lowerCaseName, "(this as java.lang.String).toLowerCase(locale)");
                        String value = param.text;
                        Intrinsics.checkNotNullExpressionValue(value, "param.value");
                        map.put(lowerCaseName, value);
                    }
                } catch (Throwable th5) {
                    try {
                        throw th5;
                    } finally {
                        CloseableKt.closeFinally(paramsStream, th5);
                    }
                }
                CloseableKt.closeFinally(paramsStream, null);
                return map;
            case 11:
                AppConfig2 appConfig2 = (AppConfig2) this.arg;
                Intrinsics.checkNotNullParameter(appConfig2, "this$0");
                // Returns only the advertising id string, not the limit-ad-tracking flag.
                return AdvertisingIdClient.getAdvertisingIdInfo(appConfig2.context).getId();
            case 12:
                // Returns the downloader's requestActivation result, called with false.
                return ((MyLibraryItemDownloader) this.arg).requestActivation(false);
            case 13:
                DocumentItem documentItem = (DocumentItem) this.arg;
                Intrinsics.checkNotNullParameter(documentItem, "this$0");
                // Pages are built once and cached on the item, so later runs return the same
                // object.
                if (documentItem.documentPages == null) {
                    DocumentPages documentPages = new DocumentPages(documentItem);
                    documentPages.buildPages();
                    documentItem.documentPages = documentPages;
                    // The reader, its toolbar and its slider read the item's layout as its articles.
                    documentItem.articles = documentPages;
                }
                return documentItem.documentPages;
            case 14:
                // Runs the REST request above; any error it stores becomes this task's exception.
                return executeRequest();
            case 15:
                BookCatalogController bookCatalogController = (BookCatalogController) this.arg;
                Intrinsics.checkNotNullParameter(bookCatalogController, "this$0");
                FileInputStream catalogStream = bookCatalogController.context.openFileInput(bookCatalogController.tag);
                // The whole file is parsed as one JSON document. The reader, and with it the file
                // stream, is closed on both paths.
                InputStreamReader inputStreamReader2 = new InputStreamReader(catalogStream);
                JsonElement catalogJson;
                try {
                    catalogJson = JsonParser.parseReader(inputStreamReader2);
                } catch (Throwable th6) {
                    try {
                        throw th6;
                    } finally {
                        CloseableKt.closeFinally(inputStreamReader2, th6);
                    }
                }
                CloseableKt.closeFinally(inputStreamReader2, null);
                return catalogJson;
            case 16:
                ArrayList arrayList3 = (ArrayList) this.arg;
                // Does no work: the list it was given is returned unchanged.
                Intrinsics.checkNotNullParameter(arrayList3, "$it");
                return arrayList3;
            case 17:
                LibraryListViewModel libraryListViewModel = (LibraryListViewModel) this.arg;
                Intrinsics.checkNotNullParameter(libraryListViewModel, "this$0");
                // Selection and cache are cleared before the library is read, so they hold nothing
                // from the previous list.
                libraryListViewModel.selectedItems.clear();
                libraryListViewModel.cachedItems.clear();
                List<MyLibraryItem> libraryItems = AppComponent4.getInstance().getMyLibrary().getItems();
                ArrayList arrayList4 = new ArrayList();
                // The cast requires getItems() to return an ArrayList here. The items are copied,
                // then sorted with LibraryItemComparator into a new list.
                Iterator it = ((ArrayList) libraryItems).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    arrayList4.add((MyLibraryItem) next);
                }
                return CollectionsKt.sortedWith(arrayList4, new LibraryItemComparator<>());
            case 18:
                MyLibraryViewModel myLibraryViewModel = (MyLibraryViewModel) this.arg;
                Intrinsics.checkNotNullParameter(myLibraryViewModel, "this$0");
                myLibraryViewModel.selectedItems.clear();
                myLibraryViewModel.cachedItems.clear();
                // Like the library list job above, but sorted directly with ItemDateComparator.
                return CollectionsKt.sortedWith(AppComponent4.getInstance().getMyLibrary().getItems(), new ItemDateComparator<>());
            case 19:
                MoreController moreController = (MoreController) this.arg;
                Intrinsics.checkNotNullParameter(moreController, "this$0");
                // The current session is deauthorized before a default device is registered, and
                // the registration's result is returned.
                AppComponent4.getInstance().getAuthManager().deauthorize(moreController.sessionHolder.value, false);
                return AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
            case 20:
                CatalogLoader catalogLoader = (CatalogLoader) this.arg;
                Intrinsics.checkNotNullParameter(catalogLoader, "this$0");
                // Reports whether the catalog cache of the loader's service holds any issues.
                return CatalogCache.get(catalogLoader.getService()).hasIssues();
            case 21:
                RadioArticlesPresenter radioArticlesPresenter = (RadioArticlesPresenter) this.arg;
                Intrinsics.checkNotNullParameter(radioArticlesPresenter, "this$0");
                // Converts the items the provider currently holds through the presenter's
                // toArticles.
                List<FeedItem> loadedData = radioArticlesPresenter.provider.getItems();
                Intrinsics.checkNotNullExpressionValue(loadedData, "provider.loadedData");
                return radioArticlesPresenter.toArticles(loadedData);
            case 22:
                CachedFeedProvider cachedFeedProvider = (CachedFeedProvider) this.arg;
                Intrinsics.checkNotNullParameter(cachedFeedProvider, "this$0");
                BookCatalogTable bookCatalogTable = cachedFeedProvider.databaseCache;
                String collectionId = cachedFeedProvider.cacheFileName;
                Objects.requireNonNull(bookCatalogTable);
                Intrinsics.checkNotNullParameter(collectionId, "collectionId");
                JsonArray jsonArray = new JsonArray();
                // The collection id is quoted with sqlEscapeString before it goes into the WHERE
                // clause, so a quote inside it cannot break the query.
                Cursor cursor = DbQuery.query(bookCatalogTable.databaseHelper.getDatabase(), "articles", null, "collection_id=" + DatabaseUtils.sqlEscapeString(collectionId), null, null);
                // A null cursor yields an empty array.
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            int columnIndex = cursor.getColumnIndex("article_json");
                            // Each row's article_json must parse to a JSON object. Any other value
                            // throws, and the cursor is still closed.
                            jsonArray.add(new JsonParser().parse(cursor.getString(columnIndex)).getAsJsonObject());
                        }
                    } catch (Throwable th4) {
                        try {
                            throw th4;
                        } finally {
                            CloseableKt.closeFinally(cursor, th4);
                        }
                    }
                    CloseableKt.closeFinally(cursor, null);
                }
                return jsonArray;
            case 23:
                SearchFeed searchFeed = (SearchFeed) this.arg;
                // Marked exhausted before the search runs: the local search gives all its results
                // at once, so no further page is asked for.
                searchFeed.exhausted = true;
                // The cast requires the rewards manager to return an ArrayList here.
                ArrayList<Article> articles = (ArrayList) AppComponent4.getInstance().getRewardsManager().searchArticles(searchFeed.searchParams);
                ArrayList arrayList5 = new ArrayList(articles.size());
                // An empty search gives a single LoadingItem. Otherwise each article becomes an
                // ArticleItem, followed by one ErrorItem, so three articles give four items.
                if (articles.isEmpty()) {
                    arrayList5.add(new LoadingItem());
                } else {
                    for (Article article : articles) {
                        arrayList5.add(new ArticleItem(article));
                    }
                    arrayList5.add(new ErrorItem());
                }
                return arrayList5;
            case 24:
                LibraryHomeFeed libraryHomeFeed = (LibraryHomeFeed) this.arg;
                Intrinsics.checkNotNullParameter(libraryHomeFeed, "this$0");
                // Returns the items of the feed's layout.
                return libraryHomeFeed.layout.getItems();
            default:
                InterestsCache interestsCache2 = (InterestsCache) this.arg;
                Intrinsics.checkNotNullParameter(interestsCache2, "this$0");
                // Builds a table of contents from the item's pages in order, merging consecutive
                // pages that share a section name.
                ArrayList arrayList6 = new ArrayList();
                TocSection section2 = null;
                for (Page page : ((MyLibraryItem) interestsCache2.target).articles.getPages(false)) {
                    // For example, pages 1 to 3 in News and page 4 in Sport, with the reader on
                    // page 2, give News from 1 to 3 selected and Sport on 4 not selected.
                    if (section2 == null || !Intrinsics.areEqual(section2.startPage.section, page.section)) {
                        String sectionName = page.section;
                        Intrinsics.checkNotNullExpressionValue(sectionName, "page.section");
                        // A page with an empty section name starts no section and is skipped,
                        // leaving the open section as it was. A later page with that open
                        // section's name then extends it past the skipped page.
                        if (sectionName.length() > 0) {
                            TocSection newSection = new TocSection(page, null, false, 6);
                            int firstPageNumber = newSection.startPage.pageNumber;
                            int lastPageNumber = newSection.endPage.pageNumber;
                            int currentPage = ((MyLibraryItem) interestsCache2.target).currentPageNumber;
                            // selected is true when the current page number lies between the
                            // section's first and last page, both inclusive.
                            newSection.selected = firstPageNumber <= currentPage && currentPage <= lastPageNumber;
                            arrayList6.add(newSection);
                            section2 = newSection;
                        }
                    } else {
                        // Extends the open section and re-evaluates selected against the new last
                        // page.
                        section2.endPage = page;
                        int firstPageNumber = section2.startPage.pageNumber;
                        int lastPageNumber = page.pageNumber;
                        int currentPage = ((MyLibraryItem) interestsCache2.target).currentPageNumber;
                        section2.selected = firstPageNumber <= currentPage && currentPage <= lastPageNumber;
                    }
                }
                // Without named sections every page becomes its own section.
                if (arrayList6.isEmpty()) {
                    // Reads the pages a second time, giving each its own section. selected is
                    // computed from that section's start and end page, as above.
                    for (Page page2 : ((MyLibraryItem) interestsCache2.target).articles.getPages(false)) {
                        Intrinsics.checkNotNullExpressionValue(page2, "page");
                        TocSection pageSection = new TocSection(page2, null, false, 6);
                        int firstPageNumber = pageSection.startPage.pageNumber;
                        int lastPageNumber = pageSection.endPage.pageNumber;
                        int currentPage = ((MyLibraryItem) interestsCache2.target).currentPageNumber;
                        pageSection.selected = firstPageNumber <= currentPage && currentPage <= lastPageNumber;
                        arrayList6.add(pageSection);
                    }
                }
                // Returns the collected sections as a new list.
                return CollectionsKt.toList(arrayList6);
        }
    }

    /**
     * Each constructor pairs one argument type with one kind, and call() relies on that pairing
     * for its cast.
     */
    public RequestTask(AnalyticsTracker analyticsTracker) {
        this.kind = 2;
        this.arg = analyticsTracker;
    }

    public RequestTask(CategoryParser categoryParser) {
        this.kind = 8;
        this.arg = categoryParser;
    }

    public RequestTask(NewspaperView.Listener listener) {
        this.kind = 1;
        this.arg = listener;
    }

    public RequestTask(CustomCatalogXmlLoader customCatalogXmlLoader) {
        this.kind = 9;
        this.arg = customCatalogXmlLoader;
    }

    public RequestTask(CatalogManager catalogUpdater) {
        this.kind = 6;
        this.arg = catalogUpdater;
    }

    public RequestTask(MyLibraryItem myLibraryItem) {
        this.kind = 4;
        this.arg = myLibraryItem;
    }

    /**
     * Selects the REST call, whose outcome comes from executeRequest().
     */
    public RequestTask(RestRequest restRequest) {
        this.kind = 14;
        this.arg = restRequest;
    }

    public RequestTask(MyLibraryItemDownloader myLibraryItemDownloader) {
        this.kind = 12;
        this.arg = myLibraryItemDownloader;
    }

    public RequestTask(DocumentItem documentItem) {
        this.kind = 13;
        this.arg = documentItem;
    }

    public RequestTask(RadioArticlesPresenter radioArticlesPresenter) {
        this.kind = 21;
        this.arg = radioArticlesPresenter;
    }

    public RequestTask(RemoteConfigManager paramsCache) {
        this.kind = 10;
        this.arg = paramsCache;
    }

    public RequestTask(AppConfig2 appConfig2) {
        this.kind = 11;
        this.arg = appConfig2;
    }

    /**
     * Wraps a ready list, which call() returns unchanged.
     */
    public RequestTask(ArrayList arrayList) {
        this.kind = 16;
        this.arg = arrayList;
    }

    public RequestTask(CatalogLoader catalogLoader) {
        this.kind = 20;
        this.arg = catalogLoader;
    }

    public RequestTask(AdCache adCache) {
        this.kind = 5;
        this.arg = adCache;
    }

    public RequestTask(LibraryListViewModel libraryListViewModel) {
        this.kind = 17;
        this.arg = libraryListViewModel;
    }

    public RequestTask(BookCatalogController bookCatalogController) {
        this.kind = 15;
        this.arg = bookCatalogController;
    }

    /**
     * A null config is accepted and yields an empty list.
     */
    public RequestTask(Config config) {
        this.kind = 7;
        this.arg = config;
    }

    public RequestTask(CachedFeedProvider cachedFeedProvider) {
        this.kind = 22;
        this.arg = cachedFeedProvider;
    }

    public RequestTask(SearchFeed searchFeed) {
        this.kind = 23;
        this.arg = searchFeed;
    }

    public RequestTask(LibraryHomeFeed libraryHomeFeed) {
        this.kind = 24;
        this.arg = libraryHomeFeed;
    }

    public RequestTask(MyLibraryViewModel myLibraryViewModel) {
        this.kind = 18;
        this.arg = myLibraryViewModel;
    }

    /**
     * Selects the tracking config request, for which the cache's target must be a SearchViewModel.
     */
    public RequestTask(InterestsCache interestsCache) {
        this.kind = 3;
        this.arg = interestsCache;
    }

    /**
     * The marker only tells this constructor apart from the one above. It selects the
     * table-of-contents job, for which the cache's target must be a MyLibraryItem.
     */
    public RequestTask(InterestsCache interestsCache, DefaultConstructorMarker marker) {
        this.kind = 25;
        this.arg = interestsCache;
    }

    public RequestTask(MoreController moreController) {
        this.kind = 19;
        this.arg = moreController;
    }
}
