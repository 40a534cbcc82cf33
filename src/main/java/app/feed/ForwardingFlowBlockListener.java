/*
 * Wraps another FlowBlockListener and passes each callback it overrides straight to it, unchanged,
 * so a subclass can override only the events it cares about. The delegate must be non-null and
 * can't be replaced after construction. openIssue is not overridden, so it runs the interface
 * default on this object and goes through this class's onNewspaperSelected. The menu-click and
 * details-click callbacks go to the delegate directly instead of through this object's long-press
 * and download methods.
 */
package app.feed;

import android.view.View;

import app.article2.Article;
import app.article2.ArticleImage;
import app.social.Comment;
import app.social.Issue;
import catalog.Category;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import opinion.Opinion;

import java.util.List;

public class ForwardingFlowBlockListener implements FlowBlockListener {

  /**
   * Final, so every forwarded call reaches the same listener for the lifetime of this wrapper.
   */
  public final FlowBlockListener delegate;

  public ForwardingFlowBlockListener(FlowBlockListener listener) {
    // Fails at construction on a null listener, instead of on the first forwarded callback.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "listener");
    delegate = listener;
  }

  @Override
  public void onScrollToTop() {
    delegate.onScrollToTop();
  }

  @Override
  public void onRefresh() {
    delegate.onRefresh();
  }

  @Override
  public void onRetry() {
    delegate.onRetry();
  }

  @Override
  public void onBack() {
    delegate.onBack();
  }

  @Override
  public void onClose() {
    delegate.onClose();
  }

  @Override
  public void onSettingsOpened() {
    delegate.onSettingsOpened();
  }

  /**
   * Comes from the user-click listener interface; forwarded with the remote ID as given.
   */
  @Override
  public void onClick(String remoteID) {
    delegate.onClick(remoteID);
  }

  @Override
  public void onError(String errorMsg) {
    delegate.onError(errorMsg);
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    delegate.onLoadingChanged(isLoading);
  }

  @Override
  public void onNewspaperSelected(NewspaperInfo newspaper, boolean isUserAction) {
    // openIssue also lands here through the interface default, so a subclass overriding this
    // method intercepts both.
    delegate.onNewspaperSelected(newspaper, isUserAction);
  }

  @Override
  public void onCollectionsLoaded(String sectionTitle, List<Collection> collections,
      Collection selectedCollection) {
    delegate.onCollectionsLoaded(sectionTitle, collections, selectedCollection);
  }

  @Override
  public void onDataLoaded(Opinion opinion) {
    delegate.onDataLoaded(opinion);
  }

  @Override
  public void onSectionChanged(Category section) {
    delegate.onSectionChanged(section);
  }

  @Override
  public void onFeedSectionSelected(HomeFeedSection section) {
    delegate.onFeedSectionSelected(section);
  }

  @Override
  public void onArticleClick(Article article, View anchor) {
    delegate.onArticleClick(article, anchor);
  }

  @Override
  public void onArticleUpdated(Article article, String position) {
    delegate.onArticleUpdated(article, position);
  }

  @Override
  public void onPageReady() {
    delegate.onPageReady();
  }

  @Override
  public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
    delegate.setLastArticleDisplayed(flowBlockListView, article);
  }

  @Override
  public void onArticleAction(Article article, Comment comments) {
    delegate.onArticleAction(article, comments);
  }

  @Override
  public void onArticleUnlocked(Article article) {
    delegate.onArticleUnlocked(article);
  }

  @Override
  public void onArticleBookmarked(Article article) {
    delegate.onArticleBookmarked(article);
  }

  @Override
  public void onBlockClick(Issue issue, View anchor) {
    delegate.onBlockClick(issue, anchor);
  }

  @Override
  public void onArticleDownload(Article article, ArticleImage page) {
    // Reached from onArticleDetailsClick only through the delegate's own methods, not through this
    // one.
    delegate.onArticleDownload(article, page);
  }

  @Override
  public void onArticleLongPress(Article article, View anchor) {
    delegate.onArticleLongPress(article, anchor);
  }

  @Override
  public void onArticleMenuClick(Article article, View anchor) {
    // Goes to the delegate's menu-click handling; a subclass that overrides only
    // onArticleLongPress won't see menu clicks.
    delegate.onArticleMenuClick(article, anchor);
  }

  @Override
  public void onArticleDetailsClick(Article article) {
    // The delegate decides how details open; by the interface default that is its own
    // onArticleDownload with a null page.
    delegate.onArticleDetailsClick(article);
  }
}
