package dispatch;

import app.article.card.ArticleCardHolder;
import app.article2.ArticleImage;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

/**
 * Loads a card's top image once the image view has been laid out, so the load can use the view's
 * measured width.
 */
public final class ArticleLayoutTask implements Runnable {
    public final ArticleCardHolder holder;
    public final PdfDocumentController documentController;
    public final PageSelector pageSelector;
    public final ArticleImage lead;

    public ArticleLayoutTask(ArticleCardHolder holder, PdfDocumentController documentController, PageSelector pageSelector, ArticleImage lead) {
        this.holder = holder;
        this.documentController = documentController;
        this.pageSelector = pageSelector;
        this.lead = lead;
    }

    @Override
    public void run() {
        holder.loadTopImage(documentController, pageSelector, lead);
    }
}
