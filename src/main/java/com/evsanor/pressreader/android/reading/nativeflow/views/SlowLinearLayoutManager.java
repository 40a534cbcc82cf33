/*
 * A LinearLayoutManager that always asks RecyclerView to lay out an extra 200 dp of items beyond
 * the visible area, so neighbouring thumbnails are ready before they scroll into view. Orientation
 * and the reverse flag go straight to the superclass.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ScreenUtils;

public class SlowLinearLayoutManager extends LinearLayoutManager {
    public SlowLinearLayoutManager(NewspaperListView newspaperListView, Context context, int rvHorizontal, boolean reverseLayout) {
        super(context, rvHorizontal, reverseLayout);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        return ScreenUtils.dpToPx(200);
    }
}
