package blocks;

import com.google.gson.JsonObject;

import app.items.FeedItem;

/**
 * Turns one block of a feed response into the feed item that shows it.
 */
public interface IBlockMapper {
    FeedItem mapItem(JsonObject block);
}
