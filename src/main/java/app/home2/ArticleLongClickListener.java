/*
 * On a long click on article text, starts a fresh text selection in the view and opens a popup
 * menu of copy, select all and share labels. Share is left out when app settings disable sharing.
 */
package app.home2;

import android.view.View;
import android.widget.TextView;

import app.article.DismissListener;
import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

public final class ArticleLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;

    public ArticleLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ArticleText articleText = this.articleText;
        TextView textView = this.textView;
        int mode = ArticleText.DEFAULT_MODE;
        // Clearing any previous selection first means each long click begins a new selection at
        // the pressed view.
        articleText.resetSelection();
        articleText.startSelection(textView);
        String[] strArr = {articleText.getLocalizedString(R.string.menu_copy), articleText.getLocalizedString(R.string.select_all), articleText.getLocalizedString(R.string.btn_share)};
        if (AppComponent4.getInstance().getAppSettings().appSettings.shareDisabled) {
            strArr = new String[]{articleText.getLocalizedString(R.string.menu_copy), articleText.getLocalizedString(R.string.select_all)};
        }
        ArticleMenuPopup articleMenuPopup = new ArticleMenuPopup(articleText, textView.getContext(), strArr);
        ArticleTextMenuListener articleTextMenuListener = new ArticleTextMenuListener(articleText, articleMenuPopup);
        // Item clicks reach ArticleTextMenuListener through ItemClickForwarder, and the dismiss
        // listener gets the article text for when the popup closes.
        articleMenuPopup.listView.setOnItemClickListener(new ItemClickForwarder(articleMenuPopup, articleTextMenuListener));
        articleMenuPopup.setOnDismissListener(new DismissListener(articleText));
        articleMenuPopup.showAt(textView);
        // Returning false leaves the long click unconsumed, so the view's own long-click handling
        // may still run.
        return false;
    }
}
