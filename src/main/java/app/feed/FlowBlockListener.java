/*
 * Declares the callbacks a feed host receives for navigation, refresh and retry, loading and error
 * state, section and collection changes, and article interactions. It extends the user-click
 * listener, so user taps arrive through the same object. Three default methods route to abstract
 * ones: openIssue to onNewspaperSelected, onArticleMenuClick to onArticleLongPress, and
 * onArticleDetailsClick to onArticleDownload with no page. An implementer that overrides only the
 * abstract methods therefore gets consistent handling for those entry points.
 */
package app.feed;

import android.view.View;

import app.article2.Article;
import app.article2.ArticleImage;
import app.collections.ui2.UserViewHolder;
import app.social.Comment;
import app.social.Issue;
import catalog.Category;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import opinion.Opinion;

import java.util.List;

public interface FlowBlockListener extends UserViewHolder.OnUserClickListener {

  void onScrollToTop();

  void onRefresh();

  void onRetry();

  void onBack();

  void onClose();

  void onSettingsOpened();

  /**
   * Receives a message string rather than an exception, so the implementer decides how to present
   * it.
   */
  void onError(String errorMsg);

  /**
   * Called with true when loading starts and false when it ends, so the host can toggle progress
   * UI.
   */
  void onLoadingChanged(boolean isLoading);

  /**
   * The flag separates a selection made by the user from one made programmatically.
   */
  void onNewspaperSelected(NewspaperInfo newspaper, boolean isUserAction);

  /** Opens the issue; the same as selecting its newspaper. */
  default void openIssue(NewspaperInfo newspaper, boolean isUserAction) {
    onNewspaperSelected(newspaper, isUserAction);
  }

  void onCollectionsLoaded(String sectionTitle, List<Collection> collections,
      Collection selectedCollection);

  void onDataLoaded(Opinion opinion);

  void onSectionChanged(Category section);

  void onFeedSectionSelected(HomeFeedSection section);

  void onArticleClick(Article article, View view);

  void onArticleUpdated(Article article, String position);

  void onPageReady();

  void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article);

  void onArticleAction(Article article, Comment comments);

  void onArticleUnlocked(Article article);

  void onArticleBookmarked(Article article);

  void onBlockClick(Issue issue, View anchor);

  void onArticleDownload(Article article, ArticleImage page);

  void onArticleLongPress(Article article, View anchor);

  /**
   * The card's menu button brings up the same article options as a long press on the card.
   */
  default void onArticleMenuClick(Article article, View anchor) {
    onArticleLongPress(article, anchor);
  }

  /**
   * Opening an article's details (its "more articles" link) opens the article in the reader.
   */
  default void onArticleDetailsClick(Article article) {
    // The page argument is null here, so any onArticleDownload implementation must accept a
    // missing page.
    onArticleDownload(article, null);
  }
}
