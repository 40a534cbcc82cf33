/*
 * Hosts a transparent full-screen dialog whose only content is a WebView running the local popups
 * page, and connects that page to the native reader in both directions. Native calls such as
 * onArticleAction, onPageAction, onUrl and showAdvancedSearch wait in 250 ms retries until the
 * volatile ready flag is set, then show the dialog, push the online state and send TextViewAPI
 * scripts through runJs. The page calls back through the JsBridge object named jwindow, mainly via
 * call(), which decodes a query-style command and acts on it on the main thread. Page commands
 * such as "ready" and "modalSet" drive the lifecycle: "ready" sends the issue data and starts the
 * network-state task that sets ready, and "modalSet" reveals the WebView. The service field can be
 * swapped at any time by the reader-services subscription in accept().
 */
package com.evsanor.pressreader.android.reading.smartflow;

import app.handlers.FileChooserClient;
import app.handlers.IntentActionRunnable;
import app.handlers.MapActionRunnable;
import app.handlers.NavigationRunnable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import app.search.SearchQuery;

import app.actions2.ActionsAdapter;
import app.actions2.ActionsCallback;
import app.actions2.ActionsConfig;
import app.article2.Article;

import app.article3.ArticleUtils;
import app.common.NetworkUtils;
import app.common.ReachabilityManager;
import app.common.TaskExecutor;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.navigation.BaseNavigator;
import resources.OnlineResource;
import imageserver.QueryParser;
import app.resources.ScreenUtils;
import app.share.ArticleShareHelper;
import app.social.Issue;

import api.HomefeedRequests;

import auth.external.ExternalAuthDialog;
import auth.external.ExternalAuthProvider;
import auth.external.ExternalSystemRepository;

import catalog.Language;

import com.bdfm.bdmag.android.R;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.search.SearchView;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import opinion.Opinion;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the ActionsCallback for an ActionsAdapter and as the consumer of reader-service list
 * updates, which it receives through the subscription made at the end of the constructor.
 */
public class SmartFlowDialog extends Dialog implements ReachabilityManager.ServiceListListener, ActionsCallback {
    /**
     * Used both as a list index and as the selector argument passed to the posted runnables.
     */
    public static final int ZERO = 0;

    /**
     * Created by showAdvancedSearch and filled in later by getResults("startSearch"), so a search
     * result arriving before any advanced search would find it null.
     */
    public SearchQuery searchParams;
    public Service service;
    /**
     * Created in the constructor and used for the dialog's whole life; all script evaluation on it
     * is posted to the main handler.
     */
    public final WebView webView;
    public Article contextMenuArticle;
    /**
     * Holds the reader-services subscription and is disposed in onClose, after which accept()
     * receives no more lists.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public final FileChooserClient chromeClient;
    public ProgressDialog progressDialog;
    /**
     * Guards dismiss() so the page is told to hide its dialogs and the presenter is cancelled only
     * once per show(); show() clears it again.
     */
    public boolean dismissed;
    /**
     * Cleared by the first show(), so onArticleAction and showContextMenuInternal bring the dialog
     * up only the first time, while onUrl and showAdvancedSearch show it whenever it is hidden.
     */
    public boolean firstShow = true;
    /**
     * Written by the network-state task on a TaskExecutor thread and read on the main thread by
     * the retry loops, hence volatile; nothing here ever resets it to false.
     */
    public volatile boolean ready;
    public final Activity activity;

    /**
     * May be null; sendIssueInfo then sends an empty ActionsConfig instead of issue data.
     */
    public final MyLibraryItem issue;
    public final ActionsConfig config;
    /**
     * Set through attachListener; most bridge commands check it for null and do nothing without
     * it.
     */
    public ActionsAdapter presenter;
    /**
     * Stays null until the page sends "externalAuthentication", and only then does
     * onActivityResult forward results to it.
     */
    public ExternalSystemRepository authManager;
    public SearchView searchView;

