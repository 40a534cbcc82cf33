/*
 * Shows a page thumbnail in two image views and swaps in a newly loaded one, either at once or
 * with a slide-and-fade. loadPreview starts a Glide load for a URL, or for a PdfPageModel when a
 * PDF controller is set and the article's issue has a library item. It cancels any earlier load
 * and ignores a repeat of the URL already pending. When the image arrives it is scaled to fill the
 * first preview's size, then handed to posted runnables that do the swap or run the two
 * animations. animateVisibility runs a ValueAnimator over the whole view and applies a show or
 * hide at the matching end of it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.article2.Article;
import app.article2.Issue;
import app.dispatch4.DispatchRunnable;
import pdf.odyssey.PdfDocumentController;
import app.pdf.PdfPageModel;
import app.feed.UiUpdateTask;
import app.dispatch2.DeferredAction;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.evsanor.pressreader.android.newspaperview.AnimatorUpdateAdapter;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public class AnimatedPagePreview extends FrameLayout {

    /**
     * Builds a horizontal slide and an alpha fade that share one duration. The AnimationSet is
     * created with shareInterpolator true, so both parts use the set's interpolator. Vertical
     * translation is always zero.
     */
    public static AnimationSet createSlideFadeAnimation(AnimatedPagePreview animatedPageScrollView,
                                                        float fromX, float toX, float fromAlpha, float toAlpha, int duration) {
        AnimationSet set = new AnimationSet(true);

        TranslateAnimation translate = new TranslateAnimation(fromX, toX, 0f, 0f);
        AlphaAnimation fade = new AlphaAnimation(fromAlpha, toAlpha);
        set.addAnimation(translate);
        set.addAnimation(fade);
        set.setDuration(duration);
        return set;
    }

    /**
     * Bound by initViews, which every constructor calls; the previews and their containers are
     * looked up by id separately.
     */
    public ImageView firstPreview;
    public View firstContainer;
    public ImageView secondPreview;
    public View secondContainer;
    /**
     * When set, articles whose issue has a library item are rendered through this controller
     * instead of fetching the URL.
     */
    public PdfDocumentController pdfDocumentController;
    /**
     * Future of the load in flight, kept so a newer loadPreview call can cancel it.
     */
    public FutureTarget loadTask;
    /**
     * URL of the latest requested load. A call with the same URL is skipped, and a failed load
     * clears this field so that URL can be requested again.
     */
    public String pendingUrl;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Does nothing when url is null or equals pendingUrl. Once a PDF controller is set,
     * toolsArticle must be non-null because its issue is read. forward picks the slide direction,
     * and animate chooses between an immediate swap and the animated one.
     */
    public void loadPreview(Article toolsArticle, String url, final boolean forward, final boolean animate) {
        Object model = url;
        if (url != null && !url.equals(pendingUrl)) {
            Future task = loadTask;
            if (task != null) {
                // Cancelling the previous future leaves only the newest URL's load active.
                task.cancel(true);
            }
            pendingUrl = url;

            // Glide is bound to the preview's context, so the request follows that context's
            // lifecycle.
            RequestManager rm = Glide.with(secondPreview.getContext());
            PdfDocumentController controller = pdfDocumentController;
            if (controller != null) {
                Issue issue = toolsArticle.issue;
                // pages of downloaded issues are rendered from the PDF document instead of the url
                if (issue != null && issue.getLibraryItem() != null) {
                    // The article's thumbnail is passed with both flags false; the url itself is
                    // not the model for this load.
                    model = new PdfPageModel(controller, toolsArticle.thumbnail, false, false);
                }
            }

            loadTask = rm.load(model)
                    .listener(new PreviewTarget(this) {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Clearing pendingUrl lets a later call retry the same URL. Returning
                            // false leaves Glide's normal failure handling to run.
                            pendingUrl = null;
                            post(new UiUpdateTask(this));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Drawable thumbnail = (Drawable) resource;

                            AnimatedPagePreview animatedPageScrollView = AnimatedPagePreview.this;
                            int width = animatedPageScrollView.firstPreview.getWidth();
                            int height = animatedPageScrollView.firstPreview.getHeight();

                            // Skipped while the preview has no size yet; in that case the drawable
                            // is used unscaled.
                            if (width != 0 && height != 0) {
                                // The resource is cast to BitmapDrawable, so the load must produce
                                // one.
                                Bitmap bitmap = ((BitmapDrawable) thumbnail).getBitmap();
                                Matrix matrix = new Matrix();
                                float scale;
                                float dx = 0;
                                // Compares aspect ratios by cross-multiplying. A bitmap wider than
                                // the view is scaled to the view height and centred horizontally.
                                // Example: view 100x200 and bitmap 300x300 give 60000 > 30000, so
                                // scale is 200/300 and the scaled width is 200. dx is
                                // (100-200)*0.5+0.5 = -49.5, cast to -49.
                                if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
                                    scale = (float) height / (float) bitmap.getHeight();
                                    dx = (int) ((width - scale * bitmap.getWidth()) * 0.5f + 0.5f);
                                } else {
                                    // Otherwise the bitmap is scaled to the view width and pinned
                                    // at the top, so extra height is cut at the bottom. Example:
                                    // view 200x100 and bitmap 300x300 give scale 2/3, a 200x200
                                    // image cropped to its top 100 rows.
                                    scale = (float) width / (float) bitmap.getWidth();
                                }
                                matrix.setScale(scale, scale);
                                matrix.postTranslate(dx, 0f);
                                // The result is exactly the view's size. A bitmap that reports no
                                // config falls back to RGB_565.
                                Bitmap scaledBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(scaledBitmap);
                                // Filtering and dithering smooth the scaled drawing.
                                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                                canvas.drawBitmap(bitmap, matrix, paint);
                                // Detaches the canvas from the new bitmap once drawing is done.
                                canvas.setBitmap(null);
                                thumbnail = new BitmapDrawable(animatedPageScrollView.firstPreview.getResources(), scaledBitmap);
                            }

                            boolean handled;
                            // Without animation the swap is posted to the first preview and true
                            // is returned. True tells Glide the resource was handled, so its
                            // target is not given it.
                            if (!animate) {
                                animatedPageScrollView.firstPreview.post(new DispatchRunnable(this, thumbnail));
                                handled = true;
                            } else {
                                // The slide distance is half the preview width, e.g. 300 px for a
                                // 600 px view.
                                int toolsScrollWidth = animatedPageScrollView.firstPreview.getWidth() / 2;

                                // Going forward, the old page slides from 0 to -300 (to +300 going
                                // back) while fading out over 400 ms. The new page enters from the
                                // opposite side, +300 forward or -300 back, to 0 and fades in over
                                // 266 ms.
                                AnimationSet firstAnimation = createSlideFadeAnimation(animatedPageScrollView, 0, forward ? -toolsScrollWidth : toolsScrollWidth, 1f, 0f, 400);
                                AnimationSet secondAnimation = createSlideFadeAnimation(animatedPageScrollView, !forward ? -toolsScrollWidth : toolsScrollWidth, 0, 0f, 1f, 266);
                                firstAnimation.setAnimationListener(new PreviewAnimationListener(this, thumbnail));
                                animatedPageScrollView.firstContainer.post(
                                        new DeferredAction(this, thumbnail, firstAnimation, secondAnimation));
                                // Returning false lets Glide also pass the resource on to the
                                // FutureTarget.
                                handled = false;
                            }

                            return handled;
                        }
                    })
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
    }

    /**
     * metrics are the ValueAnimator's float keyframes, e.g. 0f, 1f; each frame goes to an
     * AnimatorUpdateAdapter built on this view. Only VISIBLE and GONE change visibility. VISIBLE
     * is applied at the start so the view can be seen while it animates, and GONE at the end so it
     * hides only after the animation has played. Any other value leaves visibility unchanged.
     */
    public final void animateVisibility(int newVisibility, int duration, float... metrics){
        ValueAnimator animation = ValueAnimator.ofFloat(metrics);
        animation.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        final int visibility = newVisibility;
        animation.addUpdateListener(new AnimatorUpdateAdapter(this));

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if(visibility == View.VISIBLE) {
                    AnimatedPagePreview.this.setVisibility(visibility);
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                }
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(visibility == View.GONE) {
                    // The containers are hidden before the view itself, the reverse of the order
                    // used when showing.
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                    AnimatedPagePreview.this.setVisibility(visibility);
                }
            }
        });

        animation.start();
    }

    public final void initViews(){
        // Inflates with this view as parent, so the children attach to it; the four lookups need
        // the layout to contain these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);
        firstPreview = (ImageView) findViewById(R.id.page_preview_1);
        secondPreview = (ImageView) findViewById(R.id.page_preview_2);
        firstContainer = findViewById(R.id.page_preview_container_1);
        secondContainer = findViewById(R.id.page_preview_container_2);
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    /**
     * Glide listener of one preview load; the swap runnables and animation listeners it hands
     * itself to reach the preview through owner.
     */
    public abstract static class PreviewTarget implements RequestListener {
        public final AnimatedPagePreview owner;

        public PreviewTarget(AnimatedPagePreview owner) {
            this.owner = owner;
        }
    }
}
