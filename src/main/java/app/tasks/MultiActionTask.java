/*
 * Defers one of seven actions to run(), each made of a target, an argument and an extra value. The
 * actions are Appboy calls, a static AppboyFeedFragment call, a bundle download, opening an
 * article in a smart flow, handling a link from an external auth dialog, and evaluating JavaScript
 * in a web view. Each constructor records its kind and stores its inputs in untyped fields. run()
 * switches on that kind and casts the fields back, so each case must match the parameter types of
 * its constructor. Kind numbers do not follow constructor order: the view-model constructor,
 * declared last, uses kind 3.
 */
package app.tasks;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ListView;

import app.article2.Article;
import app.di.AppComponent4;
import app.mapping.SubscriptionViewModel;
import app.navigation.RouterProvider;
import app.webview.ScriptResultCallback;

import auth.external.ExternalAuthDialog;

import bo.app.s_2;

import bundles.UserBundleProduct;

import com.appboy.Appboy;
import com.appboy.events.FeedUpdatedEvent;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.ui.AppboyFeedFragment;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import resources.TranslationLanguages;

public final class MultiActionTask implements Runnable {
    // Selects which action run() performs; set by the constructor used
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                // Kinds 0 and 1 both pass the Appboy instance and a string to static Appboy
                // methods; only the type of the third value differs.
                Appboy.i((Appboy) this.target, (String) this.argument, (s_2) this.extra);
                return;
            case 1:
                Appboy.B((Appboy) this.target, (String) this.argument, (AppboyProperties) this.extra);
                return;
            case 2:
                AppboyFeedFragment.g((AppboyFeedFragment) this.target, (FeedUpdatedEvent) this.argument, (ListView) this.extra);
                return;
            case 3:
                ((SubscriptionViewModel) this.target).downloadBundle((UserBundleProduct) this.argument, (SubscriptionViewModel.CompositeViewModelState) this.extra);
                return;
            case 4: {
                NativeSmartFlow smartFlow = (NativeSmartFlow) this.target;
                Article article = (Article) this.argument;
                // The article opens in its own language, the stored Language value is passed as
                // the second language, and the last argument is null.
                smartFlow.openArticle(article, article.language, (TranslationLanguages.Language) this.extra, null);
                return;
            }
            case 5: {
                ExternalAuthDialog.NativeAppBridge bridge = (ExternalAuthDialog.NativeAppBridge) this.target;
                String url = (String) this.argument;
                String type = (String) this.extra;
                // A non-empty URL takes priority over the type, and TextUtils treats both null and
                // "" as empty. With no URL, the type is matched ignoring case, so "SignUp" still
                // opens sign-up. An unknown type, or "hotspotmap" while the map is disabled in
                // configuration, opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    bridge.openUrl(url);
                } else if ("hotspotmap".equalsIgnoreCase(type) && AppComponent4.getInstance().getConfiguration().hotspotMap.enabled) {
                    // The hotspot map opens through the main router, while sign-up uses the router
                    // found for the dialog's context.
                    Router router = RouterProvider.getMainRouter(bridge.dialog.getContext());
                    AppComponent4.getInstance().getNavigator().openHotspotMap(router, null);
                } else if ("signup".equalsIgnoreCase(type)) {
                    Router router = RouterProvider.getRouter(bridge.dialog.getContext());
                    AppComponent4.getInstance().getNavigator().openSignUp(router, null, false);
                }
                // The dialog is dismissed on every path, including when nothing was opened.
                bridge.dialog.dismiss();
                return;
            }
            default:
                ((WebView) this.target).evaluateJavascript((String) this.argument, new ScriptResultCallback((Function0) this.extra));
                return;
        }
    }

    public MultiActionTask(Appboy appboy, String userId, s_2 settings) {
        this.kind = 0;
        this.target = appboy;
        this.argument = userId;
        this.extra = settings;
    }

    public MultiActionTask(Appboy appboy, String userId, AppboyProperties attributes) {
        this.kind = 1;
        this.target = appboy;
        this.argument = userId;
        this.extra = attributes;
    }

    public MultiActionTask(AppboyFeedFragment fragment, FeedUpdatedEvent event, ListView listView) {
        this.kind = 2;
        this.target = fragment;
        this.argument = event;
        this.extra = listView;
    }

    public MultiActionTask(NativeSmartFlow smartFlow, Article article, TranslationLanguages.Language lead) {
        this.kind = 4;
        this.target = smartFlow;
        this.argument = article;
        this.extra = lead;
    }

    public MultiActionTask(ExternalAuthDialog.NativeAppBridge bridge, String url, String type) {
        this.kind = 5;
        this.target = bridge;
        this.argument = url;
        this.extra = type;
    }

    public MultiActionTask(io.jalbetix.androidsdk.webview.WebView webView, String js, Function0<Unit> onEvaluated) {
        this.kind = 6;
        this.target = webView;
        this.argument = js;
        this.extra = onEvaluated;
    }

    public MultiActionTask(final SubscriptionViewModel vm, final UserBundleProduct product, SubscriptionViewModel.CompositeViewModelState model) {
        this.kind = 3;
        this.target = vm;
        this.argument = product;
        this.extra = model;
    }
}
