/*
 * Runs the confirmed delete of a post. It closes the confirmation dialog, shows an indeterminate
 * progress dialog, and sends a DELETE for the article's post through the popup's service. On
 * completion it hides the progress dialog and reports the deleted article to the popup's listener;
 * on failure it hides the progress dialog and shows the error message as a toast.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import app.article2.Article;
import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.net.RestRequest;

public class PostDeleteClickListener implements DialogInterface.OnClickListener {
    public final ArticleContextPopup popup;
    public final Article article;

    public PostDeleteClickListener(ArticleContextPopup popup, Article article) {
        this.popup = popup;
        this.article = article;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        final ProgressDialog progress = ProgressDialog.show(popup.themedContext, null, popup.themedContext.getString(R.string.dlg_processing), true);
                    progress.show();
        // The path joins "posts/" and the article name, so a name of abc deletes posts/abc; the
        // subscription is kept in the popup's disposables.
        popup.disposables.add(Completable.fromSingle(new RestRequest(popup.service, Intrinsics.stringPlus("posts/", article.getName())).delete())
                    .subscribe(new Action() {
                           @Override
                           public void run() {
                               progress.dismiss();
                               popup.listener.onPostDeleted(article);
                           }
                       }, new Consumer() {
                           @Override
                           public void accept(Object o) throws Exception {
                               // The error is cast back to a Throwable so its message can be shown
                               // as a short toast.
                               Throwable e = (Throwable) o;
                               progress.dismiss();
                               Toast.makeText(popup.themedContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                           }
                       }

                    ));
    }
}
