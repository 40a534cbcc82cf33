/*
 * Card view holder that fills up to two article slots of a home-feed group by looping over the
 * slot ids article1 and article2. Each slot found in the layout gets the section with the same
 * index, capped at 5 lines. Slots with no matching section are hidden instead. Unlike the fixed
 * holders, it tolerates groups with fewer sections than slots. Only the flow-block listener is
 * used, and the no-argument bind does nothing.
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

import java.util.List;

import pdf.odyssey.PdfDocumentController;

public final class TwoArticleLoopHolder
  extends ParallaxViewHolder
{
  public TwoArticleLoopHolder(View paramView)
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
    HomeFeedSectionGroupItem localGroupItem = (HomeFeedSectionGroupItem)paramFeedItem;
    // The order of ids decides which section each slot shows: position i takes section i.
    List localList = kotlin.collections.CollectionsKt.listOf(new Integer[] { Integer.valueOf(R.id.article1), Integer.valueOf(R.id.article2) });
    // j is the last index, 1 here; the guard skips the loop only if the id list were empty.
    int j = localList.size() - 1;
    if (j >= 0)
    {
      int i = 0;
      for (;;)
      {
        // k is the next index, computed before the body so the end test below can compare it
        // against j.
        int k = i + 1;
        ViewGroup localViewGroup = (ViewGroup)itemView.findViewById(((Number)localList.get(i)).intValue());
        if (localViewGroup != null)
        {
          int m = i;
          // slots without a matching item are kept but hidden
          boolean bool = localGroupItem.sections.size() > m;
          // Example: with one section, slot 0 is bound and visible, while slot 1 fails this test
          // and is only hidden.
          if (bool) {
            ArticleViewHelper.shared.bindArticleWithMaxLines(paramFlowBlockListener, (View)localViewGroup, localGroupItem.sections.get(m).article, 5, localGroupItem.sections.get(m).sectionInfo);
          }
          int n;
          if (bool) {
            n = View.VISIBLE;
          } else {
            n = View.INVISIBLE;
          }
          // INVISIBLE keeps the slot's space in the layout, so the card keeps its shape when a
          // section is missing.
          localViewGroup.setVisibility(n);
        }
        // Stops once the next index passes the last one; with two ids the body runs for i = 0 and
        // i = 1.
        if (k > j) {
          break;
        }
        i = k;
      }
    }
  }
}
