/*
 * Service-list listener shared by two owners, picked by constructor. Kind 0 forwards each update
 * to AppSettings.scheduleReload, and kind 1 calls ServiceMonitor.refresh. Neither reads the list's
 * contents.
 */
package garsanor;

import kotlin.jvm.internal.Intrinsics;

import app.common.ReachabilityManager;

import java.util.List;

import com.evsanor.pressreader.android.core.Service;

import vd.ServiceMonitor;

public final class ResultCallback implements ReachabilityManager.ServiceListListener {
    public final int kind;
    /**
     * Cast in accept according to kind; the two constructors pair each kind with its owner type.
     */
    public final Object owner;

    @Override
    public final void accept(List<Service> obj) {
        switch (this.kind) {
            case 0:
                AppSettings appSettings = (AppSettings) this.owner;
                appSettings.scheduleReload();
                return;
            default:
                ServiceMonitor serviceMonitor = (ServiceMonitor) this.owner;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(serviceMonitor, "this$0");
                serviceMonitor.refresh();
                return;
        }
    }

    public ResultCallback(AppSettings owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public ResultCallback(ServiceMonitor owner) {
        this.kind = 1;
        this.owner = owner;
    }
}
