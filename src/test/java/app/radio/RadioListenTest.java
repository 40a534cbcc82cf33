package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import app.audio.AudioPlayer;
import app.more.IssueDownloadTest;
import app.radio.ui.RadioListenFragment;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadioListenTest {

    static ShadowMediaPlayer player(RadioService service) {
        return Shadows.shadowOf(((AudioPlayer) service.playerSession.player).mediaPlayer);
    }

    /** The device binds the radio's media-browser service as the listen screen's browser asks. */
    static RadioService bindRadio(Main main) {
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        Intent bind = new Intent("android.media.browse.MediaBrowserService").setComponent(new ComponentName(main, RadioService.class));
        Shadows.shadowOf(main.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), service.onBind(bind));
        return service;
    }

    /**
     * The order screen's Listen, which the catalog's update (the title's radio) shows; the radio screen once it
     * shows the issue's title and its first article.
     */
    static RadioListenFragment listen(Main main, String title, String firstArticle) throws InterruptedException {
        View order = AppRun.top(main).getView();
        assertTrue(AppRun.runUntil(() -> AppRun.texts(order).contains("Listen"), 5));
        AppRun.clickText(order, "Listen");
        assertTrue(AppRun.top(main) instanceof RadioListenFragment);
        RadioListenFragment radio = (RadioListenFragment) AppRun.top(main);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(radio.getView()).containsAll(
                List.of(title, firstArticle)), 10));
        return radio;
    }

    /** A tap on the screen's control, which a user sees. */
    static void tap(RadioListenFragment radio, int id) {
        View control = radio.getView().findViewById(id);
        assertTrue(control.isShown());
        control.performClick();
    }

    /** A tap on the calendar's shown day that takes taps (a day an issue came out). */
    static boolean tapDay(View view, String day) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && view.hasOnClickListeners() && day.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapDay(((ViewGroup) view).getChildAt(i), day)) {
                return true;
            }
        }
        return false;
    }

    static String audio(StandInBackEnd backEnd, String articleId) {
        return backEnd.url.replace("services/", "audio/" + articleId);
    }

    /**
     * From Main's start: the Newspapers tab, Montreal Quarterly Review, its order screen on the Dec 1, 2026 issue, Sep 1
     * picked in its calendar three months back, its Listen: the radio screen plays that issue's articles from the back
     * end's radio answer, pauses and goes on.
     */
    @Test
    public void theOrderScreensListenPlaysThePickedIssuesArticles() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = AppRun.startWithDownloads();
            // The device's player decodes the stand-in's audio files.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
            RadioService service = bindRadio(main);
            IssueDownloadTest.openTheFreeIssue(main);
            // Sep 1, picked in the calendar three months before the issue it opened on, is the issue Listen plays.
            View order = AppRun.top(main).getView();
            order.findViewById(R.id.order_but_prev).performClick();
            order.findViewById(R.id.order_but_prev).performClick();
            AppRun.run(1);
            // October, which had no issue, shows no day that takes a tap.
            assertTrue(AppRun.texts(order).contains("October 2026"));
            assertFalse(tapDay(order, "1"));
            order.findViewById(R.id.order_but_prev).performClick();
            AppRun.run(1);
            assertTrue(AppRun.texts(order).contains("September 2026"));
            assertTrue(tapDay(order, "1"));
            assertTrue(AppRun.runUntil(() -> AppRun.texts(order).contains("Tue, Sep 1, 2026"), 5));
            // The issue's title and its first article, from the back end's radio answer.
            RadioListenFragment radio = listen(main, "Montreal Quarterly Review", "Autumn reading list");
            // It plays the first article's audio as it opens, and the played time advances.
            assertTrue(AppRun.runUntil(() -> !"0:00".contentEquals(radio.playedTime.getText()), 10));
            assertEquals(DataSource.toDataSource(audio(backEnd, "mq02-0901-1")), player(service).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, player(service).getState());
            // Pause stops it where it is; Play goes on.
            tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            assertEquals(ShadowMediaPlayer.State.PAUSED, player(service).getState());
            tap(radio, R.id.playback_control_play);
            AppRun.run(1);
            assertEquals(ShadowMediaPlayer.State.STARTED, player(service).getState());
        }
    }

}
