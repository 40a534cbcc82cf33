package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CategoryTest {

    @Test
    public void equalityIgnoresFlagsAndCatalogOrderButFollowsParents() {
        Category news = new Category("7", "news");
        Category same = new Category("7", "news");
        same.flags = 3;
        same.order = 5;
        same.slug = "news-slug";
        assertEquals(news, same);
        assertEquals(news.hashCode(), same.hashCode());

        same.parent = new Category("1", "root");
        assertNotEquals(news, same);
        news.parent = new Category("1", "root");
        assertEquals(news, same);

        news.displayName = "News";
        assertNotEquals(news, same);
    }
}
