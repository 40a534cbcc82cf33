/*
 * Wraps one Service in a mutable, publicly reassignable field.
 */
package app.events2;

import com.evsanor.pressreader.android.core.Service;

public class ServiceRef {
    public Service service;

    public ServiceRef(Service service) {
        this.service = service;
    }
}
