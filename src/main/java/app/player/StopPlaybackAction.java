/*
 * Kotlin Function0 that calls stopPlayback on its PlayerSession and returns Unit; PlayerSession
 * wraps it in the receiver for audio-becoming-noisy broadcasts.
 */
package app.player;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class StopPlaybackAction extends Lambda implements Function0 {
    public final PlayerSession owner;

    @Override
    public Object invoke() {
        this.owner.stopPlayback();
        return Unit.INSTANCE;
    }

    public StopPlaybackAction(PlayerSession playerSession) {
        super(0);
        this.owner = playerSession;
    }
}
