package app.publications3;

import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.util.List;

import app.common.Result;

import kotlin.jvm.functions.Function1;

/**
 * Stores the featured content result on the owner and then passes the updated state to the
 * completion callback; kind 0 handles success and every other kind handles an error.
 */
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
                // The previous state is passed in so Result.withValue can derive the new state
                // from it.
                loadCompletion.invoke(owner.featuredContent = Result.withValue(owner.featuredContent, featuredContent, false, 2, null));
                return;
            }
            default: {
                Throwable error = (Throwable) value;
                Result<List<FeaturedContent>> state = owner.featuredContent;
                String message = error.getMessage();
                // A missing error message turns into an empty string, so the failure state never
                // holds a null text.
                loadCompletion.invoke(owner.featuredContent = Result.failure(state, message == null ? "" : message, false, null, false, 12, null));
                return;
            }
        }
    }
}
