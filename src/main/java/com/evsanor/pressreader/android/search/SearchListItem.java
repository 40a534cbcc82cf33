/*
 * A suggestion row that inflates the search_list_item layout into itself. It keeps references to
 * its image container, title, avatar and content views so that binding code can fill them.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public class SearchListItem extends RelativeLayout {
    public final View imageParent;
    public final TextView titleView;
    public final AvatarView avatarView;
    public View contentView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_list_item, this);

        imageParent = findViewById(R.id.imageParent);
        titleView = findViewById(R.id.title);
        avatarView = findViewById(R.id.avatar);
        contentView = findViewById(R.id.contentView);
        findViewById(R.id.divider);
    }

    /**
     * The avatar is reset before the row is temporarily detached from its parent, as can happen
     * during list relayout.
     */
    @Override
    public void onStartTemporaryDetach() {
        avatarView.reset();
        super.onStartTemporaryDetach();
    }

}
