package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

import app.di.AppComponent4;

/**
 * Sends an account-creating request (sign-up or register-account) and signs the new account in:
 * the reply's account becomes a registered service of the app (DeviceAuthorizationManager). The
 * request goes to the server of the given service (the current one, or the default server when
 * null). Blocking: run it off the main thread.
 */
public final class RequestCallable implements Callable<Service> {
    public final HttpRequestHelper request;
    public final Service service;

    public RequestCallable(HttpRequestHelper request, Service service) {
        this.request = request;
        this.service = service;
    }

    @Override
    public Service call() throws Exception {
        String serverUrl = service != null && service.getOffline() ? service.getUrl() : null;
        String clientName = service != null ? service.region : null;
        HttpRequestHelper signIn = request;
        if (request.useLocalParser) {
            // The form's request reads its reply into a Config; signing in reads the reply's elements.
            signIn = new HttpRequestHelper(request.requestType, false, false);
            signIn.includeAuth = request.includeAuth;
            signIn.extraXml = request.extraXml;
        }
        return AppComponent4.getInstance().getAuthManager().authorizeService(serverUrl, clientName, signIn,
                Service.AccountType.RegisteredUser);
    }
}
