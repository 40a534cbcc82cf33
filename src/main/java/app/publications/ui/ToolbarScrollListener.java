package app.publications.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.mapping.LoadingStatusBinder;
import app.common.UiHelpers;

import com.bdfm.bdmag.android.R;

// Blends the toolbar background color as the list scrolls under it.
public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {

    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Overlap is forced to 0 while adapter updates are pending, so the start color is used; otherwise it is
        // the part of the list overlapping the toolbar height.
        float f = recyclerView.hasPendingAdapterUpdates() ? 0.0f : LoadingStatusBinder.getOverlappingPart(recyclerView, this.toolbar.getHeight());
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        int color = UiHelpers.getColor(context, R.color.toolbar_bg);
        int color2 = UiHelpers.getColor(context, R.color.toolbar_bg_scrolled);
        // Interpolates between the two colors by the overlap fraction, so 0 gives toolbar_bg and 1
        // gives toolbar_bg_scrolled.
        Number evaluate = com.google.android.material.animation.ArgbEvaluatorCompat.getInstance().evaluate(f, Integer.valueOf(color), Integer.valueOf(color2));
        Intrinsics.checkNotNullExpressionValue(evaluate, "getInstance().evaluate(overlappingPart, fromBgColor, toBgColor)");
        this.toolbar.setBackgroundColor(evaluate.intValue());
    }
}
