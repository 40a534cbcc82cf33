/*
 * Run as a posted task, it shows a list view that hides when empty if it is currently hidden, and
 * applies its fixed height when that is positive.
 */
package app.home2;

import android.view.View;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public class ListLayoutUpdater implements Runnable {

    public final ListLayoutRecyclerView listView;

    public ListLayoutUpdater(ListLayoutRecyclerView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        if (listView.hideWhenEmpty
                && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }

        if (listView.fixedHeight > 0) {
            listView.setHeight(listView.fixedHeight);
        }
    }
}
