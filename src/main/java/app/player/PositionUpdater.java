package app.player;

import kotlin.jvm.internal.Lambda;

import issue.ArticleInfo;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Receives a playback position from the player, records it on the owning session and reapplies the
 * current article, if any, so it reflects that position.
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
        ownerSession.lastPosition = newPosition;
        ArticleInfo articleInfo = owner.articleInfo;
        // With no article loaded the position is still stored, so a later article can pick it up.
        if (articleInfo != null) {
            owner.applyArticle(articleInfo);
        }

        return Unit.INSTANCE;
    }

    public final PlayerSession owner;
}
