/*
 * An RxJava Action whose run() performs one small side effect chosen by the integer kind fixed at
 * construction. The ten shared constants cover kinds 0 to 9, so callers can reuse them. Kinds 4
 * and 6 request a sync through the app component's sync manager, and kind 2 clears the library
 * catalog's sync flag. Kind 5 holds the calling thread until the deep link handler's token-login
 * flag turns false. Kind 9, or any value without its own case, updates the current profile through
 * the auth manager.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;

import app.settings.DebugSettingsFragment;
import app.deeplink.DeepLinkHandler;
import app.di.AppComponent4;
import io.reactivex.functions.Action;

public final class IndexedTask implements Action {
    public static final IndexedTask ZERO = new IndexedTask(0);
    public static final IndexedTask ONE = new IndexedTask(1);
    public static final IndexedTask TWO = new IndexedTask(2);
    public static final IndexedTask THREE = new IndexedTask(3);
    public static final IndexedTask FOUR = new IndexedTask(4);
    public static final IndexedTask FIVE = new IndexedTask(5);
    public static final IndexedTask SIX = new IndexedTask(6);
    public static final IndexedTask SEVEN = new IndexedTask(7);
    public static final IndexedTask EIGHT = new IndexedTask(8);
    public static final IndexedTask NINE = new IndexedTask(9);
    /**
     * Selects the branch in run(). Only the constants hold 0 to 9, but any int is accepted, and
     * unmatched values take the default branch.
     */
    public final int kind;

    public IndexedTask(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.functions.Action
    public final void run() throws Exception {
        switch (kind) {
            case 0:
                String str = NewspaperView.pendingArticleId;
                return;
            case 2:
                MyLibraryCatalog.syncInProgress = false;
                return;
            case 1:
            case 3:
            case 7:
            case 8:
                // Kinds 1, 3, 7 and 8 complete with no effect.
                return;
            case 4:
                AppComponent4.getInstance().getSyncManager().requestSync();
                return;
            case 6:
                AppComponent4.getInstance().getSyncManager().requestSync();
                return;
            case 5:
                // wait until the deep link handler is done
                while (DeepLinkHandler.isTokenLogin) {
                    try {
                        // Polls every 250 ms. Any throwable from sleep, including an interrupt, is
                        // swallowed, so the loop keeps waiting until the flag is false.
                        Thread.sleep(250L);
                    } catch (Throwable ignored) {
                    }
                }
                return;
            default:
                int i = DebugSettingsFragment.DEFAULT_MODE;
                // Passes the history manager's current profile, with false, to updateProfile, then
                // notifies the auth manager's listeners.
                AppComponent4.getInstance().getAuthManager().updateProfile(AppComponent4.getInstance().getHistoryManager().getCurrentProfile(), false);
                AppComponent4.getInstance().getAuthManager().notifyChanged();
                return;
        }
    }
}
