/*
 * Handles clicks in an article text menu by position. Position 0 closes the popup and copies the
 * selected article text to the clipboard. Position 1 calls share on the menu listener, and other
 * positions do nothing.
 */
package app.home2;

import android.view.View;
import android.widget.AdapterView;

import app.article3.ArticleUtils;

import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleTextMenuListener menuListener;

    public MenuItemClickListener(ArticleTextMenuListener articleTextMenuListener) {
        this.menuListener = articleTextMenuListener;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ArticleTextMenuListener articleTextMenuListener = this.menuListener;
        if (position == 0) {
            articleTextMenuListener.popup.dismiss();
            ArticleUtils.copyToClipboard(ArticleText.getSelectedText(articleTextMenuListener.articleText));
            return;
        }
        if (position == 1) {
            articleTextMenuListener.share();
        }
    }
}
