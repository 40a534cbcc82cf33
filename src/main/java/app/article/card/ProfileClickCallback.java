package app.article.card;

import app.collections.ui2.UserViewHolder;
import app.feed.FlowBlockListener;

/**
 * Hands a user picked in a channel's following (source 3) or followers (source 2) list to the
 * feed's listener, which opens that user's profile.
 */
public final class ProfileClickCallback implements UserViewHolder.OnUserClickListener {
    public final FlowBlockListener listener;
    public final int source;

    public ProfileClickCallback(FlowBlockListener listener, int source) {
        this.listener = listener;
        this.source = source;
    }

    @Override
    public void onClick(String userId) {
        if (listener != null) {
            listener.onClick(userId);
        }
    }
}
