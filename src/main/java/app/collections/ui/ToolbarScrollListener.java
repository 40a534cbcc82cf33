/*
 * Tints a toolbar as a list scrolls by blending two colors in proportion to how much of the list
 * LoadingStatusBinder reports as overlapping the toolbar's height.
 */
package app.collections.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.mapping.LoadingStatusBinder;
import app.common.UiHelpers;

import com.bdfm.bdmag.android.R;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener
{
    public final Toolbar toolbar;
    
    public ToolbarScrollListener(final Toolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }
    
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        final float noOverlap = 0.0f;
        float overlappingPart;
        // When hasPendingAdapterUpdates() is true there is no overlap and the normal color is used.
        if (recyclerView.hasPendingAdapterUpdates()) {
            overlappingPart = noOverlap;
        }
        else {
            // The toolbar height is read on every call rather than cached.
            overlappingPart = LoadingStatusBinder.getOverlappingPart(recyclerView, this.toolbar.getHeight());
        }
        final Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        // Both colors are resolved again on each scroll event from the list's current context.
        final int fromBgColor = UiHelpers.getColor(context, R.color.toolbar_bg);
        final int toBgColor = UiHelpers.getColor(context, R.color.toolbar_bg_scrolled);
        // ArgbEvaluatorCompat blends each color channel: a part of 0 gives toolbar_bg, 1 gives
        // toolbar_bg_scrolled, and 0.5 gives a color halfway between them.
        final Number evaluate = com.google.android.material.animation.ArgbEvaluatorCompat.getInstance().evaluate(overlappingPart, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(evaluate, "getInstance().evaluate(overlappingPart, fromBgColor, toBgColor)");
        this.toolbar.setBackgroundColor(evaluate.intValue());
    }
}
