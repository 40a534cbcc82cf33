/*
 * Set of page numbers that starts with the given view's current page.
 */
package com.evsanor.pressreader.android.view;

import java.util.HashSet;

public class SelectedPageSet extends HashSet<Integer> {

    public SelectedPageSet(CreatePageSetContextView selectedPageHolder) {
        add(selectedPageHolder.pageNumber);
    }
}
