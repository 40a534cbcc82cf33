package app.article2;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class PageLinkTest {

    private static String url(String target) {
        return new PageLink("web", target, Collections.<PageRect>emptyList()).getUrl();
    }

    @Test
    public void targetsWithoutAKnownSchemeOpenOverHttp() {
        assertEquals("http://www.example.org/page", url("www.example.org/page"));
        assertEquals("https://example.org", url("https://example.org"));
        assertEquals("mailto:desk@example.org", url("mailto:desk@example.org"));
        assertEquals("tel:+15550100", url("tel:+15550100"));
    }
}
