package app.follow;

import android.view.View;

import api.SocialProfileRequests;
import app.article.card.ChannelHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import social.PublicProfile;

/**
 * A channel's follow button: follows the channel's profile, or stops following it. The button
 * waits (loading, disabled) until the new follow state comes back through the event bus, which
 * the channel's attach listener applies.
 */
public final class FollowButtonClickListener implements View.OnClickListener {
    public final ChannelHolder holder;

    public FollowButtonClickListener(ChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        PublicProfile profile = holder.channelState.publicationInfo.publicProfile;
        holder.followButton.setEnabled(false);
        holder.followButton.setLoading(true);
        SocialProfileRequests.fetchProfileResponse(holder.service, profile.profileId, profile.followedByCurrentUser ? "unfollow" : "follow")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), error -> {
                    // A failed request leaves the state as it was: the button works again.
                    holder.followButton.setLoading(false);
                    holder.followButton.setEnabled(true);
                });
    }
}
