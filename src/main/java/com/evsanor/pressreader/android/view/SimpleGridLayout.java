/*
 * Lays out children in a grid of equal square cells, filled row by row when horizontal and column
 * by column when vertical. The constructor reads either a fixed cell size or a cell count along
 * the main axis from XML. onMeasure then derives the missing value from the measured size and sets
 * the cell and grid counts that onLayout uses to place each child.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.gallery.StyleableIds;

public class SimpleGridLayout extends ViewGroup {

    public int cellSize, rowCount, columnCount, orientation;
    public boolean cellSizeFixed;

    public SimpleGridLayout(Context context) {
        super(context);
    }

    public SimpleGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.SimpleGridLayout, 0, 0);
        // attribute indices: 0 cell count, 1 cell size, 2 orientation
        orientation = a.getInt(2, LinearLayout.HORIZONTAL);
        // A cell size wins over a cell count when both are given; with neither, cellSize and both
        // counts stay 0.
        if (a.hasValue(1)) {
            cellSize = a.getDimensionPixelOffset(1, 0);
            cellSizeFixed = true;
        } else if (a.hasValue(0)) {
            if (orientation == LinearLayout.VERTICAL) {
                rowCount = a.getInt(0, 1);
            } else {
                columnCount = a.getInt(0, 1);
            }
            cellSizeFixed = false;
        }
        a.recycle();
    }

    public SimpleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCellSize() {
        return cellSize;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int coutList = getChildCount();
        for (int i = 0; i < coutList; i++) {
            View v = getChildAt(i);
            int row, col;
            int x, y;

            if (orientation == LinearLayout.VERTICAL) {
                // Column-major: with rowCount 3, child 4 goes to column 1, row 1.
                col = i / rowCount;
                row = i % rowCount;

                x = (col * cellSize);
                y = (row * cellSize);

                v.layout(x, y, x + cellSize, y + cellSize);
            } else {
                // Row-major: with columnCount 3 and cellSize 100, child 4 sits at (100, 100).
                row = i / columnCount;
                col = i % columnCount;

                x = (col * cellSize);
                y = (row * cellSize);

                v.layout(x, y, x + cellSize, y + cellSize);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measure runs first so getMeasuredWidth and getMeasuredHeight reflect the
        // incoming specs before the grid is derived from them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        if (cellSizeFixed) {
            if (orientation == LinearLayout.VERTICAL) {
                rowCount = Math.max(1, getMeasuredHeight() / cellSize);
                columnCount = (int) Math.ceil((float) childCount / rowCount);
            } else {
                // Example: cellSize 100 and a measured width of 350 give columnCount max(1, 3) =
                // 3, and seven children then need ceil(7/3) = 3 rows. The max keeps at least one
                // column when the width is smaller than one cell.
                columnCount = Math.max(1, getMeasuredWidth() / cellSize);
                rowCount = (int) Math.ceil((float) childCount / columnCount);
            }
        } else {
            if (orientation == LinearLayout.VERTICAL) {
                // The cell count from XML must be non-zero here, since the measured size is
                // divided by it.
                cellSize = getMeasuredHeight() / rowCount;
                columnCount = (int) Math.ceil((float) childCount / rowCount);
            } else {
                cellSize = getMeasuredWidth() / columnCount;
                rowCount = (int) Math.ceil((float) childCount / columnCount);
            }
        }

        // The grid's own size is whole cells, so it can be smaller than the space offered: 3
        // columns of 100 give a width of 300 even when 350 was measured.
        setMeasuredDimension(cellSize * columnCount, cellSize * rowCount);

        int cellWidthSpec = MeasureSpec.makeMeasureSpec(
                cellSize, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(
                cellSize, MeasureSpec.EXACTLY);

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            v.measure(cellWidthSpec, cellHeightSpec);
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
