/*
 * Forwards each Android audio-focus change to the wrapped AudioFocusManager.AudioFocusListener,
 * ignoring changes when none was given.
 */
package app.audio2;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	public final AudioFocusManager.AudioFocusListener callback;

	public AudioFocusListener(AudioFocusManager.AudioFocusListener callback) {
		this.callback = callback;
	}

	@Override
	public final void onAudioFocusChange(int focusChange) {
		if (callback != null) {
			callback.onAudioFocusChange(focusChange);
		}
	}
}
