/*
 * Forwards reading-flow action events to NewspaperView. The bound article, which may be null, and
 * the issue page decide what onStart opens. Most callbacks delegate directly. onCancel clears
 * tracking, highlight and anchor state. onViewClicked either shows the native smart flow's menu or
 * opens a translation language picker.
 */
package app.gallery;

import android.os.Bundle;
import android.view.View;

import app.actions2.ActionsAdapter;
import app.article2.Article;
import app.callbacks.MultiplexedCallback;
import app.collections.ui2.TranslationLanguagePicker;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import opinion.Opinion;

public class ReaderFlowListener extends ActionsAdapter {
    public final NewspaperView newspaperView;
    public final Article article;
    /**
     * Used by onStart only when article is null; an article takes precedence over a page.
     */
    public final int issuePage;

    public ReaderFlowListener(NewspaperView view, Article article, int issuePage) {
        super();
        this.newspaperView = view;
        this.article = article;
        this.issuePage = issuePage;
    }

    @Override
    public void onTextSelected(String text, String value) {
        NewspaperView.applyBookmark(newspaperView, text, value, true);
    }

    @Override
    public void onCancel() {
        // Cancel undoes selection state: the tracker is reset, the bound article is unhighlighted,
        // the toolbar is hidden when hideOnTouch is set, and any highlight anchor is removed.
        newspaperView.readingMapTracker.reset();
        newspaperView.renderView.setHighlightCurrentArticle(false, article);
        if (newspaperView.hideOnTouch) {
            newspaperView.setToolbarVisible(false);
        }
        if (newspaperView.highlightAnchor != null) {
            newspaperView.windowContainer.removeView(newspaperView.highlightAnchor);
            // Cleared after removal so a later cancel does not try to remove the same view again.
            newspaperView.highlightAnchor = null;
        }
    }

    @Override
    public void onStart() {
        // The bundle describes the current issue; the next branch adds either the article's main
        // title or the page number.
        Bundle args = newspaperView.navigationController.issueBundle(newspaperView.issue.getTitle(),
                newspaperView.issue.getCid(),
                newspaperView.issue.getIssueLabel(),
                newspaperView.issue.getServiceName(), true);
        if (article != null) {
            args.putString("issue_article_id", article.getMainTitle());
        } else {
            args.putInt("issue_page", issuePage);
        }
        // Order matters: the system toolbar is shown, the issue is opened as a catalog item, and
        // then the controller is pushed with the bundle.
        newspaperView.setSystemToolbarVisible(true);
        newspaperView.serviceController.openCatalogItem(newspaperView, CatalogItem.fromMyLibrary(newspaperView.issue));
        newspaperView.navigationController.pushControllerWithResult(newspaperView.router, args, 3);
    }

    @Override
    public void onArticleLoaded(Article article) {
        newspaperView.openArticle(article);
    }

    @Override
    public void onIndexChanged(String id, int count) {
        newspaperView.updateCommentCount(id, count, false);
    }

    @Override
    public void onArticleTapped(Article article) {
        newspaperView.onArticleSelected(article);
    }

    @Override
    public void onSettingsApplied(Opinion opinion) {
        // smartFlow may be null, and in that case the settings are dropped.
        if (newspaperView.smartFlow != null) {
            newspaperView.smartFlow.bindState(opinion);
        }
    }

    @Override
    public void onViewClicked(Article article, View view) {
        // Any open action dialog is dismissed first, in both branches.
        newspaperView.dismissActionDialog(newspaperView.actionDialog);
        // A native smart flow switches the article to text view mode and shows its menu at the
        // clicked view; any other flow gets a language picker for the SmartFlow mode.
        if (newspaperView.smartFlow instanceof NativeSmartFlow) {
            newspaperView.smartFlow.setArticleMode(article, ArticleHtmlController.ViewMode.TextView);
            newspaperView.smartFlow.showMenuAt(article, view);
            newspaperView.setSystemToolbarVisible(true);
        } else { // smartflow
            TranslationLanguagePicker t = new TranslationLanguagePicker(newspaperView.contentContainer.getContext(), null);
            t.article = article;
            t.contentType = ArticleHtmlController.ViewMode.SmartFlow;
            t.library = newspaperView.issue;
            // The picker reports back through a MultiplexedCallback bound to this view and the
            // clicked article.
            t.listener = new MultiplexedCallback(newspaperView, article);
            t.showLanguagePicker();
        }
    }

    @Override
    public void onMenuItemClicked(app.search.SearchQuery menu) {
        // smartFlow is used without a null check here. Turning hideOnTouch off stops onCancel from
        // hiding the toolbar that is shown next.
        newspaperView.smartFlow.setContextMenu(menu);
        newspaperView.hideOnTouch = false;
        newspaperView.setToolbarVisible(true);
    }

    @Override
    public void onFinish() {
        // The flow has finished, so the article index is reloaded.
        newspaperView.loadArticleIndex();
    }
}
