/*
 * Shows a centred horizontal row of page indicator dots, each 8 dp square with 4 dp side margins.
 * The selected dot is marked with the view's selected state, which the dot_pager_indicator
 * background can style.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.ScreenUtils;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;

public class DotPager extends LinearLayout {

    public ArrayList<View> dotPager;

    public DotPager(Context context) {
        super(context);
    }

    public DotPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all existing dots with count new ones, then selects selectedIndex.
     */
    public void setDotCount(int count, int selectedIndex) {
        removeAllViews();
        dotPager = new ArrayList<>();
        // With a count of zero the view is left empty, dotPager is an empty list, and gravity,
        // orientation and selection are not touched.
        if (count != 0) {
            for (int j = 0; j < count; j++) {
                final View v = new View(getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.width = ScreenUtils.dpToPx(8);
                layoutParams.height = ScreenUtils.dpToPx(8);
                layoutParams.leftMargin = ScreenUtils.dpToPx(4);
                layoutParams.rightMargin = ScreenUtils.dpToPx(4);
                v.setLayoutParams(layoutParams);
                v.setBackgroundResource(R.drawable.dot_pager_indicator);
                dotPager.add(v);
                addView(v);
            }

            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.HORIZONTAL);
            setCurrentItem(selectedIndex);
            requestLayout();
        }
    }

    public void setCurrentItem(int position) {
        int count = getChildCount();
        // A position equal to the child count, or a negative one, passes or skips this check but
        // matches no index, so every dot ends up unselected.
        if (count != 0 && count >= position) {
            for (int i = 0; i < count; i++) {
                getChildAt(i).setSelected(i == position);
            }
        }
    }
}
