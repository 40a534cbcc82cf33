/*
 * Supplies image and thumbnail base URLs and the client config as Rx Singles. The URL fetches run
 * a DataFetcher on the io scheduler. A failure is replaced by a built-in default, and the result
 * is cached through RequestFactory under a key made from the service name.
 */
package api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import app.auth.DataFetcher;
import kotlin.collections.CollectionsKt;
import io.reactivex.internal.operators.single.SingleFromCallable;
import infra.RequestFactory;
import kotlin.jvm.internal.Intrinsics;
import analytics.ConfigMapper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public final class ImageUrlProvider {
    public static final ImageUrlProvider instance = null;
    public static final BehaviorSubject<String> imageBaseUrl;
    public static final List<String> imageServerUrls;

    /** The thumbnail server picked last (ConfigMapper picks one of the servers at random). */
    public static final java.util.concurrent.atomic.AtomicReference<String> selection = new java.util.concurrent.atomic.AtomicReference<>("");

    /** The service's image base URL (getImagesUrl). */
    public static final Single<String> getImageUrls(Service service) {
        return getImagesUrl(service);
    }

    public static final Single<String> getImagesUrl(Service service) {
        SingleFromCallable asyncRequest = new SingleFromCallable(new DataFetcher(service, 5));
        // The cache key is the service name plus "/getImagesUrls". A null service gives the key
        // "null/getImagesUrls", because stringPlus turns null into "null". Errors are replaced
        // before caching, so a fallback URL can end up as the cached value.
        return asyncRequest.subscribeOn(Schedulers.io()).onErrorReturnItem("https://cdn-res.media-hub.example/res/en-us/g3/t259784075/images/").compose(RequestFactory.cached(Intrinsics.stringPlus(service == null ? null : service.getName(), "/getImagesUrls")));
    }

    public static final Single<String> getThumbnailUrl(Service service) {
        SingleFromCallable asyncRequest = new SingleFromCallable(new DataFetcher(service, 4));
        // On error this emits the single-entry imageServerUrls list instead, and mapper13 turns it
        // into the emitted string.
        return asyncRequest.subscribeOn(Schedulers.io()).onErrorReturnItem(imageServerUrls).compose(RequestFactory.cached(Intrinsics.stringPlus(service == null ? null : service.getName(), "/getThumbnailUrls"))).map(ConfigMapper.mapper13);
    }

    public static final Single<JsonElement> getClientConfig() {
        // Uses the current service from ServiceHolder at call time, with a fixed cache key that is
        // not per service.
        return new RestRequest(ServiceHolder.getCurrent(), "v1/clientconfig").execute().compose(RequestFactory.cached("v1/clientconfig"));
    }

    static {
        // createDefault gives new subscribers an item immediately, before any real URL has been
        // pushed.
        BehaviorSubject<String> subject = BehaviorSubject.createDefault("");
        imageBaseUrl = subject;
        imageServerUrls = CollectionsKt.listOf("https://cdn-img.media-hub.example/viewer/docserver/getimage.aspx");
    }
}
