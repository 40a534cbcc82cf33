package app.testing;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.controller.ArticleDetailsViewController;
import app.home.HomeViewController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Runs the app as a user would under Robolectric: Main from its start, time passing, dialogs answered. */
public final class AppRun {
    private AppRun() {
    }

    /** Runs the app until the condition holds, or for maxSeconds; says whether it holds. */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, int maxSeconds) throws InterruptedException {
        for (int second = 0; second < maxSeconds && !condition.getAsBoolean(); second++) {
            run(1);
        }
        return condition.getAsBoolean();
    }

    /** From Main's start to the home feed, then a tap on the card of the article with that title; the article screen. */
    public static ArticleDetailsViewController openFromHomeFeed(String title) throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(runUntil(main.router::hasRootController, 30));
        assertTrue(runUntil(() -> texts(main.findViewById(R.id.viewcontroller_container)).contains(title), 20));
        ViewGroup list = ((HomeViewController) main.router.getBackstack().get(0).controller()).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(runUntil(() -> main.router.getBackstackSize() == 2, 10));
        run(2);
        return (ArticleDetailsViewController) main.router.getBackstack().get(1).controller();
    }

    /** Time passes on the main looper until the condition holds, or for maxSeconds; dialogs stay as they are. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, int maxSeconds) throws InterruptedException {
        for (int i = 0; i < maxSeconds * 5 && !condition.getAsBoolean(); i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /** Lets the app's background work and the main looper run for that many seconds, answering dialogs. */
    public static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            answerDialogs();
        }
    }

    /** A dialog that asks (consent, a notice) is answered as a user would: with its first button. */
    public static List<String> answerDialogs() {
        List<String> pressed = new ArrayList<>();
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            Button button = dialog.isShowing() ? firstButton(dialog.getWindow().getDecorView()) : null;
            if (button != null) {
                pressed.add(button.getText().toString());
                button.performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        return pressed;
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static Button firstButton(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button && view.isEnabled()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button button = firstButton(group.getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
