/*
 * Runs the SmartFlow reading tooltips on top of TooltipBase. prepareTips cuts the candidate tip
 * ids down to those that remote config allows and that the current article state can back.
 * layoutTips then shows the action-menu and expand-gesture tips only when their ids survived, and
 * places them using the screen width, the web view's height and the read-more rectangles in the
 * view's tooltipState. canShow refuses while no article controller is attached or the web view is
 * not visible.
 */
package com.evsanor.pressreader.android.reading.smartflow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import app.di.AppComponent4;

import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.tips.TooltipBase;

import java.util.ArrayList;
import java.util.List;

public class SmartFlowTips extends TooltipBase {
    public final ArticleHtmlWebViewRoot webView;

    public SmartFlowTips(ArticleHtmlWebViewRoot webView, Activity activity, View anchorView) {
        super(activity, anchorView);

        this.webView = webView;
    }

    @Override
    public boolean canShow() {
        // These checks run before the base class's own conditions, so a missing controller or a
        // hidden view always blocks the tips.
        if (webView.articleController == null)
            return false;

        if (webView.getVisibility() != View.VISIBLE)
            return false;

        return super.canShow();
    }

    @Override
    public void layoutTips(View popupView, List<String> tipIds) {
        // The top of the allowed area is the action bar height less 5 dp, so tips may overlap the
        // bar slightly; a 112 px bar at density 2 gives 112 - 10 = 102.
        int actionBarSize = (int) (webView.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - ScreenUtils.density * 5);
        ToolTipView expandGesture = popupView.findViewById(com.bdfm.bdmag.android.R.id.tipsExpandGesture);
        ToolTipView actionMenu = popupView.findViewById(com.bdfm.bdmag.android.R.id.tipsActionMenu);

        actionMenu.getTextView().setText(com.bdfm.bdmag.android.R.string.tips_sf_action_menu);
        // A tip is shown only if its id survived prepareTips; otherwise it is set to GONE and
        // takes no space.
        actionMenu.setVisibility(tipIds.contains("smartflow_action_menu_invisibility") ? View.VISIBLE : View.GONE);
        expandGesture.getTextView().setText(com.bdfm.bdmag.android.R.string.tips_sf_expand_gestures);
        expandGesture.setVisibility(tipIds.contains("smartflow_expand_gestures_invisibility") ? View.VISIBLE : View.GONE);

        int width = ScreenUtils.getScreenSize(webView.getContext()).x;
        int height = webView.getHeight();
        // The bounds end one full action-bar height, without the 5 dp trim, below the web view's
        // height.
        int threshold = webView.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) + height;

        Rect bounds = new Rect(0, actionBarSize, width, threshold);
        int overflowButton = (int) (width - ScreenUtils.density * 5);
        // The action-menu anchor collapses to a zero-size point 5 dp in from the screen's right
        // edge, at the top of the bounds.
        Rect anchor = new Rect(overflowButton, actionBarSize, 0, 0);
        anchor.right = anchor.left;
        anchor.bottom = anchor.top;

        List<Rect> bannedZones = new ArrayList<>();
        int bottom = bounds.bottom;
        // Tips must avoid a 120 dp square at the bounds' bottom-left corner; at density 2 that is
        // x 0 to 240 over the bottom 240 px.
        bannedZones.add(new Rect(0, (int) (bottom - 120 * ScreenUtils.density), (int) (120 * ScreenUtils.density), bottom));

        // The action menu may use any arrow placement.
        actionMenu.placeNear(bannedZones, anchor, bounds, ToolTipView.ArrowPlacement.values());

        // Each read-more rectangle is tried in turn, and the loop stops at the first one after
        // which the expand-gesture tip is visible; the rectangles are changed in place, so any
        // shift stays in tooltipState.
        for (Rect rect : webView.tooltipState.readMoreRects) {
            rect.left += 0;
            rect.right += 0;

            // shift the anchor back inside the screen width
            if (rect.right > width) {
                // Example: with a 1080 px screen, a rect spanning 1000 to 1150 shifts by 70 to 930
                // to 1080.
                int shift = rect.right - width;
                rect.left -= shift;
                rect.right -= shift;
            }


            // The expand-gesture arrow may only sit at the top end or the bottom end.
            expandGesture.placeNear(bannedZones, rect, bounds, new ToolTipView.ArrowPlacement[]{ToolTipView.ArrowPlacement.TopEnd, ToolTipView.ArrowPlacement.BottomEnd});

            if (expandGesture.getVisibility() == View.VISIBLE) {
                break;
            }
        }
    }

    @Override
    public void prepareTips(List<String> tipIds) {
        // Without a controller the ids are left as they are; canShow rejects that case anyway.
        if (webView.articleController == null)
            return;
        // Remote config filters the ids first, against the controller's FLAG_KEYS; the local
        // checks below can only remove more.
        AppComponent4.getInstance().getRemoteConfig().filterTips(tipIds, ArticleHtmlController.FLAG_KEYS);

        // Each check below drops a tip whose target is absent: no updated text view, a mode other
        // than SmartFlow, no bookmark rectangles, or no read-more rectangles.
        if (!webView.articleController.textViewUpdated)
            tipIds.remove("smartflow_action_menu_invisibility");

        if (webView.articleController.viewMode != ArticleHtmlController.ViewMode.SmartFlow)
            tipIds.remove("smartflow_switch_pageview_invisibility");

        if (webView.tooltipState.bookmarkRects.isEmpty())
            tipIds.remove("smartflow_bookmark_invisibility");

        if (webView.tooltipState.readMoreRects.isEmpty())
            tipIds.remove("smartflow_expand_gestures_invisibility");
    }
}
