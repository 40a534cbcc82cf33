package app.publications2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder types of the publications carousels and grids.
 */
public final class ContentController {
    private ContentController() {
    }

    /** Holds one cell: a thumbnail, or a special cell such as the calendar tile. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
