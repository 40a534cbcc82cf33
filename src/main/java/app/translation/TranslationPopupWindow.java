package app.translation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;
import app.ui.events.ClickRouter;

/**
 * Small popup under the text view's "more" button that offers the automatic-translation
 * disclaimer; tapping the entry shows the disclaimer dialog and closes the popup.
 */
public class TranslationPopupWindow extends PopupWindow {

    /** How the popup is shown; set before show. */
    public static class Config {
        /** Dims the screen behind the popup. */
        public boolean showOverlay = true;
        /** A touch outside the popup closes it. */
        public boolean closeOnOutsideTouch = true;
        /** Shows a pointer above the content towards the anchor. */
        public boolean showArrow;
        /** Aligns the popup's start edge with the anchor's instead of centring it under the anchor. */
        public boolean alignWithAnchor;
    }

    public final Config config = new Config();
    private final View arrow;
    private View anchorView;

    public TranslationPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        arrow = new View(context);
        arrow.setBackgroundColor(Color.DKGRAY);
        content.addView(arrow, new LinearLayout.LayoutParams(ScreenUtils.dp(12), ScreenUtils.dp(6)));
        TextView entry = new TextView(context);
        entry.setText(R.string.translation_disclaimer_title);
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(Color.DKGRAY);
        int padding = ScreenUtils.dp(12);
        entry.setPadding(padding, padding, padding, padding);
        entry.setOnClickListener(new ClickRouter(this));
        content.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Shows the popup below the anchor set before; without an anchor nothing is shown.
     * animate picks the drop-down animation, focusable lets the popup take key events (back closes it).
     */
    public void show(boolean animate, boolean focusable) {
        if (anchorView == null || isShowing()) {
            return;
        }
        setAnimationStyle(animate ? -1 : 0);
        setFocusable(focusable);
        setOutsideTouchable(config.closeOnOutsideTouch);
        arrow.setVisibility(config.showArrow ? View.VISIBLE : View.GONE);
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = config.alignWithAnchor ? 0 : (anchorView.getWidth() - content.getMeasuredWidth()) / 2;
        ((LinearLayout.LayoutParams) arrow.getLayoutParams()).leftMargin =
                Math.max(0, anchorView.getWidth() / 2 - xOffset - ScreenUtils.dp(6));
        showAsDropDown(anchorView, xOffset, 0, Gravity.START);
        if (config.showOverlay) {
            View root = content.getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.5f;
                ((WindowManager) content.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
            }
        }
    }
}
