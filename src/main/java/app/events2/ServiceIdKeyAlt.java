/*
 * Same shape as ServiceIdKey: holds a Service, and equals matches only other ServiceIdKeyAlt
 * instances whose service subtitles are equal, two null subtitles included.
 */
package app.events2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceIdKeyAlt {
    public final Service service;

    public ServiceIdKeyAlt(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object value) {
        if (value != null && value instanceof ServiceIdKeyAlt)
            return Intrinsics.areEqual(this.service.subtitle, ((ServiceIdKeyAlt) value).service.subtitle);
        return false;
    }
}
