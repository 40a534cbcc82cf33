package dialog;

import android.content.DialogInterface;

import app.radio.ui.RadioListenFragment;

/**
 * Cancel button of the "speech not supported" dialog: without text-to-speech the radio cannot
 * play, so the dialog closes and so does the radio screen.
 */
public final class TtsUnsupportedListener implements DialogInterface.OnClickListener {
    public final RadioListenFragment fragment;

    public TtsUnsupportedListener(RadioListenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.finish();
    }
}
