/*
 * Handles three stages of a home feed load, selected by type. Type 0 maps a network reply: it
 * records tokens, then either passes the items to SaveFeedTask or first fetches the data of
 * articles listed without it, and parses them through FeedItemMapper. For an empty page it yields
 * an error item instead. Type 1 turns a failed network load into a single error item, and type 2
 * rebuilds the feed from a cached object and attaches its related stories.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashSet;

import app.di.AppComponent4;
import app.items.ErrorItem;
import app.items.HomeFeedSectionItem;
import app.tasks.BackgroundTask;
import app.dispatch.Logger;
import app.feed.parse.ArticleMapper;
import tasks.SaveFeedTask;

public final class HomeFeedMapper implements io.reactivex.functions.Function {
    public final int type;
    public final HomeFeedSource feed;
    public final int page;

    public HomeFeedMapper(HomeFeedSource homefeedRepository, int page, int type) {
        this.type = type;
        feed = homefeedRepository;
        this.page = page;
    }

    @Override
    public final Object apply(Object o) {
        switch (type) {
            case 0: {
                JsonElement element = (JsonElement) o;
                // category is cleared on every reply, so later requests from fetchFromNetwork send
                // a null category.
                feed.category = null;
                JsonObject response = element.getAsJsonObject();
                JsonObject meta = response.getAsJsonObject("meta");
                // firstToken is kept from the first reply that has one and is replaced only by
                // loads of page -1. lastToken is kept the same way and replaced by page 1 loads,
                // which also pass it to setLastHomeFeedToken.
                if ((feed.firstToken == null || page == -1) && meta.has("firstToken")
                        && !meta.get("firstToken").isJsonNull()) {
                    feed.firstToken = meta.get("firstToken").getAsString();
                }
                if ((feed.lastToken == null || page == 1) && meta.has("lastToken")
                        && !meta.get("lastToken").isJsonNull()) {
                    feed.lastToken = meta.get("lastToken").getAsString();
                    AppComponent4.getInstance().getRemoteConfig().setLastHomeFeedToken(feed.lastToken);
                }
                JsonArray items = response.getAsJsonArray("items");
                io.reactivex.Observable result;
                if (items.size() > 0) {
                    // articles listed without data have to be requested separately
                    HashSet<String> missingIds = new HashSet<>();
                    for (JsonElement item : items) {
                        JsonObject itemObject = item.getAsJsonObject();
                        String id = itemObject.get("id").getAsString();
                        if (itemObject.get("type").getAsInt() == 1
                                && (itemObject.get("data") == null || itemObject.get("data").isJsonNull())) {
                            missingIds.add(id);
                        }
                    }
                    io.reactivex.Single completeItems;
                    // With no gaps the items go straight to SaveFeedTask. Otherwise the missing
                    // articles are fetched with the LatestByAll params and merged by
                    // FeedItemMapper mode 0 first. Either way, the array then passes through
                    // FeedItemMapper mode 1.
                    if (missingIds.size() == 0) {
                        SaveFeedTask task = new SaveFeedTask(feed, items, page);
                        completeItems = new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
                    } else {
                        completeItems = feed.fetchArticles(missingIds, new LatestByAllParams(feed))
                                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                                .map(new FeedItemMapper(feed, items, page));
                    }
                    ArticleMapper parser = new ArticleMapper(14);
                    result = completeItems.map(new FeedItemMapper(feed, page, parser)).toObservable();
                } else {
                    // An empty older page marks the feed for reload so isExhausted stays true and the
                    // user can retry.
                    if (page == 1) {
                        feed.needsReload = true;
                    }
                    ArrayList list = new ArrayList<>();
                    // The open section is closed with a section item only for types 7, 6, 4 and 0,
                    // the same rule FeedItemMapper applies, and the error item always follows.
                    HomeFeedSection current = feed.currentSection;
                    if (current != null) {
                        int sectionType = current.type;
                        if (sectionType == 7 || sectionType == 6 || sectionType == 4 || sectionType == 0) {
                            list.add(new HomeFeedSectionItem(current));
                        }
                    }
                    list.add(new ErrorItem());
                    result = new io.reactivex.internal.operators.observable.ObservableJust<>(list);
                }
                return result;
            }
            case 1: {
                // Used by onErrorReturn in fetchFromNetwork, so a failure anywhere in the network
                // chain, mapping included, ends as one error item instead of an error.
                Throwable e = (Throwable) o;
                Logger.error("HomeFeedProvider", e);
                if (page == 1) {
                    feed.needsReload = true;
                }
                ArrayList list = new ArrayList<>();
                list.add(new ErrorItem());
                return list;
            }
            default: {
                // Used by fetchOffline: the element is the cached object, whose relatedStories
                // array must be present. The value BackgroundTask builds from it is parsed as a
                // page and then given its related stories.
                JsonElement element = (JsonElement) o;
                BackgroundTask task = new BackgroundTask(feed, element);
                io.reactivex.Single cachedItems = new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
                JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
                ArticleMapper parser = new ArticleMapper(14);
                return cachedItems.map(new FeedItemMapper(feed, page, parser))
                        .map(new RelatedStoriesAttacher(feed, relatedStories))
                        .toObservable();
            }
        }
    }
}
