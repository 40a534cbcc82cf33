/*
 * NestedScrollView that refuses to pass focus to its children through its own focus requests.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class OrderScrollView extends NestedScrollView {
    public OrderScrollView(Context c){
        super(c);
    }

    public OrderScrollView(Context c,AttributeSet a ){
        super(c,a);
    }

    public OrderScrollView(Context c, AttributeSet a, int d){
        super(c,a,d);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning false means a focus request on this scroll view does not move focus into any
        // descendant.
        return false;
    }
}
