package app.social;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class CategoryTest {

    private static Category category(String id, String name, String created) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("id", id);
        json.addProperty("createdDate", created);
        Category category = new Category(json);
        category.name = name;
        return category;
    }

    @Test
    public void namesSkipTheChannelAndDatesFallBackToNow() {
        Category sport = category("sport", "Sport", "2021-03-04");
        Category channel = category("channel", "Channel", "bad date");
        Category world = category("world", "World", null);

        assertEquals("Sport, World", Category.joinNames(Arrays.asList(sport, channel, world)));
        assertEquals("", Category.joinNames(Arrays.asList(channel)));

        java.util.Calendar parsed = java.util.Calendar.getInstance();
        parsed.setTime(sport.getDate());
        assertEquals(2021, parsed.get(java.util.Calendar.YEAR));
        assertEquals(java.util.Calendar.MARCH, parsed.get(java.util.Calendar.MONTH));
        assertEquals(4, parsed.get(java.util.Calendar.DAY_OF_MONTH));
        long before = System.currentTimeMillis();
        Date fallback = channel.getDate();
        assertEquals(true, fallback.getTime() >= before);
        // The parsed date is kept.
        assertEquals(fallback, channel.getDate());
    }
}
