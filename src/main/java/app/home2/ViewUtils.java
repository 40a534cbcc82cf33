/*
 * Static helpers for view geometry, divider creation, cache eviction, navigation bar heights and
 * display size. Several read the app component's context and remote config, so that component must
 * already be set up.
 */
package app.home2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.di.AppComponent4;
import androidx.collection.LruCache;
import app.resources.ScreenUtils;

public class ViewUtils {


    /**
     * Starts with the view's measured size at the origin and adds each view's left and top while
     * walking up parents until relativeTo; for example a view at left 10 in a parent at left 30
     * within relativeTo ends at left 40.
     */
    public static Rect getRelativeRect(View v, ViewGroup relativeTo) {
        Rect rect = new Rect(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        while (v != relativeTo
                && v != null) {
            rect.offset(v.getLeft(), v.getTop());
            v = (ViewGroup)v.getParent();
        }
        return rect;
    }

    /**
     * Ignores null and swallows any exception thrown while evicting.
     */
    public static void cancelQuietly(LruCache<?, ?> indicator) {
        if (indicator == null) {
            return;
        }

        try {
            indicator.evictAll();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Unlike the androidx version, exceptions from evictAll are not caught.
     */
    public static void cancelQuietly(android.util.LruCache<?, ?> cache) {
        if (cache != null) {
            cache.evictAll();
        }
    }


    /**
     * A 1dp high, full-width grey bar with 16dp side margins; its LinearLayout params suit a
     * LinearLayout parent.
     */
    public static FrameLayout createDivider(Context context) {
        FrameLayout root = new FrameLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1));
        params.setMargins(ScreenUtils.dpToPx(16), 0, ScreenUtils.dpToPx(16), 0);
        root.setLayoutParams(params);
        root.setBackgroundResource(com.bdfm.bdmag.android.R.color.grey_10);
        return root;
    }

    /**
     * Left, right and top are raised to at least 8dp, while bottom keeps the drawable's own
     * padding; at density 2, a left padding of 10 becomes 16.
     */
    public static Rect getPaddingRect(Drawable drawable) {
        Rect rect = new Rect();
        drawable.getPadding(rect);
        int padding = (int)(ScreenUtils.density * 8.0f);
        rect.left = Math.max(padding, rect.left);
        rect.right = Math.max(padding, rect.right);
        rect.top = Math.max(padding, rect.top);
        return rect;
    }



    /**
     * 0 in reduced view; compact layouts get 44dp plus 2 px, so 90 at density 2; others get the
     * bottom bar dimension plus 8dp plus 2 px.
     */
    public static int getBottomNavigationHeight() {
        if (AppComponent4.getInstance().getRemoteConfig().reducedView) {
            return 0;
        } else if (ScreenUtils.isCompactLayout()) {
            return ScreenUtils.dpToPx(44) + 2;
        } else {
            Resources res = AppComponent4.getInstance().appContext.getResources();
            return 2 + res.getDimensionPixelSize(com.bdfm.bdmag.android.R.dimen.newspaper_view_navigation_bottom_height) + ScreenUtils.dpToPx(8);
        }
    }

    public static int getTopNavigationHeight() {
        if (AppComponent4.getInstance().getRemoteConfig().reducedView) {
            return 0;
        }

        Resources res = AppComponent4.getInstance().appContext.getResources();
        // Uses the truncated pixel offset, whereas the bottom height uses the rounded pixel size.
        return 2 + res.getDimensionPixelOffset(com.bdfm.bdmag.android.R.dimen.newspaper_view_navigation_top_height);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Pair<Integer, Integer> getDisplaySize() {
        WindowManager windowManager = (WindowManager) AppComponent4.getInstance().appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        try {
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        return new Pair<Integer, Integer>(size.x, size.y);
    }

    /**
     * Screen coordinates relative to the top-left corner of {@code displayFrame}.
     */
    public static Rect getRectOnScreen(View view, Activity activity) {
        Rect givenRect = new Rect();
        // This decor-sized frame is overwritten inside computeRectOnScreen with the window's
        // visible display frame.
        Rect displayFrame = new Rect(0, 0, activity.getWindow().getDecorView().getWidth(), activity.getWindow().getDecorView().getHeight());
        computeRectOnScreen(view, givenRect, displayFrame);

        return givenRect;
    }

    /**
     * Shifts the view's screen location by the visible frame's origin; for example a view at (100,
     * 300) with a frame top of 72 gets top 228.
     */
    public static void computeRectOnScreen(View view, Rect givenRect, Rect displayFrame) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.getWindowVisibleDisplayFrame(displayFrame);
        int left = location[0] - displayFrame.left;
        int top = location[1] - displayFrame.top;
        givenRect.left = left;
        givenRect.top = top;
        givenRect.right = left + view.getWidth();
        givenRect.bottom = top + view.getHeight();
    }


    /** Shows the view when visible is true, otherwise takes it out of the layout (GONE). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
