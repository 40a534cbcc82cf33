/*
 * An article card that shows related stories in a horizontal list and slides them sideways as
 * scroll progress changes. updateParallax shrinks the parallax placeholder and sets each story's
 * translation. bind lets the base class bind, then passes the related articles, the selector width
 * and a listener that routes story clicks and menu clicks to the callback.
 */
package app.article.card;

import android.view.View;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.article2.Article;
import app.feed.FlowBlockListener;
import app.items.ArticleItem;
import app.reading2.PageSelector;
import app.resources.ScreenUtils;
import pdf.odyssey.PdfDocumentController;

public class RelatedStoriesHolder extends ArticleCardHolder {
    public static final int VIEW_TYPE = 0;

    public RelatedStoriesView relatedStoriesView;

    public RelatedStoriesHolder(View itemView) {
        super(itemView);
        relatedStoriesView = itemView.findViewById(R.id.related_stories);
    }

    @Override
    public void updateParallax(int progress) {
        if (parallaxPlaceholder != null) {
            // Placeholder height is a fifth of progress, and after the first setting (-1 means
            // unset) it only ever shrinks. For example, progress 500 gives 100, and a later 600
            // leaves it at 100.
            final int size = progress / 5;
            if (parallaxHeight == -1 || parallaxHeight > size) {
                parallaxHeight = size;
                setParallaxHeight(parallaxHeight);
            }
        }

        int offset = 0;
        // The offset starts at 40% of the list width and grows with progress, faster when there
        // are exactly two children. For example, width 1000, progress 300 and three children give
        // 400 + 100 = 500.
        if (progress > 0) {
            final int scrollViewWidth = relatedStoriesView.storiesList.getWidth();
            int startOffset = (int) (scrollViewWidth / 2.5);
            final int progressDivisor = relatedStoriesView.storiesList.getChildCount() == 2 ? 4 : 3;
            offset = startOffset + (progress / progressDivisor);
        }

        // remainingItems starts at no more than three and drops by one per child, so each child
        // needs 30dp more offset than the child after it. With three children the thresholds are
        // 90, 60 and 30 dp.
        int remainingItems = Math.min(relatedStoriesView.storiesList.getChildCount(), 3);
        for (int i = 0; i < relatedStoriesView.storiesList.getChildCount(); ++i, --remainingItems) {
            final int size = ScreenUtils.dpToPx(30);
            int translation = offset - size * remainingItems;
            if (translation > 0) {
                // Only a child that is already shifted right takes the new translation; every
                // other child is set back to 0.
                if (relatedStoriesView.storiesList.getChildAt(i).getTranslationX() > 0) {
                    relatedStoriesView.storiesList.getChildAt(i).setTranslationX(translation);
                } else {
                    relatedStoriesView.storiesList.getChildAt(i).setTranslationX(0);
                }
            } else {
                relatedStoriesView.storiesList.getChildAt(i).setTranslationX(0);
            }
        }
    }

    @Override
    public void bind(Service service, ArticleItem item, FlowBlockListener callback, PdfDocumentController pdfDocumentController, PageSelector selector, ArticleHtmlController.ViewMode viewMode) {
        super.bind(service, item, callback, pdfDocumentController, selector, viewMode);
        // A layout without the related-stories view stops after the base bind.
        if (relatedStoriesView == null) {
            return;
        }
        relatedStoriesView.showStories(item.article.relatedArticles, selector.width, new RelatedStoriesView.StoryListener() {

            @Override
            public void onStoryClicked(Article article) {
                callback.onArticleDownload(article, article.lead);
            }

            @Override
            public void onStoryMenuClicked(Article article, View storyView) {
                callback.onArticleClick(article, storyView);
            }
        });
    }
}
