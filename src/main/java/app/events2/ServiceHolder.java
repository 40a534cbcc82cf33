package app.events2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one Service; the constructor passes it through Intrinsics.checkNotNullParameter before storing it.
 */
public final class ServiceHolder {
    public final Service service;

    public ServiceHolder(Service service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }
}
