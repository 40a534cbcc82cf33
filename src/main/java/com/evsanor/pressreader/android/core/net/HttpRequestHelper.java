/*
 * Sends XML requests to a server by POST and turns the XML replies into error fields, device
 * activations, a user name and server commands. Either an android.sax listener tree built in the
 * constructor or a Config tree fills these fields. A caller constructs a helper, optionally sets
 * flags or setExtraParams, then calls execute or sendRequest. That call resolves a server URL,
 * writes the request, parses the reply, and either throws for error codes or posts events.
 * Commands from every reply go into one static queue, and a ReloadCatalog entry in it is consumed
 * after the request. Static GET helpers download a file or stream XML into a ContentHandler.
 */
package com.evsanor.pressreader.android.core.net;

import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.sax.TextElementListener;
import android.text.TextUtils;
import android.util.Xml;

import api.PrHostResolver;
import app.article2.ElementStartListener;
import app.common.Holder;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.events2.ServiceIdKey;
import app.events2.ServiceIdKeyAlt;
import app.gallery.InitState;
import app.info.AppStatus;
import app.resources.ScreenUtils;
import app.settings2.AppConfig;
import catalog.CatalogCache;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import catalog.Language;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import bus.EventBus;

import xml.Config;

import cache.ArticleCache;

import app.files.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class HttpRequestHelper {

    /**
     * Queue shared by all helpers. Command elements in either parser add to it, and
     * handleReloadCatalog and removeCommand take entries out. Every access in this class
     * synchronizes on the list itself.
     */
    public static final List<HttpRequestHelper.ServerCommand> pendingCommands = new LinkedList<>();
    /**
     * Key looked up in serverUrls; the value found is what serverPool.resolveKey turns into the
     * URL used when a service has none of its own.
     */
    public static String serverKey;
    /**
     * Unboxed by the constructor, fetchContent and sendRequest, so it must be assigned before any
     * of them runs. When true the constructor throws, and responses are buffered into a logged
     * string instead of being streamed.
     */
    public static Boolean isInstantApp;
    /**
     * Chosen once at class initialization from InitState.initialized. It also serves as the
     * monitor that resolveServerUrl waits on.
     */
    public static final AppStatus serverPool = InitState.initialized.get()
            ? new ArticleCache(24)
            : new PrHostResolver();
    /**
     * Server names mapped to keys for serverPool.resolveKey; getServerNames returns its keys.
     */
    public static final HashMap<String, String> serverUrls = new HashMap<>();
    /**
     * Stays null when the local parser is used, because the constructor returns before building
     * it.
     */
    public RootElement rootElement;
    public Element responseElement;
    public Config parsedResponse;
    public Config localResponse;
    public boolean useLocalParser;
    /**
     * Zero means success. In SAX mode each response element resets it. In local mode it is only
     * assigned when the reply contains an error-code value.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * Raw XML appended after the auth block inside the request element; setExtraParams replaces
     * it.
     */
    public String extraXml = "";
    public String requestType;
    public boolean includeAuth = true;
    public boolean includeClientInfo = true;
    /** Whether the request may go to other services than the one given to sendRequest; sendRequest serves only the given one. */
    public boolean allowMultipleServices = true;

    /**
     * Given to ElementStartListener along with this helper. It is cleared at each response start
     * and handed to DeviceLimitException for codes 201 and 202.
     */
    public ArrayList<AccountDevice> activations = new ArrayList<>();
    public String userName = null;

    /**
     * A null or empty type throws NullPointerException. With localparser true, no SAX tree is
     * built and replies go to localResponse. With noresponse true, only command handlers are
     * registered, so errorCode, errorMessage, activations and userName keep their current values.
     */
    public HttpRequestHelper(String type, final boolean noresponse, boolean localparser) {

        if (isInstantApp)
            throw new RuntimeException("Not supported for instant apps");

        if (TextUtils.isEmpty(type)) {
            throw new NullPointerException();
        }

        requestType = type;
        useLocalParser = localparser;

        if (localparser) {
            localResponse = new Config();
            return;
        }

        rootElement = new RootElement("nd");

        Element command = rootElement.getChild("command");
        // Lets the data listener reach the command that the enclosing command element's start
        // listener created; each new command element replaces the value.
        final Holder<ServerCommand> holder = new Holder<>();

        command.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes att) {
                // The command is queued before its data text arrives; the data listener later
                // fills the same object.
                holder.value = new HttpRequestHelper.ServerCommand();
                holder.value.parseType(att.getValue("name"));
                synchronized (pendingCommands) {
                    pendingCommands.add(holder.value);
                }
            }
        });

        Element data = command.getChild("data");
        data.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String name) {
                holder.value.data = name;
            }
        });

        responseElement = rootElement.getChild("response");

        if (noresponse)
            return;

        // Clears values left from an earlier response so that a reused helper does not report an
        // old error.
        responseElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes att) {
                errorCode = 0;
                errorMessage = null;
                activations.clear();
            }
        });

        Element errorCodeElement = responseElement.getChild("error-code");
        errorCodeElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String name) {
                // Non-numeric text makes Integer.parseInt throw, which aborts parsing of the whole
                // reply.
                errorCode = Integer.parseInt(name);
            }
        });

        Element errorMessageElement = responseElement.getChild("error-message");
        errorMessageElement.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String name) {
                errorMessage = name;
            }
        });

        // Matches nd/response/user-activations/activation.
        Element activationElement = responseElement
                .getChild("user-activations").getChild("activation");
        activationElement.setStartElementListener(new ElementStartListener(this));

        // Only the end text matters; the start callback is empty.
        responseElement.getChild("user-activations").getChild("user-name").setTextElementListener(new TextElementListener() {
            @Override
            public void start(Attributes attributes) {
            }

            @Override
            public void end(String name) {
                userName = name;
            }
        });
    }

    /**
     * The connection is returned unconnected with 30 s connect and read timeouts. The caller's
     * getResponseCode or getInputStream performs the request.
     */
    public static HttpURLConnection openGetConnection(String url) throws IOException {
        URL serverAddress = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) serverAddress.openConnection();
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        urlConnection.setRequestMethod("GET");
        return urlConnection;
    }

    /**
     * Returns true only when the status is 200 and the copy completes. Any Throwable, including
     * one from opening the connection, is logged and produces false. On a successful download the
     * service, if given, has expiryTime set to now.
     */
    public static boolean downloadContent(com.evsanor.pressreader.android.core.Service service, String url, File saveFile) {
        boolean success = false;
        HttpURLConnection urlConnection = null;
        InputStream readStream = null;

        try {
            urlConnection = openGetConnection(url);

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                readStream = urlConnection.getInputStream();
                FileUtils.copyToFile(readStream, saveFile.getAbsolutePath());

                if (service != null) {
                    service.expiryTime = System.currentTimeMillis();
                }

                success = true;
            }
        } catch (Throwable ex) {
            Logger.error("HttpRequestHelper", "downloadContent failed from " + url);
            Logger.errorWithThrowable("HttpRequestHelper", ex);
        } finally {
            // Removes a partially written or stale file, so saveFile exists afterwards only on
            // success.
            if (!success) {
                saveFile.delete();
            }

            FileUtils.closeQuietly(readStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return success;
    }

    /**
     * Errors from reading or parsing are logged and not rethrown. A malformed URL fails in
     * openGetConnection before the try block and does propagate.
     */
    public static void fetchContent(String url, ContentHandler handler) throws Exception {
        HttpURLConnection urlConnection = openGetConnection(url);
        InputStream readStream = null;

        try {
            readStream = urlConnection.getInputStream();

            // readLine drops line breaks, so the buffered body is the lines joined without
            // separators before it is parsed.
            if (isInstantApp) {
                BufferedReader bf = new BufferedReader(new InputStreamReader(readStream));
                StringBuilder builder = new StringBuilder();
                String line;
                while (null != (line = bf.readLine())) {
                    builder.append(line);
                }

                String xmlBody = builder.toString();
                Logger.debug("HttpRequestHelper", url + "->\n" + xmlBody);
                Xml.parse(xmlBody, handler);
            } else
                Xml.parse(readStream, Xml.Encoding.UTF_8, handler);


        } catch (Exception ex) {
            Logger.error("HttpRequestHelper", "getContent failed from " + url);
            Logger.errorWithThrowable("HttpRequestHelper", ex);
        } finally {
            if (readStream != null) {
                try {
                    readStream.close();
                } catch (IOException e) {
                }
            }
            urlConnection.disconnect();
        }
    }

    /**
     * A service's own non-empty URL wins. Otherwise the method waits while serverPool is running,
     * in 60 s slices, and an interrupt simply re-enters the loop. Only then does it resolve the
     * key stored under serverKey.
     */
    public static String resolveServerUrl(com.evsanor.pressreader.android.core.Service service) {
        if (service != null && !TextUtils.isEmpty(service.getUrl())) {
            return service.getUrl();
        }
        synchronized (serverPool) {
            while (serverPool.isRunning()) {
                try {
                    serverPool.wait(60000);
                } catch (InterruptedException e) {
                }
            }
        }
        return serverPool.resolveKey(serverUrls.get(serverKey));
    }

    /**
     * Copies the keys in HashMap iteration order, which carries no particular sequence.
     */
    public static String[] getServerNames() {
        HashMap<String, String> hashMap = serverUrls;
        String serversArray[] = new String[hashMap.size()];
        int i = 0;
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            serversArray[i] = iterator.next();
            i++;
        }
        return serversArray;
    }

    public static void removeCommand(HttpRequestHelper.ServerCommand command) {
        synchronized (pendingCommands) {
            pendingCommands.remove(command);
        }
    }

    // Queried under the class lock before retrying the request on another server.
    private static boolean switchServer() {
        synchronized (HttpRequestHelper.class) {
            return serverPool.isConnected();
        }
    }

    /**
     * Service must be non-null. Name and title go through escapeText, and Locale.US keeps the
     * client number in ASCII digits. extraFields lands just before the closing authentication tag.
     */
    public final String buildAuthXml(com.evsanor.pressreader.android.core.Service service, String extraFields) {
        return String.format(Locale.US,
                "<service-name>%s</service-name>" +
                        "<authentication><user-name>%s</user-name>" +
                        "<activation-number>%s</activation-number>" +
                        "<client-number>%d</client-number>%s</authentication>",
                escapeText(service.getName()),
                escapeText(service.title),
                service.subtitle,
                Integer.valueOf(AppComponent4.getInstance().environment.getClientNumber()),
                extraFields);
    }

    /**
     * For example, with includeAuth false or no service, the body is exactly extraXml.
     */
    public final String buildBody(com.evsanor.pressreader.android.core.Service service) {
        StringBuilder requestXml = new StringBuilder();
        if (includeAuth && service != null) {
            requestXml.append(buildAuthXml(service, ""));
        }

        requestXml.append(extraXml);
        return requestXml.toString();
    }

    /**
     * Formatting happens in two stages. Without client info, the raw template keeps two %s
     * placeholders for type and body. With client info, 13 values are filled here and each %%s
     * becomes %s, so sendRequest's String.format fills the request type and body next.
     */
    public final String buildRequestTemplate() {
        String defaultServiceName = AppComponent4.getInstance().environment.defaultServiceName;
        AppConfig.AppMode appMode = AppComponent4.getInstance().getAppSettings().appMode;

        String requestTemplate;
        if (!includeClientInfo) {
            requestTemplate = "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<request id='0' type='%s'>%s</request>" +
                    "</nd>";
        } else {
            requestTemplate = "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<client-info>" +
                    "<software>PRAndroid</software>" +
                    "<version>%s</version>" +
                    "<app-version>%s</app-version>" +
                    "<client-type>PC</client-type>" +
                    "<client-subtype>%s</client-subtype>" +
                    "<system-manufacturer>%s</system-manufacturer>" +
                    "<system-model>%s</system-model>" +
                    "<system-platform>%s</system-platform>" +
                    "<installkey1>%s</installkey1>" +
                    "<client-locale-language>%s</client-locale-language>" +
                    "<client-locale-country>%s</client-locale-country>" +
                    "<client-locale-variant>%s</client-locale-variant>" +
                    "<application-id>%s</application-id>" +
                    "<default-service-name>%s</default-service-name>" +
                    "<device-token>%s</device-token>" +
                    "</client-info>" +
                    "<request id='0' type='%%s'>%%s</request>" +
                    "</nd>";

            // In SDK mode the version element carries clientVersion, but app-version always
            // carries version.
            requestTemplate = String.format(requestTemplate,
                    escapeText(appMode.isSdkMode
                            ? AppComponent4.getInstance().environment.clientVersion
                            : AppComponent4.getInstance().environment.version),
                    escapeText(AppComponent4.getInstance().environment.version),
                    escapeText(ScreenUtils.isTablet() ? "AndroidTablet" : "AndroidPhone"),
                    escapeText(AppComponent4.getInstance().environment.manufacturer),
                    escapeText(AppComponent4.getInstance().environment.model),
                    escapeText(AppComponent4.getInstance().environment.platformName),
                    escapeText(AppComponent4.getInstance().environment.deviceId),
                    escapeText(Language.normalizeCode(Locale.getDefault().getLanguage())),
                    escapeText(Locale.getDefault().getCountry()),
                    escapeText(Locale.getDefault().getVariant()),
                    escapeText(AppComponent4.getInstance().appContext.getPackageName()),
                    escapeText(defaultServiceName),
                    escapeText(AppComponent4.getInstance().getRemoteConfig().pushId));
        }

        return requestTemplate;
    }

    /**
     * Null or empty input is returned as is; String.format then prints a null as the text "null".
     */
    public final String escapeText(String input) {
        return TextUtils.isEmpty(input)
                ? input
                : TextUtils.htmlEncode(input);
    }

    /**
     * Scans a copy so that removal and the catalog refresh run outside the queue lock. Only the
     * first ReloadCatalog entry is consumed per call; later ones stay queued.
     */
    public final void handleReloadCatalog(com.evsanor.pressreader.android.core.Service service) {
        List<ServerCommand> copy;
        synchronized (pendingCommands) {
            copy = new ArrayList<>(pendingCommands);
        }

        for (ServerCommand command : copy) {
            if (ServerCommand.CommandType.ReloadCatalog.equals(command.type)) {
                removeCommand(command);

                CatalogManager catalog = CatalogCache.get(service);
                catalog.refreshIfStale(true);
                break;
            }
        }
    }

    /**
     * Walks the top-level children. A command takes its data from its first child's text, and a
     * response element becomes parsedResponse. The error fields are read only when the values map
     * contains them.
     */
    public final void parseLocalResponse() {
        for (Config c : localResponse.children) {
            if (c.tag.equals("command")) {
                ServerCommand command = new ServerCommand();
                command.parseType(c.attributes.get("name"));

                command.data = c.children.get(0).text;
                synchronized (pendingCommands) {
                    pendingCommands.add(command);
                }
            } else if (c.tag.equals("response")) {
                parsedResponse = c;
                if (parsedResponse.values.containsKey("error-code")) {
                    errorCode = Integer.parseInt(parsedResponse.getChild("error-code").text);
                }
                if (parsedResponse.values.containsKey("error-message")) {
                    errorMessage = parsedResponse.getChild("error-message").text;
                }
            }
        }
    }

    /**
     * Sends request to server using previously applied parameters.
     *
     * @param service the service to use
     * @throws Exception
     */
    public void execute(com.evsanor.pressreader.android.core.Service service) throws Exception {
        // Uses 30 s for both timeouts and lets resolveServerUrl pick the server.
        sendRequest(service, null, 30000, 30000);
    }

    /**
     * Sends request to server using previously applied parameters.
     *
     * @param service           the service to use
     * @param connectionTimeout connection timeout value in milliseconds
     * @param readTimeout       read timeout value in milliseconds
     * @throws Exception
     */
    public void sendRequest(com.evsanor.pressreader.android.core.Service service, String serverUrl, int connectionTimeout, int readTimeout) throws Exception {
        // Tags this thread's socket traffic for TrafficStats attribution.
        TrafficStats.setThreadStatsTag(1);

        if (!NetworkUtils.isConnected()) {
            throw new IOException("No network connection");
        }

        // A disabled service is rejected only when auth is included.
        if (includeAuth && service != null && !service.enabled) {
            throw new IllegalArgumentException("Service is not valid");
        }

        // An explicit serverUrl skips resolution and also disables server switching, because each
        // retry branch requires it to be empty.
        String url = TextUtils.isEmpty(serverUrl) ? resolveServerUrl(service) : serverUrl;
        final URL serverAddress = new URL(url);

        InputStream readStream = null;
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) serverAddress.openConnection();

            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(connectionTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setRequestProperty("User-Agent", AppComponent4.getInstance().environment.userAgent);

            String xmlString = null;
            // The writer is closed before getInputStream, so the whole UTF-8 body is sent before
            // the response is read.
            try (OutputStream requestStream = urlConnection.getOutputStream();
                 OutputStreamWriter writer = new OutputStreamWriter(requestStream, "UTF-8")) {

                xmlString = String.format(buildRequestTemplate(), requestType, buildBody(service));
                writer.write(xmlString);
            }

            Logger.debug("HttpRequestHelper", requestType + "@" + url + " [RQ]: " + xmlString);

            long time = System.currentTimeMillis();
            readStream = urlConnection.getInputStream();

            // Every type except get-titles is buffered into one string, with line breaks dropped,
            // and logged in full. get-titles streams straight into the parser unless running as an
            // instant app.
            if (!"get-titles".equals(requestType) || isInstantApp) {
                StringBuilder builder = new StringBuilder();
                try (BufferedReader streamReader = new BufferedReader(new InputStreamReader(readStream))) {

                    String inputStr;
                    while ((inputStr = streamReader.readLine()) != null) {
                        builder.append(inputStr);
                    }
                }

                String responseString = builder.toString();
                Logger.info("HttpRequestHelper", requestType + "@" + url
                        + " (wc:" + urlConnection.getHeaderFields().get("wc") + "), "
                        + (System.currentTimeMillis() - time) + "ms, [RS]: " + responseString);
                if (useLocalParser) {
                    // The joined string is re-encoded as UTF-8 so the Config parser receives a
                    // byte stream.
                    localResponse.parse(new java.io.ByteArrayInputStream(responseString.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                    parseLocalResponse();
                } else {
                    Xml.parse(responseString, rootElement.getContentHandler());
                }
            } else {
                if (useLocalParser) {
                    localResponse.parse(readStream);
                    parseLocalResponse();
                } else {
                    Xml.parse(readStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                }
            }

            // Runs after any parsed reply, whatever errorCode holds. enabled ends up true either
            // way, but forceRefresh runs only for a disabled service with no error and auth
            // included. For example, enabled false and code 0 triggers a refresh, while code 203
            // does not.
            if (service != null) {
                service.expiryTime = System.currentTimeMillis();
                if (errorCode == 0 && !service.enabled && includeAuth) {
                    service.enabled = true;
                    AppComponent4.getInstance().getReaderManager().forceRefresh();
                } else {
                    service.enabled = true;
                }
            }
        } catch (SocketTimeoutException ex) {
            if (TextUtils.isEmpty(serverUrl) &&
                    switchServer()) {
                Logger.warn("HttpRequestHelper", "Switching server to " + serverPool.resolveKey(serverUrls.get(serverKey)) + ", Reason: " + ex.getMessage());
                sendRequest(service, serverUrl, connectionTimeout, readTimeout);
            } else {
                throw ex;
            }
        } catch (SSLException e) {
            if (TextUtils.isEmpty(serverUrl) &&
                    switchServer()) {
                Logger.warn("HttpRequestHelper", "Switching server to " + serverPool.resolveKey(serverUrls.get(serverKey)) + ", Reason: " + e.getMessage());
                sendRequest(service, serverUrl, connectionTimeout, readTimeout);
            } else {
                throw e;
            }
        } catch (ConnectException e) {
            if (TextUtils.isEmpty(serverUrl) &&
                    switchServer()) {
                Logger.warn("HttpRequestHelper", "Switching server to " + serverPool.resolveKey(serverUrls.get(serverKey)) + ", Reason: " + e.getMessage());
                sendRequest(service, serverUrl, connectionTimeout, readTimeout);
            } else {
                throw e;
            }
        } catch (FileNotFoundException ex) {
            if (urlConnection != null) {
                Logger.error("HttpRequestHelper", requestType + "@" + url
                        + " (wc:" + urlConnection.getHeaderFields().get("wc") + "), [RS]: "
                        + urlConnection.getResponseCode() + "\n"
                        + FileUtils.readStream(urlConnection.getErrorStream()).toString());
            }

            throw ex;
        } finally {
            if (readStream != null) {
                try {
                    readStream.close();
                } catch (IOException e) {
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Reached only after a parsed reply. For a non-device-account service, codes 203, 204 and
        // 206 post ServiceIdKeyAlt, consume a reload command and return without throwing.
        // Otherwise 201 and 202 throw DeviceLimitException, 204 posts ServiceIdKey when a service
        // exists and continues, and any other non-zero code throws ResponseException.
        if (errorCode != 0) {
            Logger.error("HttpRequestHelper", errorMessage + " (" + errorCode + ") on " + requestType);
            if (service != null && !service.isDeviceAccount()) {
                if (errorCode == 203 || errorCode == 204 || errorCode == 206) {
                    EventBus.bus.post(new ServiceIdKeyAlt(service));
                    handleReloadCatalog(service);
                    return;
                }
            }

            if (errorCode != 204) {
                if (errorCode == 201 || errorCode == 202) {
                    throw new DeviceLimitException(errorCode, errorMessage, activations, userName);
                } else {
                    throw new ResponseException(errorCode, errorMessage);
                }
            } else if (service != null) {
                EventBus.bus.post(new ServiceIdKey(service));
            }
        }

        // Reached on success and on the 204 path that does not return early.
        handleReloadCatalog(service);
    }

    /**
     * Replaces extraXml, turning each key into an element around its escaped string value. Keys
     * themselves are not escaped. For example, "issue"=42 gives <issue>42</issue>, and a null
     * value gives <issue>null</issue>. Returns this so calls can chain.
     */
    public HttpRequestHelper setExtraParams(Bundle params) {

        StringBuilder builder = new StringBuilder();
        for (String key : params.keySet()) {
            builder.append(String.format("<%1$s>%2$s</%1$s>", key, escapeText(String.format("%s", params.get(key)))));
        }
        extraXml = builder.toString();
        return this;
    }

    public static class ServerCommand {

        /**
         * Stays Action unless parseType recognizes the name.
         */
        public HttpRequestHelper.ServerCommand.CommandType type = CommandType.Action;
        public String data;

        /**
         * Matching ignores case, so "RELOAD_CATALOG" and "reloadcatalog" both give ReloadCatalog.
         * A null, empty or unknown name leaves the type unchanged.
         */
        public void parseType(String typeName) {
            if (TextUtils.isEmpty(typeName))
                return;

            if ("Alert".equalsIgnoreCase(typeName))
                type = CommandType.Alert;
            else if ("Action".equalsIgnoreCase(typeName))
                type = CommandType.Action;
            else if ("reload_catalog".equalsIgnoreCase(typeName)
                    || "ReloadCatalog".equalsIgnoreCase(typeName))
                type = CommandType.ReloadCatalog;
        }

        public enum CommandType {
            Alert, ReloadCatalog, Action;
        }
    }

}
