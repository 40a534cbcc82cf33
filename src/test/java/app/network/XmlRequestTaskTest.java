package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.AppStatus;
import app.info.GeneralAppInfo;
import connectivity.ConnectivityProvider;
import dqapi.DqError;
import dqapi.DqRequest;
import dqapi.DqResponse;
import dqapi.DqSuccess;

@RunWith(RobolectricTestRunner.class)
public class XmlRequestTaskTest {
    private final AtomicReference<String> posted = new AtomicReference<>();
    private HttpServer server;
    private String url;
    private ServerApiClient client;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            posted.set(body.toString("UTF-8"));
            byte[] reply = (!exchange.getRequestURI().getPath().equals("/")
                    ? "not xml" : "<nd><response><status>OK</status></response></nd>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        Context context = RuntimeEnvironment.getApplication();
        AppStatus status = new AppStatus() {
            @Override public boolean isRunning() { return false; }
            @Override public boolean isConnected() { return true; }
            @Override public String resolveKey(String key) { return url + key; }
        };
        client = new ServerApiClient(context, status,
                new ConnectivityProvider((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)),
                new ServerConfig("services", context.getSharedPreferences("server", 0)),
                new GeneralAppInfo("7", "7.1", "maker", "model", "store", "main", "user", "net", 3),
                "push-1", Locale.CANADA_FRENCH, "com.example", message -> { });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postsTheCommandEnvelopeAndReadsTheResponse() throws Exception {
        DqResponse response = (DqResponse) new XmlRequestTask(client,
                new DqRequest(null, "get-titles", "<a>&amp;</a>", true, false), url, 0).call();

        assertEquals("OK", ((DqSuccess) response.result).xml.getChild("status").text);
        String body = posted.get();
        assertTrue(body, body.contains("<request id='0' type='get-titles'><a>&amp;</a></request>"));
        assertTrue(body, body.contains("<client-locale-language>fr</client-locale-language><client-locale-country>CA</client-locale-country>"));
        assertTrue(body, body.contains("<device-token>push-1</device-token>"));
    }

    @Test
    public void resolvesTheChosenServerAndTurnsABadReplyIntoAnError() throws Exception {
        client.serviceMapper.setServerName("test/qa");
        DqResponse response = (DqResponse) new XmlRequestTask(client,
                new DqRequest(null, "ping", "", false, false), null, 0).call();

        assertTrue(response.result instanceof DqError);
        assertEquals("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='ping'></request></nd>", posted.get());
    }
}
