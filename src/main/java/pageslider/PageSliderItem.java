/*
 * One slider row holding up to two pages, each with its measured width, plus extra edge spacing.
 */
package pageslider;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import app.article2.Page;

public class PageSliderItem {
    public static final int itemPadding;
    public Page leftPage;
    public int leftWidth;
    public Page rightPage;
    public int rightWidth;
    public int spacing;

    static {
        itemPadding = AppComponent4.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    }

    /**
     * Example: widths 100 and 90, padding 20, spacing 10 give 220.
     */
    public int getWidth() {
        return (this.leftWidth + this.rightWidth) + itemPadding + this.spacing;
    }
}
