/*
 * Inflates order_hot_zone_logo into this RelativeLayout and looks up its brought_to_you_by and
 * sponsor_name text views.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class OrderMiroVikLogo extends RelativeLayout {
    public OrderMiroVikLogo(Context context,AttributeSet set){
        super(context,set);
        LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo,this);

        TextView what = findViewById(R.id.brought_to_you_by);
        TextView who = findViewById(R.id.sponsor_name);
    }
}
