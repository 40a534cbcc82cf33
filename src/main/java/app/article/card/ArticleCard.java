package app.article.card;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

/**
 * Card showing an issue cover in a cross-fading image switcher. The card keeps the cover's aspect
 * ratio: once the cover's size is known (imageBounds) its height follows its measured width.
 */
public class ArticleCard extends FrameLayout {

    /** Size the card was last laid out at; empty until the first layout. */
    public final Rect bounds = new Rect();
    /** Intrinsic size of the cover image; empty until a cover has loaded. */
    public final Rect imageBounds = new Rect();
    public final AnimatedImageSwitcher imageSwitcher;
    public CoverDrawableTarget pendingTarget;
    public AnimatedCoverTarget animatedTarget;

    public ArticleCard(Context context) {
        this(context, null);
    }

    public ArticleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageSwitcher = new AnimatedImageSwitcher(context);
        addView(imageSwitcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Re-measures the card for the cover size now held in imageBounds. */
    public void applyImageBounds() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageBounds.width() > 0 && imageBounds.height() > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * imageBounds.height() / imageBounds.width();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, right - left, bottom - top);
    }
}
