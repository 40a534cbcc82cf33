package app.collections.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

import java.util.List;

import social.ProfileSummary;

/**
 * Shows a list of users (for example a channel's followers) in a dialog titled with the owner's
 * name and the list's name; tapping a user closes the dialog and hands the user's profile id to the
 * callback.
 */
public final class UserListPresenter {

    /** Marks the objects a user list reports its picks to. */
    public interface Callback {
    }

    public final ListDialogBuilder builder;

    public UserListPresenter(Context context, String title, @StringRes int listName, final List<ProfileSummary> users,
                             final UserViewHolder.OnUserClickListener callback) {
        builder = new ListDialogBuilder(context);
        builder.alertBuilder.setTitle(title);
        builder.alertBuilder.setMessage(listName);
        final UserViewHolder.OnUserClickListener onUser = userId -> {
            if (builder.dialog != null) {
                builder.dialog.dismiss();
            }
            if (callback != null) {
                callback.onClick(userId);
            }
        };
        builder.adapter = new RecyclerView.Adapter<UserViewHolder>() {
            @Override
            public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_user_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(UserViewHolder holder, int position) {
                holder.bind(users.get(position), onUser);
            }

            @Override
            public int getItemCount() {
                return users == null ? 0 : users.size();
            }
        };
        builder.buildDialog();
    }
}
