/*
 * Runs after a post draft is saved or published, and kind chooses what it does; every kind first
 * writes the draft to post_draft_cache. Kind 0 follows a successful online save and clears both
 * offline flags in the remote config. Kind 1 follows an offline save: it sets the post-offline
 * flag and clears the save-draft flag. Any other kind, used for offline publishing, sets the
 * save-draft flag.
 */
package app.content;

import app.di.AppComponent4;
import java.io.IOException;
import posts.PostDraft;
import io.reactivex.functions.Action;

public final class DraftAction implements Action {
    public final int kind;
    public final PostPublisher publisher;
    public final PostDraft post;

    public DraftAction(PostPublisher postPublisher, PostDraft postDraft, int i) {
        this.kind = i;
        this.publisher = postPublisher;
        this.post = postDraft;
    }

    @Override
    public final void run() throws IOException {
        switch (this.kind) {
            case 0:
                this.publisher.writeDraftFile(this.post);
                this.publisher.clearDraftFlags();
                return;
            case 1:
                this.publisher.writeDraftFile(this.post);
                AppComponent4.getInstance().getRemoteConfig().setPostOfflinePost(true);
                AppComponent4.getInstance().getRemoteConfig().setSaveOfflinePostDraft(false);
                return;
            default:
                this.publisher.writeDraftFile(this.post);
                AppComponent4.getInstance().getRemoteConfig().setSaveOfflinePostDraft(true);
                return;
        }
    }
}
