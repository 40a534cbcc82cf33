package app.common;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void buildsQueryFromParametersAndSplitsIt() {
        UrlBuilder builder = new UrlBuilder();
        UrlBuilder.Parameters params = new UrlBuilder.Parameters("cid1", 3,
                new GregorianCalendar(2024, 0, 31).getTime(), "20000101", 7, "0", 100, null, "t");

        // The Date wins over dateAsString; expunge version "0" is left out; null height is skipped.
        String url = builder.buildUrl("https://host/img", params);
        assertEquals("https://host/img?cid=cid1&v=7&date=20240131&page=3&width=100&ticket=t", url);

        UrlBuilder.Parameters stringDate = new UrlBuilder.Parameters(null, null, null, "20000101", null, "5", null, null, null);
        assertEquals("https://host/img?ver=5&date=20000101", builder.buildUrl("https://host/img", stringDate));
        assertEquals("", builder.buildUrl("", params));

        Pair<String, String> parts = builder.splitUrl("https://host/img", stringDate);
        assertEquals("https://host/img", parts.getFirst());
        assertEquals("?ver=5&date=20000101", parts.getSecond());
    }
}
