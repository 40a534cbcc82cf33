/*
 * Saves and publishes post drafts when online; when offline it keeps them in post_draft_cache and
 * sets remote config flags. publish creates the post, PUTs posts/publish/{id}, and then runs
 * ViewActionTask. save only creates the post, then runs DraftAction kind 0. Offline, publish uses
 * DraftAction kind 2 and save uses kind 1, and the kind decides which flag records the pending
 * step. execute and enqueue handle single offline actions.
 */
package app.content;

import api.PostApi;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.gallery.ViewActionTask;
import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import java.io.FileOutputStream;
import java.io.IOException;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import posts.PostDraft;
import offline.action.OfflineAction;
import offlinequeue.OfflineActionQueue;

public class PostPublisher {

    public Completable publish(Service service, PostDraft postDraft) {
        if (NetworkUtils.isConnected()) {
            Completable savePost = PostApi.createPost(service, postDraft);
            Single publishCall = new RestRequest(service, "posts/publish/" + postDraft.getId()).put();

            // andThen starts the publish request only after createPost completes; an error in
            // either step skips ViewActionTask.
            return savePost.andThen(Completable.fromSingle(publishCall))
                    .doOnComplete(new ViewActionTask(this));
        }

        DraftAction draftAction = new DraftAction(this, postDraft, 2);
        return new CompletableFromAction(draftAction);
    }

    /** Sends a queued offline action's payload to its endpoint now. */
    public Completable execute(Service service, OfflineAction action) {
        return Completable.fromSingle(new RestRequest(service, action.getPath()).post(action.payload));
    }

    /** Stores an offline action in the queue for a later replay. */
    public Completable enqueue(Service service, OfflineAction action) {
        return Completable.fromAction(() -> OfflineActionQueue.enqueue(service, action));
    }

    public final void clearDraftFlags() {
        AppComponent4.getInstance().getRemoteConfig().setPostOfflinePost(false);
        AppComponent4.getInstance().getRemoteConfig().setSaveOfflinePostDraft(false);
    }

    public Completable save(Service service, PostDraft postDraft) {
        DraftAction draftAction;
        Completable completable;
        if (NetworkUtils.isConnected()) {
            // The draft file is written and the flags cleared only after the server accepts the
            // post.
            completable = PostApi.createPost(service, postDraft).doOnComplete(new DraftAction(this, postDraft, 0));
        } else {
            draftAction = new DraftAction(this, postDraft, 1);
            completable = new CompletableFromAction(draftAction);
        }
        return completable;
    }

    public final void writeDraftFile(PostDraft postDraft) throws IOException {
        // Mode 0 replaces any earlier draft, so only one draft is kept.
        FileOutputStream openFileOutput = AppComponent4.getInstance().appContext.openFileOutput("post_draft_cache", 0);
        openFileOutput.write(new Gson().toJson(postDraft).getBytes());
        openFileOutput.close();
    }
}
