package app.feed3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.articlepreview.ArticleClickListener;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;

/**
 * Card of an RSS article (layout rss_article): the article's texts are bound through
 * ArticleViewHelper and a tap opens the article.
 */
public class RssArticleViewHolder extends ParallaxViewHolder<ArticleItem> {

    public RssArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, ArticleItem model, FlowBlockListener listener, PdfDocumentController pdfController,
                     PageSelector articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        ArticleViewHelper.shared.bindArticle(listener, itemView, model.article, new ArticleItem.ArticleConfig());
        itemView.setOnClickListener(new ArticleClickListener(listener, model, 0));
    }

    @Override
    public void bind() {
        itemView.setOnClickListener(null);
    }
}
