/*
 * Takes a JSON result, reads its "issue" string and loads that document into the view's pages view
 * with the given page set preselected; the pages view is enabled only if the network is connected
 * at that moment.
 */
package com.evsanor.pressreader.android.view;

import com.google.gson.JsonElement;

import java.util.Set;

import app.common.NetworkUtils;

import app.mapping.JsonStrings;

public class IssueLoadConsumer implements io.reactivex.functions.Consumer {

    public final CreatePageSetContextView view;
    public final Set pageSet;


    public IssueLoadConsumer(CreatePageSetContextView view, Set pageSet) {
        this.view = view;
        this.pageSet = pageSet;
    }

    @Override
    public void accept(Object o) throws Exception {
        JsonElement result = (JsonElement) o;
        String issueName = JsonStrings.getString(result, "issue");
        view.pagesView.setSelectedPages(pageSet);
        view.pagesView.loadDocument(issueName);
        view.pagesView.setEnabled(NetworkUtils.isConnected());
    }
}
