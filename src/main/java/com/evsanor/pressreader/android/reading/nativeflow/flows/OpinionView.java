/*
 * Opinion variant of the flow block list. It adds nothing of its own; it only passes its
 * collaborators to FlowBlockListView with ArticleHtmlController.ViewMode.Opinion, so all list and
 * toolbar behaviour comes from the superclass in that mode.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import app.feed.FlowBlockListener;

import app.reading2.PageSelector;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import pdf.odyssey.PdfDocumentController;

public class OpinionView extends FlowBlockListView {
    public OpinionView(NativeSmartFlow rootView,
                       FlowBlockListener listener,
                       PdfDocumentController pdfController,
                       PageSelector pageProvider) {
        super(rootView, ArticleHtmlController.ViewMode.Opinion, listener, pdfController, pageProvider);
    }
}
