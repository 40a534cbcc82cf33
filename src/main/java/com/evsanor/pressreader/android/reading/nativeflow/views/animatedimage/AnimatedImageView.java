/*
 * Grayscale ImageView that moves and zooms its image by setting the image matrix directly under
 * the MATRIX scale type. setFrame records the view size and sets an initial matrix slightly zoomed
 * and centered. startAnimation builds a cycle of five PanSteps from the drawable and view sizes
 * and runs one ValueAnimator per step, each step's end starting the next while running is true.
 * Layout while running rebuilds and restarts the cycle, and detaching stops it.
 * AnimatedImageSwitcher reads and writes running, panAnimator and pausedPlayTime to pause and
 * resume the pan.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedList;

public class AnimatedImageView extends AppCompatImageView {

    /**
     * A step duration of zero means startPan uses its default of 12000 ms.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * One pan leg: x and y are the translation reached at the end, targetX and targetY the scale
     * reached, duration the length in milliseconds.
     */
    public class PanStep {
        public float x;
        public float y;
        public float targetX;
        public float targetY;
        public int duration;

        public PanStep(float x, float y, float targetX, float targetY, int transitionDuration) {
            this.x = x;
            this.y = y;
            this.targetX = targetX;
            this.targetY = targetY;
            this.duration = transitionDuration;
        }

        public PanStep(float x, float y, float targetX, float targetY) {
            this(x, y, targetX, targetY, DEFAULT_VALUE);
        }
    }

    /**
     * Cycled steps; nextStep moves the head to the tail each time, so five steps repeat in order.
     */
    public LinkedList<PanStep> panSteps = new LinkedList<>();

    public ValueAnimator panAnimator;
    public long pausedPlayTime;

    /**
     * True while the pan chain should continue; cleared before cancelling so the end listener
     * starts no further step.
     */
    public boolean running;

    public float baseScaleX;
    public float baseScaleY;
    public int viewWidth;
    public int viewHeight;

    public AnimatedImageView(Context context) {
        super(context);

        setScaleType(ScaleType.MATRIX);
        // Grayscale filter
        ColorMatrix cm = new ColorMatrix(new float[] {
                                                     0, 0, 0, 0, 0,
                                                     0, 0, 0, 0, 0,
                                                     0, 0, 1, 0, 0,
                                                     0, 0, 0, 1, 0 });
        cm.setSaturation(0f);
        setColorFilter(new ColorMatrixColorFilter(cm));
    }

    // Takes the next step and moves it to the end so the steps cycle
    private PanStep nextStep() {
        PanStep next = panSteps.pollFirst();
        panSteps.add(next);

        return next;
    }

    /**
     * Each step starts from the current image matrix, so it continues from wherever the previous
     * step or the initial matrix left the image.
     */
    public final void startPan(final PanStep step) {
        ValueAnimator panAnimator = ValueAnimator.ofFloat(0f, 1f);
        panAnimator.setDuration(step.duration != DEFAULT_VALUE ? step.duration : 12000);

        float[] values = new float[9];
        getImageMatrix().getValues(values);
        final float startX = values[Matrix.MSCALE_X];
        final float startY = values[Matrix.MSCALE_Y];
        final float lastX = values[Matrix.MTRANS_X];
        final float lastY = values[Matrix.MTRANS_Y];
        final float stepX = step.targetX - startX;
        final float stepY = step.targetY - startY;
        // When the starting translation is zero or negative, the step ends at translation −x: with
        // lastX −30 and x 100, stepXMoves is 70 and the final x is −30 − 70 = −100.
        final float stepXMoves = step.x - Math.abs(lastX);
        final float stepYMoves = step.y - Math.abs(lastY);

        panAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        panAnimator.addUpdateListener(
                (animation) -> {
                    float stepPercent = (float)animation.getAnimatedValue();
                    float x = lastX - (stepXMoves * stepPercent);
                    float y = lastY - (stepYMoves * stepPercent);

                    Matrix currentMatrix = new Matrix();
                    // Scale moves linearly in the interpolated fraction from the current scale to
                    // the step's target scale.
                    currentMatrix.preScale(startX + stepX * stepPercent, startY + stepY * stepPercent);
                    currentMatrix.postTranslate(x, y);
                    AnimatedImageView.this.setImageMatrix(currentMatrix);
                });

        // Kept so the switcher can pause it and detach or layout can cancel it.
        this.panAnimator = panAnimator;
        panAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (running) {
                    startPan(nextStep());
                }
            }
        });
        panAnimator.start();
    }

    /**
     * Scale that fits the view width, with the vertical scale raised when the image would be too
     * short: a 540×600 drawable in a 1080×1920 view gives 2 across, and since 2×600 = 1200 < 1920,
     * 3.2 down.
     */
    public final void updateBaseScale() {
        Drawable drawable = getDrawable();
        baseScaleX = 1f * viewWidth / drawable.getIntrinsicWidth();
        baseScaleY = baseScaleX;

        if (baseScaleY * drawable.getIntrinsicHeight() < viewHeight) {
            baseScaleY = 1f * viewHeight / drawable.getIntrinsicHeight();
        }
    }

    /**
     * The pan and initial matrix need a drawable with positive intrinsic width and a view with
     * positive width and height.
     */
    public final boolean hasDrawableSize() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 && viewWidth > 0 && viewHeight > 0;
    }

    /**
     * Builds five steps: four zoom to base scale plus 1.4 and move to corners offset by 1.4 times
     * the drawable size (700 px for a 500 px wide image), and the fifth returns to the scale
     * current at build time at 20% of the drawable size.
     */
    public void buildPanSteps() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float drawableWidth = getDrawable().getIntrinsicWidth();
        float drawableHeight = getDrawable().getIntrinsicHeight();

        float movesScale = 0.4f;
        float scaleFactor = 1f + movesScale;
        float transX = drawableWidth * scaleFactor;
        float transY = drawableHeight * scaleFactor;

        float x1Scale = baseScaleX + scaleFactor;
        float y1Scale = baseScaleY + scaleFactor;

        panSteps.clear();
        panSteps.add(new PanStep(0, 0, x1Scale, y1Scale));
        panSteps.add(new PanStep(transX, 0, x1Scale, y1Scale));
        // The third step runs 14000 ms; the others use the default duration.
        panSteps.add(new PanStep(0, transY, x1Scale, y1Scale, 14000));
        panSteps.add(new PanStep(transX, transY, x1Scale, y1Scale));
        panSteps.add(new PanStep(drawableWidth * 0.2f, drawableHeight * 0.2f, values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]));
    }

    /** Starts panning over the image now set, unless it has no size yet or a pan is running. */
    public void showNext() {
        if (hasDrawableSize()) {
            startAnimation();
        }
    }

    /**
     * The running check keeps a second call from starting a parallel chain of pan animators.
     */
    public void startAnimation() {
        if (running) {
            return;
        }

        running = true;
        buildPanSteps();
        startPan(nextStep());
    }

    @Override
    public void onDetachedFromWindow() {
        // running is cleared first so the cancelled animator's end listener does not start another
        // step.
        running = false;
        if (panAnimator != null) {
            panAnimator.cancel();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Layout during a pan cancels it, recomputes the base scale and steps for the new size,
        // and starts again from the current matrix.
        if (running) {
            running = false;
            panAnimator.cancel();

            updateBaseScale();
            buildPanSteps();
            startAnimation();
        }
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        Drawable d = getDrawable();
        float movesScale = 0.2f;

        viewWidth = r - l;
        viewHeight = b - t;

        if (hasDrawableSize()) {
            updateBaseScale();
            Matrix matrix = new Matrix();
            matrix.preScale(baseScaleX + movesScale, baseScaleY + movesScale);
            // Shifting by half the extra 0.2 zoom keeps the image roughly centered: a 500×400
            // drawable is translated by (−50, −40).
            matrix.postTranslate(-(d.getIntrinsicWidth() * movesScale) / 2f, -(d.getIntrinsicHeight() * movesScale) / 2f);
            setImageMatrix(matrix);
        }

        return super.setFrame(l, t, r, b);
    }
}
