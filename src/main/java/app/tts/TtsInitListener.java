/*
 * Handles the Android TextToSpeech init result for a TtsEngine. A failed init reports onInitFailed
 * and shuts the engine down. On success it sets the engine's locale; an unsupported language shuts
 * down and reports onLanguageUnavailable unless ignoreLanguage is set. Otherwise it sets the
 * speech rate, stops any speech, releases readyLatch and resumes unless paused.
 */
package app.tts;

import kotlin.jvm.internal.Intrinsics;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TtsEngine controller;

    public TtsInitListener(TtsEngine ttsEngine) {
        this.controller = ttsEngine;
    }

    @Override
    public final void onInit(int status) {
        int langAvailable;
        TtsEngine ttsEngine = this.controller;
        Intrinsics.checkNotNullParameter(ttsEngine, "this$0");
        // Status 0 is TextToSpeech.SUCCESS; any other value takes the failure path, where the
        // callback runs before shutdown.
        if (status != 0) {
            TtsEngine.TtsCallback ttsCallback = ttsEngine.callback;
            if (ttsCallback != null) {
                ttsCallback.onInitFailed();
            }
            ttsEngine.shutdown();
        } else {
            boolean languageOk = false;
            try {
                TextToSpeech textToSpeech = ttsEngine.textToSpeech;
                if (textToSpeech != null) {
                    // setLanguage returns -1 for missing language data and -2 for an unsupported
                    // language; other results, including country or variant matches, are accepted.
                    langAvailable = textToSpeech.setLanguage(ttsEngine.locale);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
                    throw null;
                }
            } catch (Throwable error) {
                // Any failure counts as an unsupported language.
                langAvailable = -2;
            }
            // ignoreLanguage accepts any result, including a thrown error mapped to -2.
            if (ttsEngine.ignoreLanguage || (langAvailable != -1 && langAvailable != -2)) {
                languageOk = true;
            }
            if (!languageOk) {
                // Here shutdown runs before the callback, the reverse of the init-failure path.
                ttsEngine.shutdown();
                TtsEngine.TtsCallback ttsCallback2 = ttsEngine.callback;
                if (ttsCallback2 != null) {
                    ttsCallback2.onLanguageUnavailable();
                }
            } else {
                TextToSpeech textToSpeech = ttsEngine.textToSpeech;
                if (textToSpeech != null) {
                    // The rate is speechRate scaled by paceValue as a percentage: speechRate 1.0
                    // with paceValue 150 gives 1.5.
                    textToSpeech.setSpeechRate((ttsEngine.speechRate * 1.0f * ((float) ttsEngine.paceValue)) / ((float) 100));
                    textToSpeech.stop();
                    // readyLatch is counted down only on this success path, after the rate is set
                    // and speech is stopped; neither failure path releases it.
                    ttsEngine.readyLatch.countDown();
                    if (!ttsEngine.getPaused()) {
                        ttsEngine.resume();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
                throw null;
            }
        }
    }
}
