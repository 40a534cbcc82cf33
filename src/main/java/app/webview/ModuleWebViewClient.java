/*
 * Routes WebView resource requests to handlers and runs registered callbacks when a page finishes
 * loading. The constructor builds one route list and hands it to a RequestRouter: a fixed asset
 * route first, then one route per path for each domain in the caller's map. Both
 * shouldInterceptRequest overloads ask that router for a response, and only the newer one adds a
 * cross-origin header to it.
 */
package app.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import callbacks.CallbackList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;

import routing.RequestRouter;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleWebViewClient extends WebViewClient {

    public final RequestRouter resolver;

    public final CallbackList callbacks = new CallbackList();

    /**
     * handlers maps each domain to its own map of path to handler.
     */
    public ModuleWebViewClient(Context context, Map<String, ? extends HashMap<String, RequestRouter.Handler>> handlers) {
        Intrinsics.checkNotNullParameter(handlers, "handlers");

        ArrayList<RequestRouter.Route> routes = new ArrayList<>();
        AssetWebResourceHandler assetWebResourceHandler = new AssetWebResourceHandler(context);
        // The asset route is added first, ahead of the caller's routes for loader.jalbetix.io.
        routes.add(
                new RequestRouter.Route("loader.jalbetix.io", "/Runtime/WebView/", false, assetWebResourceHandler));

        for (Map.Entry<String, ? extends HashMap<String, RequestRouter.Handler>> entry : handlers.entrySet()) {
            String originalDomain = entry.getKey();

            for (Map.Entry<String, RequestRouter.Handler> route : entry.getValue().entrySet()) {
                String path = route.getKey();
                RequestRouter.Handler handler = route.getValue();
                // Routes follow the iteration order of the maps the caller passes.
                routes.add(new RequestRouter.Route(originalDomain, path, false, handler));
            }
        }

        this.resolver = new RequestRouter(routes);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        CallbackList callbacks = this.callbacks;
        Function1 invoker = InvokeCallbackFn.INSTANCE;
        Intrinsics.checkNotNullParameter(invoker, "invoker");
        // Iterates a copy of the list, so a callback that registers or removes callbacks does not
        // disturb this loop; callbacks are not removed here, so each one runs again on every later
        // page finish.
        Iterator iterator = CollectionsKt.toList(callbacks.items).iterator();

        while (iterator.hasNext()) {
            invoker.invoke(iterator.next());
        }
        Log.d("WebViewCallback", "Finished Loading");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request == null) {
            // Returning null lets the WebView load the request itself.
            return null;
        }
        WebResourceResponse response = this.resolver.intercept(request.getUrl());
        if (response != null) {
            // The header lets scripts from the loader host's HTTPS origin read responses served
            // this way.
            response.setResponseHeaders(MapsKt.mapOf(new Pair<>("Access-Control-Allow-Origin", "https://loader.jalbetix.io")));
        }
        return response;
    }

    @Override
    @TargetApi(19)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // This older overload adds no header.
        return this.resolver.intercept(Uri.parse(url));
    }
}
