/*
 * Search-results variant of the flow block list. It only forwards its collaborators to
 * FlowBlockListView with ArticleHtmlController.ViewMode.Search, so the list, toolbar and article
 * handling all come from the superclass in that mode.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import app.feed.FlowBlockListener;

import app.reading2.PageSelector;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import pdf.odyssey.PdfDocumentController;

public class SearchResultsView extends FlowBlockListView {

    public SearchResultsView(NativeSmartFlow rootView,
                             FlowBlockListener callback,
                             PdfDocumentController pdfController,
                             PageSelector pageProvider) {
        super(rootView, ArticleHtmlController.ViewMode.Search, callback, pdfController, pageProvider);
    }
}
