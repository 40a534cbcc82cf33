package app.testing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Stands in for the device's text-to-speech engine, which Robolectric's TextToSpeech has none of: the engine
 * reports itself ready once it is bound, speaks a text for as long as a voice takes to read it (60 ms a character)
 * and a silence for as long as it is asked to, each utterance reported done when it ends, and stop ends what is
 * under way. What it speaks Robolectric's shadow records.
 */
@Implements(TextToSpeech.class)
public class ShadowTtsEngine extends ShadowTextToSpeech {
    final Handler engine = new Handler(Looper.getMainLooper());

    @Override
    @Implementation
    protected int initTts() {
        engine.post(() -> getOnInitListener().onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }

    @Override
    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        int result = super.speak(text, queueMode, params, null);
        utter(utteranceId, 60L * text.length());
        return result;
    }

    @Implementation
    protected int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        utter(utteranceId, durationInMs);
        return TextToSpeech.SUCCESS;
    }

    @Override
    @Implementation
    protected int stop() {
        engine.removeCallbacksAndMessages(null);
        return super.stop();
    }

    void utter(String utteranceId, long durationInMs) {
        engine.removeCallbacksAndMessages(null);
        UtteranceProgressListener listener = getUtteranceProgressListener();
        if (listener != null) {
            listener.onStart(utteranceId);
            engine.postDelayed(() -> listener.onDone(utteranceId), durationInMs);
        }
    }
}
