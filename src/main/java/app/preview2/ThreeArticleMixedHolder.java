/*
 * Card view holder that fills three article slots of a home-feed group, placing sections 0 to 2 in
 * article1 to article3. The six-argument bind casts the item to HomeFeedSectionGroupItem and
 * passes only the flow-block listener to ArticleViewHelper.shared. The no-argument bind does
 * nothing.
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

public final class ThreeArticleMixedHolder
  extends ParallaxViewHolder
{
  public ThreeArticleMixedHolder(View paramView)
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
    // The cast fails for other FeedItem types, and indexes 0 to 2 are read unchecked, so three
    // sections are required.
    HomeFeedSectionGroupItem localGroupItem = (HomeFeedSectionGroupItem)paramFeedItem;
    ViewGroup localViewGroup1 = (ViewGroup)itemView.findViewById(R.id.article1);
    if (localViewGroup1 != null) {
      // Only the lead slot is capped, at 12 lines; slots two and three use bindArticle with no
      // limit given here.
      ArticleViewHelper.shared.bindArticleWithMaxLines(paramFlowBlockListener, localViewGroup1, localGroupItem.sections.get(0).article, 12, localGroupItem.sections.get(0).sectionInfo);
    }
    ViewGroup localViewGroup2 = (ViewGroup)itemView.findViewById(R.id.article2);
    if (localViewGroup2 != null) {
      ArticleViewHelper.shared.bindArticle(paramFlowBlockListener, localViewGroup2, localGroupItem.sections.get(1).article, localGroupItem.sections.get(1).sectionInfo);
    }
    ViewGroup localViewGroup3 = (ViewGroup)itemView.findViewById(R.id.article3);
    if (localViewGroup3 != null) {
      ArticleViewHelper.shared.bindArticle(paramFlowBlockListener, localViewGroup3, localGroupItem.sections.get(2).article, localGroupItem.sections.get(2).sectionInfo);
    }
  }
}
