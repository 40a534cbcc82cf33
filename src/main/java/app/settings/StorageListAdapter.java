/*
 * Adapts a list of MenuNavItem rows for a list view. It inflates storage_list_item only when no
 * recycled row view is handed in. Each row shows the item's title as checked or unchecked text,
 * with its subtitle in the count view. The row is enabled or disabled to match the item.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bdfm.bdmag.android.R;

import java.util.List;

import app.ui.menu.MenuNavItem;

public class StorageListAdapter extends BaseAdapter {
    /**
     * Expected to hold MenuNavItem objects; getView casts each element, so any other type fails
     * there with a ClassCastException.
     */
    public final List items;
    public final FragmentActivity activity;

    public StorageListAdapter(List list, FragmentActivity fragmentActivity) {
        this.items = list;
        this.activity = fragmentActivity;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view2;
        if (view == null) {
            // Inflating with a null parent means layout parameters on the item layout's root are
            // not applied.
            view2 = LayoutInflater.from(this.activity).inflate(R.layout.storage_list_item, null);
        } else {
            // A recycled view is reused as is; every field below is reset, so no state from its
            // previous row remains.
            view2 = view;
        }
        MenuNavItem item = (MenuNavItem) this.items.get(position);
        view2.setEnabled(item.enabled);
        CheckedTextView textView = view2.findViewById(R.id.title);
        textView.setChecked(item.checked);
        textView.setText(item.title);
        ((TextView) view2.findViewById(R.id.count)).setText(item.subtitle);
        return view2;
    }
}
