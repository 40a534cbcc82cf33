/*
 * RxJava consumer that PlayerSession subscribes to its article presenter. Kind 0 handles
 * ArticleChangedEvent by loading the new article into the player and republishing state and
 * metadata. Any other kind reopens the presenter's current article on each ReaderSource event.
 */
package app.player;

import app.article.event.ArticleChangedEvent;
import app.article.event.ArticleRefreshEvent;
import app.article.presenter.ArticlePresenter;
import app.audio.PlaybackController;

import io.reactivex.functions.Consumer;

import issue.ReaderSource;

import java.util.Objects;

public final class ControllerAction implements Consumer {
    /**
     * Selects the branch in accept; PlayerSession passes 0 for article changes and 1 for load
     * requests.
     */
    public final int kind;
    public final PlayerSession owner;

    public ControllerAction(PlayerSession playerSession, int n) {
        this.kind = n;
        this.owner = playerSession;
    }

    // kind 0 reacts to article changes, any other kind to issue events
    @Override
    public final void accept(Object object) throws Exception {
        switch (this.kind) {
            default: {
                PlayerSession session = this.owner;
                // The cast throws if anything but a ReaderSource arrives; the event's contents are
                // not used, and any such event reopens the current article.
                ReaderSource it = (ReaderSource)object;
                ArticlePresenter articlePresenter = session.article;
                if (articlePresenter != null) {
                    articlePresenter.openCurrentArticle();
                }
                return;
            }
            case 0: {
                PlayerSession session = this.owner;
                ArticleChangedEvent it = (ArticleChangedEvent)object;
                // Refresh events leave the playing article untouched.
                if (Objects.equals(it.reason, ArticleRefreshEvent.INSTANCE)) return;
                // Duration is zeroed before metadata is published so the new article does not
                // carry the old length; the player's messages 105 and 106 set it again.
                session.duration = 0L;
                session.currentItem = it.article;
                PlaybackController playbackController = session.player;
                if (playbackController != null) {
                    // Reset comes before load, and each call rereads session.player.
                    playbackController.reset();
                }
                if ((playbackController = session.player) != null) {
                    playbackController.load(session.context, it.article);
                }
                session.updatePlaybackState(6);
                session.updateMetadata(it.article);
                return;
            }
        }
    }
}
