package app.player;

import kotlin.jvm.internal.Lambda;

import issue.ArticleInfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Receives the track length fetched for the player, records it on the owning session and sends the
 * current article's metadata again, if any, so it carries that length.
 */
public final class PositionUpdater extends Lambda implements Function1 {
    public PositionUpdater(PlayerSession playerSession) {
        super(1);
        this.owner = playerSession;
    }

    @Override
    public Object invoke(Object obj) {
        long newPosition = ((Number) obj).longValue();
        PlayerSession ownerSession = owner;
        ownerSession.duration = newPosition;
        ArticleInfo articleInfo = owner.currentItem;
        // With no article loaded the length is still stored, so a later article can pick it up.
        if (articleInfo != null) {
            owner.updateMetadata(articleInfo);
        }

        return Unit.INSTANCE;
    }

    public final PlayerSession owner;
}
