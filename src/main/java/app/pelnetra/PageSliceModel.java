/*
 * A Glide model that pairs a PDF document controller with the ArticleImage slice to draw from it.
 */
package app.pelnetra;

import app.article2.ArticleImage;

import pdf.odyssey.PdfDocumentController;

public class PageSliceModel {

    public final ArticleImage slice;
    public final PdfDocumentController document;

    public PageSliceModel(PdfDocumentController document, ArticleImage slice) {
        this.document = document;
        this.slice = slice;
    }
}
