/*
 * Hands list item clicks to a ListDialog, which dismisses itself and then calls the wrapped
 * listener.
 */
package app.home2;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final ListDialog dialog;
    public final AdapterView.OnItemClickListener listener;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The row id l is dropped; dispatchItemClick passes the dialog's key for position i
        // instead.
        this.dialog.dispatchItemClick(adapterView, view, i, l, this.listener);
    }

    public ItemClickForwarder(ListDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }
}
