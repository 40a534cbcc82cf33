package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUriBuilderTest {

    private static Uri map(String json) throws Exception {
        Uri.Builder builder = Uri.parse("app://catalog").buildUpon();
        return (Uri) new JsonUriBuilder(builder, 1).apply(JsonParser.parseString(json));
    }

    @Test
    public void turnsCatalogFiltersIntoQueryAndStopsAtAPublication() throws Exception {
        Uri filters = map("[{\"itemType\":\"Filter\",\"root\":{\"name\":\"Countries\"},\"item\":{\"iso\":null,\"name\":\"Europe\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"Languages\"},\"item\":{\"iso\":\"fr\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"PublicationTypes\"},\"item\":{\"name\":\"Comics\"}}]");
        assertEquals("Europe", filters.getQueryParameter("region"));
        assertEquals("fr", filters.getQueryParameter("language"));
        assertEquals("Magazines", filters.getQueryParameter("type"));

        Uri order = map("[{\"itemType\":\"Filter\",\"root\":{\"name\":\"Countries\"},\"item\":{\"iso\":\"ca\"}},"
                + "{\"itemType\":\"Publication\",\"item\":{\"cid\":\"c42\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"Languages\"},\"item\":{\"iso\":\"de\"}}]");
        assertEquals("/order", order.getPath());
        assertEquals("ca", order.getQueryParameter("country"));
        assertEquals("c42", order.getQueryParameter("cid"));
        assertEquals(null, order.getQueryParameter("language"));
    }
}
