package app.pdf;

import app.article2.Page;

import pdf.odyssey.PdfDocumentController;

/**
 * Pairs a page with the controller that supplies its PDF document, for Glide to render the whole
 * page (PdfPageLoaderFactory, kind 0).
 */
public class PdfPageModel {

    public final PdfDocumentController document;
    public final Page page;
    /** Opens the page's document ahead of other pending ones when it isn't open yet. */
    public final boolean prio;
    /** Renders onto a white background instead of a transparent one. */
    public final boolean withBackground;

    public PdfPageModel(PdfDocumentController document, Page page, boolean prio, boolean withBackground) {
        this.document = document;
        this.page = page;
        this.prio = prio;
        this.withBackground = withBackground;
    }
}
