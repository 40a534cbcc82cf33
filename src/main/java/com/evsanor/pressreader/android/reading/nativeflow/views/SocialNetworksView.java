/*
 * Inflates a row of six contact and social-network buttons and keeps a reference to each. Callers
 * pass a button and a URI to bindLink: a non-null URI shows the button and gives it a click
 * listener, while a null URI hides it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bdfm.bdmag.android.R;

import app.publications2.ViewClickListener;

public class SocialNetworksView extends LinearLayout {

    public static final int DEFAULT_STYLE = 0;

    public final View facebookButton;
    public final View twitterButton;
    public final View googleButton;
    public final View webButton;
    public final View emailButton;
    public final View phoneButton;

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View layout = LayoutInflater.from(context).inflate(R.layout.social_networks, this);
        this.facebookButton = layout.findViewById(R.id.communicate_facebook);
        this.twitterButton = layout.findViewById(R.id.communicate_twitter);
        this.googleButton = layout.findViewById(R.id.communicate_google);
        this.webButton = layout.findViewById(R.id.communicate_web);
        this.emailButton = layout.findViewById(R.id.communicate_email);
        this.phoneButton = layout.findViewById(R.id.communicate_phone);
    }

    /**
     * Call per button: GONE removes the button from the row's layout entirely rather than leaving
     * an empty gap. The listener is a ViewClickListener built from this view and the URI.
     */
    public final void bindLink(View view, final Uri uri) {
        if (uri != null) {
            view.setVisibility(VISIBLE);

            view.setOnClickListener(new ViewClickListener(this, uri));
        } else {
            view.setVisibility(GONE);
        }
    }
}
