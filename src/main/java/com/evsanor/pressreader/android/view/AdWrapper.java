package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of one ad cell in a feed: the ad holder adds the view its builder makes into it, and
 * the cell spans the list's width with the ad's own height.
 */
public class AdWrapper extends FrameLayout {

    public AdWrapper(Context context) {
        this(context, null);
    }

    public AdWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
