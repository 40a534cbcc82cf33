package app.actions2;

import android.view.View;

import app.search.SearchQuery;

import app.article2.Article;

import opinion.Opinion;

/**
 * No-op base for action events; subclasses override only the callbacks they need.
 */
public class ActionsAdapter {

    public void onViewClicked(Article article, View view) {

    }

    public void onRefresh() {

    }

    public void onTextSelected(String text, String id) {
    }

    public void onStart() {
    }

    public void onCancel() {

    }

    public void onMenuCreated(SearchQuery menu) {
    }

    public void onIndexChanged(String series, int index) {

    }

    public void onArticleShown(Article article) {
    }

    /** The reader's own post was deleted from the server. */
    public void onPostDeleted(Article article) {
    }

    /** A bookmark of the article was added (bookmarkId) or removed (null): onTextSelected. */
    public void onBookmarkChanged(String articleId, String bookmarkId) {
        onTextSelected(articleId, bookmarkId);
    }

    /** An opinion (named by its webName) was added to the flow: onSettingsApplied. */
    public void openCatalog(Opinion opinion) {
        onSettingsApplied(opinion);
    }

    public void onMenuItemClicked(SearchQuery item) {

    }

    public void onArticleLoaded(Article article) {

    }

    public void onArticleHidden(Article article) {

    }

    public void onSettingsApplied(Opinion selection) {

    }

    public void onArticleChanged(Article article) {

    }

    public void onArticleTapped(Article article) {
    }

    public void onFinish() {

    }

    /** The article's menu asked for its page in the page view. */
    public void openPageView(Article article) {
    }

    /** The article's menu asked for the text view. */
    public void openTextView(Article article) {
    }

    /** The article's menu asked to translate it; anchor is the view the menu was opened from (onViewClicked). */
    public void translate(Article article, View anchor) {
        onViewClicked(article, anchor);
    }

    /** The article's menu asked for its comments. */
    public void openComments(Article article) {
    }

    /** The article's menu asked to edit the reader's own post. */
    public void editPost(Article article) {
    }

    /** The article's menu asked for the reading settings. */
    public void openSettings() {
    }

    /** The article menu's settings entry was tapped: opens the reading settings. */
    public void getConfig() {
        openSettings();
    }
}
