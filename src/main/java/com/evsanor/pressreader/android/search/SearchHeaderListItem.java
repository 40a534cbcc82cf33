/*
 * A header row for the suggestion list. It inflates the search_header layout into itself, exposes
 * its title TextView, and marks itself disabled and not clickable.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class SearchHeaderListItem extends LinearLayout {
    public final TextView titleView;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.search_header, this);

        titleView = findViewById(R.id.title);

        setEnabled(false);
        setClickable(false);
    }
}
