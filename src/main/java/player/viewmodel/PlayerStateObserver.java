/*
 * LiveData observer whose kind field selects one of three handlers that copy media playback
 * updates into a PlayerViewModel. Kind 0 maps playback states onto the paused, playing and
 * buffering flags, the model's playing field and page-view tracking. Kind 1 stores the duration in
 * whole seconds. Other kinds publish progress and derive remaining time from that stored duration,
 * which stays 0 until a duration arrives.
 */
package player.viewmodel;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import app.styles.StyleRegistry;

public final class PlayerStateObserver implements Observer {
    // Selects which kind of update this observer handles: 0 state, 1 duration, otherwise progress.
    public final int kind;
    public final PlayerViewModel viewModel;

    @Override
    public final void onChanged(Object o) {
        switch (kind) {
            case 0:
                {
                    PlayerViewModel model = viewModel;
                    PlaybackStateCompat playbackState = (PlaybackStateCompat) o;
                    int state = playbackState.getState();
                    // Only NONE, BUFFERING, PAUSED and PLAYING are handled; any other state, such
                    // as stopped or error, changes nothing.
                    if (state != PlaybackStateCompat.STATE_NONE) {
                        if (state != PlaybackStateCompat.STATE_BUFFERING) {
                            if (state != PlaybackStateCompat.STATE_PAUSED) {
                                if (state == PlaybackStateCompat.STATE_PLAYING) {
                                    // Playing clears paused and buffering and sets the playing
                                    // field that togglePlayback reads; it then resumes page-view
                                    // tracking.
                                    model.isPlaying.setValue(Boolean.TRUE);
                                    model.isPaused.setValue(Boolean.FALSE);
                                    model.isBuffering.setValue(Boolean.FALSE);
                                    model.playing = true;
                                    if (StyleRegistry.findStyle("radio") != null) {
                                        throw null;
                                    }
                                    model.readingMapHelper.markResumed();
                                }
                            } else {
                                // Paused mirrors the playing branch and pauses page-view tracking.
                                model.isPaused.setValue(Boolean.TRUE);
                                model.isPlaying.setValue(Boolean.FALSE);
                                model.isBuffering.setValue(Boolean.FALSE);
                                model.playing = false;
                                model.readingMapHelper.markPaused();
                            }
                        } else {
                            if (StyleRegistry.findStyle("radio") != null) {
                                throw null;
                            }
                            // Buffering only raises isBuffering; isPlaying and isPaused keep their
                            // previous values until the next playing or paused state.
                            model.isBuffering.setValue(Boolean.TRUE);
                        }
                    } else {
                        if (StyleRegistry.findStyle("radio") != null) {
                            throw null;
                        }
                    }
                    return;
                }
            case 1:
                {
                    PlayerViewModel model = viewModel;
                    Integer duration = (Integer) o;
                    // Integer division truncates, e.g. 125900 / 1000 gives 125; the result is kept
                    // for later remaining-time math.
                    int seconds = model.durationSeconds = duration.intValue() / 1000;
                    model.duration.setValue(seconds);
                    return;
                }
            default:
                {
                    PlayerViewModel model = viewModel;
                    Integer progress = (Integer) o;
                    int position = progress;
                    model.progress.setValue(position);
                    // With durationSeconds 125 and progress 40, remaining is 85; progress past the
                    // end, such as 130, clamps to 0, and an unknown duration of 0 also yields 0.
                    int total = model.durationSeconds;
                    if (total != 0) {
                        model.remainingTime.setValue(Math.max(0, total - position));
                    } else {
                        model.remainingTime.setValue(0);
                    }
                    return;
                }
        }
    }

    public PlayerStateObserver(PlayerViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }
}
