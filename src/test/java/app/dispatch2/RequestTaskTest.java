package app.dispatch2;

import static org.junit.Assert.assertEquals;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final List<String> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            received.add(exchange.getRequestMethod() + " " + body.toString("UTF-8"));
            // The first try fails, as a busy server would; the next one is answered.
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(received.size() == 1 ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void aRetriedPostIsSentAgainWithItsMethodAndBody() {
        RestRequest request = new RestRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, "collections/");
        JsonObject json = new JsonObject();
        json.addProperty("name", "Trips");
        request.setBody(json);

        request.post().retry(1L).blockingGet();

        assertEquals(List.of("POST {\"name\":\"Trips\"}", "POST {\"name\":\"Trips\"}"), received);
    }
}
