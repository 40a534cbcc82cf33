/*
 * Serves as both an RxJava Consumer and an Appboy endpoint provider, keyed by a tag string and a
 * kind. accept uses the tag to queue an article key, publish a vote or follow event on the event
 * bus, or log an error, depending on kind. getApiEndpoint hands the tag and subdomain to Appboy.
 */
package app.tasks;

import android.net.Uri;

import com.appboy.Appboy;
import com.appboy.IAppboyEndpointProvider;

import api.ArticleApi;
import app.article2.Article;
import app.dispatch.Logger;
import bus.EventBus;
import social.FollowInfo;
import io.reactivex.functions.Consumer;
import app.events2.LabelledValue;
import app.pageset.VoteResultPayload;

import java.util.ArrayList;
import java.util.List;

public final class EventConsumer implements Consumer, IAppboyEndpointProvider {
    public final String tag;
    public final int kind;

    @Override
    public final void accept(Object value) {
        switch(this.kind) {
            case 1: {
                // Adds to ArticleApi's shared static list, which is cast to ArrayList here, so
                // that list must actually be an ArrayList.
                List<ArticleApi.ArticleKey> requests = ArticleApi.pendingRequests;
                ArticleApi.ArticleKey key = new ArticleApi.ArticleKey(this.tag, (Article) value);
                ((ArrayList) requests).add(key);
                break;
            }
            case 2:
                EventBus.instance.events.publish(new VoteResultPayload(this.tag, (int[]) value));
                break;
            case 3:
                EventBus.instance.events.publish(new LabelledValue(this.tag, (FollowInfo) value));
                break;
            // Any kind outside 1 to 3 treats the value as a Throwable and logs it under the tag.
            default:
                Logger.error(this.tag, (Throwable) value);
        }

    }

    @Override
    public final Uri getApiEndpoint(Uri subDomain) {
        return Appboy.a(this.tag, subDomain);
    }

    public EventConsumer(String tag, int kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.tag = tag;
                break;
            case 2:
            case 3:
            default:
                this.tag = tag;
        }

    }
}
