package app.events2;

import com.evsanor.pressreader.android.core.Service;

import an.h_2;

/**
 * Holds one Service; the constructor passes it through h_2.e before storing it.
 */
public final class ServiceHolder {
    public final Service service;

    public ServiceHolder(Service service) {
        h_2.e(service, "service");
        this.service = service;
    }
}
