package app.deeplink;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleJust;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.dispatch.Logger;

import app.settings2.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

import app.common.Holder;

import app.navigation.BaseNavigator;

import io.reactivex.Single;

import kotlin.text.StringsKt;

public final class DeepLinkHandler {
    /**
     * Static and volatile so the flag is shared across handler instances and threads.
     * FlagResetAction.RESET_FLAG clears it.
     */
    public static volatile boolean isTokenLogin;
    public final AppConfig appConfiguration;
    public final BaseNavigator navigationController;
    public final MyLibraryCatalog myLibraryCatalog;

    public DeepLinkHandler(AppConfig appConfig, BaseNavigator baseNavigator, MyLibraryCatalog myLibraryCatalog2) {
        this.appConfiguration = appConfig;
        this.navigationController = baseNavigator;
        this.myLibraryCatalog = myLibraryCatalog2;
    }

    public final Single<Holder<Intent>> loadFromUri(Uri uri) {
        // A null Uri gives an empty Holder at once, without switching threads.
        if (uri == null) {
            Holder holder = new Holder();
            return new SingleJust(holder);
        }
        Logger.debug("DeepLink", "deepCommandUri: " + uri);
        // Only https Uris pass through the mode-1 mapper (a web link's path rewritten into a
        // command URI, which it may have to ask the server for) before the common mode-0
        // mapping. The whole chain is subscribed on the IO scheduler.
        Single commandUri = ("https".equals(uri.getScheme()) ? new SingleJust(uri).flatMap((io.reactivex.functions.Function) new DeepLinkMapper(1, this)) : new SingleJust(uri)).subscribeOn(Schedulers.io());
        return commandUri.map(new DeepLinkMapper(0, this));
    }

    public final String normalizePath(Uri uri) {
        String path = uri.getPath();
        boolean z2 = true;
        // A null or empty path is returned unchanged. Otherwise "google_index" and "/" are
        // removed.
        if (path == null || path.length() == 0) {
            z2 = false;
        }
        if (!z2) {
            return path;
        }
        String E = StringsKt.replace(path, "google_index", "", false);
        return StringsKt.replace(E, "/", "", false);
    }

    /**
     * Only a cid with a parsable date can match a library item. A malformed date falls through to
     * the new-order screen.
     */
    public final Intent createPublicationIntent(String str, String str2, String str3) {
        Date date = null;
        if (!TextUtils.isEmpty(str2)) {
            // Separators are stripped so the date can be parsed as yyyyMMdd.
            try {
                // "2020-05-01" or "2020/05/01" becomes "20200501" for parsing.
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(StringsKt.replace(StringsKt.replace(str2, "/", "", false), "-", "", false));
            } catch (Throwable e) {
                e.printStackTrace();
                date = null;
            }
        }
        MyLibraryItem item = null;
        if (!TextUtils.isEmpty(str) && date != null) {
            item = this.myLibraryCatalog.findItemByIdAndDate(str, date);
        }
        if (item != null && item.canAccess()) {
            return this.navigationController.intentForLibraryItem(item);
        }
        // The item is known but not accessible, so the library screen is opened with the raw,
        // unparsed date string.
        if (item != null && !item.canAccess()) {
            Intent createOpenIntent = createOpenIntent(this.navigationController.viewFactory.libraryViewController());
            putIfNotEmpty(createOpenIntent, "cid", str);
            putIfNotEmpty(createOpenIntent, "date", str2);
            // forceDownload is true only for the exact string "1".
            createOpenIntent.putExtra("forceDownload", "1".equals(str3));
            return createOpenIntent;
        }
        Intent createOpenIntent2 = createOpenIntent(this.navigationController.viewFactory.newOrderViewController());
        putIfNotEmpty(createOpenIntent2, "new_order_cid", str);
        putIfNotEmpty(createOpenIntent2, "new_order_date", str2);
        createOpenIntent2.putExtra("forceDownload", "1".equals(str3));
        return createOpenIntent2;
    }

    public final Intent createOpenIntent(String str) {
        Intent intent = new Intent();
        putIfNotEmpty(intent, "forceOpenViewController", str);
        return intent;
    }

    /** The navigator (its screens and library intents), under the link mapper's name. */
    public final BaseNavigator getNavigation() {
        return navigationController;
    }

    public final MyLibraryCatalog getMyLibrary() {
        return myLibraryCatalog;
    }

    /** The command a link names: its path without "google_index" and slashes. */
    public final String getCommand(Uri uri) {
        return normalizePath(uri);
    }

    /** An intent that opens the screen of that id. */
    public final Intent intentFor(String screenId) {
        return createOpenIntent(screenId);
    }

    /** Puts the extra only when the value is not empty. */
    public final void putExtra(Intent intent, String name, String value) {
        putIfNotEmpty(intent, name, value);
    }

    /** The intent that opens an issue (cid, date; forceDownload "1" downloads it). */
    public final Intent issueIntent(String cid, String date, String forceDownload) {
        return createPublicationIntent(cid, date, forceDownload);
    }

    /**
     * Null or empty values are skipped rather than stored as extras.
     */
    public final void putIfNotEmpty(Intent intent, String str, String str2) {
        if (!TextUtils.isEmpty(str2)) {
            intent.putExtra(str, str2);
        }
    }
}
