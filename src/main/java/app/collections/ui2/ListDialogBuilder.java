package app.collections.ui2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds a dialog that shows a list: callers set the title (and buttons) on alertBuilder and the
 * list's adapter, then buildDialog shows it; dialog is kept so a row click can close it.
 */
public class ListDialogBuilder {
    public final Context context;
    public final AlertDialog.Builder alertBuilder;
    public RecyclerView.Adapter<?> adapter;
    public AlertDialog dialog;

    public ListDialogBuilder(Context context) {
        this.context = context;
        this.alertBuilder = new AlertDialog.Builder(context);
    }

    public AlertDialog buildDialog() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        alertBuilder.setView(list);
        dialog = alertBuilder.create();
        dialog.show();
        return dialog;
    }
}
