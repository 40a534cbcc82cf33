/*
 * Base RecyclerView holder whose subclasses fill their item view in a bind method that takes no
 * arguments.
 */
package app.home2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    public ViewHolderBase(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
