package app.player;

import an.j_2;

import issue.ArticleInfo;

import nm.m_2;

import zm.l_2;

/**
 * Receives a playback position from the player, records it on the owning session and reapplies the
 * current article, if any, so it reflects that position.
 */
public final class PositionUpdater extends j_2 implements l_2 {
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

        return m_2.a;
    }

    public final PlayerSession owner;
}
