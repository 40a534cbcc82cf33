/*
 * Opens an external sign-in dialog for a URL over the reader's activity. On success, error or
 * cancel it calls TextViewAPI.processExternalAuth with no argument so the page can continue; a
 * plain dismiss sends nothing.
 */
package app.handlers;

import android.os.Bundle;

import auth.external.ExternalAuthDialog;

import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public class ExternalAuthTask implements Runnable {

    public final ArticleHtmlController reader;
    public final String url;

    @Override
    public void run() {
        // Creates and shows a dialog, so the task has to run on the UI thread.
        new ExternalAuthDialog(reader.activity, url, new ExternalAuthDialog.AuthCallback() {

            @Override
            public void onSuccess(Bundle bundle) {
                reader.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onError(String error) {
                reader.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                reader.runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onDismiss() { }
        }).show();
    }

    public ExternalAuthTask(ArticleHtmlController reader, String url) {
        this.reader = reader;
        this.url = url;
    }
}
