/*
 * Plain ViewHolder with no cached views. InterestAdapter finds the text cell on each bind.
 */
package app.article.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class InterestViewHolder extends RecyclerView.ViewHolder {
    public InterestViewHolder(View view) {
        super(view);
    }
}
