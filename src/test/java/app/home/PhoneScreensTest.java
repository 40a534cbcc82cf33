package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneScreensTest {

    /**
     * The controls (views that take taps) and texts shown under the view, in the window of that root, that a phone's
     * user can't use: 0 px, cut off or off the screen (out of a list's scrolled window aside), a control that a tap on
     * its middle doesn't reach, or a text that another view covers.
     */
    static List<String> faults(View root, View view) {
        List<String> out = new ArrayList<>();
        collect(root, view, false, out);
        return out;
    }

    private static void collect(View root, View view, boolean scrolled, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text view that the code leaves empty (it fills it, or not) is no control that shows.
        boolean control = view.hasOnClickListeners() && !(view instanceof TextView && ((TextView) view).length() == 0 && view.getBackground() == null);
        if (control || view instanceof TextView && ((TextView) view).length() > 0) {
            String name = describe(view);
            Rect shown = new Rect();
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                out.add(name + ": 0 px");
            } else if (!view.getGlobalVisibleRect(shown) || !scrolled && (shown.width() < view.getWidth() || shown.height() < view.getHeight())) {
                if (!scrolled) {
                    out.add(name + ": off the screen");
                }
            } else if (control && !within(target(root, shown.centerX(), shown.centerY(), false), view)) {
                out.add(name + ": a tap reaches " + describe(target(root, shown.centerX(), shown.centerY(), false)));
            } else if (!control && !within(target(root, shown.centerX(), shown.centerY(), true), view)) {
                out.add(name + ": under " + describe(target(root, shown.centerX(), shown.centerY(), true)));
            }
        }
        boolean scrolling = scrolled || view instanceof RecyclerView || view instanceof ScrollView || view instanceof NestedScrollView
                || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(root, ((ViewGroup) view).getChildAt(i), scrolling, out);
        }
    }

    /** The view that a tap at that point of the screen goes to: the topmost one under it that takes taps (or that draws). */
    private static View target(View view, int x, int y, boolean drawn) {
        Rect bounds = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort(Comparator.comparing(View::getZ).reversed());
            for (View child : children) {
                View target = target(child, x, y, drawn);
                if (target != null) {
                    return target;
                }
            }
        }
        if (drawn) {
            return view.getBackground() != null || view instanceof TextView && ((TextView) view).length() > 0
                    || view instanceof ImageView && ((ImageView) view).getDrawable() != null ? view : null;
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        return view.getClass().getSimpleName() + " " + id + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
    }

    /** Once the screen on top is laid out after the tap: the faults on it and on the navigation bar, named with the screen. */
    private static List<String> screen(Main main, String name) throws InterruptedException {
        AppRun.run(3);
        List<String> out = new ArrayList<>();
        faults(main.getWindow().getDecorView(), AppRun.top(main).getView()).forEach(fault -> out.add(name + ": " + fault));
        faults(main.getWindow().getDecorView(), main.findViewById(R.id.navigation_bar_container)).forEach(fault -> out.add(name + ": " + fault));
        return out;
    }

    @Test
    public void theFirstScreensAndTheTabsShowEveryControlAndTextWholeAndWithinReachOnAPhone() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            // The consent dialog that the start shows, before it is answered.
            assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20));
            List<String> faults = new ArrayList<>();
            View consent = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            faults(consent, consent).forEach(fault -> faults.add("Consent: " + fault));
            AppRun.homeCard(main, "Port traffic up").performClick();
            faults.addAll(screen(main, "Article"));
            main.onBackPressed();
            faults.addAll(screen(main, "Home"));
            AppRun.clickText(AppRun.top(main).getView(), "Choose publications");
            faults.addAll(screen(main, "Choose publications"));
            main.onBackPressed();
            for (String tab : new String[] {"Newspapers", "My publications", "Bookmarks", "More"}) {
                AppRun.tapBar(main, tab);
                faults.addAll(screen(main, tab));
            }
            main.findViewById(R.id.sign_in_button).performClick();
            faults.addAll(screen(main, "Sign in"));
            assertEquals(new ArrayList<String>(), faults);
        }
    }
}
