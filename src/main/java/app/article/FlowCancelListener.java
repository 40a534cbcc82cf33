/*
 * When the progress dialog is cancelled, clears the flow controller's progressDialog reference so
 * the flow no longer holds that dialog.
 */
package app.article;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleFlowController;

public class FlowCancelListener implements DialogInterface.OnCancelListener {

    public final ArticleFlowController flow;

    public FlowCancelListener(ArticleFlowController flow) {
        this.flow = flow;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        flow.progressDialog = null;
    }
}
