/*
 * Reacts to page selection changes by passing the set to CreatePageSetContextView.updateSelection,
 * updating the title text and which menu entries are enabled, then handing the new selection to
 * each action in a second item list.
 */
package com.evsanor.pressreader.android.view;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import app.common.NetworkUtils;

import java.util.List;
import java.util.Set;

import app.ui.menu.SimpleMenuAdapter;
import app.ui.menu.MenuNavItem;

public class PageSelectionListener implements PagesView.SelectionListener {

    public final CreatePageSetContextView view;
    public final List items;

    public PageSelectionListener(CreatePageSetContextView createPageSetContextView, List items) {
        this.view = createPageSetContextView;
        this.items = items;
    }

    @Override
    public void onSelectionChanged(Set<Integer> pages) {

        CreatePageSetContextView.updateSelection(view, pages);

        // Title by count: no pages gives the prompt, one gives the single-page text, and for
        // example 4 pages fills pages_selected with "4".
        if (pages.isEmpty()) {
            view.titleView.setText(R.string.select_page);
        } else if (pages.size() == 1) {
            view.titleView.setText(R.string.page_selected);
        } else {
            view.titleView.setText(AppComponent4.getInstance().context.getString(R.string.pages_selected, String.valueOf(pages.size())));
        }

        // Menu entries need a selection, and the online-only ones a connection as well
        SimpleMenuAdapter adapter = view.adapter;
        boolean hasSelection = !pages.isEmpty();
        for (MenuNavItem item : adapter.items) {
            item.enabled = hasSelection && (!item.requiresNetwork || NetworkUtils.isConnected());
        }
        adapter.notifyDataSetChanged();

        for (Object obj : items) {
            MenuNavItem item = (MenuNavItem) obj;
            if (item.action != null) {
                // Assigns the same Set instance, not a copy, so every action shares the set as
                // passed in.
                item.action.pages = pages;
            }
        }

    }
}
