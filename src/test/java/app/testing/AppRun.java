package app.testing;

import android.app.Dialog;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.Main;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;

import app.authorization.AuthorizationController;
import app.controller.ArticleDetailsViewController;
import app.home.HomeViewController;
import app.more.MoreController;
import onboarding2.OnboardingFragment;
import services.ServiceHolder;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        homeCard(main, title).performClick();
        assertTrue(runUntil(() -> main.router.getBackstackSize() == 2, 10));
        run(2);
        return (ArticleDetailsViewController) main.router.getBackstack().get(1).controller();
    }

    /** From Main's start to the home feed; the card of the article with that title, scrolled to. */
    public static View homeCard(Main main, String title) throws InterruptedException {
        assertTrue(runUntil(main.router::hasRootController, 30));
        // A card below the screen is scrolled to once the feed shows its cards.
        assertTrue(runUntil(() -> texts(main.findViewById(R.id.viewcontroller_container)).contains(title) || scrollHomeFeed(main), 20));
        ViewGroup list = ((HomeViewController) main.router.getBackstack().get(0).controller()).recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    /** Scrolls the home feed down by half its height when it shows titled cards; false, so that the wait goes on. */
    private static boolean scrollHomeFeed(Main main) {
        Controller root = main.router.getBackstack().get(0).controller();
        RecyclerView list = root instanceof HomeViewController ? ((HomeViewController) root).recyclerView : null;
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && titleView.length() > 0) {
                list.scrollBy(0, list.getHeight() / 2);
                return false;
            }
        }
        return false;
    }

    /**
     * From Main's start, the home screen's Choose publications, a tap on the title in the picker that
     * opens and its Continue button; the home screen once its publications row shows the title.
     */
    public static HomeViewController chooseOnHome(Main main, String title) throws Exception {
        assertTrue(runUntil(() -> texts(main.findViewById(R.id.viewcontroller_container)).contains("Choose publications"), 40));
        clickText(top(main).getView(), "Choose publications");
        assertTrue(runUntil(() -> top(main) instanceof OnboardingFragment, 5));
        OnboardingFragment picker = (OnboardingFragment) top(main);
        assertTrue(runUntil(() -> texts(picker.getView()).contains(title), 10));
        clickText(picker.getView(), title);
        assertTrue(idleUntil(() -> texts(picker.getView()).contains("Continue reading"), 5));
        picker.getView().findViewById(R.id.oem_onboarding_continue_button).performClick();
        assertTrue(runUntil(() -> top(main) instanceof HomeViewController && homeRow(texts(top(main).getView())).contains(title), 15));
        return (HomeViewController) top(main);
    }

    /** Of the home screen's texts, those of its publications row: between the row's See all and the news feed's Home. */
    public static List<String> homeRow(List<String> texts) {
        int from = texts.indexOf("See all");
        int to = texts.indexOf("Home");
        return from < 0 || to < from ? new ArrayList<>() : texts.subList(from + 1, to);
    }

    /** Signs the stand-in's reader in on the sign-in screen on top of Main's router; true once the account is current and the screen has closed. */
    public static boolean signInOnTop(Main main) throws InterruptedException {
        Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        AuthorizationController signIn = (AuthorizationController) top.getChildRouters().get(0).getBackstack().get(0).controller();
        signIn.userNameLayout.getEditText().setText("reader@example.com");
        signIn.passwordLayout.getEditText().setText("harbour-7");
        signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
        return idleUntil(() -> ServiceHolder.current().isRegisteredUser()
                && main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller() != top, 75);
    }

    /** From Main's start: the More tab, its Sign in, the account's user name and password; the More screen once it shows the account. */
    public static MoreController signInFromMore(Main main, String user, String password) throws Exception {
        MoreController more = openMore(main);
        trySignIn(main, more, user, password);
        assertTrue(idleUntil(() -> top(main) == more && texts(more.getView()).contains("Sign out"), 15));
        return more;
    }

    /** The More screen's Sign in, then the user name and password entered and sent; the sign-in screen. */
    public static AuthorizationController trySignIn(Main main, MoreController more, String user, String password) throws Exception {
        more.getView().findViewById(R.id.sign_in_button).performClick();
        idleUntil(() -> false, 1);
        AuthorizationController signIn = (AuthorizationController) top(main).getChildRouters().get(0).getBackstack().get(0).controller();
        signIn.userNameLayout.getEditText().setText(user);
        signIn.passwordLayout.getEditText().setText(password);
        signIn.getView().findViewById(R.id.authorization_btn_authorize).performClick();
        return signIn;
    }

    /** From Main's start, a tap on the navigation bar's More; the More screen. */
    public static MoreController openMore(Main main) throws Exception {
        assertTrue(runUntil(main.router::hasRootController, 30));
        tapBar(main, "More");
        return (MoreController) top(main);
    }

    /** Once the navigation bar shows the label, a tap on its button; a second for the screen it opens. */
    public static void tapBar(Main main, String label) throws InterruptedException {
        assertTrue(runUntil(() -> main.findViewById(R.id.navigation_bar) != null && texts(main.findViewById(R.id.navigation_bar)).contains(label), 20));
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (texts(bar.getChildAt(i)).contains(label)) {
                bar.getChildAt(i).findViewById(R.id.root_view).performClick();
            }
        }
        run(1);
    }

    /** A tap on the navigation bar's first entry, then on More; the More screen made anew. */
    public static MoreController openMoreAgain(Main main) throws Exception {
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        bar.getChildAt(0).findViewById(R.id.root_view).performClick();
        run(1);
        return openMore(main);
    }

    /** A tap on the More screen's account name; the account details' view once it shows the account's e-mail. */
    public static View openAccountDetails(MoreController more) throws Exception {
        more.getView().findViewById(R.id.more_account).performClick();
        assertTrue(idleUntil(() -> more.childRouter.getBackstackSize() == 1, 5));
        View details = more.childRouter.getBackstack().get(0).controller().getView();
        assertTrue(idleUntil(() -> texts(details).contains("reader@example.com"), 10));
        return details;
    }

    /** A tap on the view that shows the text, or on the nearest of its parents that takes taps. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The controller on top of Main's router. */
    public static Controller top(Main main) {
        return main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
    }

    /**
     * Main from its start to its first screen, on Wi-Fi (by default the app downloads paid issues over Wi-Fi only),
     * with the download service bound as the device binds the service the app asks for.
     */
    public static Main startWithDownloads() throws InterruptedException {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Shadows.shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, DownloadService.class), service.onBind(null));
        assertTrue(runUntil(main.router::hasRootController, 30));
        Shadows.shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return main;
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