    /**
     * The bridge is added before loadUrl so the popups page can reach jwindow as soon as it loads.
     */
    @SuppressLint("AddJavascriptInterface")
    public SmartFlowDialog(final Activity activity, final MyLibraryItem issue, final Service service) {
        // The translucent, title-less theme together with the transparent WebView background lets
        // the HTML popups appear over the current screen.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;

        // Built once from the issue and the service passed in, so replacing service later in
        // accept() does not rebuild it.
        this.config = ActionsConfig.forLibraryItem(issue, service);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);
        // The alpha byte is zero, so the WebView itself draws nothing behind the page content.
        webView.setBackgroundColor(0x00ffffff);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are needed by the popups page, and file access lets it load
        // from the local file URL used below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        webView.addJavascriptInterface(new JsBridge(), "jwindow");
        
        // Routes link clicks: mailto links go to an email app, http and https links go to an
        // external browser after the user confirms, and every other URL is left to the WebView.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Always returns true for mailto, even when no activity can handle it, so the
            	// WebView never tries to load the address itself.
            	if (url.startsWith("mailto:")) {
	            	Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
	            	try {
	            		activity.startActivity(intent);
	            	} catch (Exception ex) {
	            		ex.printStackTrace();
	            	}
	            	return true;
            	}
            	// startsWith("http") matches https as well; the link opens only after the user
            	// taps yes.
            	if (url.startsWith("http") && (activity != null)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Reader_Info_Dialog_Alert);
					builder.setTitle(R.string.app_name);

