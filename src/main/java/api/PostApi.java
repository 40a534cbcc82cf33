package api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.Gson;

import io.reactivex.Completable;

import posts.PostDraft;

/**
 * Server calls for the user's own posts.
 */
public final class PostApi {
    private PostApi() {
    }

    /**
     * Stores the draft on the server under its id (posts/ID), as the JSON the draft is cached as.
     */
    public static Completable createPost(Service service, PostDraft postDraft) {
        RestRequest request = new RestRequest(service, "posts/" + postDraft.getId());
        return Completable.fromSingle(request.post(new Gson().toJsonTree(postDraft)));
    }
}
