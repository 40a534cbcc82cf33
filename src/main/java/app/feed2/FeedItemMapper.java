/*
 * Maps home feed JSON in one of two modes chosen by the constructor. Mode 0 is built with the raw
 * items array: it fills article items that came without data from a separate Articles reply, saves
 * the array to the home feed cache and passes it on. Mode 1 is built with an ArticleMapper: it
 * parses an items array into FeedItems and inserts section headers and section items, carrying
 * section state across pages in the HomeFeedSource. Page 1 items are appended in order, while any
 * other page is built in reverse and prepended, so both give the same layout.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashMap;

import app.items.AdBlockItem;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.items.HomeFeedSectionHeaderItem;
import app.items.HomeFeedSectionItem;
import app.items.OnboardingItem;
import app.dispatch.Logger;
import app.common.NetworkUtils;
import app.feed.parse.ArticleMapper;

public final class FeedItemMapper implements io.reactivex.functions.Function {
    /**
     * 0 selects filling of missing article data and 1 selects parsing; the value also decides how
     * argument is cast in apply.
     */
    public final int type;
    public final HomeFeedSource feed;
    public final int page;
    public final Object argument;

    public FeedItemMapper(HomeFeedSource feed, int page, ArticleMapper parser) {
        type = 1;
        this.feed = feed;
        this.page = page;
        this.argument = parser;
    }

    public FeedItemMapper(HomeFeedSource feed, JsonArray items, int page) {
        type = 0;
        this.feed = feed;
        this.argument = items;
        this.page = page;
    }

    @Override
    public final Object apply(Object o) {
        switch (type) {
            case 0: {
                // fills the data of feed items from the fetched articles
                JsonArray items = (JsonArray) argument;
                JsonElement element = (JsonElement) o;
                JsonElement articles = element.getAsJsonObject().get("Articles");
                if (articles.isJsonArray()) {
                    JsonArray articleArray = articles.getAsJsonArray();
                    if (articleArray.size() > 0) {
                        // Replies are keyed by Id. An item gets a reply only if its type is 1, its
                        // data is absent or JSON null, and its id has a reply; the array is
                        // changed in place.
                        HashMap<String, JsonElement> articlesById = new HashMap<>(articleArray.size());
                        for (JsonElement article : articleArray) {
                            articlesById.put(article.getAsJsonObject().get("Id").getAsString(), article);
                        }
                        for (JsonElement item : items) {
                            JsonObject itemObject = item.getAsJsonObject();
                            String id = itemObject.get("id").getAsString();
                            int itemType = itemObject.get("type").getAsInt();
                            JsonElement data = itemObject.get("data");
                            if (itemType == 1 && (data == null || data.isJsonNull())
                                    && articlesById.containsKey(id)) {
                                itemObject.add("data", articlesById.get(id));
                            }
                        }
                    }
                }
                // The array is cached and returned even when nothing was filled.
                feed.notifyProgress(items, page, 0);
                return items;
            }
            default: {
                ArticleMapper parser = (ArticleMapper) argument;
                JsonArray array = (JsonArray) o;
                // items of earlier pages are prepended, so they are handled in reverse order
                ArrayList<JsonElement> ordered = new ArrayList<>(array.size());
                for (JsonElement element : array) {
                    // Example: [a, b, c] stays [a, b, c] on page 1 and becomes [c, b, a] on any
                    // other page; the later add(0, ...) calls then restore feed order in result.
                    if (page == 1) {
                        ordered.add(element);
                        continue;
                    }
                    ordered.add(0, element);
                }
                ArrayList<FeedItem> result = new ArrayList<>(array.size());
                for (JsonElement element : ordered) {
                    try {
                        JsonObject itemObject = element.getAsJsonObject();
                        JsonElement sectionElement = itemObject.get("section");
                        FeedItem item = parser.parseBlockByType(itemObject, false);
                        // Ad blocks are dropped while offline.
                        if (item instanceof AdBlockItem && !NetworkUtils.isConnected()) {
                            continue;
                        }
                        HomeFeedSection section = null;
                        if (sectionElement != null && !sectionElement.isJsonNull()) {
                            HomeFeedSection itemSection = new HomeFeedSection(sectionElement.getAsJsonObject());
                            if (item instanceof ArticleItem) {
                                ((ArticleItem) item).article.setFeedSection(itemSection);
                            }
                            // Trace for page 1, with a and b in section S1, c in S2 and no current
                            // section: a sets firstSection, currentSection and previousSection to
                            // S1 and gets header S1, then b adds only itself. c closes S1 with a
                            // section item if S1's type is 7, 6, 4 or 0, then adds header S2 and
                            // c. Result: header S1, a, b, section item S1, header S2, c.
                            if (page == 1) {
                                if (!itemSection.equals(feed.currentSection)) {
                                    if (feed.firstSection == null) {
                                        feed.firstSection = itemSection;
                                    }
                                    HomeFeedSection current = feed.currentSection;
                                    if (current != null) {
                                        int sectionType = current.type;
                                        if (sectionType == 7 || sectionType == 6 || sectionType == 4 || sectionType == 0) {
                                            result.add(new HomeFeedSectionItem(current));
                                        }
                                    }
                                    section = itemSection;
                                }
                                feed.currentSection = itemSection;
                                if (feed.previousSection == null) {
                                    feed.previousSection = itemSection;
                                }
                            } else if (!itemSection.equals(feed.previousSection)) {
                                HomeFeedSection previous = feed.previousSection;
                                if (previous != null) {
                                    section = previous;
                                }
                                feed.previousSection = itemSection;
                            }
                        } else if (page == 1) {
                            // An item without a section ends the open one. On page 1 it adds a
                            // section item when the item is onboarding and clears currentSection;
                            // other pages clear previousSection.
                            if (item instanceof OnboardingItem) {
                                result.add(new HomeFeedSectionItem(feed.currentSection));
                            }
                            feed.currentSection = null;
                        } else {
                            feed.previousSection = null;
                        }
                        if (page == 1) {
                            if (section != null && section.isDisplayable()) {
                                result.add(new HomeFeedSectionHeaderItem(section));
                            }
                            result.add(item);
                            continue;
                        }
                        // Same items on a later page, handled as c, b, a, starting with no
                        // previousSection: c only sets previousSection to S2. b sees the change,
                        // puts header S2 and then section item S1 at the front if the type
                        // qualifies, then b; a adds itself. The list reads a, b, section item S1,
                        // header S2, c, as on page 1, but no header is added for the section equal
                        // to firstSection.
                        if (section != null && section.isDisplayable()) {
                            if (!section.equals(feed.firstSection)) {
                                result.add(0, new HomeFeedSectionHeaderItem(section));
                            }
                            HomeFeedSection previous = feed.previousSection;
                            if (previous != null) {
                                int sectionType = previous.type;
                                if (sectionType == 7 || sectionType == 6 || sectionType == 4 || sectionType == 0) {
                                    result.add(0, new HomeFeedSectionItem(previous));
                                }
                            }
                        }
                        result.add(0, item);
                    } catch (Throwable e) {
                        Logger.error("HomeFeed", e);
                    }
                }
                return result;
            }
        }
    }
}
