/*
 * Wraps a Service and treats two instances as equal when their services' subtitle values match
 * through the null-safe Intrinsics.areEqual.
 */
package app.events2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceIdKey {
    public final Service service;

    public ServiceIdKey(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object value) {
        if (value != null && value instanceof ServiceIdKey)
            return Intrinsics.areEqual(this.service.subtitle, ((ServiceIdKey) value).service.subtitle);
        return false;
    }
}
