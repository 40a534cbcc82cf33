/*
 * Renders a json element once, at construction, as indented text through a pretty-printing Gson,
 * for a row of view type Integer.MAX_VALUE with no title.
 */
package app.items;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JsonDebugItem implements FeedItem {
    public final String json;

    public JsonDebugItem(JsonElement jsonObject) {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        this.json = gson.toJson(jsonObject);
    }

    public int getViewType(){return Integer.MAX_VALUE;}
    public String getTitle(){return null;}
    public long getItemId(){return (long) this.hashCode();}
}
