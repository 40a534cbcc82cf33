/*
 * Runs one of two blocking device-authorization calls, chosen by the selector, as a Callable meant
 * for a background thread. Selector 0 sends a "get-activations" request for the current service
 * and collects the response's "activation" elements into a list through a start-element listener.
 * Any other selector delegates to the authorizer's default device registration and returns its
 * result.
 */
package app.auth3;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ActivationsLoader implements Callable<Object> {
    public final int selector;

    public final DeviceAuthorizationController owner;

    public ActivationsLoader(DeviceAuthorizationController controller, int selector) {
        this.selector = selector;
        this.owner = controller;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.selector) {
            case 0:
                DeviceAuthorizationManager deviceAuthorizationManager = this.owner.authorizer;
                Service service = this.owner.serviceRepository.getCurrentService();
                Objects.requireNonNull(deviceAuthorizationManager);
                HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-activations", false, false);
                // The listener is attached before sendRequest so it is in place when the response
                // is parsed. The list returned is whatever ConfigStartListener added to it.
                Element child = httpRequestHelper.responseElement.getChild("activation");
                ArrayList arrayList = new ArrayList();
                child.setStartElementListener(new ConfigStartListener(arrayList, 0));
                httpRequestHelper.sendRequest(service, null, 30000, 30000);
                return arrayList;
            default:
                return this.owner.authorizer.registerDefaultDevice();
        }
    }
}
