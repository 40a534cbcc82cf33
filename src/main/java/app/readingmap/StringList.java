package app.readingmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * The entries of a reading-statistics message from an article page: each element of a JSON array
 * as its own JSON text, or the whole message when it is a single entry.
 */
public final class StringList extends ArrayList<String> {

    public StringList(ReadingMapService service, String stats) {
        if (stats == null || stats.trim().isEmpty()) {
            return;
        }
        JsonElement parsed = JsonParser.parseString(stats);
        if (parsed.isJsonArray()) {
            for (JsonElement entry : parsed.getAsJsonArray()) {
                add(entry.toString());
            }
        } else {
            add(parsed.toString());
        }
    }
}
