/*
 * Turns one opinion JSON object into feed items for a created Observable. subscribe emits two
 * lists in order and then completes. The first holds a single LeadersItem built from the opinion,
 * its Tags, its featured comment and the raw object. The second holds either the parsed Articles
 * or a single ErrorItem when there are none. Along the way it writes paging state into the owner's
 * OpinionFeedProvider: lastArticleId from OpinionId, and startIndex from the article count or -1.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.items.ErrorItem;
import app.items.FeedItem;
import app.items.LeadersItem;
import app.social.Comment;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import opinion.Opinion;
import io.reactivex.internal.operators.observable.ObservableCreate;

public class OpinionSubscriber implements ObservableOnSubscribe<List<FeedItem>> {

    public final ArticleFetchMapper owner;
    public final JsonElement json;

    public OpinionSubscriber(ArticleFetchMapper articleFetchMapper, JsonElement json) {
        owner = articleFetchMapper;
        this.json = json;
    }

    @Override
    public void subscribe(ObservableEmitter<List<FeedItem>> emitter) throws Exception {
        ObservableEmitter<List<FeedItem>> listEmitter = emitter;
        ArrayList data = new ArrayList();

        // If json is not an object, getAsJsonObject throws, and the exception thrown from
        // subscribe is delivered to the subscriber as onError.
        JsonObject json = this.json.getAsJsonObject();

        owner.feed.lastArticleId = json.get("OpinionId").getAsLong();

        Opinion opinion = new Opinion(json);
        com.google.gson.JsonArray jSONArray = json.getAsJsonArray("Tags");
        JsonElement featuredCommentElem = json.get("FeaturedComment");
        // FeaturedComment must be present; an explicit JSON null yields no comment rather than an
        // error.
        Comment comment = !featuredCommentElem.isJsonNull() ? new Comment(featuredCommentElem.getAsJsonObject()) : null;

        data.add(new LeadersItem(opinion, jSONArray, comment, json));
        // The leaders list is emitted before the articles are parsed, so subscribers see it first
        // even if parsing later fails.
        listEmitter.onNext(data);

        JsonArray jsArray = json.get("Articles").getAsJsonArray();
        if (jsArray.size() > 0) {
            // startIndex is set to the article count plus one, e.g. 5 articles give 6.
            owner.feed.startIndex = jsArray.size() + 1;
            OpinionFeedProvider owner = this.owner.feed;
            Objects.requireNonNull(owner);
            // blockingGet waits on the subscribing thread until the articles are parsed, so this
            // list is emitted before onComplete.
            listEmitter.onNext((List) owner.parseArticles(jsArray, new OpinionQueryParams(owner)).blockingGet());
        } else {
            // -1 marks that no articles came back, and a list holding only an ErrorItem is emitted
            // in place of articles.
            owner.feed.startIndex = -1L;
            ArrayList arrayList = new ArrayList();
            arrayList.add(new ErrorItem());
            listEmitter.onNext(arrayList);
        }
        listEmitter.onComplete();
    }
}