					builder.setMessage(activity.getString(R.string.navigate_external_link, url));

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
							try {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(url));
								activity.startActivity(i);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					builder.show();
					return true;
				}
            	// Non-http, non-mailto URLs, such as file links inside the popups page, fall
            	// through to the default handling.
            	return super.shouldOverrideUrlLoading(view, url);
            }

            // Returning null lets the WebView load every resource itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }
        });

        // The same FileChooserClient instance receives activity results in onActivityResult, so it
        // has to stay the one installed here.
        chromeClient = new FileChooserClient(activity);
        webView.setWebChromeClient(chromeClient);
        // The path is built from the online view files directory; getAbsolutePath on this File
        // always ends in popups.html.
        String fileUrl = new File(OnlineResource.onlineViewFiles.getDirectory(), "popups.html").getAbsolutePath();
        webView.loadUrl("file://" + ((fileUrl.startsWith("/") ? "" : "/") + fileUrl + (fileUrl.endsWith("popups.html") ? "?systemName=" + "Android" : "")));
        // Registers this dialog as the Consumer of reader-service lists; each emitted list runs
        // accept(), and the returned disposable is released in onClose.
        disposables.add(AppComponent4.getInstance().getReaderManager().observeServices(this));
    }

    /**
     * Called by the ActionsAdapter to install itself before it drives this callback.
     */
    @Override
    public void attachListener(ActionsAdapter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the page's comment input for an article; until ready it shows a progress dialog and
     * retries every 250 ms, and the retry stops once the dialog is dismissed.
     */
    @Override
    public void onArticleAction(final Article article, final String action) {
        if (!ready) {
            showProgress();
            ScreenUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        onArticleAction(article, action);
                    }
                }
            }, 250);
            return;
        }

        // The WebView stays invisible after show() until the page sends "modalSet", so the user
        // never sees a half-built popup.
        if (firstShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        // Pushes the current online state before the script, and sets ready again when the state
        // is known.
        updateNetworkState(false);

        // The 500 ms delay gives the state message queued just above time to reach the page before
        // the comment input opens.
        runJsDelayed(String.format("TextViewAPI.ShowCommentInput(%s)", ArticleUtils.articleToJson(article, null)), 500);

        // Reports the comment input to networkMonitor right away, while the script is still
        // waiting on its delay.
        AppComponent4.getInstance().networkMonitor.onCommentInput(activity, article);
    }

    /**
     * Opens the article context menu; the issue argument is not passed on, and no ad highlight is
     * used.
     */
    @Override
    public void onArticleOpen(Article article, Issue issue, int x, int y, String caption, int pageNumber) {

        showContextMenuInternal(article, null, false, x, y, caption, pageNumber);
    }

    @Override
    public ActionsConfig getConfig() {
        return config;
    }

    /**
     * Opens the page context menu with no article, so showContextMenuInternal sends null and skips
     * the listen-item update.
     */
    @Override
    public void onPageAction(int x, int y, String caption, int pageNumber, boolean adHighlighted, boolean portrait,
                             boolean allowPageRanges) {

        showContextMenuInternal(null, null, adHighlighted, x, y, caption, pageNumber);
    }

    /**
     * Resends the issue data and the actions config to the page.
     */
    @Override
    public void onDone() {
        sendIssueInfo(config);
    }

    /**
     * Each teardown step has its own try so a failure in one still lets the rest run and the
     * dialog be dismissed.
     */
    @Override
    public void onClose() {
        disposables.dispose();
        
        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        try {
            // Loading about:blank stops the popups page from running further scripts.
            webView.loadUrl("about:blank");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        dismiss();
    }

    /**
     * Asks the page to show its invalid-subscription dialog for the given URL, using the same
     * wait-until-ready retry as the other entry points.
     */
    @Override
    public void onUrl(final String url) {
        if (!ready) {
            showProgress();
            ScreenUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        onUrl(url);
                    }
                }
            }, 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);

        // jsString quotes and escapes the URL so it reaches the page as a single JavaScript string
        // argument.
        runJs("TextViewAPI.showInvalidSubscriptionDialog(" + jsString(url) + ")");
    }

    /**
     * Super is dismissed first; the flag then makes the page notice and presenter.onCancel run
     * only on the first dismiss after each show().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!dismissed) {
            dismissed = true;
            runJs("TextViewAPI.HideAllDialogs()");
            if (presenter != null) {
                presenter.onCancel();
            }
        }
    }

    /**
     * Creates at most one progress dialog; it stays until the page's "modalSet" command dismisses
     * and clears it, so repeated retries do not stack new dialogs.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            // Cancelling the progress dialog dismisses this dialog as well, which sets dismissed
            // and so stops any pending retries.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Safe to call from any thread: it logs only the function name and posts the evaluation to the
     * main handler, where the WebView must be used.
     */
    public final void runJs(final String script) {
        if (activity.isFinishing()) {
            return;
        }
        // Only the called function is logged; the arguments may carry the auth ticket
        int argumentsStart = script != null ? script.indexOf('(') : -1;
        Logger.log(SmartFlowDialog.class.getSimpleName(),
                "runJavaScript:" + (argumentsStart >= 0 ? script.substring(0, argumentsStart) : script));
        // Nothing runs once the activity is finishing; the check happens when the call is made,
        // not when the post runs.
        ScreenUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * JSONObject.quote yields a double-quoted, escaped literal; a null value is first turned into
     * the text null, so it arrives as the string "null" rather than the JavaScript null.
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Posts runJs after the given delay; the finishing check here is repeated inside runJs when
     * the delay ends.
     */
    public final void runJsDelayed(final String script, int delay) {
        if (activity.isFinishing()) {
            return;
        }
        ScreenUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runJs(script);
            }
        }, delay);
    }

    /**
     * Sends the context-menu script for an article or a page, waiting in 250 ms retries until
     * ready, then records the article for later commands.
     */
    public void showContextMenuInternal(final Article article, Issue issue, final boolean adHighlited, final int x, final int y,
                                 final String caption, final int pageNumber) {

        if (!ready) {
            showProgress();
            ScreenUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        showContextMenuInternal(article, issue, adHighlited, x, y, caption, pageNumber);
                    }
                }
            }, 250);
            return;
        }

        // As in onArticleAction, the dialog comes up here only before the first show.
        if (firstShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateNetworkState(false);

        // Coordinates come in screen pixels and are divided by density for the page; for example x
        // = 300 at density 2.0 becomes 150, and fractions are truncated by the int cast.
        runJs(String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)",
                (article != null) ? ArticleUtils.articleToJson(article, caption) : "null",
                (int) (x * 1.0f / ScreenUtils.density),
                (int) (y * 1.0f / ScreenUtils.density),
                pageNumber));

        // The listen menu item is enabled with 1 when article.enabled is true and disabled with 0
        // otherwise.
        if (article != null) {
            runJs(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", (article.enabled) ? 1 : 0));
        }
        // Stored so a later "share" command without tokens can bookmark the article the menu was
        // opened for; page menus store null.
        contextMenuArticle = article;
    }

    /**
     * Opens the page's advanced search dialog seeded with the given filter, waiting in 250 ms
     * retries until ready.
     */
    public void showAdvancedSearch(final String filterQuery) {
        if (!ready) {
            showProgress();
            ScreenUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        showAdvancedSearch(filterQuery);
                    }
                }
            }, 250);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);

        // The query built here is the object that getResults("startSearch") fills in later with
        // the page's results.
        searchParams = new SearchQuery(filterQuery);
        runJsDelayed(String.format("TextViewAPI.ShowAdvSearchDialog(%s)",
                searchParams.toJson()), 500);
    }

    /**
     * Forwards results to the auth repository only after an external authentication has started,
     * and always to the file chooser client.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authManager != null) {
            authManager.onActivityResult(requestCode, resultCode, data);
        }
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
        // A cancelled result for request code 2008 is also reported to the page through
        // authCancelled().
        if ((requestCode == 2008) && (resultCode == Activity.RESULT_CANCELED)) {
            runJs("TextViewAPI.authCancelled()");
        }
    }

    /**
     * Sends InitIssue with the issue's fields and then the config's own string as a script, so
     * config.toString() must produce a complete script call.
     */
    public final void sendIssueInfo(ActionsConfig config) {
        if (issue != null) {
            try {
                JSONObject issueData = new JSONObject();
                // putOpt skips null values, so a missing code, time or title is simply left out of
                // the JSON object.
                issueData.putOpt("id", issue.getIssueCode());
                issueData.putOpt("mid", issue.getPublishTime());
                issueData.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                // language and smartVersion are sent only when the issue's articles list is
                // present.
                if (issue.articles != null) {
                    issueData.putOpt("language", issue.getIssueId().languageCode);
                    issueData.putOpt("smartVersion", issue.getIssueId().getSmartVersion());
                }
                issueData.putOpt("title", issue.getTitle());
                runJs(String.format("TextViewAPI.InitIssue(%s)", issueData.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even when building the issue JSON failed, because the catch only logs the
            // error.
            runJs(config.toString());
        } else {
            // Without an issue the page still gets an ActionsConfig call, here with an empty
            // object.
            runJs("TextViewAPI.ActionsConfig({})");
        }
    }

    /**
     * Tells the page whether the app is online; it also sets ready, so every wait-until-ready
     * caller depends on this method running at least once.
     */
    public final void updateNetworkState(final boolean refresh) {
        // No connection, or offline mode in the app settings, reports offline at once, sets ready
        // and skips the background task.
        if (!NetworkUtils.isConnected() || AppComponent4.getInstance().getAppSettings().appMode.isOfflineMode) {
            runJs("TextViewAPI.SetOnlineState({state:'offline'})");
            ready = true;
            return;
        }
        
        // The ticket and preload fetches run on TaskExecutor because they may hit the network;
        // runJs posts the results back to the main thread.
        TaskExecutor.shared.execute(new TaskExecutor.Task("SmartPopupWindow updateNetworkState") {

            @Override
            public void run() {
				// Returns without sending any state when the activity is already finishing.
				if (activity.isFinishing()) {
					return;
				}

				try {
					// refresh is true only for the page's "updateOnlineState" command, which asks
					// for a fresh ticket and preload instead of cached ones.
					String ticket = AuthService.getAuthTicket(refresh, service);
					JsonElement preload = HomefeedRequests.fetchCachedPreload(refresh, service);

					// An empty or null ticket is reported as offline even though the device has a
					// connection.
					if (!TextUtils.isEmpty(ticket)) {
						JSONObject data = new JSONObject();
						try {
							data.putOpt("state", "online");
							data.putOpt("localserver", service.getOffline());
							data.putOpt("ticket", ticket);
							if (preload != null) {
								data.putOpt("preload", preload);
							}
							runJs(String.format("TextViewAPI.SetOnlineState(%s)", data.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
					}
				} catch (Throwable throwable) {
					// Any failure while fetching reports offline, and the finally sets ready even
					// if that script call throws.
					try {
						runJs("TextViewAPI.SetOnlineState({ state:'offline'})");
					} finally {
						ready = true;
					}
				}
				// Reached on the normal paths; the catch path has already set ready in its
				// finally.
				ready = true;
			}
        });
    }

    /**
     * Every show clears firstShow and dismissed, so a later dismiss() again notifies the page and
     * the presenter.
     */
    @Override
    public void show() {
        super.show();
        // From here on onArticleAction and showContextMenuInternal no longer call show()
        // themselves.
        firstShow = false;
        dismissed = false;
    }

    @Override
    public void onState(boolean connected, boolean changedToConnected) {

    }

    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Keeps service pointing at an account the app still knows about, and tells the page when the
     * choice changes; the emitted list itself is not read.
     */
    @Override
    public void accept(List<Service> value) throws Exception {
        List<Service> services = value;

        // A service no longer in the history list is dropped to null first, which also makes it
        // count as missing from the reader services below.
        final List<Service> historyServices = AppComponent4.getInstance().getHistoryManager().getServices();
        if (!historyServices.contains(service)) {
            service = null;
        }
        // Remembered so the finally block can tell whether service changed; the comparison is by
        // reference.
        final Service firstService = service;
        try {
            List<Service> readerServices = AppComponent4.getInstance().getReaderManager().getServices();
            // Inside this block the local service shadows the field, so the field is written only
            // through this.service.
            if (!readerServices.contains(service)) {
                // The history manager's default service wins, and the early return still runs the
                // finally block that notifies the page.
                final Service service = AppComponent4.getInstance().getHistoryManager().getDefaultService();
                if (service != null) {
                    this.service = service;
                    return;
                }

                final ArrayList<Service> recentServices = new ArrayList<Service>(AppComponent4.getInstance().getHistoryManager().getServices());
                // With no default, a single recent service is used, otherwise the first reader
                // service; if both lists are empty, service stays as it is, possibly null.
                if (recentServices.size() == 1) {
                    this.service = recentServices.get(0);
                }
                else if (readerServices.size() > ZERO) {
                    this.service = readerServices.get(ZERO);
                }
            }
        } finally {
            // Only a change to a non-null service resends IsDeviceAccount and refreshes the online
            // state with the new account.
            if ((firstService != service) && (service != null)) {
                runJs(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", (service.isDeviceAccount()) ? "1" : "0"));
                updateNetworkState(false);
            }
        }
    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, which is why most
     * branches post their work to the main handler.
     */
    public class JsBridge {
        /** The dialog this bridge belongs to, for the runnables it posts. */
        public final SmartFlowDialog dialog = SmartFlowDialog.this;

        /**
         * Looks up the router for this dialog's context through BaseNavigator.
         */
        public final com.bluelinelabs.conductor.Router getRouter() {
            return BaseNavigator.getRouter(getContext());
        }

        /**
         * Takes one request string from the page: an http or https URL opens an external auth
         * dialog, and anything else is parsed as query parameters whose cmd value selects the
         * action.
         */
        @JavascriptInterface
        public void call(final String request) {
            Logger.log(SmartFlowDialog.class.getSimpleName(), "requestFromHtmlView " + request);
            // Every outcome of the auth dialog except a plain dismiss tells the page to process
            // the external auth.
            if (request.startsWith("http://") || (request.startsWith("https://"))) {
                ScreenUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The auth dialog is built on the main thread because it is a UI object,
                        // which this bridge thread cannot create.
                        new ExternalAuthDialog(getContext(), request, new ExternalAuthDialog.AuthCallback() {
                            @Override
                            public void onSuccess(Bundle data) {
                                runJs("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onError(String message) {
                                runJs("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onCancel() {
                                runJs("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onDismiss() {
                            }
                        }).show();
                    }
                });
            } else {
                // The parser's result is cast to HashMap; the remaining parameters after cmd are
                // read by the branches below.
                final HashMap<String, String> params = (HashMap<String, String>) QueryParser.parse(request);

                // cmd is removed so that branches which pass params on, such as bookmarked and
                // opinionAdded, hand over only the command's own arguments.
                String type = params.remove("cmd");
                // The first group of commands is matched ignoring case; from "signIn" onward the
                // command names must match exactly.
                if (type.equalsIgnoreCase("modalSet")) {
                    ScreenUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The page is ready to show a popup: the progress dialog is closed and
                            // cleared, so showProgress can make a new one later.
                            if (progressDialog != null && !activity.isFinishing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            if (!isShowing() && !activity.isFinishing()) {
                                show();
                            }
                            // Reveals the WebView 250 ms later, giving the page time to lay out
                            // before it becomes visible.
                            if (webView.getVisibility() != View.VISIBLE) {
                                ScreenUtils.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                }, 250);
                            }
                        }
                    });
                } else if (type.equalsIgnoreCase("modalReset")) {
                    // The page closed its popup, so the whole dialog is dismissed, which also
                    // cancels the presenter.
                    if (!activity.isFinishing()) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
                else if (type.equalsIgnoreCase("init")) {
                    // Builds a JavaScript object literal of device facts; deviceType is Tablet
                    // when ScreenUtils.screenSize is above 3, and uiLanguage joins the normalized
                    // language code and the lowercased country, such as a country of US becoming
                    // us.
                    String json = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }",
                            "Android",
                            Build.MODEL,
                            (ScreenUtils.screenSize > 3) ? "Tablet" : "Phone",
                            Build.DISPLAY,
                            Build.VERSION.RELEASE,
                            Build.MANUFACTURER,
                            0,
                            AppComponent4.getInstance().appContext.getString(R.string.smart_flow_custom_css),
                            Language.normalizeCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase());
                    runJs(String.format("TextViewAPI.Init(%s)", json));
                    // The page gets the base URL of the online view resource for the current
                    // service.
                    runJs(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", OnlineResource.onlineViewResource.getBaseUrl(service)));
                    // IsDeviceAccount is 1 with no service; SFisDisabled is 0 only when remote
                    // config enables smart flow and the issue exists, is not a preview and is not
                    // starred, otherwise 1.
                    runJs(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                            ((service == null) || (service.isDeviceAccount())) ? "1" : "0",
                            (AppComponent4.getInstance().getRemoteConfig().isSmartFlowEnabled() && (issue != null) && !issue.isPreviewEnabled() && !issue.isStarred) ? "0" : "1",
                            AppComponent4.getInstance().getAppSettings().featureFlags.isOpinionEnabled ? "1" : "0",
                            "0"));

                    // Sharing is handled natively: the share item is overridden and email,
                    // Facebook and Twitter sharing are enabled in the config.
                    runJs("TextViewAPI.contextMenuOverride('share')");
                    runJs("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");

                    // Each external auth provider known to the notification manager is registered
                    // with the page by its quoted id.
                    for (ExternalAuthProvider provider : AppComponent4.getInstance().getNotificationManager().systems.values()) {
                        runJs(String.format("TextViewAPI.registerExternalAuthentication(%s)", jsString(provider.getId())));
                    }
                } else if (type.equalsIgnoreCase("ready")) {
                    // The page has finished loading: it receives the issue data, if any, and then
                    // the online state, which is the call that finally sets ready.
                    if (issue != null) {
                        sendIssueInfo(config);
                    }
                    updateNetworkState(false);
                } else if (type.equalsIgnoreCase("updateOnlineState")) {
                    // Unlike the other calls, this one asks for a fresh ticket and preload.
                    updateNetworkState(true);
                } else if (type.equalsIgnoreCase("copy")) {
                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Objects.requireNonNull(presenter);
                            }
                        });
                    }
                } else if (type.equalsIgnoreCase("share") || type.startsWith("share.")) {
                    // With tokens, the page is asked to hand over its waiting data, which comes
                    // back through jwindow.share; "share.email" becomes the network name email.
                    if (params.containsKey("tokens")) {
                        runJs("jwindow.share(" + jsString(type.replace("share.", "")) + ",TextViewAPI.getWaitingData(" + jsString(params.get("tokens"))
                                + "))");
                    } else {
                        // Without tokens, the article saved by the last context menu is
                        // bookmarked, and it may be null after a page menu.
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ArticleShareHelper.bookmarkArticle(activity, service, contextMenuArticle);
                            }
                        });
                    }
                } else if (type.equalsIgnoreCase("listen")) {
                    // Starts the presenter on the main thread when the page picks the listen item.
                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.onStart();
                            }
                        });
                    }
                } else if (type.equalsIgnoreCase("print")) {
                } else if (type.equalsIgnoreCase("textview")) {
                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.onArticleLoaded(null);
                            }
                        });
                    }
                } else if (type.equalsIgnoreCase("pageview")) {
                    // Only an issueid that differs from the current issue leaves this dialog's
                    // issue; otherwise the presenter just gets onArticleLoaded.
                    if (params.containsKey("artid") || params.containsKey("issueid")) {

                        final String artId = params.get("artid");
                        final String issueid = params.get("issueid");
                        final String page = params.get("page");
                        String listIndex = params.get("listIndex");

                        if (!TextUtils.isEmpty(issueid)) {
                            if (issue == null || !issue.getIssueCode().equals(issueid)) {
                                // The catalog id is the first four characters of issueid, so
                                // issueid must be at least four characters long.
                                String cid = issueid.substring(0, 4);
                                CatalogItem cat = AppComponent4.getInstance().getCatalogManager().findByCid(cid);
                                // listIndex is parsed as an int only when present and the catalog
                                // item exists, and it is used for list-open tracking.
                                if (!TextUtils.isEmpty(listIndex) && cat != null) {
                                    AppComponent4.getInstance().networkMonitor
                                            .onListItemOpened(activity, Integer.parseInt(listIndex), cat.getEffectiveCid());
                                }

                                // An issue already in My Library opens straight in the reader,
                                // with the article id and page passed as extras.
                                MyLibraryItem myLibraryIssue = AppComponent4.getInstance().getMyLibrary().findItemById(issueid);
                                if (myLibraryIssue != null) {
                                    Intent intent = AppComponent4.getInstance().getPageCache().createReaderIntent(myLibraryIssue);
                                    intent.putExtra("article_id", artId);
                                    intent.putExtra("page_number", page);

                                    activity.startActivity(intent);
                                } else {
                                    String date = null;
                                    // For issues not in the library, a date is parsed from issueid
                                    // only when there is text after the four-character cid, and a
                                    // failed parse leaves it null.
                                    if (issueid.length() > 4) {
                                        Date d = app.article2.Issue.parseDate(issueid);
                                        if (d != null) {
                                            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
                                        }
                                    }

                                    final String fCid = cid, fDate = date;
                                    // Posts the cid, the optional date and selector 0 together
                                    // with this bridge.
                                    ScreenUtils.getMainHandler().post(new IntentActionRunnable(this, fCid, fDate, ZERO));
                                }
                                // Returns so the presenter's onArticleLoaded below is not called
                                // once another issue has been opened.
                                return;
                            }
                        }
                    }

                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                presenter.onArticleLoaded(null);
                            }
                        });
                    }
                } else if (type.equalsIgnoreCase("showCatalog")) {
                    // Posted with selector 0; signIn and showAccount post the same runnable class
                    // with selectors 1 and 2.
                    ScreenUtils.getMainHandler().post(new NavigationRunnable(this, ZERO));
                } else if (type.equalsIgnoreCase("startSearch")) {
                    runJs("jwindow.getResults('startSearch', TextViewAPI.getWaitingData(" + jsString(params.get("tokens")) + "))");
                } else if (type.equalsIgnoreCase("bookmarked")) {
                    // Bookmarks are posted only when artid is present, passing the remaining
                    // parameters and selector 0.
                    if (params.containsKey("artid")) {
                        ScreenUtils.getMainHandler().post(new MapActionRunnable(this, params, ZERO));
                    }
                } else if (type.equals("signIn")) {
                    ScreenUtils.getMainHandler().post(new NavigationRunnable(this, 1));
                } else if (type.equals("showUserProfileView")) {
                    runJs("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData(" + jsString(params.get("tokens")) + "))");
                } else if (type.equals("hotzonestatuschanged")) {
                    // status must be numeric, since Integer.valueOf throws on a missing or
                    // non-numeric value; a sync refresh runs only when it differs from the current
                    // sponsorship.
                    int status = Integer.valueOf(params.get("status"));
                    if (AppComponent4.getInstance().getSyncManager().currentStatus.sponsorship != status) {
                        AppComponent4.getInstance().getSyncManager().refreshMirovik();
                    }
                } else if (type.equals("articleCommentsCountUpdate")) {
                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the article id and the new comment count, parsed as an
                                // integer, to the presenter on the main thread.
                                presenter.onIndexChanged(params.get("artid"), Integer.valueOf(params.get("count")));
                            }
                        });
                    }
                } else if (type.equals("opinionAdded")) {
                    if (presenter != null) {
                        ScreenUtils.getMainHandler().post(new MapActionRunnable(this, params, 1));
                    }
                } else if (type.equals("showOpinionView")) {
                    runJs("jwindow.getResults('showOpinionView', TextViewAPI.getWaitingData(" + jsString(params.get("tokens")) + "))");
                } else if (type.equals("externalAuthentication")) {
                    String provider = params.get("provider");

                    // Stored so onActivityResult can forward sign-in results to this repository.
                    authManager = AppComponent4.getInstance().getNotificationManager();
                    // Errors from looking up the provider have no handler here and go to RxJava's
                    // default error handling.
                    authManager.getSystem(provider).subscribe(new ConsumerSingleObserver<ExternalAuthProvider>(new Consumer<ExternalAuthProvider>() {
                        @Override
                        public void accept(ExternalAuthProvider externalAuthProvider) throws Exception {
                            // An authtype of signup links an account; any other value, or none,
                            // signs in.
                            if ("signup".equals(params.get("authtype"))) {
                                externalAuthProvider.linkAccount(activity, service, true, null,
                                        new SmartFlowDialogAuthCallback(SmartFlowDialog.this));
                            } else {
                                externalAuthProvider.signIn(activity, service, new ExternalAuthCallbackAlt(SmartFlowDialog.this));
                            }
                        }
                    }, Functions.ON_ERROR_MISSING));
                } else if (type.equals("showAccount")) {
                    ScreenUtils.getMainHandler().post(new NavigationRunnable(this, 2));
                } else if (type.equals("openUrlInExternalBrowser")) {
                    // Only ActivityNotFoundException is caught, so without a browser the command
                    // does nothing.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(params.get("url")));
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                    }
                } else if (type.equals("pagesetupdated")) {
                    // Unlike most branches, this calls the presenter directly on the bridge
                    // thread, without posting.
                    if (presenter != null) {
                        presenter.onFinish();
                    }
                } else if (type.equals("documentview")) {
                    // Opens a document only when documentId is present and non-empty, posting it
                    // with listIndex and selector 1.
                    if (params.containsKey("documentId")) {
                        final String documentId = params.get("documentId");
                        final String listIndex = params.get("listIndex");

                        if (!TextUtils.isEmpty(documentId)) {
                            ScreenUtils.getMainHandler().post(new IntentActionRunnable(this, documentId, listIndex, 1));
                        }
                    }
                }
            }
        }

        /**
         * Second half of the tokens round trip started by the "share" command; the URL argument is
         * handed to handleDeepLink, and errors are only logged.
         */
        @JavascriptInterface
        public void share(String network, String url) {
            try {
                ArticleShareHelper.handleDeepLink(activity, service, url);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Receives waiting data the page returns for startSearch, showUserProfileView and
         * showOpinionView, and passes the parsed result to the presenter on the main thread.
         */
        @JavascriptInterface
        public void getResults(final String method, final String json) {
            if (presenter != null) {
                ScreenUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("startSearch".equals(method)) {
                            try {
                                // Relies on searchParams from an earlier showAdvancedSearch; if
                                // the JSON fails to parse, the presenter still gets the query
                                // unchanged.
                                searchParams.setParams(new JSONObject(json));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            presenter.onMenuCreated(searchParams);
                            if (searchView != null) {
                                searchView.setQuery(searchParams.getText(), false);
                                searchView.dismissKeyboard();
                            }
                        } else if ("showUserProfileView".equals(method)) {
                            try {
                                // Profile data is wrapped in a new query with no filter; on a
                                // parse error the presenter is not called.
                                SearchQuery data = new SearchQuery(null);
                                data.setParams(new JSONObject(json));
                                presenter.onMenuItemClicked(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("showOpinionView".equals(method)) {
                            try {
                                JSONObject data = new JSONObject(json);
                                Opinion opinion = new Opinion();
                                // getString throws when the opinion key is missing, and the catch
                                // then skips the presenter call.
                                opinion.text = data.getString("opinion");
                                presenter.onSettingsApplied(opinion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
