/*
 * RxJava mapping step for the opinion feed that turns each incoming opinions JSON response into a
 * new Observable whose emissions come from an OpinionSubscriber built over that response and this
 * mapper.
 */
package app.feed2;

import com.google.gson.JsonElement;

public class ArticleFetchMapper implements io.reactivex.functions.Function {

    public final OpinionFeedProvider feed;

    public ArticleFetchMapper(OpinionFeedProvider provider) {
        this.feed = provider;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // The input must be a JsonElement; any other type fails with a ClassCastException inside
        // the stream.
        JsonElement opinions = (JsonElement) o;
        OpinionSubscriber source = new OpinionSubscriber(this, opinions);
        return io.reactivex.Observable.create(source);
    }
}
