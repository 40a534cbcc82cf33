/*
 * Opens an issue through an IssueOrderHelper. Callers fill the public input fields, then call
 * start or open. While a deep-link token sign-in is pending, open only shows a progress dialog and
 * defers. Otherwise it copies the inputs into the helper's order state and starts either an order
 * or a purchase, and the results go to the navigator. loadIssue holds back a successful bundle
 * load until library item state changes arrive, keeping the callback and order state in the
 * pending fields. release disposes the subscriptions, cancels the active helper and hides the
 * dialog.
 */
package app.issue;

import android.app.ProgressDialog;

import com.android.billingclient.api.Purchase;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.auth.CancelListener;
import app.authorization.MultiCallback;
import app.billing.IapData;
import app.common.DialogNotifications;
import app.common.IssueOrderHelper;
import app.deeplink.DeepLinkHandler;
import app.events2.MyLibraryItemState;
import app.gallery.IdleTimeoutActivity;
import app.gallery.IndexedTask;
import app.gallery.ViewActionTask;
import app.navigation.BaseNavigator;

public final class IssueOpener {

    public final IdleTimeoutActivity activity;
    public final dagger.Lazy<DialogNotifications> dialogFactory;
    public final dagger.Lazy<MyLibraryCatalog> libraryProvider;
    public final IssueOrderHelper loader;
    public final BaseNavigator navigator;

    /**
     * Order inputs: open reads these only once and copies them into the helper, so they must be
     * set before it is called, and later changes do not reach an order already started.
     */
    public Service service;
    public String issueName;
    public Date issueDate;
    public boolean useCache;
    public boolean isSubscriber;
    public boolean isFreeIssue;
    public boolean isDownloaded;
    public boolean isArchive;
    public boolean isCatalogOnly;
    public NewspaperInfo newspaperInfo;
    public boolean autoPurchase;
    public boolean allowDownload;
    public Purchase purchase;

    /**
     * Shared by open and loadIssue; each assignment replaces the previous reference, and
     * hideProgress only dismisses the one held at that moment.
     */
    public ProgressDialog progressDialog;
    public io.reactivex.disposables.Disposable loadSubscription;
    public IssueOrderHelper.ResultCallback pendingCallback;
    public IssueOrderHelper.OrderState pendingIssueState;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public IssueOrderHelper.ResultCallback pendingListener;
    /**
     * Stays null until the first open that is not deferred, which is why release checks it before
     * cancelling; once set, it is the same object as loader.
     */
    public IssueOrderHelper issueLoader;

    public IssueOpener(IdleTimeoutActivity activity,
                       IssueOrderHelper orderHelper,
                       BaseNavigator baseNavigator,
                       dagger.Lazy<DialogNotifications> dialogFactory,
                       dagger.Lazy<MyLibraryCatalog> libraryProvider) {
        this.activity = activity;
        this.loader = orderHelper;
        this.navigator = baseNavigator;
        this.dialogFactory = dialogFactory;
        this.libraryProvider = libraryProvider;
    }

    /**
     * Disposes the library-state subscription, clears the pending callback and cancels the helper
     * if an order was started. It then disposes every task in disposables and hides the dialog.
     * After this the CompositeDisposable is disposed, and RxJava disposes anything added to it
     * later straight away, including the deferred task of a later token-login open.
     */
    public void release() {
        if (loadSubscription != null) loadSubscription.dispose();
        pendingCallback = null;
        if (issueLoader != null) issueLoader.cancel();
        if (disposables != null) disposables.dispose();
        hideProgress();
    }

    /**
     * Plain holder of open options: every flag starts false, and only newspaperInfo is set through
     * the constructor.
     */
    public static final class OpenOptions {
        public boolean hasPurchase = false;
        public boolean hasSubscription = false;
        public boolean hasPreview = false;
        public boolean isLocked = false;
        public boolean isOffline = false;
        public boolean isPrinted = false;
        public boolean isFavorite = false;

        public NewspaperInfo newspaperInfo;

        public OpenOptions(NewspaperInfo newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }
    }

    /**
     * Dismisses only a dialog that is showing, and swallows any Throwable from dismiss so callers
     * such as release always run to the end.
     */
    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /** Starts (or, after a pending deep-link sign-in, restarts) the opening of the issue. */
    public void start() {
        open();
    }

