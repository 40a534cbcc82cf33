/*
 * A frame layout whose only content is the add_opinion_view_with_toolbar layout, inflated and
 * attached directly as its children.
 */
package com.evsanor.pressreader.android.opinion;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.bdfm.bdmag.android.R;

public class CreateOpinionView extends FrameLayout {

    public CreateOpinionView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.add_opinion_view_with_toolbar, this);
    }

}
