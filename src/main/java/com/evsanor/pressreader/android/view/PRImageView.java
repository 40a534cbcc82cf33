package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, with scale type MATRIX, scales its image to the view's width from the top
 * edge (a cover keeps its top); with needFillVertically it scales up further when needed so the
 * image also fills the height. Other scale types behave as in ImageView.
 */
public class PRImageView extends AppCompatImageView {
    private boolean needFillVertically = true;

    public PRImageView(Context context) {
        this(context, null);
    }

    public PRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedFillVertically(boolean needFillVertically) {
        this.needFillVertically = needFillVertically;
        updateMatrix();
    }

    public boolean getNeedFillVertically() {
        return needFillVertically;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (getScaleType() != ScaleType.MATRIX || drawable == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float scale = viewWidth / (float) imageWidth;
        if (needFillVertically && viewHeight > 0 && imageHeight * scale < viewHeight) {
            scale = viewHeight / (float) imageHeight;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centred horizontally when the height decided the scale; the top edge always stays.
        matrix.postTranslate((viewWidth - imageWidth * scale) / 2f, 0f);
        setImageMatrix(matrix);
    }
}
