/*
 * Holds the row view of one collection and looks up its title text view once, so each bind only
 * has to set text.
 */
package app.collections.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;

public final class CollectionViewHolder extends RecyclerView.ViewHolder
{
    public static final int ITEM_VIEW_TYPE = 0;
    
    public final TextView titleView;
    
    public CollectionViewHolder(final View view) {
        super(view);
        this.titleView = (TextView)view.findViewById(R.id.title);
    }
}
