/*
 * Handles taps in an article's text-selection popup: the first entry copies the selected text, the
 * second selects all text in the ArticleText and in its title, subtitle, byline and caption views,
 * then rebuilds the popup as a two-entry menu, and the third shares the selection. Sharing runs
 * through share(), which builds a bookmark with ArticleShareHelper and passes its result, with the
 * selected text, to an ActionDispatcher. The ArticleText and the ListDialog are kept for the
 * listener's lifetime and are changed in place.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.ui.dispatch.ActionDispatcher;

import app.article.ArticleCallbacks;

import app.article2.Article;
import app.article2.Issue;

import app.article3.ArticleUtils;

import app.home2.ItemClickForwarder;
import app.home2.ListDialog;
import app.home2.MenuItemClickListener;

import app.navigation.BaseNavigator;

import app.share.ArticleShareHelper;

import io.reactivex.Single;

public class ArticleTextMenuListener implements AdapterView.OnItemClickListener {

    public final ArticleText articleText;
    public final ListDialog popup;

    public ArticleTextMenuListener(ArticleText articleText, ListDialog popup) {
        this.articleText = articleText;
        this.popup = popup;
    }

    /**
     * Dismisses the popup first, so it closes even when no listener is attached and nothing is
     * shared. The listener must be an ArticleCallbacks, whose owner view supplies the context,
     * service, article and issue; any other type fails the cast.
     */
    public final void share() {
        popup.dismiss();
        ArticleText articleText = this.articleText;
        ArticleText.Listener callback = articleText.listener;
        if (callback != null) {
            // Captured before release() is called below, and later handed to the ActionDispatcher.
            final String selection = ArticleText.getSelectedText(articleText);
            ArticleDetailsView detailsView = ((ArticleCallbacks) callback).owner;
            articleText.release();
            Activity activity = BaseNavigator.getActivity(detailsView.getContext());
            Service service = detailsView.service;
            Article article = detailsView.article;
            Issue issue = article.issue;
            Single shareSource = ArticleShareHelper.createBookmark(activity, service, article, issue, null, null);
            ActionDispatcher shareAction = new ActionDispatcher(activity, article, issue, selection);
            io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
            // The bookmark's result goes to the ActionDispatcher, and errors go to RxJava's
            // ERROR_CONSUMER, which hands them to RxJavaPlugins.onError.
            shareSource.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(shareAction, onError));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0:
                popup.dismiss();
                ArticleUtils.copyToClipboard(ArticleText.getSelectedText(articleText));
                break;

            case 1: {
                // Only direct TextView children are selected here; the four header views are
                // handled separately below.
                for (int i = 0; i < articleText.getChildCount(); ++i) {
                    View v = articleText.getChildAt(i);
                    if (v instanceof TextView) {
                        articleText.selectAllText((TextView) v);
                    }
                }
                articleText.selectAllText(articleText.titleView);
                articleText.selectAllText(articleText.subtitleView);
                articleText.selectAllText(articleText.bylineView);
                articleText.selectAllText(articleText.captionView);

                // Selection now covers everything, so offer copy and share instead
                ListDialog dialog = popup;
                dialog.setItems(new String[]{articleText.getString(R.string.menu_copy), articleText.getString(R.string.btn_share)});
                ArrayAdapter adapter = new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_1, dialog.labels);
                dialog.listView.setAdapter(adapter);
                dialog.sizeWindowToContent(adapter);
                // The rebuilt list gets a new click listener wrapping this instance, which
                // replaces the listener the popup had before.
                MenuItemClickListener shareMenuListener = new MenuItemClickListener(this);
                popup.listView.setOnItemClickListener(new ItemClickForwarder(popup, shareMenuListener));
                break;
            }

            case 2:
                share();
                break;

            default:
                break;
        }
    }
}
