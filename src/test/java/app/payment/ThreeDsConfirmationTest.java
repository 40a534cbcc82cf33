package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.sollavia.RedirectWebViewClient;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreeDsConfirmationTest {

    /** A payment answer that needs 3-D Secure hands the confirm screen its service, page, order and kind. */
    @Test
    public void pendingPaymentBecomesConfirmScreenArguments() {
        DqResponseWithOptional3ds<String> answer = new DqResponseWithOptional3ds<>("ok", true, "svc", "https://bank.example/3ds", "order-7", true);

        Bundle args = answer.toBundle();

        assertEquals("svc", args.getString("confirm3dsServiceName"));
        assertEquals("https://bank.example/3ds", args.getString("confirm3dsUrl"));
        assertEquals("order-7", args.getString("confirm3dsOrderId"));
        assertTrue(args.getBoolean("confirm3dsIsPurchase"));
        assertFalse(args.containsKey("isPending3ds"));
        assertFalse(answer.equals(new DqResponseWithOptional3ds<>("ok", true, "svc", "https://bank.example/3ds", "order-8", true)));
    }

    /** The bank's redirects stay inside the confirm screen's WebView; a request without a URL loads nothing. */
    @Test
    public void bankRedirectsStayInTheWebView() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        RedirectWebViewClient client = new RedirectWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, request(Uri.parse("https://bank.example/done?ok=1"))));
        assertEquals("https://bank.example/done?ok=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, (WebResourceRequest) null));
        assertEquals("", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(null, (WebResourceRequest) null));
    }

    private static WebResourceRequest request(Uri uri) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
