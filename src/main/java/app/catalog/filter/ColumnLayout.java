/*
 * Works out catalog grid metrics once, in the constructor, from display size and density. These
 * are the side padding, column count, column width, orientation flag and the padding rects of two
 * shadow drawables. Tablets size columns from the screen height and phones from the width.
 * adjustColumns may add one column, and getScale sets the height-to-width ratio that toString
 * reports.
 */
package app.catalog.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.home2.ViewUtils;

import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

public class ColumnLayout {

    public final int padding;
    public int columnCount;
    public int columnWidth;
    public boolean landscape;
    public boolean multiColumn;
    public final Rect issueShadow;
    public final Rect shadow;
    public int screenWidth;

    public ColumnLayout(Context context, boolean multicolumn) {
        multiColumn = multicolumn;
        // Padding is 16 dp on tablets and 14 dp on phones, truncated to pixels; at density 2 that
        // is 32 or 28 px.
        if (ScreenUtils.isTablet()) {
            padding = (int) (16 * ScreenUtils.density);
        } else {
            padding = (int) (14 * ScreenUtils.density);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(displaymetrics);
        // A square display counts as landscape, because the test is width greater than or equal to
        // height.
        landscape = displaymetrics.widthPixels >= displaymetrics.heightPixels;

        context.getResources().getDimensionPixelOffset(R.dimen.menu_list_item_width);

        if (ScreenUtils.isTablet()) {
            final Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(outMetrics);
        }

        Resources resources = context.getResources();
        // These rects are the shadow drawables' paddings; their sides are subtracted from the
        // space available to columns.
        issueShadow = ViewUtils.getPaddingRect(resources.getDrawable(R.drawable.issue_shadow));
        shadow = ViewUtils.getPaddingRect(resources.getDrawable(R.drawable.shadow2));

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        landscape = width >= height;
        screenWidth = width;

        if (ScreenUtils.isTablet()) {
            // Tablet: with a height of 1600 px at density 2, availableHeight is 1600 - 88 = 1512;
            // if dpToPx(190) gives 380, 1512 / 380 truncates to 3 columns, and the count never
            // drops below 2.
            float availableHeight = height - ScreenUtils.density * 44;
            columnCount = Math.max(2, adjustColumns(width, height, (int) (availableHeight / (getScale() * ScreenUtils.dpToPx(190)))));
            // The shadow top and bottom are added to the height, the total is split per column,
            // and the shadow is removed again from each share; getScale is 1 on tablets, so the
            // division changes nothing there.
            columnWidth = (int) (((issueShadow.top + availableHeight + issueShadow.bottom) / columnCount - issueShadow.top - issueShadow.bottom) * (1F / getScale()));
            Math.max(2, (int) (availableHeight / ScreenUtils.dpToPx(124)));
        } else {
            // Phone: for a width of 1080 px, padding 28 and zero shadow sides, availableWidth is
            // 1080 - 56 = 1024; if dpToPx(190) gives 380 that truncates to 2 columns of 512 px.
            float availableWidth = (float) width - (2 * padding) - (issueShadow.left + issueShadow.right);
            columnCount = Math.max(2, adjustColumns(width, height, (int) (availableWidth / ScreenUtils.dpToPx(190))));
            columnWidth = (int) (availableWidth / columnCount * 1F);
        }
    }

    /**
     * Adds one column only for a multi-column portrait layout on a tablet with density at most
     * 1.5, screenSize below 4 and an aspect ratio under 1.4; otherwise the count passes through
     * unchanged.
     */
    public final int adjustColumns(int width, int height, int defaultColumnCount) {
        if (multiColumn
                && !landscape
                && ScreenUtils.density <= 1.5f
                && ScreenUtils.isTablet() && ScreenUtils.screenSize < 4
                && (float) Math.max(width, height) / Math.min(width, height) < 1.4f) {
            defaultColumnCount++;
        }
        return defaultColumnCount;
    }

    public final float getScale() {
        // Height-to-width ratio of a column: 1.36 on phones, so toString reports a 512 px column
        // as 696 px tall.
        return ScreenUtils.isTablet() ? 1F : 1.36F;
    }

    @Override
    public String toString() {
        return "Height=" + (int) (columnWidth * getScale()) + " Width=" + columnWidth + " Hub=" + multiColumn;
    }
}
