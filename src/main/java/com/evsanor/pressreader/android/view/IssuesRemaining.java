/*
 * Compound view that inflates the issues_remaining layout into itself, so what it shows comes
 * entirely from that layout's resources.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

public class IssuesRemaining extends LinearLayout {

    public IssuesRemaining(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout.
        inflater.inflate(R.layout.issues_remaining, this);

        View root = findViewById(R.id.issues_remaining_root);

        TextView issuesRemaining1 = (TextView) findViewById(R.id.txtIssuesRemaining1);
        TextView issuesRemaining2 = (TextView) findViewById(R.id.txtIssuesRemaining2);
        TextView issuesRemaining3 = (TextView) findViewById(R.id.txtIssuesRemaining3);

    }

}
