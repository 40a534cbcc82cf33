/*
 * Blocking registration calls for DeviceAuthorizationController, run as a Callable on a background
 * thread. The constructor picks the selector and whether the service field holds a Service or a
 * service name. Selector 0 deauthorizes the current service, if any, then registers by key under
 * the default service name with the given user name and password. Selector 1 sends a
 * "universal-register" request and returns the services named in the response as a map, or null
 * when none came back.
 */
package app.auth3;

import android.sax.Element;

import app.common.Holder;
import app.dispatch2.EntryComparator;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ServiceRegistrationTask implements Callable<Object> {
    public final int selector;

    public final DeviceAuthorizationController owner;

    /**
     * Holds a Service for selector 0 and a String service name for selector 1; call casts it
     * accordingly.
     */
    public final Object service;

    public final String userName;

    public final String password;

    public ServiceRegistrationTask(DeviceAuthorizationController deviceAuthorizationController, Service currentService, String userName, String password) {
        this.selector = 0;
        this.owner = deviceAuthorizationController;
        this.service = currentService;
        this.userName = userName;
        this.password = password;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.selector) {
            case 0:
                DeviceAuthorizationController deviceAuthorizationController = this.owner;
                Service currentService = (Service) this.service;
                String name = this.userName;
                String secret = this.password;
                if (currentService != null) {
                    // Deauthorization happens before the new registration; a null current service
                    // skips it.
                    deviceAuthorizationController.authorizer.deauthorize(currentService, false);
                }
                return deviceAuthorizationController.authorizer.registerByKey(deviceAuthorizationController.url, deviceAuthorizationController.userInfoProvider.defaultServiceName, name, secret);
            default:
                DeviceAuthorizationController controller = this.owner;
                String serviceName = (String) this.service;
                DeviceAuthorizationManager deviceAuthorizationManager = controller.authorizer;
                String url = controller.url;
                Objects.requireNonNull(deviceAuthorizationManager);
                HashMap services = new HashMap<>(1);
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("universal-register", false, false);
                // The request carries only the authentication block below plus a resend-issues
                // value of 0; the helper adds no authentication of its own.
                httpRequestHelper.includeAuth = false;
                httpRequestHelper.extraXml = deviceAuthorizationManager.buildAuthenticationXml(this.userName, this.password, serviceName, "") + "<resend-issues>0</resend-issues>";
                // The same Holder is given to both listeners on each service-name element, the
                // start listener and the end-text handler that fills services.
                Holder currentName = new Holder<>();
                Element child = httpRequestHelper.responseElement.getChild("service-name");
                child.setStartElementListener(new AttributeStartListener(currentName, 0));
                child.setEndTextElementListener(new XmlTextHandler(services, currentName));
                httpRequestHelper.sendRequest(null, url, 30000, 30000);
                // Callers see null rather than an empty map, and a single entry is returned as is
                // because there is nothing to order.
                if (services.isEmpty()) {
                    services = null;
                } else if (services.size() != 1) {
                    // several services returned: keep them in sorted order
                    LinkedList entries = new LinkedList<>(services.entrySet());
                    Collections.sort(entries, EntryComparator.ENTRY_ORDER);
                    // A LinkedHashMap keeps the sorted insertion order for iteration. It is still
                    // a HashMap subclass, so callers that cast the result to HashMap keep working.
                    services = new LinkedHashMap<>();
                    for (Map.Entry entry : (LinkedList<Map.Entry>) entries) {
                        services.put((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                return services;
        }
    }

    public ServiceRegistrationTask(DeviceAuthorizationController deviceAuthorizationController, String userName, String password, String serviceName) {
        this.selector = 1;
        this.owner = deviceAuthorizationController;
        this.userName = userName;
        this.password = password;
        this.service = serviceName;
    }
}
