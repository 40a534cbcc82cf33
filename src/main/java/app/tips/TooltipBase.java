package app.tips;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's tips, shown together in a full-screen popup over the activity. When shown, the
 * subclass picks the tips still to show (prepareTips) and lays them out in the tips view
 * (layoutTips); a tap dismisses the popup and marks those tips as seen in the "tips" preferences, so
 * each tip shows once.
 */
public abstract class TooltipBase {
    public final Activity activity;
    public final View tipsLayout;
    public final PopupWindow popup;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The tips on screen now; marked as seen when the popup closes. */
    public final List<String> shownTips = new ArrayList<>();
    public final Runnable showTask = this::show;

    public TooltipBase(Activity activity, View tipsLayout) {
        this.activity = activity;
        this.tipsLayout = tipsLayout;
        popup = new PopupWindow(tipsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(this::markShown);
        tipsLayout.setOnClickListener(v -> popup.dismiss());
    }

    /** Tips show only over a running activity, and not twice at once. */
    public boolean canShow() {
        return !activity.isFinishing() && !popup.isShowing();
    }

    /** Shows the tips after delayMillis, replacing a show still waiting. */
    public void showDelayed(long delayMillis) {
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, delayMillis);
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        List<String> tipIds = new ArrayList<>();
        prepareTips(tipIds);
        if (tipIds.isEmpty()) {
            return;
        }
        layoutTips(tipsLayout, tipIds);
        shownTips.clear();
        shownTips.addAll(tipIds);
        View root = activity.getWindow().getDecorView();
        if (root.getWindowToken() != null) {
            popup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(showTask);
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** Records the tips just shown as seen. */
    public void markShown() {
        SharedPreferences.Editor editor = activity.getSharedPreferences("tips", Activity.MODE_PRIVATE).edit();
        for (String tip : shownTips) {
            editor.putBoolean(tip, true);
        }
        editor.apply();
        shownTips.clear();
    }

    /** Fills tipIds with the tips to show now; none by default (see prepareHighlight). */
    public void prepareTips(List<String> tipIds) {
        prepareHighlight(tipIds);
    }

    /** The same step under the name the page tips use. */
    public void prepareHighlight(List<String> tipIds) {
    }

    /** Shows and places the chosen tips in the tips view (see updateTipVisibility). */
    public void layoutTips(View tipsContainer, List<String> tipIds) {
        updateTipVisibility(tipsContainer, tipIds);
    }

    /** The same step under the name the page tips use. */
    public void updateTipVisibility(View tipsContainer, List<String> tipIds) {
    }
}
