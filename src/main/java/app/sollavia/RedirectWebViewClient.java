/*
 * Keeps every link followed in a WebView inside that same view by loading the requested URL itself
 * and reporting the navigation as handled.
 */
package app.sollavia;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class RedirectWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView == null) {
            return true;
        }
        // Without a request or URL, the view is asked to load an empty string instead; returning
        // true stops the WebView's own navigation in every case.
        String str = "";
        if (webResourceRequest != null) {
            Uri url = webResourceRequest.getUrl();
            String uri = url == null ? null : url.toString();
            if (uri != null) {
                str = uri;
            }
        }
        webView.loadUrl(str);
        return true;
    }
}
