/*
 * Reacts to library item state events and to an order result on behalf of an IssueOpener. accept
 * matches an incoming item state against the opener's pending issue and, on a match, reports
 * success through the pending callback and ends the loading subscription. onResult either routes
 * an online result through the activity's Wi-Fi check or loads the issue right away.
 */
package app.issue;

import android.text.TextUtils;

import app.common.IssueOrderHelper;
import app.events2.MyLibraryItemState;
import app.registration.DelayedAction;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public final class IssueRefreshListener implements IssueOrderHelper.ResultCallback, Consumer {

    public final IssueOpener owner;

    public IssueRefreshListener(IssueOpener owner, int mode) {
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        IssueOpener owner = this.owner;
        MyLibraryItemState state = (MyLibraryItemState) obj;
        // Locked on the opener so the pending state, callback and subscription are read and
        // cleared as one step under that monitor.
        synchronized (owner) {
            // Only react to the issue that is currently waited for
            if (!state.item.canAccess()
                    || owner.pendingIssueState == null
                    || TextUtils.isEmpty(owner.pendingIssueState.cid)
                    || owner.pendingIssueState.issueDate == null
                    || owner.pendingIssueState.issueDate.date == null
                    || !owner.pendingIssueState.cid.equals(state.item.getCid())
                    || !state.item.getIssueDate().equals(owner.pendingIssueState.issueDate.date)) {
                // Any missing part of the pending state counts as no match; for example a pending
                // cid equal to the item's cid but with a different issue date returns here.
                return;
            }
            IssueOrderHelper.ResultCallback pendingCallback = owner.pendingCallback;
            // hideProgress runs only when a callback was pending.
            if (pendingCallback != null) {
                pendingCallback.onResult(true);
                owner.hideProgress();
            }
            Disposable loadSubscription = owner.loadSubscription;
            if (loadSubscription != null) {
                loadSubscription.dispose();
                // Nulled after dispose so the opener no longer holds the finished subscription.
                owner.loadSubscription = null;
            }
        }
    }

    @Override
    public void onResult(boolean isOnline) {
        IssueOpener owner = this.owner;
        if (isOnline) {
            // The DelayedAction carries the opener and the online flag, and the library item found
            // by the opener's issue name and date goes to the Wi-Fi check.
            owner.activity.runWithWifiCheck(new DelayedAction(owner, isOnline),
                    owner.libraryProvider.get().findItemByIdAndDate(owner.issueName, owner.issueDate));
        } else {
            // The offline path loads directly, using the opener's pending listener, its free-issue
            // flag and the loader's order state.
            owner.loadIssue(owner.activity, owner.pendingListener, isOnline, owner.isFreeIssue, owner.issueLoader.orderState);
        }
    }
}
