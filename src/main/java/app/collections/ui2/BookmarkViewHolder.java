/*
 * View holder for one bookmark row that keeps the username text view and hides the avatar view
 * when it is created.
 */
package app.collections.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

public class BookmarkViewHolder extends RecyclerView.ViewHolder {

    public final TextView usernameView;

    public BookmarkViewHolder(View view) {
        super(view);
        usernameView = view.findViewById(R.id.username);
        view.findViewById(R.id.avatar).setVisibility(View.GONE);

    }
}
