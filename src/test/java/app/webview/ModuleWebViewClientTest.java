package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import routing.RequestRouter;

@RunWith(RobolectricTestRunner.class)
public class ModuleWebViewClientTest {

    @Test
    public void routesPublicationRequestsToLocalHandlersAndRunsLoadCallbacks() {
        List<String> served = new ArrayList<>();
        HashMap<String, RequestRouter.Handler> paths = new HashMap<>();
        paths.put("/images/", path -> {
            served.add(path);
            return new WebResourceResponse("image/png", null, new ByteArrayInputStream(new byte[]{1}));
        });
        Map<String, HashMap<String, RequestRouter.Handler>> handlers = new HashMap<>();
        handlers.put("publication.local", paths);
        ModuleWebViewClient client = new ModuleWebViewClient(RuntimeEnvironment.getApplication(), handlers);

        assertEquals("image/png", client.shouldInterceptRequest(null, "https://publication.local/images/p1/cover.png").getMimeType());
        assertEquals(List.of("p1/cover.png"), served);
        // Other hosts, other paths and plain http load normally.
        assertNull(client.shouldInterceptRequest(null, "https://elsewhere.example/images/a.png"));
        assertNull(client.shouldInterceptRequest(null, "https://publication.local/styles/a.css"));
        assertNull(client.shouldInterceptRequest(null, "http://publication.local/images/a.png"));
        // The runtime's own files come from the assets; a missing one gets an empty answer, not a fetch.
        WebResourceResponse missing = client.shouldInterceptRequest(null, "https://loader.jalbetix.io/Runtime/WebView/none.js");
        assertNotNull(missing);
        assertNull(missing.getData());

        int[] loaded = {0};
        client.callbacks.add(() -> {
            loaded[0]++;
            return Unit.INSTANCE;
        });
        client.onPageFinished(null, "https://publication.local/");
        assertEquals(1, loaded[0]);
    }
}
