/*
 * Two mutable Service references, first and second, set together by the constructor.
 */
package app.events2;

import com.evsanor.pressreader.android.core.Service;

public class ServicePair {
    public Service first, second;

    public ServicePair(Service first, Service second) {
        this.first = first;
        this.second = second;
    }
}
