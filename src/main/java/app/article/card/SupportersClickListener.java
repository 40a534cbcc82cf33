/*
 * Opens the supporters user list for the holder's opinion, passing its id, its recently joined
 * users, the stored position and the followers key; the opinion is read at click time, not at
 * construction.
 */
package app.article.card;

import android.view.View;

import app.feed.FlowBlockListener;
import com.bdfm.bdmag.android.R;

public class SupportersClickListener implements View.OnClickListener {

    public final OpinionViewHolder owner;
    public final FlowBlockListener gift;
    public final int position;

    public SupportersClickListener(OpinionViewHolder owner, FlowBlockListener gift, int position) {
        this.owner = owner;
        this.gift = gift;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.showUserListDialog(v.getContext(), R.string.supporters, this.owner.opinion.feedInfo.opinionId, this.gift, this.owner.opinion.recentlyJoined, this.position, "followers");
    }
}
