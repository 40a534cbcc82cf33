/*
 * Action that reopens the suggestion list for the clear-history item's search view, only when its
 * edit field has focus and its popup is already showing.
 */
package com.evsanor.pressreader.android.search;

public class ShowSuggestionsAction implements io.reactivex.functions.Action {

    public final ClearHistoryItem item;

    public ShowSuggestionsAction(final ClearHistoryItem item) {
        this.item = item;
    }

    @Override
    public void run() throws Exception {
        if (item.adapter.searchView.isEditFocused() && item.adapter.searchView.searchEdit.isPopupShowing())
            item.adapter.searchView.showSuggestions(true);
    }
}
