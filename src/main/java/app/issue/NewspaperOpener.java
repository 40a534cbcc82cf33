/*
 * Static helpers that open library items in the reader. Newspapers go through openWithDownload,
 * which loads catalog data first when the library has no usable item, and otherwise through
 * openIfReady and launchReader, which check access and mobile-only connections before
 * StartReaderAction builds the reader intent. Documents are looked up or created as library items
 * and opened directly.
 */
package app.issue;

import android.app.Activity;
import android.content.Intent;

import app.common.Analytics2;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.gallery.IdleTimeoutActivity;
import app.mylibrary.DocumentItem;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.ui.dispatch.ActionDispatcher;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.model.Document;

import java.util.Date;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public class NewspaperOpener {
    public static MyLibraryItem getOrCreateDocumentItem(Document document) {
        // Document items are looked up under the prefix "doc_id_" followed by the document id.
        MyLibraryItem bookItem = AppComponent4.getInstance().getMyLibrary().findItemById("doc_id_" + document.getId());
        // A missing item, or one that is loaded or a free issue, is replaced by a new DocumentItem
        // that is first stored in the database and then added to the library with its storage id.
        if (bookItem == null || bookItem.isLoaded || bookItem.isFreeIssue) {
            bookItem = new DocumentItem(document);
            bookItem.issueStatus = CatalogItem.PublicationType.Document;
            bookItem.storageId = MyLibraryItemDbAdapter.insertItem(bookItem);
            AppComponent4.getInstance().getMyLibrary().addItem(bookItem);
        }

        return bookItem;
    }

    public static void openNewspaper(IdleTimeoutActivity activity, NewspaperInfo ni, boolean hasPreview, boolean hasPurchase) {
        String cid = ni.title;
        Date issueDate = ni.issueDate;
        // An issue already in the library opens only when hasPurchase is true, otherwise nothing
        // happens; an unknown issue takes the download path with both flags copied into the
        // options.
        if (AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(cid, issueDate) != null) {
            if (hasPurchase) {
                openIssueById(activity, cid, issueDate);
            }
        } else {
            IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(ni);
            options.hasPurchase = hasPurchase;
            options.hasPreview = hasPreview;
            openWithDownload(activity, options, null);
        }
    }

    public static void openDocument(IdleTimeoutActivity activity, Document document) {
        MyLibraryItem documentItem = getOrCreateDocumentItem(document);
        // Downloading is turned off on the item before the reader intent is built from it.
        documentItem.setDownloadEnabled(false);
        Intent intent = AppComponent4.getInstance().getPageCache().createReaderIntent(documentItem);
        activity.startActivity(intent);
    }

    public static void launchReader(Activity activity, NewspaperInfo ni, Runnable onStart) {
        // Each check below returns silently, so the caller gets no signal that the reader did not
        // start and onStart is not run.
        if (ni == null) {
            return;
        }
        MyLibraryItem item = AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(ni.title, ni.issueDate);
        if (item == null) {
            return;
        }
        if (!item.canAccess()) {
            return;
        }
        // On a mobile-only connection only free previews or subscribed items go on.
        boolean mobileOnly = !item.isFreePreview() && NetworkUtils.isMobileOnlyConnected() && !item.isSubscribed;
        if (mobileOnly) {
            return;
        }
        // StartReaderAction, passed to Analytics2.checkAccess, builds the reader intent and runs
        // onStart after starting the activity.
        Analytics2.checkAccess(activity, null, item, new StartReaderAction(item, ni, activity, onStart));
    }

    public static void openIssueById(IdleTimeoutActivity activity, String cid, Date issueDate) {
        MyLibraryItem item = AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(cid, issueDate);
        // Missing, loaded or free-issue items are skipped; otherwise a NewspaperInfo with only
        // title and date is built and opened with no success callback.
        if (item == null || item.isLoaded || item.isFreeIssue) {
            return;
        }
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = cid;
        newspaperInfo.issueDate = issueDate;
        openIfReady(activity, newspaperInfo, item, null);
    }

    /** Opens the issue of the options (downloading it first when needed); onSuccess runs once it opens. */
    public static void open(IdleTimeoutActivity activity, IssueOpener.OpenOptions options, Runnable onSuccess) {
        openWithDownload(activity, options, onSuccess);
    }

    public static void openWithDownload(IdleTimeoutActivity activity, IssueOpener.OpenOptions options, Runnable onSuccess) {
        NewspaperInfo newspaperInfo = options.newspaperInfo;
        MyLibraryItem paper = AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(newspaperInfo.title, newspaperInfo.issueDate);
        if (paper == null || paper.isLoaded || paper.isFreeIssue) {
            // The issue is not in the library yet, so load its catalog data first
            Single issueMetadata = AppComponent4.getInstance().getCatalogManager().loadNewspaper(newspaperInfo.title)
                    .observeOn(AndroidSchedulers.mainThread());
            // ActionDispatcher receives the catalog result on the main thread along with the info,
            // activity, options and onSuccess.
            ActionDispatcher callback = new ActionDispatcher(newspaperInfo, activity, options, onSuccess);
            // Errors from loading the catalog data are passed to Functions.ERROR_CONSUMER.
            Consumer onError = Functions.ERROR_CONSUMER;
            issueMetadata.subscribe(new ConsumerSingleObserver<>(callback, onError));
        } else {
            openIfReady(activity, newspaperInfo, paper, onSuccess);
        }
    }

    public static void openIfReady(IdleTimeoutActivity activity, NewspaperInfo ni, MyLibraryItem paper, Runnable onSuccess) {
        // A Wi-Fi check is needed only when the item is not a free preview, the activity exists
        // and is not finishing, the device is on mobile data only, and the item is not subscribed;
        // a subscribed item on mobile data, for example, launches at once.
        boolean wifiOnlyRequired = !paper.isFreePreview()
                && activity != null
                && !activity.isFinishing()
                && NetworkUtils.isMobileOnlyConnected()
                && !paper.isSubscribed;

        if (!wifiOnlyRequired) {
            launchReader(activity, ni, onSuccess);
            return;
        }
        // The launch is deferred into the activity's Wi-Fi check, which also gets the library
        // item.
        activity.runWithWifiCheck(new Runnable() {
            @Override
            public void run() {
                launchReader(activity, ni, onSuccess);
            }
        }, paper);

    }


}
