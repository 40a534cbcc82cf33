/*
 * Shows a list of labels in a title-less dialog sized to its widest row. Items are held in a
 * SparseArray of key to label, with a labels array in the same order feeding an ArrayAdapter set
 * up in onCreate. On a click, dispatchItemClick dismisses the dialog and passes the item's key as
 * the id to the listener, so callers get their own keys back rather than row ids. showAt places
 * the dialog's top-left corner at a view's screen position before showing it.
 */
package app.home2;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bdfm.bdmag.android.R;

import androidx.appcompat.app.AppCompatDialog;
import android.view.Gravity;

public class ListDialog extends AppCompatDialog {
    /**
     * Position i in the list maps to the key at index i here.
     */
    public SparseArray<String> items;
    public String[] labels;
    public ListView listView;

    public ListDialog(Context context, String[] items) {
        super(context, R.style.ContextDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before any content is set.
        this.supportRequestWindowFeature(1);
        this.listView = new ListView(this.getContext());
        this.setItems(items);
    }

    /**
     * Measures each row with unspecified specs, adds its left and right padding and keeps the
     * widest; the window gets that width and a wrap-content height. The row view is passed back as
     * the reused view to save inflations. An empty adapter gives width 0.
     */
    public final void sizeWindowToContent(ArrayAdapter<String> adapter) {
        if (this.getWindow() != null) {
            Window window = this.getWindow();
            Context context = this.getContext();
            FrameLayout frame = new FrameLayout(context);
            int width = 0;
            View view = null;

            for (int i = 0, count = adapter.getCount(); i < count; i++) {
                view = adapter.getView(i, view, frame);
                view.measure(0, 0);
                int measuredWidth = view.getMeasuredWidth() + view.getPaddingLeft() + view.getPaddingRight();
                if (measuredWidth > width) {
                    width = measuredWidth;
                }
            }

            window.setLayout(width, -2);
        }
    }

    /**
     * Keys are the indices 0 to n-1, so each key equals its row position.
     */
    public final void setItems(String[] items) {
        this.items = new SparseArray<>(items.length);
        this.labels = new String[items.length];

        for (int i = 0; i < items.length; i++) {
            this.items.put(i, items[i]);
            this.labels[i] = items[i];
        }

    }

    public void dispatchItemClick(AdapterView<?> iParent, View iView, int i, long l, AdapterView.OnItemClickListener listener) {
        this.dismiss();
        // For example keys {3, 7} with labels a and b: clicking row 1 passes id 7 to the listener.
        listener.onItemClick(iParent, iView, i, (long) this.items.keyAt(i));
    }

    public void showAt(View view) {
        int[] coords = new int[2];
        view.getLocationOnScreen(coords);
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        // The x and y offsets below are measured from the top-left corner only with this gravity.
        attrs.gravity = Gravity.TOP | Gravity.LEFT;
        attrs.x = coords[0];
        attrs.y = coords[1];
        this.show();
    }

    /**
     * The adapter is built here from labels, so items set after the dialog is created do not reach
     * the list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels);
        listView.setAdapter(adapter);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(listView);
        this.sizeWindowToContent(adapter);
    }

    public ListDialog(Context context, SparseArray<String> items) {
        super(context, R.style.ContextDialog);
        this.supportRequestWindowFeature(1);
        this.listView = new ListView(this.getContext());
        this.items = items;
        // SparseArray values run in ascending key order, so rows follow the keys' order.
        labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.valueAt(i);
        }
    }
}
