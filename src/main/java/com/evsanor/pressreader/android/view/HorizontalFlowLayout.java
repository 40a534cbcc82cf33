/*
 * Arranges children left to right and wraps to a new row when the next child would cross the right
 * padding. onMeasure walks the children to find the total height, and onLayout repeats the same
 * walk to place them. Both passes skip GONE children and count margins only for
 * MarginLayoutParams. The children's sizes come from RelativeLayout's own measuring in
 * super.onMeasure.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class HorizontalFlowLayout extends RelativeLayout {

    public HorizontalFlowLayout(Context context) {
        super(context);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int xpos = 0;
        int ypos = 0;

        xpos += getPaddingLeft();
        ypos += getPaddingTop();

        // Height of the tallest child in the current row, including margins; when a row wraps, it
        // is added to ypos.
        int childHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;

            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                leftMargin = params.leftMargin;
                rightMargin = params.rightMargin;
                topMargin = params.topMargin;
                bottomMargin = params.bottomMargin;
            }

            // Wrap to the next row when the child does not fit
            if (xpos + leftMargin + width + rightMargin + getPaddingRight() > r - l) {
                xpos = getPaddingLeft();
                ypos = ypos + childHeight;
                childHeight = height + topMargin + bottomMargin;
            } else {
                childHeight = Math.max(childHeight, height + topMargin + bottomMargin);
            }
            // Place the child.
            child.layout(xpos + leftMargin, ypos + topMargin, xpos + leftMargin + width, ypos + height + topMargin);
            // Increment the horizontal position
            xpos += width + leftMargin + rightMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout's own measuring sets the children's measured sizes, which the wrap
        // calculation below relies on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int xpos = 0;
        int ypos = 0;

        xpos += getPaddingLeft();
        ypos += getPaddingTop();

        int childHeight = 0;


        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int currentWidth = child.getMeasuredWidth();
            int currentHeight = child.getMeasuredHeight();

            int leftMargin = 0;
            int rightMargin = 0;
            int topMargin = 0;
            int bottomMargin = 0;

            if (child.getLayoutParams() != null && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                leftMargin = params.leftMargin;
                rightMargin = params.rightMargin;
                topMargin = params.topMargin;
                bottomMargin = params.bottomMargin;
            }

            // Wrap to the next row when the child does not fit
            if (xpos + leftMargin + rightMargin + currentWidth + getPaddingRight() > width) {
                xpos = getPaddingLeft();
                ypos = ypos + childHeight;
                childHeight = currentHeight + topMargin + bottomMargin;
            } else {
                childHeight = Math.max(childHeight, currentHeight + topMargin + bottomMargin);
            }

            xpos += currentWidth + rightMargin + leftMargin;
        }

        // The last row's height is not yet in ypos, so it is added here along with the bottom
        // padding.
        int totalHeight = childHeight + ypos + getPaddingBottom();

        int heightMeasure;
        // UNSPECIFIED takes the content height, AT_MOST takes the smaller of the content height
        // and the limit, and EXACTLY or any other mode takes the given size.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                heightMeasure = totalHeight;
                break;
            case MeasureSpec.AT_MOST:
                if(totalHeight < height)
                    heightMeasure  = totalHeight;
                else
                    heightMeasure = height;
                break;
            case MeasureSpec.EXACTLY:
            default:
                heightMeasure  = height;
        }
        // The width is always the spec size, whatever its mode, so the layout fills the width it
        // is offered.
        setMeasuredDimension(width, heightMeasure);
    }
}
