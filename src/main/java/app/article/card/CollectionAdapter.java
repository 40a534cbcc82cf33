/*
 * Lists a channel's collections by display name in a RecyclerView. It reads them from the holder's
 * channelState on every count and bind, so the holder must already be bound. Rows use the simple
 * user layout through BookmarkViewHolder, and no click handling is attached to them.
 */
package app.article.card;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.collections.ui2.BookmarkViewHolder;
import app.home2.RecycleAwareAdapter;

public class CollectionAdapter extends RecycleAwareAdapter {
    public final ChannelHolder holder;

    public CollectionAdapter(ChannelHolder holder) {
        this.holder = holder;
    }
    @Override
    public int getItemCount() {
        return holder.channelState.publicationInfo.collections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkViewHolder(ViewInflater.inflate(parent, R.layout.simple_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        BookmarkViewHolder holder = (BookmarkViewHolder) rawHolder;
        final Collection item = this.holder.channelState.publicationInfo.collections.get(position);
        holder.usernameView.setText(item.displayName);
    }

}
