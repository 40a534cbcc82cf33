/*
 * Runs a web-based external sign-in inside a dialog: the constructor appends a return url to the
 * start address, onCreate builds the WebView and loads it, and AuthWebViewClient checks each
 * navigation for the return or close markers. When the return url is reached, its query becomes
 * either an error message or a Bundle of parameters for the AuthCallback, and finished is set
 * before the dialog dismisses; dismissing blanks the page and drops session cookies. Page script
 * can also call NativeAppBridge: calls that act are posted to the main-thread handler and run only
 * while the page is on the same origin as the start url.
 */
package auth.external;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.library.parser.AppCallbacks;
import app.common.NetworkUtils;
import app.callback.ActionHandler;
import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.dispatch.Logger;
import app.tasks.MultiActionTask;
import imageserver.QueryParser;
import app.feed.UiUpdateTask;
import app.publications4.ViewClickListener;
import app.util.Values;

import com.bdfm.bdmag.android.R;

import java.net.URLEncoder;
import java.util.HashMap;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public class ExternalAuthDialog extends Dialog {

    /**
     * Receives the outcome from the web view client, and a cancel from AuthWebChromeClient when
     * the page closes its own window.
     */
    public final AuthCallback callback;
    /**
     * Set before dismissing on a success or error outcome, so AuthWebChromeClient does not also
     * report a cancel for the same close.
     */
    public boolean finished;
    /**
     * Start address; after construction it always carries the return url, and isAuthOrigin
     * compares pages against its scheme, host and port.
     */
    public String url;
    public WebView webView;
    public ProgressDialog progressDialog;
    public WebViewClient webViewClient;
    /**
     * Cleared by dismiss so the page events from blanking the WebView do not show the progress
     * dialog again.
     */
    public boolean showProgress = true;
    /**
     * Optional hook: when both this and urlMatchAction are set, shouldOverrideUrlLoading runs the
     * action for any url containing this text, before it checks the close and return markers.
     */
    public String currentUrl;
    public Runnable urlMatchAction;

    public static final int NO_ERROR = 0;

    /**
     * Bound to the thread that builds the dialog; bridge calls arrive on a WebView background
     * thread and post their UI work here.
     */
    public Handler handler = new Handler();

    /**
     * onSuccess receives null for the close marker, or a Bundle of the return url's query
     * parameters; onError receives a message ready to show.
     */
    public interface AuthCallback {
        void onSuccess(Bundle result);

        void onError(String error);

        void onDismiss();

        void onCancel();
    }

    public ExternalAuthDialog(Context context, String url, AuthCallback callback) {
        super(context, R.style.Theme_Reader_Light_Dialog_NoActionBar);
        this.url = url;
        this.callback = callback;
        this.webViewClient = new AuthWebViewClient();

        // the flow ends when the page navigates to this return url
        if (!this.url.contains("app:auth_finish")) {
            // For a start url ending in /login, the result ends
            // /login?returnUrl=app%3Aauth_finish; a url that already has a query gets & instead of
            // ?.
            this.url += (this.url.contains("?") ? "&" : "?") + "returnUrl=" + URLEncoder.encode("app:auth_finish");
        }

    }

    @Override
    public void dismiss() {
        // This must come before loading about:blank, because that load fires onPageStarted, which
        // would otherwise show the progress dialog again.
        showProgress = false;
        webView.stopLoading();
        webView.loadUrl("about:blank");

        try {
            // Session cookies are dropped so a later flow starts without this login's session; any
            // failure is ignored so the dialog still closes.
            CookieManager.getInstance().removeSessionCookie();
        } catch (Exception e) {
        }

        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the dialog only at its start; if the
        // WebView throws, for example because onCreate has not assigned it yet, the dialog closes.
        try {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create progress dialog first
        progressDialog = AppComponent4.getInstance().getDialogHelper().showProgressDialog(getContext(),
                "",
                getContext().getString(R.string.dlg_processing), false,
                true,
                dialog -> ExternalAuthDialog.this.dismiss());

        // keep the dialog hidden until the first page has loaded
        if (getWindow() != null)
            getWindow().getDecorView().setVisibility(View.GONE);

        // The transparent background leaves only the inflated layout visible.
        if (getWindow() != null)
            getWindow().setBackgroundDrawableResource(R.color.transparent);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.pr_oauth_dialog, null);

        root.findViewById(R.id.dialog_close).setOnClickListener(new ViewClickListener(this));

        webView = root.findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Both clients are set before loadUrl so that the first page's events are seen.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new AuthWebChromeClient(this));
        // JavaScript must be on for page script to reach the nativeAppBridge interface added
        // below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeAppBridge(), "nativeAppBridge");
        webView.loadUrl(url);


        // The content is added after the load has started; it stays hidden behind the GONE decor
        // view until onPageFinished reveals it.
        addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onStop() {
        // Stopping this dialog also hides the progress dialog, so the spinner does not outlive it.
        progressDialog.dismiss();
        super.onStop();
    }

    /**
     * True only when the WebView's current page has the same scheme, host and port as url; with no
     * WebView or no current url it returns false. Uri.getPort gives -1 when no port is written, so
     * a start url without a port and a page with an explicit :443 count as different.
     */
    private boolean isAuthOrigin() {
        String current = webView != null ? webView.getUrl() : null;
        if (current == null) return false;
        Uri auth = Uri.parse(url);
        Uri page = Uri.parse(current);
        return TextUtils.equals(auth.getScheme(), page.getScheme())
                && TextUtils.equals(auth.getHost(), page.getHost())
                && auth.getPort() == page.getPort();
    }

    public class NativeAppBridge {
        /**
         * A string the page can store and read back; it survives navigation because one bridge
         * instance serves the dialog's whole life.
         */
        public String authState = null;

        // the owning dialog, used by BridgeAction
        public final ExternalAuthDialog dialog = ExternalAuthDialog.this;

        /** The owning dialog, as the bridge's callbacks name it. */
        public final ExternalAuthDialog outer = ExternalAuthDialog.this;

        @JavascriptInterface
        public Integer bridgeVer() {
            // A fixed interface version the page can check.
            return 2;
        }

        @JavascriptInterface
        public String codeVer() {
            return AppComponent4.getInstance().environment.codeVersion;
        }

        @JavascriptInterface
        public void openUrlInExternalBrowser(String url) {
            // The origin is checked when the posted task runs, not when the call arrives, so a
            // page that has navigated away by then is ignored.
            handler.post(() -> {
                if (isAuthOrigin()) new BridgeAction(this, url, 0).run();
            });
        }

        @JavascriptInterface
        public String getAuthState() {
            return authState;
        }

        @JavascriptInterface
        public void setAuthState(String state) {
            this.authState = state;
        }

        @JavascriptInterface
        public void openAppView(String path) {
            openAppView(path, null);
        }

        @JavascriptInterface
        public void openAppView(String path, String options) {
            handler.post(() -> {
                // options is null when the call comes through the one-argument overload.
                if (isAuthOrigin()) new MultiActionTask(this, options, path).run();
            });
        }

        @JavascriptInterface
        public void closeWindow() {
            closeWindow(null);
        }

        @JavascriptInterface
        public void closeWindow(String callback) {
            // A non-empty callback url is routed in-app and then closes the dialog, behind the
            // origin check; with no callback, a UiUpdateTask for this dialog is posted with no
            // origin check.
            if (!TextUtils.isEmpty(callback)) {
                handler.post(() -> {
                    if (isAuthOrigin()) new BridgeAction(this, callback, 1).run();
                });
            } else {
                handler.post(new UiUpdateTask(ExternalAuthDialog.this));
            }
        }

        @SuppressLint("CheckResult")
        public final void openUrl(String url) {
            AppComponent4.getInstance()
                    .appConfigurationProvider.get()
                    .loadFromUri(Uri.parse(url))
                    .subscribe(new ConsumerSingleObserver<>(new ActionHandler(this), AppCallbacks.DEEP_LINK_ERROR));
        }
    }

    public class AuthWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log("PDAuthorization", "onPageFinished: " + url);

            // Every load that showed progress hides it here and makes the decor visible; the first
            // such load is what first reveals the dialog.
            if (progressDialog.isShowing() && showProgress) {
                progressDialog.dismiss();

                if (getWindow() != null)
                    getWindow().getDecorView().setVisibility(View.VISIBLE);

                // On phones the window is stretched to full screen; on tablets the dialog keeps
                // its themed size.
                if (!ScreenUtils.isTablet()) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    Window window = getWindow();
                    if (window != null) {
                        params.copyFrom(window.getAttributes());
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("PDAuthorization", "onPageStarted: " + url);
            super.onPageStarted(view, url, favicon);
            // Each navigation shows progress until onPageFinished, unless dismiss has cleared
            // showProgress.
            if (showProgress)
                progressDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.log("PDAuthorization", "onReceivedError: " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            String errorMessage;
            // Connection loss is detected either from the device state or from a description
            // containing INTERNET_DISCONNECTED in any letter case, and maps to the app's
            // connection message; other errors pass the WebView's description through.
            if (!NetworkUtils.isConnected() ||
                    (!TextUtils.isEmpty(description) && description.toLowerCase().contains("INTERNET_DISCONNECTED".toLowerCase()))) {
                errorMessage = AppComponent4.getInstance().appContext.getString(R.string.error_connection);
            } else {
                errorMessage = description;
            }
            // Every reported load error ends the flow: the message goes to onError and the dialog
            // closes.
            callback.onError(errorMessage);
            dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("PDAuthorization", "shouldOverrideUrlLoading: " + url);

            // This runs before the marker checks and does not stop them, so a url matching both
            // runs the action and then finishes the flow.
            if (currentUrl != null && urlMatchAction != null && url.contains(currentUrl)) {
                urlMatchAction.run();
            }

            // The close marker counts as a success with no data.
            if (url.contains("app:close-webview")) {
                finished = true;
                callback.onSuccess(null);
                dismiss();
                return true;
            }

            if (url.contains("app:auth_finish")) {
                // The matched url's query parameters are parsed into a map; an error_code key
                // selects a message, otherwise every parameter is copied into the Bundle for
                // onSuccess.
                HashMap<String, String> params = (HashMap<String, String>) QueryParser.parse(Uri.parse(url).getEncodedQuery());
                if (params.containsKey("error_code")) {
                    String errorCode = params.get("error_code");
                    // The code goes through Values.parseIntOrDefault with 500 as the second
                    // argument; 3 and any other unlisted code fall to the unexpected-error
                    // message.
                    int code = Values.parseIntOrDefault(errorCode, 500);
                    cancel:
                    switch (code) {
                        case 1: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_access_token_expired));
                            break;
                        }
                        case 2: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_account_is_used_for_singin));
                            break;
                        }

                        case 4: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_user_name_in_use));
                            break;
                        }

                        case 5: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_access_token_from_diff_account));
                            break;
                        }

                        case 6: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_linked_to_another_account));
                            break;
                        }

                        case 500: {
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_externalauth_500));
                            // The labeled break leaves the switch just as a plain break would.
                            break cancel;
                        }

                        default:
                            callback.onError(AppComponent4.getInstance().appContext.getString(R.string.error_unexpected_error));
                    }
                } else {
                    Bundle b = new Bundle();
                    for (HashMap.Entry<String, String> o : params.entrySet()) {
                        b.putString(o.getKey(), o.getValue());
                    }
                    callback.onSuccess(b);
                }
                // Set for both error and success, so AuthWebChromeClient skips its cancel for this
                // close.
                finished = true;
                dismiss();
                return true;
            }
            // Returning false lets the WebView load every other url itself.
            return false;
        }
    }

}
