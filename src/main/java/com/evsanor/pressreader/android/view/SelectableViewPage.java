package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;

/**
 * A page thumbnail of the pages strip (PagesView) that the user checks by tapping: a checked page
 * is drawn with a frame around it. The page's number (set 0-based, shown 1-based) is drawn at its
 * bottom so pages can be told apart while their images load.
 */
public class SelectableViewPage extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int pageNumber = -1;

    public SelectableViewPage(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(ScreenUtils.dpToPx(3));
        framePaint.setColor(ContextCompat.getColor(context, R.color.reader_main_green));
        numberPaint.setColor(Color.DKGRAY);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(ScreenUtils.dpToPx(12));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    /** The page's 0-based position in the issue. */
    public void setPageNumber(int pageNumber) {
        if (this.pageNumber != pageNumber) {
            this.pageNumber = pageNumber;
            invalidate();
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageNumber >= 0) {
            canvas.drawText(String.valueOf(pageNumber + 1), getWidth() / 2f, getHeight() - numberPaint.descent() - ScreenUtils.dpToPx(4), numberPaint);
        }
        if (checked) {
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }
}
