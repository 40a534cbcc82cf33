/*
 * A compact page thumbnail view that swaps in the compact page layout and measures page width at
 * the compact image height. That height is read once from resources when the class loads, so
 * AppComponent4's app context must be ready by then.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import app.article2.Page;
import app.di.AppComponent4;
import app.render.PageBitmaps;

import com.bdfm.bdmag.android.R;

public class PageSliderCompactPageView extends PageSliderPageView {

    public static int defaultImageHeight2 =
            AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(
                    R.dimen.slider_compact_item_image_height);

    static {
        AppComponent4.getInstance().appContext.getResources().getDimensionPixelOffset(
                R.dimen.slider_compact_item_width);
    }

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int measurePageWidth() {
        Page page = this.page;
        return PageBitmaps.decodeOptions(
                page.layout.getLibraryItem(), page.pageNumber, 0, defaultImageHeight2).outWidth;
    }

    /**
     * Read by the parent constructor's inflate, before this subclass's own constructor body runs.
     */
    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }
}
