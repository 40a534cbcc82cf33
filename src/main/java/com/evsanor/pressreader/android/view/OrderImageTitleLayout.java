/*
 * Wraps an OrderImageTitle by inflating order_title_layout and finding it as thumbnailTitle;
 * setData forwards the string, and a null or empty title clears the drawing.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bdfm.bdmag.android.R;

public class OrderImageTitleLayout extends RelativeLayout {
    public OrderImageTitle titleView;
    public OrderImageTitleLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.order_title_layout,this);
        titleView = findViewById(R.id.thumbnailTitle);
    }

    public void setData(String title){
        titleView.setTitle(title);
    }
}
