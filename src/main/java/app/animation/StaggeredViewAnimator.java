/*
 * Plays a staggered scale-and-fade entrance over a grid of views. getTotalDuration must run first:
 * it stores the grid and the per-view duration, allocates a timing array shaped like the grid,
 * fills it with fractional start delays and returns the whole run length in milliseconds.
 * playAnimations then reads those stored fields. It builds one animator set for each non-null
 * view, with a start delay equal to its fraction times the duration, and adds each set to the
 * caller's set.
 */
package app.animation;

import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class StaggeredViewAnimator {

    /**
     * Set together by getTotalDuration; playAnimations throws if views or timings are still unset.
     */
    public View[][] views;
    public float[][] timings;
    public long duration;

    public StaggeredViewAnimator(float maxScaleX, float maxScaleY, float fromScaleX, float fromScaleY, float xMultiplier, float yMultiplier) {
    }

    // Fills every cell with its start delay (as a fraction of the duration) and returns the largest delay.
    public final float fillDelays(float[][] delays, float maxScaleX, float maxScaleY, float fromScaleX, float fromScaleY) {
        int rows = delays.length;
        float maxDelay = 0.0F;
        for (int rx = 0; rx < rows; ++rx) {
            float[] rowDelays = delays[rx];
            int k = rowDelays.length;
            for (int cx = 0; cx < k; ++cx) {
                // Each row adds fromScaleX, plus fromScaleY for every row past the first. With the
                // values from getTotalDuration (0.6, 0, 0.6, 0), the cell at row 2, column 1 gets
                // a row offset of 1.2 and a delay of 1.2 + 0.6 = 1.8.
                float rowOffset = Math.max(0, rx - 1) * fromScaleY + rx * fromScaleX;
                float delay = Math.max(0, cx - 1) * maxScaleY + cx * maxScaleX + rowOffset;
                // maxDelay starts at 0, so an empty grid returns 0.
                maxDelay = Math.max(maxDelay, delay);
                rowDelays[cx] = delay;
            }
        }

        return maxDelay;
    }

    public final void playAnimations(AnimatorSet animatorSet, int startDelay) {
        View[][] grid = views;
        if (grid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("views");
            throw null;
        }

        int rowIndex = 0;
        int rowCount = grid.length;

        for (int i = 0; i < rowCount; ++i) {
            View[] rowViews = grid[i];
            int columnCount = rowViews.length;
            int j = 0;
            int columnIndex = 0;
            for (; j < columnCount; ++j) {
                View view = rowViews[j];
                if (view != null) {
                    float[][] delays = timings;
                    if (delays == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timings");
                        throw null;
                    }

                    // The fraction times the duration gives milliseconds, e.g. 1.8 × 300 = 540 ms.
                    // rowIndex and columnIndex also advance past null cells, so they stay aligned
                    // with the timing array.
                    float delay = delays[rowIndex][columnIndex] * duration;
                    // The start state is set directly to match each animator's first value; a
                    // pivot at (0,0) makes the view grow from its top-left corner.
                    view.setScaleX(0.6F);
                    view.setScaleY(0.6F);
                    view.setAlpha(0.0F);
                    view.setPivotX(0.0F);
                    view.setPivotY(0.0F);
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6F, 1.0F);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6F, 1.0F);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                    AnimatorSet viewSet = new AnimatorSet();
                    viewSet.play(scaleX);
                    viewSet.play(scaleY);
                    viewSet.play(alpha);
                    viewSet.setStartDelay((long) delay);
                    viewSet.setDuration(duration);
                    // A view implementing AnimatorConfigurer gets the assembled set to adjust
                    // before it is added to the caller's set.
                    if (view instanceof AnimatorConfigurer) {
                        ((AnimatorConfigurer) view).configure(viewSet);
                    }

                    // Each per-view set is added through its own play call, so the sets run in
                    // parallel, offset only by their start delays.
                    animatorSet.play(viewSet);
                }

                ++columnIndex;
            }

            ++rowIndex;
        }

    }

    /**
     * Allocates a jagged array with one row per grid row and matching row lengths; it stays
     * zero-filled until fillDelays runs.
     */
    public final float[][] createTimingArray(View[][] views) {
        int length = views.length;
        float[][] target = new float[length][];

        for (int i = 0; i < length; ++i) {
            target[i] = new float[views[i].length];
        }

        return target;
    }

    public final int getTotalDuration(View[][] views, long delay) {
        this.views = views;
        this.duration = delay;
        this.timings = this.createTimingArray(views);
        // Adding 1 covers the last view's own full-length animation after its delay. For a 2×2
        // grid at 300 ms the largest delay is 1.2, giving (1.2 + 1) × 300 = 660 ms.
        return (int) ((this.fillDelays(this.timings, 0.6F, 0.0F, 0.6F, 0.0F) + 1) * delay);
    }
}
