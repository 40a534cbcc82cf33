package app.radio;

import static org.junit.Assert.assertTrue;

import android.speech.tts.TextToSpeech;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import app.more.IssueDownloadTest;
import app.more.OemOrderViewController;
import app.radio.ui.RadioListenFragment;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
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
            main.onBackPressed();
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof OemOrderViewController, 5));
        }
    }

    static List<String> spoken() {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return engine == null ? List.of() : ((ShadowTextToSpeech) Shadow.extract(engine)).getSpokenTextList();
    }
}
