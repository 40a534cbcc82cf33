/*
 * Intercepts link navigation inside the article web view. A mailto link goes to an email app, and
 * if none exists the error is printed and the link dropped. A link starting with "http", which
 * includes https, is not loaded in the view; it prompts a yes/no dialog and opens in an external
 * viewer on yes. Other schemes, and http links when the reader has no activity, fall through to
 * the default WebView handling.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.gallery.IdleTimeoutActivity;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

public class SmartFlowWebViewClient extends WebViewClient {

    public final ArticleHtmlController reader;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
            IdleTimeoutActivity mailActivity = reader.activity;
            if (mailActivity != null) {
                try {
                    mailActivity.startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true marks the URL as handled even when no activity was available, so the
            // web view never loads a mailto link itself.
            return true;
        }
        if (url.startsWith("http")) {
            IdleTimeoutActivity activity = reader.activity;
            if (activity != null) {
                // The dialog uses the reader's info alert theme and shows the URL in its message.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
                builder.setTitle(R.string.app_name);
                String message = reader.activity.getString(R.string.navigate_external_link, url);
                builder.setMessage(message);
                builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Any failure to start a viewer, not only a missing one, is caught and
                        // printed.
                        try {
                            Intent viewIntent = new Intent("android.intent.action.VIEW");
                            viewIntent.setData(Uri.parse(url));
                            reader.activity.startActivity(viewIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // The web view's own load is cancelled whichever button the user picks.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public SmartFlowWebViewClient(ArticleHtmlController reader) {
        this.reader = reader;
    }
}
