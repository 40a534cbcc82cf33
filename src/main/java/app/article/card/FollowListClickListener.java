/*
 * Handles a click on a channel card's follow counts by opening a user list: kind 0 lists the
 * accounts the channel follows, under the following title, and any other kind lists its followers.
 * The title and user list are read from the holder's channel state when the click happens, not
 * when the listener is built, so they follow the latest bound data. A listener built with enabled
 * false does nothing on click.
 */
package app.article.card;

import android.view.View;

import com.bdfm.bdmag.android.R;
import app.collections.ui2.UserListPresenter;
import app.feed.FlowBlockListener;

import java.util.Objects;

public final class FollowListClickListener implements View.OnClickListener {

    public final FlowBlockListener gift;
    public final ChannelHolder owner;
    public final boolean enabled;
    public final int kind;

    public FollowListClickListener(ChannelHolder owner, boolean enabled, FlowBlockListener gift, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.enabled = enabled;
        this.gift = gift;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChannelHolder channelHolder = this.owner;
                boolean isEnabled = this.enabled;
                FlowBlockListener flowBlockListener = this.gift;
                // Throws NullPointerException for a missing holder even when the listener is
                // disabled, because this check runs before the enabled test.
                Objects.requireNonNull(channelHolder);
                if (isEnabled) {
                    // Profile taps in this list reach the same listener through a
                    // ProfileClickCallback with code 3, while the followers branch passes 2.
                    new UserListPresenter(channelHolder.itemView.getContext(), channelHolder.channelState.title, R.string.following, channelHolder.channelState.publicationInfo.followInfo.follows, new ProfileClickCallback(flowBlockListener, 3));
                    return;
                }
                return;
            // Every kind other than 0, not only 1, ends up here and shows followers.
            default:
                ChannelHolder channelHolder2 = this.owner;
                boolean isEnabled2 = this.enabled;
                FlowBlockListener flowBlockListener2 = this.gift;
                Objects.requireNonNull(channelHolder2);
                if (isEnabled2) {
                    new UserListPresenter(channelHolder2.itemView.getContext(), channelHolder2.channelState.title, R.string.followers, channelHolder2.channelState.publicationInfo.followInfo.followers, new ProfileClickCallback(flowBlockListener2, 2));
                    return;
                }
                return;
        }
    }
}
