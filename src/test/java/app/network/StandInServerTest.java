package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.PrHostResolver;
import app.common.UrlBuilder;
import app.info.GeneralAppInfo;
import connectivity.ConnectivityProvider;
import dqapi.DqActivation;
import dqapi.DqRequest;
import dqapi.DqResponse;
import dqapi.DqSuccess;
import xml.Config;

/** The app's XML request task against the stand-in back end (stubs/server), reached through the productive setting. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private Process server;
    private ServerApiClient client;

    @Before
    public void setUp() throws Exception {
        server = new ProcessBuilder("python3", "stubs/server/server.py", "0").redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        Context context = RuntimeEnvironment.getApplication();
        // The productive server as R.string.server_path would name it, on the port the stand-in took.
        ServerConfig.instance = new ServerConfig("http://localhost:" + port + "/services/", context.getSharedPreferences("server", 0));
        client = new ServerApiClient(context, new PrHostResolver(),
                new ConnectivityProvider((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)),
                ServerConfig.instance, new GeneralAppInfo("7", "7.1", "maker", "model", "store", "main", "user", "net", 3),
                "push-1", Locale.CANADA, "com.example", message -> { });
    }

    @After
    public void tearDown() {
        ServerConfig.instance = null;
        server.destroy();
    }

    private Config send(DqActivation activation, String command, String body) throws Exception {
        DqResponse response = (DqResponse) new XmlRequestTask(client,
                new DqRequest(activation, command, body, true, activation != null), null, 0).call();
        return ((DqSuccess) response.result).xml;
    }

    private static List<String> values(Config node, String child, String attribute) {
        List<String> out = new ArrayList<>();
        for (Config c : node.children) {
            if (c.tag.equals(child)) {
                out.add(attribute == null ? c.text : c.attributes.get(attribute));
            }
        }
        return out;
    }

    @Test
    public void catalogCommandsFilterByCountryAndDate() throws Exception {
        Config titles = send(null, "get-titles", "<country>ca</country>");
        assertEquals(List.of("hd01", "mq02", "pa05"), values(titles, "newspaper", "cid"));

        Config dates = send(null, "get-issue-dates", "<CID>hd01</CID><end-date>2026-12-11</end-date><format>simple</format><limit>2</limit>");
        assertEquals(List.of("20261211", "20261210"), values(dates, "date", null));

        // A server chosen by path is taken on the productive server's host.
        client.serviceMapper.setServerName("test/qa");
        assertEquals(List.of("ob03"), values(send(null, "get-titles", "<language>fr</language>"), "newspaper", "cid"));
    }

    @Test
    public void signInAndRegistration() throws Exception {
        String wrong = "<service-name>standin</service-name><authentication><user-name>reader@example.com</user-name>"
                + "<user-password>nope</user-password><client-number>3</client-number></authentication>";
        Config refused = send(null, "universal-register", wrong);
        assertEquals("401", refused.getChild("error-code").text);

        String form = "<authentication><device-username>d1</device-username><email>new@example.com</email>"
                + "<password>secret-9</password><first-name>Ann</first-name></authentication>";
        Config created = send(null, "register-account", form);
        assertEquals("0", created.getChild("error-code").text);
        String registered = created.getChild("activation-number").text;
        assertEquals("5", send(null, "register-account", form).getChild("error-code").text);

        Config signedIn = send(null, "universal-register", "<service-name>standin</service-name><authentication>"
                + "<user-name> new@example.com</user-name><user-password>secret-9</user-password><client-number>3</client-number>"
                + "</authentication><client-name>My Phone</client-name>");
        assertNull(signedIn.findNodeOrNull("error-code"));
        String activation = signedIn.getChild("activation-number").text;
        assertNotNull(signedIn.getChild("service-url").text);
        assertEquals("Ann", signedIn.getChild("user-profile").getChild("first-name").text);

        // Signed in, a paid title's issue still answers unpaid; the new device is listed.
        DqActivation device = new DqActivation("standin", "new@example.com", activation, null, true);
        Config issue = send(device, "get-issues", "<CID>hd01</CID><issueDate>20261210</issueDate>").getChild("issue");
        assertEquals("10", issue.attributes.get("result"));
        assertEquals(List.of(registered, activation), values(send(device, "get-activations", ""), "activation", "activation-number"));
        // A free title's issue is granted and reaches the library once.
        assertEquals("0", send(device, "get-issues", "<CID>mq02</CID><issueDate>20260901</issueDate>").getChild("issue").attributes.get("result"));
        assertEquals("mq0220260901", send(device, "get-messages", "").getChild("message").getChild("issue-id").text);
        assertNull(send(device, "get-messages", "").findNodeOrNull("message"));
    }

    @Test
    public void issueInfoAndPageImages() throws Exception {
        Config issue = send(null, "get-issue-info", "<issue-id>hd012026121000000000001001</issue-id>").getChild("issue");
        assertEquals("hd01", issue.attributes.get("cid"));
        assertEquals("20261210", issue.attributes.get("date"));
        int pages = Integer.parseInt(issue.attributes.get("pages"));
        assertEquals("404", send(null, "get-issue-info", "<issue-id>hd012020010100000000001001</issue-id>").getChild("error-code").text);

        // Page images at the address get-thumbnail-urls names, with the app's own query.
        String base = send(null, "get-thumbnail-urls", "").getChild("thumbnailUrls").getChild("thumbnailUrl").text;
        UrlBuilder urls = new UrlBuilder();
        HttpURLConnection page = (HttpURLConnection) new URL(urls.buildUrl(base,
                new UrlBuilder.Parameters("hd01", pages, null, "20261210", 1, null, 200, 280, null))).openConnection();
        DataInputStream png = new DataInputStream(page.getInputStream());
        png.skipBytes(16);
        assertEquals(200, png.readInt());
        assertEquals(280, png.readInt());
        HttpURLConnection missing = (HttpURLConnection) new URL(urls.buildUrl(base,
                new UrlBuilder.Parameters("hd01", pages + 1, null, "20261210", 1, null, 200, 280, null))).openConnection();
        assertEquals(404, missing.getResponseCode());
    }
}
