/*
 * Turns the default screen into a purchase web page. The issue response in the arguments supplies
 * the cid and date, the newspaper DAO supplies the language segment, and the string provider
 * supplies the buy label. The resulting URL opens in a KymWebViewerViewController pushed on the
 * router with a custom push transition. External links go through pushLinkController to the same
 * web viewer without that transition.
 */
package app.menu;

import android.content.Context;
import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;

import app.catalog.db.NewspaperDao;
import app.common.ReachabilityManager;
import app.common.SearchViewModel;
import app.controller.KymUrls;
import app.login.StringProvider;
import app.navigation.BaseNavigator;
import app.settings2.AppConfig;
import screens.ScreenFactory;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseNavigation extends AppNavigator {

    public final NewspaperDao newspaperProvider;
    public final StringProvider stringProvider;

    /**
     * The null checks run only after the superclass constructor. stringProvider is not checked
     * here but is dereferenced by pushDefaultController.
     */
    public PurchaseNavigation(Context context,
                              AppConfig appConfiguration,
                              StringProvider stringProvider,
                              NewspaperDao newspaperProvider,
                              SearchViewModel serviceManager,
                              ReachabilityManager serviceReachability,
                              ScreenFactory viewControllerFactory) {


        super(context, appConfiguration, serviceManager, serviceReachability, viewControllerFactory);
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullExpressionValue(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullExpressionValue(newspaperProvider, "newspaperProvider");
        Intrinsics.checkNotNullExpressionValue(serviceManager, "serviceManager");
        Intrinsics.checkNotNullExpressionValue(serviceReachability, "serviceReachability");
        Intrinsics.checkNotNullExpressionValue(viewControllerFactory, "viewControllerFactory");
        this.stringProvider = stringProvider;
        this.newspaperProvider = newspaperProvider;
    }

    @Override
    public void pushDefaultController(Router target, Bundle args) {
        // Missing args, or a missing "get_issues_result" parcelable, leave result null, and then
        // the cid and the date are null as well.
        GetIssuesResponse result = args == null ? null : (GetIssuesResponse) args.getParcelable("get_issues_result");

        String buy = this.stringProvider.getString(StringProvider.Key.BUY);

        Bundle bundle = new Bundle();
        String str = result == null ? null : result.getCid();

        // The lookup result is dereferenced directly, so a newspaper must exist for the cid.
        CatalogItem newspaper = newspaperProvider.findNewspaperByCid(str);
        // The first path segment falls back from the newspaper's language to its parentCid, and
        // then to the cid itself.
        String language = newspaper.language;
        if (language == null) {
            language = newspaper.parentCid;
            if (language == null) {
                language = str;
            }
        }

        String str1 = null;
        Date date = result == null ? null : result.getDate();
        if (date != null) {
            // Gives eight digits (year, month, day), with Locale.US so the digits stay ASCII
            // whatever the device locale; with no date, str1 stays null.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
            str1 = formatter.format(date);
        }

        // The single-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so a label such as "Buy now" becomes "Buy+now".
        String encodeText = URLEncoder.encode(buy);

        KymUrls.Companion companion = KymUrls.Companion;
        Objects.requireNonNull(companion);
        // The path has four segments: language, cid, yyyyMMdd date and encoded label. String
        // concatenation writes a null cid or date as the text "null".
        bundle.putString(KymUrls.EXTRA_URL, "https://www.newsstand.example/appInterface/appPurchase/" + language + '/' + str + '/' + str1 + '/' + encodeText);
        // The bundle is built in every case, but the viewer is pushed only when a router is given,
        // with the change handler from createChangeHandler(true).
        if (target != null) {
            KymWebViewerViewController kvc = new KymWebViewerViewController(bundle);
            Intrinsics.checkNotNullParameter(kvc, "controller");
            RouterTransaction state = RouterTransaction.with(kvc);
            state.pushChangeHandler(createChangeHandler(true));
            target.pushController(state);
        }
    }

    @Override
    public void openExternalViewer(Context context, String url) {

        // Finds the router for the context and delegates; if the lookup yields null,
        // pushLinkController pushes nothing.
        Router controller = BaseNavigator.RouterLookup.findRouter(context);
        Bundle args = new Bundle();

        KymUrls.Companion companion = KymUrls.Companion;
        Objects.requireNonNull(companion);
        args.putString(KymUrls.EXTRA_URL, url);
        pushLinkController(controller, args);
    }

    /**
     * Unlike pushDefaultController, no push change handler is set, so the router's default
     * transition applies.
     */
    @Override
    public void pushLinkController(Router target, Bundle args) {
        if (target != null) {
            KymWebViewerViewController bundle = new KymWebViewerViewController(args);
            RouterTransaction state = RouterTransaction.with(bundle);
            target.pushController(state);
        }
    }
}
