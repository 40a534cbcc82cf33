/*
 * Drives the collapsing-header animation: on each app bar offset change it turns the vertical
 * offset into an expansion fraction t and uses it to fade and shrink the icon and the button and
 * to slide and scale the title holder. Kind 0 animates a CategoryView. Kind 1 is created by
 * PlaceholderLayoutListener after the first layout and animates that listener's DataProviderView
 * in the same way.
 */
package app.feed;

import android.view.View;
import android.widget.Button;

import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

import java.util.Objects;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Selects the branch in onOffsetChanged: 0 comes from the CategoryView constructor and 1 from
     * the PlaceholderLayoutListener one, and owner is cast to match, so the two must agree.
     */
    public final int kind;
    public final AppBarLayout appBarLayout;
    /**
     * Horizontal distance in pixels that the title travels between the expanded and collapsed
     * states; PlaceholderLayoutListener measures it from the home button's right edge to the
     * title's left edge.
     */
    public final int baseOffset;
    public final Object owner;
    public final Button button;

    /**
     * Called by PlaceholderLayoutListener only after the title has been laid out, so i is already
     * a measured value.
     */
    public AppBarOffsetListener(PlaceholderLayoutListener listener, AppBarLayout appBarLayout, int i, Button button) {
        kind = 1;
        owner = listener;
        this.appBarLayout = appBarLayout;
        baseOffset = i;
        this.button = button;
    }

    public AppBarOffsetListener(AppBarLayout appBarLayout, int baseOffset, CategoryView owner, Button button) {
        kind = 0;
        this.appBarLayout = appBarLayout;
        this.baseOffset = baseOffset;
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        switch (kind) {
            case 0: {
                AppBarLayout abl = appBarLayout;
                int i = baseOffset;
                CategoryView categoryView = (CategoryView) owner;
                Button btn = button;
                Intrinsics.checkNotNullParameter(abl, "$appBarLayout");
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                // 1 when fully expanded, 0 when collapsed
                float totalScrollRange = 1.0f - Math.abs((float) verticalOffset / abl.getTotalScrollRange());
                // Scale goes linearly from 1.0 at t = 1 (0.39999998 + 0.6, within float rounding)
                // to 0.6 at t = 0; when the bar is half collapsed, t = 0.5 gives 0.8.
                float scale = 0.39999998F * totalScrollRange + 0.6F;
                // f3 = i * (1 - t), which is 0 when expanded and i when collapsed; with i = 48 and
                // t = 0.5, f3 = 24.
                float f3 = (totalScrollRange * (-i)) + i;
                // Exact float comparison: the follow menu is enabled only at full collapse, where
                // the offset equals minus the scroll range and t is exactly 0.
                categoryView.followMenuEnabled = totalScrollRange == 0.0f;
                // The icon is looked up in the layout that the callback passes in, not in the
                // stored appBarLayout, on every offset change.
                View icon = layout.findViewById(R.id.iv_icon);
                icon.setAlpha(totalScrollRange);
                icon.setScaleX(totalScrollRange);
                icon.setScaleY(totalScrollRange);
                btn.setAlpha(totalScrollRange);
                // The value is negated so the title moves left as the bar collapses; with f3 = 24
                // the translationX is -24.
                categoryView.titleHolder.setTranslationX(-f3);
                categoryView.titleHolder.setScaleX(scale);
                categoryView.titleHolder.setScaleY(scale);
                break;
            }
            // Kind 1 uses the same math as kind 0 on the listener's DataProviderView, but sets no
            // follow-menu flag.
            default: {
                PlaceholderLayoutListener listener = (PlaceholderLayoutListener) owner;
                AppBarLayout abl = appBarLayout;
                int i = baseOffset;
                Button btn = button;
                Objects.requireNonNull(listener);
                float totalScrollRange = 1.0f - Math.abs(((float) verticalOffset) / ((float) abl.getTotalScrollRange()));
                float scale = 0.39999998F * totalScrollRange + 0.6F;
                DataProviderView dataProviderView = listener.dataView;
                // Throws NullPointerException if the listener has no view, before any view is
                // changed.
                Objects.requireNonNull(dataProviderView);
                layout.findViewById(R.id.iv_icon).setAlpha(totalScrollRange);
                layout.findViewById(R.id.iv_icon).setScaleX(totalScrollRange);
                layout.findViewById(R.id.iv_icon).setScaleY(totalScrollRange);
                btn.setAlpha(totalScrollRange);
                // Equal to -f3 in kind 0: with i = 48 and t = 0, translationX is -48, so the title
                // moves left by the full measured gap and scales about the pivot that
                // PlaceholderLayoutListener set at its left edge.
                listener.dataView.titleHolder.setTranslationX(-((-i * totalScrollRange) + i));
                listener.dataView.titleHolder.setScaleX(scale);
                listener.dataView.titleHolder.setScaleY(scale);
                break;
            }
        }
    }
}
