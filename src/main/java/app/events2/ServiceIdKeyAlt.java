package app.events2;

import com.evsanor.pressreader.android.core.Service;

import an.h_2;

/**
 * Same subtitle-based equality as ServiceIdKey, kept as a separate type.
 */
public final class ServiceIdKeyAlt {
    public final Service service;

    public ServiceIdKeyAlt(Service service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object value) {
        // Only other ServiceIdKeyAlt instances can match; a ServiceIdKey never does.
        if (value != null && value instanceof ServiceIdKeyAlt)
            return h_2.a(this.service.subtitle, ((ServiceIdKeyAlt) value).service.subtitle);
        return false;
    }
}
