/*
 * Tooltip that points at the largest highlighted article area on the newspaper page currently
 * shown. prepareHighlight picks that area from the render view's page overlays and stores it in
 * the newspaper view's renderBounds. It then places the tip near that area inside the window,
 * below the toolbar. The tip id is removed from the list whenever there is no target or the tip
 * ends up hidden, and updateTipVisibility shows the tip view only while that id is still in the
 * list. canShow blocks the tip while tips are disabled, the smart flow is visible or the page
 * slider is running.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageOverlay;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.tips.TooltipBase;

import java.util.ArrayList;
import java.util.List;

public class NewspaperHighlightTip extends TooltipBase {
    public final NewspaperView newspaperView;

    public NewspaperHighlightTip(NewspaperView newspaperView, Activity activity, View tipsContainer) {
        super(activity, tipsContainer);
        this.newspaperView = newspaperView;
    }

    @Override
    public void updateTipVisibility(View tipsContainer, List<String> tipIds) {
        tipsLayout.findViewById(R.id.tipsHighlight).setVisibility(tipIds.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void prepareHighlight(List<String> tipIds) {
        // Cleared first so that a target from an earlier page does not survive when no overlay
        // area is found now.
        newspaperView.renderBounds = null;
        newspaperView.tipsHelper.update(tipIds, new String[]{"newspaper_view_highlight_invisibility"});

        if (tipIds.contains("newspaper_view_highlight_invisibility") && newspaperView.issue.articles != null && newspaperView.issue.articles.hasArticlesLegacy()) {
            BaseRenderView view = newspaperView.getCurrentRenderView();
            if (view != null) {
                view.invalidate();
                for (PageOverlay overlay : view.getDisplayBox().getOverlays()) {
                    if (overlay != null) {
                        // the largest highlighted area becomes the tip target
                        for (RectF rect : overlay.rects) {
                            // Areas are compared as width times height. For example, a 100x50 rect
                            // (5000) replaces a 60x60 one (3600); on a tie the earlier rect stays.
                            if ((newspaperView.renderBounds == null) ||
                                    ((newspaperView.renderBounds.width() * newspaperView.renderBounds.height()) < (rect.width() * rect.height()))) {
                                newspaperView.renderBounds = rect;
                            }
                        }
                    }
                }
            }
        }

        // This also drops the id when the issue has no legacy articles, so the code below only
        // runs with a target set.
        if (newspaperView.renderBounds == null || newspaperView.issue == null || newspaperView.issue.articles == null || !newspaperView.issue.articles.hasArticlesLegacy()) {
            tipIds.remove("newspaper_view_highlight_invisibility");
        }

        if (tipIds.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView tip;

            int navBarHeight = newspaperView.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
            // The allowed area starts 5dp above the toolbar's bottom edge; for example, a 168px
            // bar at density 3 gives 168 - 15 = 153px.
            int topInset = (int) (navBarHeight - ScreenUtils.density * 5);

            Rect rectWithTopInset = new Rect(0, topInset, newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());

            if (newspaperView.isFullScreenEnabled()) {
                // In full-screen mode, 25dp is also taken off the bottom of the allowed area.
                rectWithTopInset.bottom -= (ScreenUtils.density * 25);
            }

            tip = tipsLayout.findViewById(R.id.tipsHighlight);
            tip.getTextView().setMaxWidth(ScreenUtils.dp(300));
            tip.getTextView().setText(newspaperView.getString(R.string.tips_newspaperview_highlight) + "\n" + newspaperView.getString(R.string.tips_newspaperview_long_tap));

            // The list of forbidden zones is empty and every arrow placement is allowed, so only
            // the target and the allowed area limit the position.
            ArrayList<Rect> forbiddenZones = new ArrayList<>();

            if (newspaperView.renderBounds != null) {
                RectF target = newspaperView.renderBounds;
                tip.placeNear(forbiddenZones, new Rect((int) target.left, (int) target.top, (int) target.right, (int) target.bottom), rectWithTopInset, ToolTipView.ArrowPlacement.values());
            }

            // If the tip is not visible after placement, its id is dropped just as for a missing
            // target.
            if (tip.getVisibility() != View.VISIBLE) {
                tipIds.remove("newspaper_view_highlight_invisibility");
            }
        }
    }

    @Override
    public boolean canShow() {
        if (!AppComponent4.getInstance().getAppSettings().features.tipsEnabled)
            return false;

        if (newspaperView.smartFlow != null && newspaperView.smartFlow.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (newspaperView.pageSlider.controller.running)
            return false;

        return super.canShow();
    }
}
