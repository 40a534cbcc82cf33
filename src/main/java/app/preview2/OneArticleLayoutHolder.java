/*
 * Card view holder for a home-feed group laid out as one article. The six-argument bind casts the
 * item to HomeFeedSectionGroupItem and binds section 0 into article1 through
 * ArticleViewHelper.shared, using only the flow-block listener; the no-argument bind does nothing.
 */
package app.preview2;

import android.view.View;
import android.view.ViewGroup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article.card.ArticleViewHelper;
import app.article.card.ParallaxViewHolder;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.HomeFeedSectionGroupItem;
import app.reading2.PageSelector;

import pdf.odyssey.PdfDocumentController;

public final class OneArticleLayoutHolder
  extends ParallaxViewHolder
{
  public OneArticleLayoutHolder(View paramView)
  {
    super(paramView);
  }
  
  @Override
  public void bind()
  {
  }
  
  @Override
  public void bind(Service paramService, FeedItem paramFeedItem, FlowBlockListener paramFlowBlockListener, PdfDocumentController paramPdfDocumentController, PageSelector paramPageSelector, ArticleHtmlController.ViewMode paramViewMode)
  {
    // The cast fails for other FeedItem types, and section 0 is read without a size check, so the
    // group needs at least one section.
    HomeFeedSectionGroupItem localGroupItem = (HomeFeedSectionGroupItem)paramFeedItem;
    ViewGroup localViewGroup1 = (ViewGroup)itemView.findViewById(R.id.article1);
    if (localViewGroup1 != null) {
      ArticleViewHelper.shared.bindArticle(paramFlowBlockListener, localViewGroup1, localGroupItem.sections.get(0).article, localGroupItem.sections.get(0).sectionInfo);
    }
  }
}
