package com.evsanor.pressreader.android.view;

import java.util.HashSet;

/**
 * Starts out holding only the current page.
 */
public class SelectedPageSet extends HashSet<Integer> {

    public SelectedPageSet(CreatePageSetContextView.SelectionLoader selectedPageHolder) {
        add(selectedPageHolder.outer.currentPage);
    }
}
