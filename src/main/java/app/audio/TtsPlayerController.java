/*
 * Drives text-to-speech playback of an article through the PlaybackController calls, using the
 * TtsEngine kept in player. prepare must run first, because it creates that engine and every other
 * method reads it. load splits the article into a list of spoken portions and rebuilds the
 * speech-time model. seekTo and setSpeed keep the engine's current portion and the
 * SpeechTimeEstimator's index and position in step. Progress goes out to the Handler as message
 * codes 105 and 106.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import app.article2.Article;
import app.article2.TextBlock;
import app.di.AppComponent4;
import app.tts.SpeechSpeed;
import app.tts.SpeechTimeEstimator;
import app.tts.TextStats;
import app.tts.TtsEngine;
import app.tts.TtsModel;

import issue.ArticleInfo;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public class TtsPlayerController implements PlaybackController {

    /**
     * Set only by prepare, and each later call dereferences it, so calling any other method before
     * prepare throws a NullPointerException.
     */
    public TtsEngine player;
    public Handler handler;

    public TtsPlayerController(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void load(Context context, ArticleInfo articleInfo) throws Exception {
        TtsEngine engine = player;
        Article article = articleInfo.article;
        // An article with no Article object falls back to the "en" language tag.
        String languageTag = article != null ? article.getLanguage() : "en";
        Locale locale;
        try {
            locale = new Locale(languageTag);
        } catch (Throwable e) {
            locale = Locale.ENGLISH;
        }
        engine.language = locale;
        TextToSpeech textToSpeech = engine.textToSpeechObject;
        // The TextToSpeech object is checked the way Kotlin checks an uninitialized lateinit
        // property, so this throws when the engine has not finished creating it.
        if (textToSpeech == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
            throw null;
        }
        textToSpeech.setLanguage(locale);
        Locale language = engine.language;
        String languageCode = language == null ? null : language.getLanguage();
        if (languageCode == null) {
            languageCode = Locale.ENGLISH.getLanguage();
        }
        // Looks for the SpeechSpeed whose value equals the engine's integer speed; a speed with no
        // matching constant, such as one never offered as a preset, is treated as REGULAR.
        SpeechSpeed speechSpeed = null;
        for (SpeechSpeed value : SpeechSpeed.values()) {
            if (value.getValue() == engine.speed) {
                speechSpeed = value;
                break;
            }
        }
        if (speechSpeed == null) {
            speechSpeed = SpeechSpeed.REGULAR;
        }
        // The timing model is built from the language code, the speed and the "model_image"
        // preferences plus the app's assets, and then installed into the estimator so that time
        // estimates follow the new language.
        SharedPreferences preferences = engine.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);
        AssetManager assets = engine.context.getAssets();
        TtsModel model = new TtsModel(languageCode, speechSpeed, preferences, assets);
        SpeechTimeEstimator estimator = engine.estimator;
        if (estimator != null) {
            estimator.setModel(model);
        }
        // Re-applies the current portion index after the model changes, so the estimator's figures
        // are recomputed for the same place.
        SpeechTimeEstimator currentEstimator = engine.estimator;
        if (currentEstimator != null) {
            currentEstimator.setCurrentIndex(engine.currentPortion);
        }
        TtsEngine.Listener listener = engine.listener;
        if (listener != null) {
            listener.onChanged();
        }

        // split the article into the portions that are spoken one after another
        TtsEngine target = player;
        Article current = articleInfo.article;
        // Rebuilding starts from portion 0 and clears the old list, so a second load replaces the
        // previous article instead of appending to it.
        target.currentPortion = 0;
        List<String> portions = target.portions;
        portions.clear();
        // The marker strings are added as ordinary portions, next to the title and the sentences,
        // so they count toward portion indexes and seek steps.
        portions.add("<article_pause>");
        TextBlock title = current.getTitle();
        if (title != null) {
            String titleText = title.text;
            if (titleText != null) {
                portions.add(titleText);
            }
        }
        portions.add("<paragraph_pause>");
        // Uses the locale stored on the engine above, so sentence boundaries follow the article's
        // language.
        BreakIterator sentences = BreakIterator.getSentenceInstance(target.language);
        String id = current.getId();
        // The article id falls back to displayTitle and then to a random UUID, so articleId is
        // never null, though a random id differs on every load.
        if (id == null) {
            id = current.displayTitle;
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
        }
        target.articleId = id;
        // Each line is cut at sentence boundaries and then closed with a paragraph pause. For
        // example, the title "T" and the line "A. B." give ["<article_pause>", "T",
        // "<paragraph_pause>", "A. ", "B.", "<paragraph_pause>"].
        for (String line : current.getTextLines()) {
            sentences.setText(line);
            int start = sentences.first();
            int end = sentences.next();
            while (end != BreakIterator.DONE) {
                target.portions.add(line.substring(start, end));
                start = end;
                end = sentences.next();
            }
            target.portions.add("<paragraph_pause>");
        }
        SpeechTimeEstimator targetEstimator = target.estimator;
        if (targetEstimator != null) {
            List<String> allPortions = target.portions;
            // The estimator is given the same list object as the engine, not a copy, so later
            // clears of engine.portions also empty the estimator's list.
            targetEstimator.currentIndex = 0;
            targetEstimator.portions = allPortions;
            // startTime is set only when it is still 0, so reloading keeps the time of the first
            // load.
            if (targetEstimator.startTime == 0L) {
                targetEstimator.startTime = System.currentTimeMillis();
            }
            targetEstimator.position = 0;
            targetEstimator.currentIndex = 0;
        }
        SpeechTimeEstimator resetEstimator = target.estimator;
        if (resetEstimator != null) {
            resetEstimator.setCurrentIndex(target.currentPortion);
        }

        // A paused engine, for example one prepared without autoplay, stays silent after loading.
        if (!target.paused) {
            target.play();
        }

        // Code 105 is sent after every load, whether or not playback started.
        handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public void prepare(Context context, String articleId, boolean autoplay) {
        boolean skipCurlyBraces = AppComponent4.getInstance().getRemoteConfig().isSkipCurlyBraces();
        // Code 106 is what the engine's callback reports. The skip-curly-braces flag comes from
        // remote config at prepare time, so changing it needs a new prepare.
        player = new TtsEngine(context, articleId, skipCurlyBraces, autoplay, () -> handler.sendMessage(
                Message.obtain(null, 106)));
    }

    @Override
    public void seekTo(long msec) {
        TtsEngine engine = player;
        // Speech is paused before the target is worked out, and play at the end resumes from the
        // new portion.
        engine.paused = true;
        engine.pause();
        SpeechTimeEstimator estimator = engine.estimator;
        // With no estimator the seek goes to portion 0. Otherwise the target is the current index
        // plus a signed step count found by walking portions from the estimator's position.
        int target = -1;
        if (estimator == null) {
            target = 0;
        } else {
            TtsModel model = estimator.model;
            Double[] coefficients = model == null ? null : model.getCoefficients();
            if (coefficients != null) {
                long position = estimator.position;
                long offset = 0L;
                int steps;
                // The forward walk grows count by one each pass and estimates the duration of
                // portions [currentIndex, currentIndex + count) minus the fixed overhead, until
                // position + offset reaches msec or the walk reaches the last portion.
                if (msec > position) {
                    // walk forward portion by portion until the estimated time passes msec
                    long previousOffset = 0L;
                    int count = 0;
                    long reached;
                    while (true) {
                        reached = position + offset;
                        if (reached >= msec || estimator.currentIndex + count >= estimator.portions.size() - 1) {
                            break;
                        }
                        count++;
                        int start = estimator.currentIndex;
                        long next = estimator.estimateDuration(new TextStats(CollectionsKt.joinToString(
                                estimator.portions.subList(start, start + count), ", ", "", "", -1, "...",
                                null)), coefficients) - estimator.overhead;
                        previousOffset = offset;
                        offset = next;
                    }
                    // Caps the step count so the target never passes the last portion index.
                    steps = Math.min(count, estimator.portions.size() - 1 - estimator.currentIndex);
                    // This steps back one portion when the previous boundary is nearer. For
                    // example, position 1000, msec 4000 and offsets 1500 then 3500 give boundaries
                    // at 2500 and 4500. 4500 is 500 away and 2500 is 1500 away, so steps stays 2.
                    if (Math.abs(msec - (position + previousOffset)) < Math.abs(msec - reached)) {
                        steps--;
                    }
                } else {
                    // walk backward portion by portion until the estimated time drops to msec
                    long previousOffset = 0L;
                    // msec equal to the position also lands here, and it breaks at once with steps
                    // 0. steps goes negative and each pass estimates portions [current + steps,
                    // current).
                    steps = 0;
                    long reached;
                    while (true) {
                        reached = position - offset;
                        if (reached <= msec) {
                            break;
                        }
                        int current = estimator.currentIndex;
                        // Stops at portion 0, so a seek earlier than the start lands on the first
                        // portion.
                        if (current + steps <= 0) {
                            break;
                        }
                        steps--;
                        long next = estimator.estimateDuration(new TextStats(CollectionsKt.joinToString(
                                estimator.portions.subList(current + steps, current), ", ", "", "", -1, "...",
                                null)), coefficients) - estimator.overhead;
                        previousOffset = offset;
                        offset = next;
                    }
                    // Going one step forward again when the later boundary is nearer to msec.
                    if (steps < 0
                            && Math.abs(msec - (position - previousOffset)) < Math.abs(msec - reached)) {
                        steps++;
                    }
                }
                target = estimator.currentIndex + steps;
            }
        }
        engine.currentPortion = target;
        SpeechTimeEstimator seekEstimator = engine.estimator;
        if (seekEstimator != null) {
            // The skipped range is measured between the old and new index in whichever order they
            // come, and its estimated duration moves position forward or back.
            int from = Math.min(target, seekEstimator.currentIndex);
            int to = Math.max(target, seekEstimator.currentIndex);
            TextStats skipped = new TextStats(CollectionsKt.joinToString(seekEstimator.portions.subList(from, to),
                    ", ", "", "", -1, "...", null));
            boolean forward = target > seekEstimator.currentIndex;
            TtsModel model = seekEstimator.model;
            Double[] coefficients = model == null ? null : model.getCoefficients();
            if (coefficients != null) {
                long delta = seekEstimator.estimateDuration(skipped, coefficients) - seekEstimator.overhead;
                // A target of 0 resets position exactly to 0 rather than subtracting an estimate.
                // The delta is cast to int before it is applied.
                seekEstimator.position = target == 0 ? 0
                        : forward ? seekEstimator.position + (int) delta : seekEstimator.position - (int) delta;
                seekEstimator.setCurrentIndex(target);
            }
        }
        TtsEngine.Listener listener = engine.listener;
        if (listener != null) {
            listener.onChanged();
        }
        // Playback resumes after any seek, even one made while paused.
        engine.play();
    }

    @Override
    public void start() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void reset() {
        TtsEngine engine = player;
        // Clears portions and rewinds to portion 0 before stopping, so a later start has nothing
        // to speak until load runs again.
        engine.portions.clear();
        engine.currentPortion = 0;
        engine.stop();
    }

    @Override
    public void release() {
        // After the portions are cleared the engine is shut down. It is then unusable until
        // prepare assigns a new TtsEngine to player.
        player.stop();
        TtsEngine engine = player;
        engine.portions.clear();
        engine.currentPortion = 0;
        engine.stop();
        player.shutdown();
    }

    @Override
    public int getSpeed() {
        return player.speed;
    }

    @Override
    public void setSpeed(int speed) {
        TtsEngine engine = player;
        // The new speed is stored first, because the model rebuild below and the rate formula both
        // read it.
        engine.speed = speed;
        Locale language = engine.language;
        String languageCode = language == null ? null : language.getLanguage();
        if (languageCode == null) {
            languageCode = Locale.ENGLISH.getLanguage();
        }
        SpeechSpeed speechSpeed = null;
        for (SpeechSpeed value : SpeechSpeed.values()) {
            if (value.getValue() == speed) {
                speechSpeed = value;
                break;
            }
        }
        if (speechSpeed == null) {
            speechSpeed = SpeechSpeed.REGULAR;
        }
        SharedPreferences preferences = engine.context.getSharedPreferences("model_image", Context.MODE_PRIVATE);
        AssetManager assets = engine.context.getAssets();
        TtsModel model = new TtsModel(languageCode, speechSpeed, preferences, assets);
        SpeechTimeEstimator estimator = engine.estimator;
        if (estimator != null) {
            estimator.setModel(model);
        }
        SpeechTimeEstimator currentEstimator = engine.estimator;
        if (currentEstimator != null) {
            currentEstimator.setCurrentIndex(engine.currentPortion);
        }
        TtsEngine.Listener listener = engine.listener;
        if (listener != null) {
            listener.onChanged();
        }
        TextToSpeech textToSpeech = engine.textToSpeechObject;
        if (textToSpeech == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_textToSpeechObject");
            throw null;
        }
        // The rate scales the engine's base rate by speed percent. The 1.0F forces float
        // arithmetic before dividing by 100, so speed 150 with base 1.0 gives 1.5, not 1.
        textToSpeech.setSpeechRate(engine.baseSpeechRate * 1.0F * speed / 100);
        // The rate is set before the pause and play pair, so speech that restarts through play is
        // spoken at the new rate.
        engine.pause();
        engine.play();
    }

    @Override
    public boolean isPlaying() {
        // Playing is judged only from the engine's paused flag.
        return !player.paused;
    }

    @Override
    public long getCurrentPosition() {
        SpeechTimeEstimator estimator = player.estimator;
        // Position and duration are estimator figures in milliseconds, and both report 0 when
        // there is no estimator.
        return estimator == null ? 0L : estimator.position;
    }

    @Override
    public long getDuration() {
        SpeechTimeEstimator estimator = player.estimator;
        return estimator == null ? 0L : estimator.duration;
    }
}
