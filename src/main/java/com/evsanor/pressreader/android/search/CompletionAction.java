/*
 * Rx completion callback that ends a suggestion request by reporting the field's current adapter
 * item count through onFilterComplete.
 */
package com.evsanor.pressreader.android.search;

public class CompletionAction implements io.reactivex.functions.Action {

    public final SearchAutoComplete owner;

    public CompletionAction(SearchAutoComplete owner) {
        this.owner = owner;
    }

    @Override
    public void run() throws Exception {
        owner.onFilterComplete(SearchAutoComplete.itemCountOf(owner));
    }
}
