package app.article;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.view.View;

import account.DialogDismissConsumer;
import api.CollectionRequests;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;
import app.di.AppComponent4;
import app.ui.menu.MenuNavItem;
import app.article2.Article;

/**
 * Menu action that adds the article to the library while a blocking progress dialog is shown.
 */
public class AddToLibraryListener implements MenuNavItem.ActionListener {
    public final Article $article;
    public final ArticleContextPopup owner;
    /** The popup the "add to collection" item was picked in; closed once the collections arrive. */
    public final ArticleContextPopup parentDialog;

    @Override
    public void onItemClick(View view, MenuNavItem menuNavItem, int position) {
        ContextWrapper themedContext = this.owner.themedContext;
        // An indeterminate progress dialog with no title. DialogDismissConsumer receives it so it
        // can close it when the request completes.
        Dialog show = ProgressDialog.show(themedContext, null, themedContext.getString(R.string.dlg_processing), true);
        show.show();
        // The "added" action is logged before the request is made, so it is recorded even if the
        // request fails.
        AppComponent4.getInstance().networkMonitor.logArticleAction(this.$article, "added");
        ArticleContextPopup popup = this.owner;
        // The request is tied to the popup's disposables, and its result is observed on the main
        // thread.
        popup.disposables.add(CollectionRequests.removeArticleFromCollections(popup.service, this.$article.getFirstTitle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DialogDismissConsumer(this, show), throwable -> show.dismiss()));
    }

    public AddToLibraryListener(ArticleContextPopup articleContextPopup, Article article) {
        this.owner = articleContextPopup;
        this.parentDialog = articleContextPopup;
        this.$article = article;
    }
}
