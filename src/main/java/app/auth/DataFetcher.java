/*
 * Runs one blocking request per instance, chosen by kind, and returns its parsed result. Instances
 * are wrapped in a Callable-based source such as SingleFromCallable and run on a background
 * scheduler, as startAuth does with kind 0. The XML requests share one pattern: build an
 * HttpRequestHelper for a command, register SAX listeners on element paths under responseElement,
 * call sendRequest, then return the collections or holders those listeners filled. Listeners must
 * be registered before sendRequest, because parsing happens inside that call.
 */
package app.auth;

import android.sax.Element;

import api.BundleParser;
import api.ImageUrlProvider;
import api.SubscriptionRequests;

import app.article2.ElementStartListener;
import app.article2.TextEndListener;
import app.auth3.AttributeStartListener;
import app.auth3.ConfigStartListener;
import app.auth3.ElementTextListener;
import app.auth3.XmlTextHandler;
import app.common.Holder;
import app.subscription.SubscriptionXmlListener;

import catalog.CatalogCache;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// kind selects which request call() runs against the service
public final class DataFetcher implements Callable {
    public final int kind;
    public final Service service;

    @Override
    public final Object call() throws Exception {
        // Kinds 0 and 1 run the same call, and kinds 10 and above, including 13, all read the
        // catalog cache.
        switch (this.kind) {
            case 0:
                return AuthService.getAuthToken(this.service);
            case 1:
                return AuthService.getAuthToken(this.service);
            case 2:
                Service service = this.service;
                ArrayList arrayList = new ArrayList();
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-active-user-bundles", false, false);
                Ref.ObjectRef valueRef = new Ref.ObjectRef();
                // Each user-bundle start event and each nested item listener share valueRef, which
                // lets the item listener reach the bundle that started most recently.
                Element userBundle = httpRequestHelper.responseElement.getChild("user-bundles").getChild("user-bundle");
                userBundle.setStartElementListener(new SubscriptionXmlListener(arrayList, valueRef));
                userBundle.getChild("bundle-items").getChild("item").setStartElementListener(new SubscriptionXmlListener(valueRef, service));
                // Both trailing arguments are 30000 here, as in every request in this method.
                httpRequestHelper.sendRequest(service, null, 30000, 30000);
                return arrayList;
            case 3:
                Service service2 = this.service;
                Intrinsics.checkNotNullParameter(service2, "$service");
                Ref.ObjectRef valueRef2 = new Ref.ObjectRef();
                Ref.IntRef mutableBox = new Ref.IntRef();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                HttpRequestHelper httpRequestHelper2 = new HttpRequestHelper("get-bundles", false, false);
                // Two independent paths in the same response: bundles go to arrayList2 through
                // BundleParser, and bundle groups go to arrayList3.
                Element child = httpRequestHelper2.responseElement.getChild("bundles").getChild("bundle");
                Element child2 = httpRequestHelper2.responseElement.getChild("bundle-groups").getChild("bundle-group");
                child.setStartElementListener(new BundleParser(valueRef2, service2, mutableBox, arrayList2));
                child.getChild("cids").getChild("item").setStartElementListener(new ElementStartListener(valueRef2));
                child2.setStartElementListener(new ConfigStartListener(arrayList3, 2));
                httpRequestHelper2.sendRequest(service2, null, 30000, 30000);
                // Runs after parsing, once both lists are complete. A bundle whose category
                // appears among the parsed groups gets downloadAll false, and any other bundle
                // gets true.
                for (Bundle bundle : (ArrayList<Bundle>) arrayList2) {
                    bundle.downloadAll = !arrayList3.contains(bundle.category);
                }
                return arrayList2;
            case 4:
                Service service3 = this.service;
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                ArrayList arrayList4 = new ArrayList();
                HttpRequestHelper httpRequestHelper3 = new HttpRequestHelper("get-thumbnail-urls", false, false);
                // Only this request sets allowMultipleServices to false.
                httpRequestHelper3.allowMultipleServices = false;
                Element child3 = httpRequestHelper3.responseElement.getChild("thumbnailUrls").getChild("thumbnailUrl");
                child3.setEndTextElementListener(new TextEndListener(arrayList4, 1));
                httpRequestHelper3.sendRequest(service3, null, 30000, 30000);
                return arrayList4;
            case 5:
                Service service4 = this.service;
                ImageUrlProvider imageUrlProvider2 = ImageUrlProvider.instance;
                if (service4 != null) {
                    // Preset value that is returned unchanged unless the images-url listener
                    // replaces it.
                    Holder holder = new Holder("https://cdn-res.example/res/en-us/g3/t259784075/images/");
                    HttpRequestHelper httpRequestHelper4 = new HttpRequestHelper("get-images-url", false, false);
                    Element child4 = httpRequestHelper4.responseElement.getChild("images-url");
                    child4.setEndTextElementListener(new ElementTextListener(holder, 21));
                    httpRequestHelper4.sendRequest(service4, null, 30000, 30000);
                    return (String) holder.value;
                }
                // Unlike the Kotlin-style checks in other kinds, a null service here fails with
                // IllegalArgumentException before any request is made.
                throw new IllegalArgumentException("Service is null");
            case 6:
                Service service5 = this.service;
                ImageUrlProvider imageUrlProvider3 = ImageUrlProvider.instance;
                Intrinsics.checkNotNullParameter(service5, "$service");
                HttpRequestHelper httpRequestHelper5 = new HttpRequestHelper("get-config", false, false);
                Holder holder2 = new Holder();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // The start listener and the text handler share holder2, so each string element's
                // start event can leave a value in holder2 before its text end event stores into
                // the ordered map.
                httpRequestHelper5.responseElement.getChild("string").setEndTextElementListener(new XmlTextHandler((Map) linkedHashMap, holder2));
                httpRequestHelper5.responseElement.getChild("string").setStartElementListener(new AttributeStartListener(holder2, 1));
                httpRequestHelper5.sendRequest(service5, null, 30000, 30000);
                return linkedHashMap;
            case 7:
                Service service6 = this.service;
                // Any failure, including network or parse errors thrown by sendRequest, yields
                // Boolean.FALSE instead of propagating.
                try {
                    Holder holder3 = new Holder();
                    HttpRequestHelper httpRequestHelper6 = new HttpRequestHelper("get-latest-order-status", false, false);
                    httpRequestHelper6.responseElement.getChild("order").setStartElementListener(new AttributeStartListener(holder3, 2));
                    httpRequestHelper6.sendRequest(service6, null, 30000, 30000);
                    return (Boolean) holder3.value;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return Boolean.FALSE;
                }
            case 8:
                return SubscriptionRequests.fetchSubscriptionStatus(this.service);
            case 9:
                Service service7 = this.service;
                ArrayList arrayList5 = new ArrayList();
                HttpRequestHelper httpRequestHelper7 = new HttpRequestHelper("get-user-bundles-titles", false, false);
                Element child5 = httpRequestHelper7.responseElement.getChild("titles").getChild("cid");
                child5.setEndTextElementListener(new TextEndListener(arrayList5, 2));
                httpRequestHelper7.sendRequest(service7, null, 30000, 30000);
                return arrayList5;
            case 10:
                // Kind 10 reads the cache without the null check that kinds 11, 12 and the default
                // apply.
                return CatalogCache.get(this.service).getItems();
            case 11:
                Service service8 = this.service;
                Intrinsics.checkNotNullParameter(service8, "$service");
                return CatalogCache.get(service8).getItems();
            case 12:
                Service service9 = this.service;
                Intrinsics.checkNotNullParameter(service9, "$service");
                return CatalogCache.get(service9).getItems();
            default:
                Service service10 = this.service;
                Intrinsics.checkNotNullParameter(service10, "$service");
                return CatalogCache.get(service10).getItems();
        }
    }

    /**
     * Every branch stores the same service, so kind affects only call().
     */
    public DataFetcher(Service service, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.service = service;
                return;
            case 2:
                this.service = service;
                return;
            case 3:
                this.service = service;
                return;
            case 4:
                this.service = service;
                return;
            case 5:
                this.service = service;
                return;
            case 6:
                this.service = service;
                return;
            case 7:
                this.service = service;
                return;
            case 8:
                this.service = service;
                return;
            case 9:
                this.service = service;
                return;
            case 10:
                this.service = service;
                return;
            case 11:
                this.service = service;
                return;
            case 12:
                this.service = service;
                return;
            case 13:
                this.service = service;
                return;
            default:
                this.service = service;
                return;
        }
    }
}
