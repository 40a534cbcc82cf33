package tasks;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import app.feed2.HomeFeedSource;

/**
 * Writes one home feed page whose articles all came inline to the feed's cache (page 1 after the
 * cached items, other pages before them) and hands the page on for parsing.
 */
public final class SaveFeedTask implements Callable<JsonArray> {
    public final HomeFeedSource feed;
    public final JsonArray items;
    public final int page;

    public SaveFeedTask(HomeFeedSource feed, JsonArray items, int page) {
        this.feed = feed;
        this.items = items;
        this.page = page;
    }

    @Override
    public JsonArray call() {
        feed.notifyProgress(items, page, 0);
        return items;
    }
}
