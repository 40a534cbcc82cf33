/*
 * Background action that sets a service's enabled state through the auth manager to the inverse of
 * its dirty flag, then registers the default device if no current service is left. Modes 0 and 2
 * first set the app-wide network loading flag to true; the other modes skip it. Exceptions from
 * the managers are printed and swallowed, so they never reach the subscriber as errors.
 */
package account;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppComponent4;
import io.reactivex.functions.Action;

public final class ServiceToggleTask implements Action {
    public final int mode;
    public final Service service;

    public ServiceToggleTask(Service service2, int i) {
        this.mode = i;
        this.service = service2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Service service2 = this.service;
                // The flag is set outside the try, so it stays set even if the toggle throws;
                // DismissDialogListener mode 0 clears it.
                AppComponent4.getInstance().networkMonitor.setLoading(true);
                try {
                    // The new enabled value is !dirty; for example, a service whose dirty flag is
                    // false is passed true.
                    AppComponent4.getInstance().getAuthManager().setServiceEnabled(service2, !service2.dirty);
                    // This is checked only after the toggle, so it sees the toggle's result; with
                    // no current service left, the default device is registered.
                    if (AppComponent4.getInstance().getHistoryManager().getCurrentService() == null) {
                        AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Same steps as mode 0, but the loading flag is not set.
            case 1:
                Service service3 = this.service;
                try {
                    AppComponent4.getInstance().getAuthManager().setServiceEnabled(service3, !service3.dirty);
                    if (AppComponent4.getInstance().getHistoryManager().getCurrentService() == null) {
                        AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Identical to mode 0, including setting the loading flag.
            case 2:
                Service service4 = this.service;
                AppComponent4.getInstance().networkMonitor.setLoading(true);
                try {
                    AppComponent4.getInstance().getAuthManager().setServiceEnabled(service4, !service4.dirty);
                    if (AppComponent4.getInstance().getHistoryManager().getCurrentService() == null) {
                        AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            // Same as mode 1: the toggle and the device check, with no loading flag.
            default:
                Service service5 = this.service;
                try {
                    AppComponent4.getInstance().getAuthManager().setServiceEnabled(service5, !service5.dirty);
                    if (AppComponent4.getInstance().getHistoryManager().getCurrentService() == null) {
                        AppComponent4.getInstance().getAuthManager().registerDefaultDevice();
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
        }
    }
}
