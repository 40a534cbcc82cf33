package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import app.more.IssueDownloadTest;
import app.more.OemOrderViewController;
import app.radio.ui.RadioListenFragment;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioSpeechTest {

    /**
     * From Main's start: the free issue's order screen, its Listen before the download (the back end's radio answer),
     * then Back to the order screen; the issue ordered there (downloaded, as IssueDownloadTest follows it), then
     * its Listen: the device's voice (the app's default for a downloaded issue) reads the issue's articles from their
     * text, which has no audio; Pause stops it and Next reads the next article; Back leaves it for the order screen.
     */
    @Test
    public void aDownloadedIssuesListenSpeaksItsArticlesText() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            // The device's player decodes the stand-in's audio files; the engine has an English voice.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
            RadioListenTest.bindRadio(main);
            IssueDownloadTest.openTheFreeIssue(main);
            RadioListenFragment online = RadioListenTest.listen(main, "Montreal Quarterly Review", "Winter concerts");
            assertTrue(AppRun.runUntil(() -> !"0:00".contentEquals(online.playedTime.getText()), 10));
            // Back saves where the radio is and shows the order screen again.
            main.onBackPressed();
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OemOrderViewController, 5));
            // The radio's service, which ended as its screen let it go, is bound anew by the next Listen.
            RadioService service = RadioListenTest.bindRadio(main);
            IssueDownloadTest.order(main);
            RadioListenFragment radio = RadioListenTest.listen(main, "Montreal Quarterly Review", "Winter concerts");
            // It speaks the first article as it opens, and the played time advances.
            assertTrue(AppRun.runUntil(() -> spoken().contains("Winter concerts"), 10));
            assertTrue(AppRun.runUntil(() -> !"0:00".contentEquals(radio.playedTime.getText()), 10));
            // The voice's timing model (the app's assets) gives the article's length read aloud: some seven seconds.
            assertTrue(radio.playbackProgress.getMax() >= 6);
            // Pause stops it; Play goes on.
            RadioListenTest.tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            assertTrue(!service.playerSession.player.isPlaying());
            RadioListenTest.tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            assertTrue(service.playerSession.player.isPlaying());
            // Next reads the next article.
            RadioListenTest.tap(radio, R.id.playback_control_next);
            assertTrue(AppRun.runUntil(() -> spoken().contains("Gallery nights"), 5));
            assertTrue(AppRun.texts(radio.getView()).contains("Gallery nights"));
            // As its sentence is read, the bar dragged to its end skips the rest; dragged back to 0:02, nearer that end
            // than the sentence's start, it stays there: the sentence is not read again.
            String sentence = "Museums stay open late on Thursdays through the cold months.";
            assertTrue(AppRun.idleUntil(() -> spoken().contains(sentence), 5));
            drag(radio.playbackProgress, radio.playbackProgress.getMax());
            drag(radio.playbackProgress, 2);
            AppRun.run(1);
            assertEquals(1, Collections.frequency(spoken(), sentence));
            // The issue's last article is read to its end: Pause, then Play, leave the radio on its screen.
            RadioListenTest.tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            RadioListenTest.tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            assertTrue(AppRun.top(main) instanceof RadioListenFragment);
            main.onBackPressed();
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OemOrderViewController, 5));
        }
    }

    /** A finger put down on the seek bar at that second of its length, then lifted there. */
    static void drag(SeekBar bar, int second) {
        long start = SystemClock.uptimeMillis();
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * second / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static List<String> spoken() {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return engine == null ? List.of() : ((ShadowTextToSpeech) Shadow.extract(engine)).getSpokenTextList();
    }
}
