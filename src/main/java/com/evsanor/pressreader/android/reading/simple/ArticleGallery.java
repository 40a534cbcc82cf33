/*
 * A ViewPager that starts with a black background, a 10dp gap between pages and an
 * ArticleGalleryPageListener page transformer drawn in reverse child order. It also works out the
 * largest image size the current window can show. That size comes from the visible part of the
 * activity window, with the screen's pixel size as a fallback.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.navigation.BaseNavigator;
import app.resources.ScreenUtils;

import article.gallery.ArticleGalleryPageListener;

public class ArticleGallery extends ViewPager {
    public boolean swipeEnabled;

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);
        setPageMargin(ScreenUtils.dpToPx(10));
        setPageTransformer(true, new ArticleGalleryPageListener());
    }

    /**
     * Reads the window's visible display frame, which excludes areas such as system bars covering
     * the window; the activity comes from the view's context through BaseNavigator.
     */
    private Rect getDisplayRectangle() {
        android.view.Window window = BaseNavigator.getActivity(getContext()).getWindow();
        Rect displayRectangle = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        return displayRectangle;
    }

    private int getImageMaxHeight() {
        int result = getDisplayRectangle().height();
        // An empty frame, for example before the window is laid out, gives 0, so the full screen
        // height from the display metrics is used instead.
        if (result == 0) {
            result = getResources().getDisplayMetrics().heightPixels;
        }
        return result;
    }

    /**
     * Same as the height lookup: a zero frame width falls back to the screen width in pixels.
     */
    public int getImageMaxWidth() {
        int result = getDisplayRectangle().width();
        if (result == 0) {
            result = getResources().getDisplayMetrics().widthPixels;
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
