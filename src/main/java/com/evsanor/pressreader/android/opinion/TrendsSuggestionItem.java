/*
 * A list row that inflates the opinion_trends_trends layout into itself, keeps its
 * HorizontalFlowLayout with id list for callers to fill, and sets the search list item background.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.HorizontalFlowLayout;

public class TrendsSuggestionItem extends LinearLayout {

    public final HorizontalFlowLayout flowLayout;

    public TrendsSuggestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.opinion_trends_trends, this);
        this.flowLayout = this.findViewById(R.id.list);
        this.setBackgroundResource(R.drawable.search_list_item_bg);
    }
}
