package com.evsanor.pressreader.android.reading.nativeflow;

import android.view.View;

import app.article2.Article;
import app.article2.ArticleImage;
import app.feed.FlowBlockListener;
import app.social.Comment;
import app.social.Issue;
import catalog.Category;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import model.ArticleLocation;
import opinion.Opinion;

import java.util.List;

/**
 * The native smart flow's own events. The flow block list raises FlowBlockListener events; each of
 * those is passed on to the flow's matching event here, so the flow handles one set of names.
 */
public interface NativeFlowListener extends FlowBlockListener {

    void onCreateOpinion();

    void onCategorySelected(Category category);

    void onArticleDetailsClicked(Article article, View view);

    void onMenuRequested();

    void onTakePhoto();

    void onFullscreenChanged(boolean fullscreen);

    void onPostClicked(Article post, View view);

    void onArticleAction(Article article, String action);

    void onPickPhoto();

    void onOpenNewspaper(NewspaperInfo info, boolean hasPurchase);

    void onShareArticle(Article article);

    void onOpinionSelected(Opinion opinion);

    void onOpenDefault();

    void onArticleClicked(Article article, View view);

    void onShowSimilar(Article article);

    void onHubSelected(String id);

    void onSettingsRequested();

    void onProfileSelected(String profileId);

    void onBookmarksSelected(String section, List<Collection> sections, Collection collection);

    void onOpenArticle(Article article, ArticleLocation location);

    void onCommentSelected(Article article, Comment comment);

    @Override
    default void onClick(String userId) {
        onProfileSelected(userId);
    }

    /** The profile cover menu's "take photo" entry (onTakePhoto). */
    default void takePhoto() {
        onTakePhoto();
    }

    /** The profile cover menu's "from gallery" entry (onPickPhoto). */
    default void pickFromGallery() {
        onPickPhoto();
    }

    /** An entry of the feed's popup menu was chosen: the flow's menu is asked for (onMenuRequested). */
    default void handleMenuAction() {
        onMenuRequested();
    }

    @Override
    default void onSettingsOpened() {
        onSettingsRequested();
    }

    @Override
    default void onClose() {
        onBack();
    }

    @Override
    default void onNewspaperSelected(NewspaperInfo newspaper, boolean isUserAction) {
        onOpenNewspaper(newspaper, isUserAction);
    }

    @Override
    default void onCollectionsLoaded(String sectionTitle, List<Collection> collections,
            Collection selectedCollection) {
        onBookmarksSelected(sectionTitle, collections, selectedCollection);
    }

    @Override
    default void onDataLoaded(Opinion opinion) {
        onOpinionSelected(opinion);
    }

    @Override
    default void onSectionChanged(Category section) {
        onCategorySelected(section);
    }

    @Override
    default void onArticleClick(Article article, View view) {
        onArticleClicked(article, view);
    }

    @Override
    default void onArticleAction(Article article, Comment comment) {
        onCommentSelected(article, comment);
    }

    /** A long press brings up the article's share and options menu. */
    @Override
    default void onArticleLongPress(Article article, View anchor) {
        onShareArticle(article);
    }

    /** Opens the article in the native reader at its start. */
    @Override
    default void onArticleDownload(Article article, ArticleImage page) {
        onOpenArticle(article, null);
    }

    /** The flow keeps no per-list state for these list events. */
    @Override
    default void onScrollToTop() {
    }

    @Override
    default void onRefresh() {
    }

    @Override
    default void onRetry() {
    }

    @Override
    default void onError(String errorMsg) {
    }

    @Override
    default void onLoadingChanged(boolean isLoading) {
    }

    @Override
    default void onArticleUpdated(Article article, String position) {
    }

    @Override
    default void onPageReady() {
    }

    @Override
    default void onArticleUnlocked(Article article) {
    }

    @Override
    default void onArticleBookmarked(Article article) {
    }

    @Override
    default void onBlockClick(Issue issue, View anchor) {
    }
}
