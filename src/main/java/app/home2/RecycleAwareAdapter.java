/*
 * Calls bind() on holders that are ViewHolderBase when they are recycled, and then runs the
 * default recycle handling.
 */
package app.home2;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecycleAwareAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof ViewHolderBase) {
            ((ViewHolderBase)holder).bind();
        }

        super.onViewRecycled(holder);
    }

}
