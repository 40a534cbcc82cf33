/*
 * Reads a list of sentence strings aloud through Android's TextToSpeech, one utterance at a time,
 * and feeds word timing into a SpeechTimeEstimator whose TtsModel is chosen by language and pace.
 * Callers fill sentences and then call resume or play. speakNext sends the sentence at
 * sentenceIndex with QUEUE_FLUSH, and the progress listener's onDone advances the index and calls
 * speakNext again until the list ends. pause and resume share the paused and speaking flags and
 * the estimator's endTimeMs, so a pause drops the current utterance without counting it and resume
 * replays it. Nothing is spoken while readyLatch is above zero.
 */
package app.tts

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.math.min

internal class TtsEngine(
    @JvmField val context: Context,
    language: String,
    @JvmField internal val paceValue: Int,
    @JvmField internal val ignoreLanguage: Boolean,
    @JvmField internal val callback: TtsCallback?) {

    /**
     * An ignored or empty language falls back to English; otherwise the raw string becomes a
     * Locale, so "de" gives German.
     */
    @JvmField internal val locale = if (ignoreLanguage || TextUtils.isEmpty(language))
        Locale.ENGLISH
    else
        Locale(language)

    /**
     * The system default rate is stored as a percentage, so 150 becomes 1.5, and an absent setting
     * reads as 100, giving 1.0.
     */
    @JvmField internal val speechRate: Float = (Settings.Secure.getInt(context.contentResolver, "tts_default_rate", 100).toFloat() / 100)
    private var tracker: SpeechTimeEstimator? = null

    private var speaking = false
    @JvmField var paused = false
    internal lateinit var textToSpeech: TextToSpeech
    private var currentPace = paceValue
    /**
     * Gate for speaking: speakNext and resume do nothing while its count is above zero.
     */
    @JvmField internal val readyLatch = CountDownLatch(1)

    val sentences: MutableList<String> = ArrayList()
    /**
     * sentenceIndex and currentPortion name one stored value, the index of the sentence to speak
     * next.
     */
    var sentenceIndex: Int get() = currentPortion; set(value) { currentPortion = value }
    private val params = Bundle()
    /**
     * Sent as the utterance id with every speak and silent-utterance call.
     */
    var utteranceId: String? get() = articleId; set(value) { articleId = value }

    init {
        // Load the pace model for the language
        val code = locale.language ?: Locale.ENGLISH.language
        // An unknown pace value falls back to REGULAR rather than failing.
        val pace = SpeechSpeed.values().find { it.value == paceValue } ?: SpeechSpeed.REGULAR
        tracker = SpeechTimeEstimator().apply {
            statsStore = TtsModel(
                code, pace,
                context.getSharedPreferences("model_image", Context.MODE_PRIVATE),
                context.assets)
        }

        textToSpeech = TextToSpeech(context, TtsInitListener(this))

        textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
            }

            override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                super.onRangeStart(utteranceId, start, end, frame)
                val tracker = tracker ?: return

                val now = System.currentTimeMillis()
                // After resume, endTimeMs holds the length of the last pause, so that pause is
                // removed from the gap. For example, lastTimeMs 10000, a 2000 ms pause and now
                // 13000 give 1000 ms for the previous word. It is reset to 0 so the pause is
                // subtracted only once.
                val elapsedTime = now - (tracker.lastTimeMs + tracker.endTimeMs)
                tracker.endTimeMs = 0

                // Discount the pause that follows punctuation
                val words = elapsedTime - if (tracker.isPaused) 300 else 0
                // If the previous word ended in punctuation, 300 ms is taken off, so 1000 becomes
                // 700; a negative result is clamped to 0.
                var time = Math.max(words, 0L)
                tracker.offsetMs += (elapsedTime * (tracker.statsStore?.rate?.value ?: 1.0)).toInt()
                tracker.startTimeMs += time
                tracker.lastTimeMs = now

                // The measured time belongs to the previous word, tracker.text, which is recorded
                // in both maps before text moves to the new range.
                if (!tracker.completedWords.containsKey(tracker.text)) {
                    tracker.completedWords[tracker.text] = mutableListOf(time.toDouble())
                    tracker.pendingWords[tracker.text] = mutableListOf(time.toDouble())
                } else {
                    tracker.completedWords[tracker.text]?.add(time.toDouble())
                    tracker.pendingWords[tracker.text]?.add(time.toDouble())
                }

                // Clamped to the last index of the current sentence so the punctuation lookup
                // below stays in range.
                val endIndex = min(end, tracker.wordList[tracker.wordIndex].length - 1)
                tracker.text = tracker.wordList[tracker.wordIndex].substring(start, endIndex)
                tracker.isPaused = tracker.punctuation.contains(
                    tracker.wordList[tracker.wordIndex][endIndex])
            }

            override fun onDone(utteranceId: String) {
                // pause and stop clear speaking before stopping, so an onDone from a cut-off
                // utterance does not advance, and the same sentence is spoken again on resume.
                if (speaking)
                    sentenceIndex++

                tracker?.wordIndex = sentenceIndex

                if (paused) {
                    return
                }
                // The end is reported only while speaking, so a stop at the last sentence ends
                // silently.
                if (sentenceIndex == sentences.size && speaking) {
                    callback?.onSpeakDone()
                    return
                }
                speakNext()
            }

            override fun onError(utteranceId: String) {
                // do nothing
            }
        })
    }

    /**
     * The player's constructor: the listener hears of every change to the estimated duration.
     */
    constructor(context: Context, language: String?, skipCurlyBraces: Boolean, ignoreLanguage: Boolean, listener: Listener) :
            this(context, language ?: "", SpeechSpeed.REGULAR.value, ignoreLanguage, null) {
        // Runs after the primary constructor and the property initializers, so these values
        // replace the defaults of false and null set below.
        this.skipCurlyBraces = skipCurlyBraces
        this.listener = listener
    }

    // The names the player reads the engine's state by; each refers to the same object or value.
    @JvmField var currentPortion = 0
    @JvmField var articleId: String? = null
    @JvmField var language: Locale? = locale
    @JvmField var speed: Int = paceValue
    @JvmField val portions: MutableList<String> = sentences
    @JvmField val baseSpeechRate: Float = speechRate
    @JvmField val estimator: SpeechTimeEstimator? = tracker
    @JvmField val textToSpeechObject: TextToSpeech? = textToSpeech
    @JvmField var listener: Listener? = null
    @JvmField var skipCurlyBraces = false

    fun getPaused(): Boolean = paused

    fun play() = resume()

    fun stop() = stopSpeaking()

    fun interface Listener {
        fun onChanged()
    }

    fun shutdown() {
        textToSpeech.shutdown()
    }

    internal fun stopSpeaking() {
        speaking = false
        textToSpeech.stop()
    }

    fun pause() {
        paused = true
        tracker?.apply {
            endTimeMs = System.currentTimeMillis()
        }
        stopSpeaking()
    }

    /**
     * Turns the timestamp written by pause into an elapsed pause length, which onRangeStart
     * subtracts from the next word's time; an endTimeMs of zero means no pause was recorded.
     */
    fun resume() {
        paused = false
        tracker?.apply {
            if (endTimeMs != 0L) {
                endTimeMs = System.currentTimeMillis() - endTimeMs
            }
        }

        if (readyLatch.count == 0L)
            speakNext()
    }

    private fun speakNext() {
        // Returns without speaking when the list is empty or finished, while paused, or before
        // readiness.
        if (sentences.isEmpty() || paused || readyLatch.count != 0L || sentenceIndex >= sentences.size) {
            return
        }
        val sentence = sentences[sentenceIndex]

        // Resets the per-sentence word timing and moves the estimator to the sentence about to be
        // spoken.
        tracker?.apply {
            startTimeMs = 0
        }
        tracker?.advanceTo(sentenceIndex)

        callback?.onSpeakStart()

        // Marker strings become silence instead of speech: 250 ms between paragraphs and 2000 ms
        // between articles. Both still end in onDone, so the loop continues.
        if (sentence == "<paragraph_pause>") {
            textToSpeech.playSilentUtterance(250, TextToSpeech.QUEUE_FLUSH, utteranceId)
        } else if (sentence == "<article_pause>") {
            textToSpeech.playSilentUtterance(2000, TextToSpeech.QUEUE_FLUSH, utteranceId)
        } else {
            textToSpeech.speak(sentence, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
        }
        // Set only after the utterance is queued, so the onDone for it counts as a finished
        // sentence.
        speaking = true
    }

    internal interface TtsCallback {
        fun onSpeakStart()

        fun onSpeakDone()

        fun onInitFailed()

        fun onLanguageUnavailable()
    }
}
