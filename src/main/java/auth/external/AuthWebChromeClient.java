/*
 * Closes the auth dialog when page script closes its window.
 */
package auth.external;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AuthWebChromeClient extends WebChromeClient {

    public final ExternalAuthDialog dialog;

    public AuthWebChromeClient(ExternalAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        dialog.dismiss();
        // A cancel is reported only when there is a callback, the flow has not finished, and the
        // window has a known url that is not the authorization-processing page; a null url skips
        // it.
        if (dialog.callback != null
                && !dialog.finished
                && window.getUrl() != null && !window.getUrl().contains("externalauth/processauthorization")) {
            dialog.callback.onCancel();
        }
    }
}
