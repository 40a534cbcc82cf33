/*
 * An RxJava Consumer that records the outcome of a featured-content load on FeaturedRepository and
 * passes the new state to loadCompletion. Kind 0 takes the loaded list and moves the state to
 * loading with it. Any other kind takes a Throwable and moves the state to failure.
 */
package app.publications3;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;

import app.common.Result;

import kotlin.jvm.functions.Function1;

public final class FeaturedContentCallback implements io.reactivex.functions.Consumer {

    public final int kind;
    public final FeaturedRepository owner;
    public final Function1 loadCompletion;

    public FeaturedContentCallback(FeaturedRepository owner, Function1 loadCompletion, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.loadCompletion = loadCompletion;
    }


    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                List featuredContent = (List) value;
                // The new state is derived from the previous one and keeps its sticky flag.
                loadCompletion.invoke(owner.featuredContent = owner.featuredContent.loading(featuredContent, owner.featuredContent.getSticky()));
                return;
            }
            default: {
                // The failure state keeps the previous value and the sticky flag, and passes false
                // as its flag. A null exception message is stored as an empty string.
                Throwable error = (Throwable) value;
                Result<List<FeaturedContent>> state = owner.featuredContent;
                String message = error.getMessage();
                loadCompletion.invoke(owner.featuredContent = state.failure(message == null ? "" : message, false, state.valueOrNull(), state.getSticky()));
                return;
            }
        }
    }
}
