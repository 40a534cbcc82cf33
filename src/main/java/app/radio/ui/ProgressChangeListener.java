/*
 * Turns the user's seek-bar drags into seek commands on the fragment's player view model. The
 * bar's progress is in seconds, so a drag to 90 becomes seekTo(90000).
 */
package app.radio.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import player.viewmodel.PlayerViewModel;

public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioListenFragment fragment;

    public ProgressChangeListener(RadioListenFragment fragment) {
        this.fragment = fragment;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Android passes fromUser as false when progress is set from code, and those changes are
        // ignored here.
        if (fromUser) {
            PlayerViewModel viewModel = fragment.viewModel;
            // seconds to milliseconds
            int ntime = progress * 1000;
            MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
            // With no transport controls, for example before the player connects, the seek is
            // dropped.
            if (transportControls != null) {
                transportControls.seekTo(ntime);
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
