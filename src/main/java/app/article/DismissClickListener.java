/*
 * Dialog button listener that dismisses the dialog on any click, whatever button index arrives in
 * which.
 */
package app.article;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ArticleContextPopup popup) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
