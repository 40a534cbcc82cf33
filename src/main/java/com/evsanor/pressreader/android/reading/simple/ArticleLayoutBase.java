/*
 * Abstract FrameLayout base that gives subclasses shared public fields for an article, an image, a
 * title and a PDF document controller. The constructors pass straight through to FrameLayout. Only
 * the article getter and the controller setter are provided; the other fields are read and written
 * directly.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.article2.Article;
import app.article2.ArticleImage;

import pdf.odyssey.PdfDocumentController;

public abstract class ArticleLayoutBase extends FrameLayout {

    public Article article;
    public ArticleImage image;
    public String title;
    public PdfDocumentController pdfController;

    public ArticleLayoutBase(Context context) {
        super(context);
    }

    public Article getArticle() {
        return article;
    }

    public void setPdfController(PdfDocumentController pdfController) {
        this.pdfController = pdfController;
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
