package app.sync;

import com.evsanor.pressreader.android.core.Service;

import app.ui.UserProgressView;
import userinfo.UserInfoPresenter;

/**
 * Keeps the account screen's user info in step with the server, through the user info loader.
 * The screen first asks with editing off, which shows the user info the service holds while the
 * server's copy loads; after a purchase it turns editing on, which loads the server's copy only.
 */
public final class SyncManager extends UserInfoPresenter {
    /** Whether the profile may be edited now; false until a purchase flow has come back. */
    public boolean editable;

    public SyncManager(Service service, UserProgressView view) {
        super(service, view);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        loadUserInfo(editable);
    }

    /** Stops any load still running; the view is not told anything more. */
    public void clear() {
        detach();
    }
}
