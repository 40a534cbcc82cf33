/*
 * Rx function with two modes, used by CategoryFeed. Mode 0 turns a page response into a Single of
 * feed items and updates the feed's offset and exhausted flag. A JSON null or an empty items array
 * ends the feed, a non-empty array advances the offset and is parsed, and a response without an
 * items array ends the feed with an IOException. Any other mode stamps the feed's section on
 * article items and re-emits the list.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.items.ErrorItem;
import app.items.FeedItem;
import app.items.ArticleItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class FeedPageMapper implements io.reactivex.functions.Function {

  // 0: maps a page response to items, otherwise passes the feed origin to article items
  public final int mode;
  public final CategoryFeed feed;

  public FeedPageMapper(CategoryFeed feed, int mode) {
    this.mode = mode;
    this.feed = feed;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object apply(Object o) {
    switch (mode) {
      case 0: {
        JsonElement result = (JsonElement) o;
        io.reactivex.Single<List<FeedItem>> observable;
        // A JSON null means there are no more pages, so an empty list is emitted.
        if (result.isJsonNull()) {
          feed.exhausted = true;
          final List<FeedItem> items = new ArrayList<>();
          observable = new io.reactivex.internal.operators.single.SingleJust<>(items);
        } else {
          JsonObject responseObject = result.getAsJsonObject();
          if (responseObject.has("items") && responseObject.get("items").isJsonArray()) {
            JsonArray paths = responseObject.get("items").getAsJsonArray();
            // An empty page ends the feed. One ErrorItem is appended as the end marker unless the
            // loaded items already end with one, so repeated empty pages do not stack markers.
            if (paths.size() == 0) {
              feed.exhausted = true;
              final List<FeedItem> items = new ArrayList<>();

              final List<FeedItem> currentItems = feed.items;
              // An empty feed.items has no end marker yet, so one is added.
              if (currentItems.isEmpty() || !(currentItems.get(currentItems.size() - 1) instanceof ErrorItem)) {
                items.add(new ErrorItem());
              }

              observable = new io.reactivex.internal.operators.single.SingleJust<>(items);
            } else {
              // The offset advances by the page size before parsing. For example, offset 40 plus a
              // page of 20 items gives 60.
              feed.offset += paths.size();
              observable = feed.parseArticles(paths, new HashMap<>());
            }
          } else {
            // A malformed response also marks the feed exhausted, so paging stops after the error.
            feed.exhausted = true;
            IOException error = new IOException("Something went wrong");
            observable = new io.reactivex.internal.operators.single.SingleError<>(io.reactivex.internal.functions.Functions.justCallable(error));
          }
        }
        return observable;
      }
      default: {
        List list = (List) o;
        if (feed.section != null) {
          for (FeedItem item : (List<FeedItem>) list) {
            // Only items that report view type 2 are cast to ArticleItem and given the section.
            // When no section is set, the list passes through unchanged.
            if (item.getViewType() == 2) {
              ((ArticleItem) item).article.setFeedSection(feed.section);
            }
          }
        }
        Objects.requireNonNull(list, "item is null");
        return new io.reactivex.internal.operators.single.SingleJust<>(list);
      }
    }
  }
}