    public void open() {
        // While a deep-link token sign-in is in progress, no order starts on this call. A
        // cancellable opening dialog is shown, IndexedTask.FIVE runs on the computation scheduler,
        // and its completion is handed on the main thread to a ViewActionTask holding this opener.
        // The early return leaves the helper untouched.
        if (DeepLinkHandler.isTokenLogin) {
            DialogNotifications dialogNotifications = this.dialogFactory.get();
            progressDialog = dialogNotifications.createProgressDialog(activity, "", activity.getText(R.string.dlg_opening), true, true, null);
            progressDialog.show();

            disposables.add(
                    new io.reactivex.internal.operators.completable.CompletableFromAction(IndexedTask.FIVE)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ViewActionTask(this)));
            return;

        }

        // Unlike hideProgress, this dismisses without checking isShowing and without catching
        // errors.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // issueLoader is pointed at the injected helper here so release can cancel it. Every input
        // is then copied into the helper and its order state, and silentMode is reset to false on
        // each open whatever an earlier use of the helper left there.
        IssueOrderHelper orderHelper = loader;
        issueLoader = orderHelper;
        IssueOrderHelper.OrderState orderState = orderHelper.orderState;
        orderState.cid = issueName;
        orderState.issueDate = new IssueDateInfo(issueDate);
        orderState.service = service;
        orderState.useCache = useCache;
        orderHelper.isFreeIssue = isFreeIssue;
        orderHelper.isSubscriber = isSubscriber;
        orderHelper.newspaperInfo = newspaperInfo;
        orderState.isArchive = isArchive;
        orderHelper.isDownloaded = isDownloaded;
        orderHelper.silentMode = false;
        orderHelper.isCatalogOnly = isCatalogOnly;
        orderHelper.allowDownload = allowDownload;
        // Only the first entry of purchase.getSkus() is used, so a purchase holding several products
        // hands just one of them to the order.
        if (purchase != null) {
            orderHelper.pendingSelection = new IapData((String) purchase.getSkus().get(0), purchase.getPurchaseToken());
        }
        // On success the whole response goes to the navigator to open issues from the activity; on
        // failure the response is pushed onto the activity's router with the flag false.
        issueLoader.listener = new IssueOrderHelper.OrderListener() {
            @Override
            public void onOrderSuccess(GetIssuesResponse issuesResponse) {
                navigator.openIssuesFromContext(activity, issuesResponse);
            }

            @Override
            public void onOrderFailure(GetIssuesResponse issuesResponse) {
                navigator.pushIssueResponse(BaseNavigator.routerOf(activity), issuesResponse, false);
            }
        };
        // The same listener class is created with 1 in loadIssue for library-state events; here it
        // is created with 0 as the order's result callback.
        issueLoader.resultCallback = new IssueRefreshListener(this, 0);
        // Auto-purchase applies only when no purchase is held. For example, autoPurchase true with
        // a purchase set still calls startOrder, with that purchase already passed as
        // pendingSelection.
        if (autoPurchase && purchase == null) {
            issueLoader.purchaseIssue();
        } else {
            issueLoader.startOrder();
        }
    }

    /**
     * Completes a load result. Only a successful bundle load whose library item is found and is
     * not a free preview is held back: an unreadable item also gets a cancellable processing
     * dialog, and the callback then waits for MyLibraryItemState events on the main thread, with
     * errors going to a MultiCallback. Anything else, such as isBundleLoading false or success
     * false, reports success to the callback at once, and a null callback is skipped.
     */
    public final void loadIssue(IdleTimeoutActivity activity, IssueOrderHelper.ResultCallback callback, boolean success, boolean isBundleLoading, IssueOrderHelper.OrderState issueState) {
        if (isBundleLoading && success) {
            MyLibraryCatalog libraryCatalog = libraryProvider.get();
            // A null issueDate in the order state makes the search use a null date.
            MyLibraryItem item = libraryCatalog.findItemByIdAndDate(issueState.cid, issueState.issueDate != null ? issueState.issueDate.date : null);
            if (item != null && !item.isFreePreview()) {
                if (!item.isReadable()) {
                    progressDialog = dialogFactory.get().showProgressDialog(activity, activity.getText(R.string.dlg_processing), new CancelListener(this));
                    progressDialog.show();
                }
                loadSubscription = MyLibraryItemState.observable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssueRefreshListener(this, 1), new MultiCallback(this, callback, activity, success));
                // Kept so the pending load can be finished from the state events; release clears
                // the callback and disposes the subscription.
                pendingCallback = callback;
                pendingIssueState = issueState;
                return;
            }
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
