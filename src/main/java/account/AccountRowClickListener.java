/*
 * Handles a tap on one account row: when the row's item is enabled, it marks that row as selected
 * in the fragment's list and then forwards the tap to the item's own click listener, while
 * disabled items ignore the tap.
 */
package account;

import android.view.View;

public final class AccountRowClickListener implements View.OnClickListener {
    public final PreviewFragment.AccountsAdapter adapter;
    public final PreviewFragment.AccountItem item;
    /**
     * This is the adapter index captured at bind time; getView makes a new listener on every bind,
     * so a recycled view always carries its current index.
     */
    public final int position;

    public AccountRowClickListener(PreviewFragment.AccountsAdapter accountsAdapter, PreviewFragment.AccountItem accountItem, int i) {
        adapter = accountsAdapter;
        item = accountItem;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        PreviewFragment.AccountsAdapter adapter2 = adapter;
        PreviewFragment.AccountItem item2 = item;
        int i = position;
        // Selection is updated before the item's listener runs, so that listener sees the row
        // already marked as selected.
        if (item2.enabled) {
            PreviewFragment previewFragment = adapter2.fragment;
            previewFragment.selectItem(previewFragment.mItems, i);
            item2.clickListener.onClick(view);
        }
    }
}
