package app.collections.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;

import social.ProfileSummary;

/**
 * Holder for a user row (simple_user_layout): the user's nickname and photo; a tap hands the
 * user's profile id to the listener.
 */
public class UserViewHolder extends RecyclerView.ViewHolder {

    /** Position value for a row not bound to any user. */
    public static final int DEFAULT_VALUE = RecyclerView.NO_POSITION;

    /** Receives the profile id (or other user key) of the tapped user. */
    public interface OnUserClickListener {
        void onClick(String userId);
    }

    public final TextView usernameView;
    public final View avatarView;

    public UserViewHolder(View view) {
        super(view);
        usernameView = view.findViewById(R.id.username);
        avatarView = view.findViewById(R.id.avatar);
    }

    public void bind(final ProfileSummary profile, final OnUserClickListener listener) {
        usernameView.setText(profile.nickname);
        if (avatarView instanceof ImageView) {
            if (profile.photoUrl != null && !profile.photoUrl.isEmpty()) {
                avatarView.setVisibility(View.VISIBLE);
                Glide.with(avatarView).load(profile.photoUrl).circleCrop().into((ImageView) avatarView);
            } else {
                avatarView.setVisibility(View.GONE);
            }
        }
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(profile.profileId);
            }
        });
    }
}
