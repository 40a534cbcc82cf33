/*
 * Inflates the bookmark social-info layout into this row and exposes its avatar, username, body
 * and "more" text views for callers to fill. The avatar is released when the view leaves the
 * window.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SocialInfoBookmark extends LinearLayout {

    public final TextView body;

    public final TextView username;

    public final TextView moreText;

    public final AvatarView avatar;

    public SocialInfoBookmark(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this);
        this.avatar = (AvatarView) findViewById(R.id.avatar);
        this.username = (TextView) findViewById(R.id.username);
        final TextView postDate = (TextView) findViewById(R.id.post_date);
        this.body = (TextView) findViewById(com.comscore.R.id.text);
        this.moreText = (TextView) findViewById(R.id.text_more);
    }

    @Override
    public void onDetachedFromWindow() {
        // Released before the superclass detach runs.
        this.avatar.release();
        super.onDetachedFromWindow();
    }
}
