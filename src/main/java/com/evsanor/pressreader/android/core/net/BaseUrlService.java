/*
 * Loads the base URLs of online resources from the "get-base-urls" reply. parseServices sets SAX
 * listeners on a response element so that each service element picks a resource from a map and its
 * url text is stored into that resource. loadBaseUrls tries the known services over the network
 * and stops at the first that succeeds. After failed attempts, or when no network attempt is made,
 * it parses a copy bundled in the app assets. getBaseUrl runs the same request for a single
 * service into a private map.
 */
package com.evsanor.pressreader.android.core.net;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;

import app.auth3.ElementTextListener;
import app.common.Holder;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.files.FileUtils;
import resources.OnlineResource;
import app.storage.ServiceStore;
import app.subscription.SubscriptionXmlListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseUrlService {

    /**
     * It uses a new OnlineViewResource in its own map, so the shared resource registry is not
     * changed, and it returns that resource's first file once the reply is parsed.
     */
    public static String getBaseUrl(Service service) throws Exception {
        OnlineResource onlineViewResource = new OnlineResource.OnlineViewResource();
        HashMap<String, OnlineResource> resources = new HashMap<String, OnlineResource>();
        resources.put(onlineViewResource.name, onlineViewResource);
        final HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-base-urls", false, false);
        // The base URL request is sent with includeAuth set to false.
        httpRequestHelper.includeAuth = false;
        parseServices(resources, httpRequestHelper.responseElement);
        httpRequestHelper.sendRequest(service, null, 30000, 30000);
        return onlineViewResource.getFirstFile();
    }

    public static boolean loadBaseUrls(Context context, boolean useLocalOnly) {
        InputStream actualInputStream = null;
        Throwable savedException = null;
        // When only local data is wanted or there is no connection, the network loop is skipped
        // and the bundled file is parsed.
        if (useLocalOnly || !NetworkUtils.isConnected()) { }
        else {
            List<Service> services = AppComponent4.getInstance().getReaderManager().getServices(true);
            // If the reader manager has no services, the history services are used instead, sorted
            // by sortServices with the current service as a reference.
            if (services.isEmpty()) {
                services = new ArrayList<>(AppComponent4.getInstance().getHistoryManager().getServices());
                AppComponent4.getInstance().getReaderManager().sortServices(services, AppComponent4.getInstance().getHistoryManager().getCurrentService());
            }
            for (Service service : services) {
                try {
                    HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-base-urls", false, false);
                    httpRequestHelper.includeAuth = false;
                    parseServices(OnlineResource.resourceRegistry, httpRequestHelper.responseElement);
                    httpRequestHelper.execute(service);
                    // The first file of the shared onlineViewResource becomes the service token,
                    // and the service is saved only when that value is non-empty and differs from
                    // the stored one.
                    String token = OnlineResource.onlineViewResource == null ? null : OnlineResource.onlineViewResource.getFirstFile();
                    if (!TextUtils.isEmpty(token) && !token.equals(service.token)) {
                        service.token = token;
                        ServiceStore.save(service);
                    }
                    // The first service whose request succeeds ends the loop, and the remaining
                    // services are not tried.
                    return true;
                } catch (Throwable ex) {
                    // Only the latest failure is kept; it is rethrown after the bundled fallback
                    // has been parsed.
                    savedException = ex;
                    ex.printStackTrace();
                }
            }

        }
        // Fall back to the base URLs bundled with the app
        try {
            actualInputStream = context.getAssets().open("resources/get-base-urls.xml");
            // The bundled file has an "nd" root with a "response" child, which is the element
            // shape parseServices needs.
            RootElement rootElement = new RootElement("nd");
            parseServices(OnlineResource.resourceRegistry, rootElement.getChild("response"));
            Xml.parse(actualInputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
        } catch (Throwable ignored) { }
        FileUtils.closeQuietly(actualInputStream);
        // This returns false only when no network attempt failed, that is when running offline or
        // local-only or with no services; if every attempt failed, a RuntimeException follows the
        // fallback.
        if (savedException != null) throw new RuntimeException(savedException);
        return false;
    }


    public static void parseServices(final Map<String, OnlineResource> resources, Element responseElement) {
        // Both listeners share this holder: the service start listener sets the current resource,
        // and the url listener writes into it, so url must be nested inside its service element.
        final Holder<OnlineResource> resourceHolder = new Holder<OnlineResource>();
        responseElement
                .getChild("service")
                .setStartElementListener(new SubscriptionXmlListener(resourceHolder, resources));

        responseElement
                .getChild("service")
                .getChild("url")
                .setEndTextElementListener(new ElementTextListener(resourceHolder, 20));
    }
}
