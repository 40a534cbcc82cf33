package app.pelnetra;

import app.article2.Article2;

import pdf.odyssey.PdfDocumentController;

/**
 * Pairs a slice with the controller that supplies the PDF document for its page.
 */
public class PageSliceModel {

    public final Article2 slice;
    public final PdfDocumentController document;

    public PageSliceModel(PdfDocumentController document, Article2 slice) {
        this.document = document;
        this.slice = slice;
    }
}
