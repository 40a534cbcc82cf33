/*
 * Holds one of three deferred actions, each made of a target object, an argument and a boolean,
 * and performs it in run(). Each constructor sets the kind and fills the shared untyped fields.
 * run() then casts those fields back to the types that constructor accepts, so every kind must
 * stay paired with the field types its constructor stores. The boolean is passed straight through
 * in two cases and decides whether an article opens in the third.
 */
package app.tasks;

import android.view.View;

import com.appboy.Appboy;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.article2.Article;
import app.catalog.PublicationsViewModel;

public final class BooleanActionTask implements Runnable {
    // Selects which action run() performs; set by the constructor used
    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                Appboy.s((Appboy) this.target, (String) this.argument, this.flag);
                return;
            case 1: {
                NewspaperView newspaperView = (NewspaperView) this.target;
                Article article = (Article) this.argument;
                // Without a reader controller nothing happens, and the overlay is not hidden
                // either.
                if (newspaperView.readerController != null) {
                    // A visible overlay is hidden before the open check, so it is hidden even when
                    // the article does not open.
                    if (newspaperView.overlayView.getVisibility() == View.VISIBLE) {
                        newspaperView.hideOverlay();
                    }
                    // The article opens when the controller is already active or the flag is true.
                    // For example, an inactive controller with the flag false only gets the
                    // overlay hidden.
                    if (newspaperView.readerController.isActive() || this.flag) {
                        newspaperView.readerController.openArticle(article);
                    }
                }
                return;
            }
            // Kind 2, and any other value, passes the flag and the catalog item to
            // subscribePublication on the view model.
            default:
                ((PublicationsViewModel) this.target).subscribePublication(this.flag, (CatalogItem) this.argument);
                return;
        }
    }

    public BooleanActionTask(Appboy appboy, String id, boolean read) {
        this.kind = 0;
        this.target = appboy;
        this.argument = id;
        this.flag = read;
    }

    public BooleanActionTask(NewspaperView newspaperView, boolean safeUrl, Article str) {
        this.kind = 1;
        this.target = newspaperView;
        this.flag = safeUrl;
        this.argument = str;
    }

    public BooleanActionTask(final PublicationsViewModel vm, final boolean subscribe, CatalogItem newspaper) {
        this.kind = 2;
        this.target = vm;
        this.flag = subscribe;
        this.argument = newspaper;
    }
}
