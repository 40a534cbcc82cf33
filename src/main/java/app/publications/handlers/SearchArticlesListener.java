/*
 * Handles article flow callbacks for the article search results in one SearchResultsArticlesView.
 * Viewing an article opens its issue with download, with subscription and purchase both flagged,
 * and the article's name as the NewspaperInfo subtitle. A URL action redraws the adapter row whose
 * article has a matching first title, and anchoring an article shows a translation language
 * picker. The remaining callbacks do nothing, the current content is null and the mode is always
 * Search.
 */
package app.publications.handlers;

import android.view.View;

import app.search.SearchQuery;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import java.util.List;

import app.article2.Article;
import app.article2.Issue;
import flow.ArticleEntry;
import flow.FlowEntry;
import app.gallery.IdleTimeoutActivity;
import kotlin.jvm.internal.Intrinsics;
import app.issue.IssueOpener;
import app.issue.NewspaperOpener;
import app.items.ArticleItem;
import app.items.FeedItem;
import app.account.navigation.ActionCallback;
import opinion.Opinion;
import app.navigation.BaseNavigator.RouterLookup;
import app.collections.ui2.TranslationLanguagePicker;

public final class SearchArticlesListener implements ArticleFlowController.ArticleFlowCallbacks {
    public final SearchResultsArticlesView activity;

    public SearchArticlesListener(SearchResultsArticlesView activity) {

        this.activity = activity;
    }

    @Override
    public Object getCurrentContent() {
        // The flow controller gets no current content object from search results.
        return null;
    }

    @Override
    public void onMenuDismissed(SearchQuery menu) {
    }

    @Override
    public void onArticleRead(Article article) {
    }

    @Override
    public void onArticleView(Article article) {
        // A null article is ignored, but a non-null one must have an issue, or checkNotNull
        // throws.
        if (article == null) return;

        Issue issue = article.issue;
        Intrinsics.checkNotNull(issue);
        NewspaperInfo info = NewspaperInfo.fromKey(issue.getId());
        info.subtitle = article.getName();
        // The activity found from the view's context is cast to IdleTimeoutActivity, so any other
        // activity type throws here.
        IdleTimeoutActivity activity1 = (IdleTimeoutActivity) RouterLookup.findActivity(activity.getContext());
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
        options.hasSubscription = true;
        options.hasPurchase = true;
        NewspaperOpener.openWithDownload(activity1, options, null);
    }

    @Override
    public void onUrlAction(String articleTitle, int source) {
        // Returns early for a null title, and below for a view that has no adapter yet.
        if (articleTitle == null) return;
        SearchResultsArticlesAdapter searchArticlesAdapter = this.activity.adapter;
        if (searchArticlesAdapter == null) {
            return;
        }
        Intrinsics.checkNotNullParameter(articleTitle, "articleId");
        List<FlowEntry> items = searchArticlesAdapter.items;
        Intrinsics.checkNotNullExpressionValue(items, "mData");
        // Find the row that shows the article with this id and redraw it
        int search = 0;
        for (FlowEntry entry : items) {
            FeedItem item = entry.item;
            // Only ArticleEntry rows holding an ArticleItem are compared, using a null-safe
            // equality on the article's first title.
            if ((entry instanceof ArticleEntry && item instanceof ArticleItem && Intrinsics.areEqual(((ArticleItem) item).article.getFirstTitle(), articleTitle))) {
                break;
            }
            search++;
        }

        // When nothing matches, search ends equal to the list size and no row is redrawn. Example:
        // with three entries and a match at the second, search is 1 and row 1 is notified.
        if (search >= 0 && search < searchArticlesAdapter.items.size()) {
            searchArticlesAdapter.notifyItemChanged(search);
        }

    }

    @Override
    public void onArticleAnchored(Article article, View view) {
        // The picker reports its choice through an ActionCallback tied to this view and article,
        // with the Search content type that getMode also returns.
        TranslationLanguagePicker mPicker = new TranslationLanguagePicker(activity.getContext(),null);
        mPicker.article = article;
        mPicker.contentType = ArticleHtmlController.ViewMode.Search;
        mPicker.listener = new ActionCallback(activity,article);
        mPicker.showLanguagePicker();
    }

    @Override
    public void onLinkClicked(Opinion opinion) {

    }

    @Override
    public void onMenuOpened(SearchQuery menu) {
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        return ArticleHtmlController.ViewMode.Search;
    }
}
