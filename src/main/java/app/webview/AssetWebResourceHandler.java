/*
 * Serves WebView requests from the app's bundled assets under Runtime/WebView, guessing the MIME
 * type from the file name in the path.
 */
package app.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.net.URLConnection;

import routing.RequestRouter;

import kotlin.jvm.internal.Intrinsics;

public final class AssetWebResourceHandler implements RequestRouter.Handler {

    public final Context context;

    public AssetWebResourceHandler(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse handleRequest(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        Log.d("WebServer", "Handling request " + path);
        try {
            return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), "utf8", context.getAssets().open("Runtime/WebView/" + path));
        } catch (Exception e) {
            Log.e("WebServer", "Response Error " + e);
            // A failed open yields an empty response rather than null, so the router still returns
            // a response object.
            return new WebResourceResponse(null, null, null);
        }
    }
}
