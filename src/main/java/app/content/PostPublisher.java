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
import nl.v_2;
import posts.PostDraft;

public class PostPublisher {

    /**
     * Online, it creates the post and then publishes it. Offline, it only stores the draft locally
     * with the saving flag set.
     */
    public nl.b_2 publishPost(Service service, PostDraft postDraft) {
        if (NetworkUtils.isConnected()) {
            nl.b_2 savePost = PostApi.createPost(service, postDraft);
            v_2 publishCall = new RestRequest(service, "posts/publish/" + postDraft.getId()).put();

            return savePost.c(new vl.i_2<>(publishCall))
                    .i(new ViewActionTask(this));
        }

        DraftAction draftAction = new DraftAction(this, postDraft, 2);
        return new vl.f_2(draftAction);
    }

    public final void clearDraftFlags() {
        AppComponent4.getInstance().getRemoteConfig().setPublishing(false);
        AppComponent4.getInstance().getRemoteConfig().setSavingDraft(false);
    }

    /**
     * Online, the draft file is written and the flags are cleared after a successful create.
     * Offline, the draft is kept and the publishing flag is set.
     */
    public nl.b_2 savePost(Service service, PostDraft postDraft) {
        DraftAction draftAction;
        nl.b_2 completable;
        if (NetworkUtils.isConnected()) {
            completable = PostApi.createPost(service, postDraft).i(new DraftAction(this, postDraft, 0));
        } else {
            draftAction = new DraftAction(this, postDraft, 1);
            completable = new vl.f_2(draftAction);
        }
        return completable;
    }

    public final void writeDraftFile(PostDraft postDraft) throws IOException {
        // Mode 0 overwrites any previous draft, so only one draft is kept.
        FileOutputStream openFileOutput = AppComponent4.getInstance().appContext.openFileOutput("post_draft_cache", 0);
        openFileOutput.write(new Gson().toJson(postDraft).getBytes());
        openFileOutput.close();
    }
}
