package app.render2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The items a reading view showed at one scroll position: one entry per article on screen, with
 * how much of it was visible and read. PageViewTracker adds the time spent when the range closes.
 */
public final class ViewEvent {
    public final JsonArray items = new JsonArray();

    /**
     * Adds one article on screen. readingPercentage and viewTracked are fractions from 0 to 1
     * (the text read, and the share of the view the article covered).
     */
    public void addItem(String key, int pageNumber, float readingPercentage, float viewTracked, boolean replica,
                        Object publicationId, Object issueDate, Object contentType) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("page", pageNumber);
        item.addProperty("readingPercentage", readingPercentage);
        item.addProperty("viewTracked", viewTracked);
        item.addProperty("replica", replica);
        if (publicationId != null) item.addProperty("publicationId", String.valueOf(publicationId));
        if (issueDate != null) item.addProperty("issueDate", String.valueOf(issueDate));
        if (contentType != null) item.addProperty("contentType", String.valueOf(contentType));
        items.add(item);
    }

    /** This range as a report entry that lasted the given milliseconds. */
    public JsonObject toEntry(long startTime, long duration) {
        JsonObject entry = new JsonObject();
        entry.addProperty("timestamp", startTime);
        entry.addProperty("duration", duration);
        entry.add("items", items);
        return entry;
    }
}
