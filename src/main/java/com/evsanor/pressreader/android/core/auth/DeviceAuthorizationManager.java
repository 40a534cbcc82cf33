/*
 * Registers this app with a server service, either as an anonymous device account or by a ticket
 * key, and also unregisters services. Each register method checks the service registry under a
 * shared lock, builds the XML body for its request and hands it to authorizeService.
 * authorizeService attaches SAX listeners for the response fields, sends the request, builds a
 * Service, stores it in the services table and in the registry, waits for the service data to load
 * and then posts a ServicePair event. deauthorize unregisters on the server and removes the
 * service from the registry even when the request fails.
 */
package com.evsanor.pressreader.android.core.auth;

import android.content.ContentValues;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.BaseUrlService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.dispatch.Logger;

import app.settings2.AppConfig2;
import app.settings2.AppSettings;

import api.ServiceRequests;
import api.SubscriptionRequests;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.common.Holder;
import app.common.SearchViewModel;

import app.gallery.ViewActionTask;
import app.gallery.ContactPresenter;

import app.events2.ServicePair;

import io.reactivex.Observable;

import io.reactivex.internal.operators.single.SingleToObservable;

import io.reactivex.internal.operators.maybe.MaybeCallbackObserver;

import io.reactivex.internal.functions.Functions;

import io.reactivex.schedulers.Schedulers;

import app.auth3.ElementTextListener;

import app.account2.AccountSettings;

import app.di.AppComponent4;

import kotlin.text.StringsKt;

import bus.EventBus;

public class DeviceAuthorizationManager {

    public final AccountSettings authSession;
    public final AppConfig2 credentials;
    public final AppSettings preferences;
    /**
     * registerDevice and registerByKey hold this lock across the registry check and the
     * registration, so two calls cannot register the same service name at once.
     */
    public final Object lock = new Object();
    public final SearchViewModel serviceRegistry;

    public DeviceAuthorizationManager(AppSettings preferences, AppConfig2 credentials,
                                      SearchViewModel serviceRegistry, AccountSettings authSession) {
        this.preferences = preferences;
        this.credentials = credentials;
        this.serviceRegistry = serviceRegistry;
        this.authSession = authSession;
    }

    public Service registerDefaultDevice() throws Exception {
        // A null bcUrl means the request goes to no explicit url, and the new service is not
        // marked offline.
        return registerDevice(null, credentials.defaultServiceName);
    }

    public Service registerDevice(String bcUrl, String serviceName) throws Exception {
        synchronized (lock) {
            Service service = serviceRegistry.services.get(serviceName);
            // An existing device account is returned as is, so repeated calls do not register
            // again.
            if (service != null && service.isDeviceAccount()) {
                return service;
            }
            int attemptCount = 0;
            // A 206 response lets credentials.nextRegistrationAttempt() supply the next attempt
            // count, and the loop ends once that count reaches 5; any other error propagates at
            // once.
            while (attemptCount < 5) {
                HttpRequestHelper request = new HttpRequestHelper("register-device", false, false);

                // The stored activation id is removed as soon as it is read, so only the first
                // attempt sends activation-device-id, and any retry finds the preference empty.
                String deviceActivationId = preferences.mainPrefs.getString("activationDeviceId", null);
                if (!TextUtils.isEmpty(deviceActivationId)) {
                    preferences.mainPrefs.edit().remove("activationDeviceId").apply();
                }

                StringBuilder authExtra = new StringBuilder();
                // String values are HTML-encoded so that user input cannot break the XML; the
                // client number is appended as returned.
                authExtra.append("<service-name>")
                        .append(TextUtils.htmlEncode(serviceName))
                        .append("</service-name>")
                        .append("<authentication>")
                        .append("<user-name>")
                        .append(TextUtils.htmlEncode(credentials.deviceUserName))
                        .append("</user-name>")
                        .append("<user-password>")
                        .append(TextUtils.htmlEncode(credentials.devicePassword))
                        .append("</user-password>")
                        .append("<client-number>")
                        .append(credentials.getClientNumber())
                        .append("</client-number>")
                        .append("<device-id>")
                        .append(TextUtils.htmlEncode(credentials.deviceId))
                        .append("</device-id>");

                if (!TextUtils.isEmpty(deviceActivationId)) {
                    authExtra.append("<activation-device-id>")
                            .append(TextUtils.htmlEncode(deviceActivationId))
                            .append("</activation-device-id>");
                }

                // Closes the authentication block and sends the fixed client name "My Phone" with
                // resend-issues set to 0.
                authExtra.append("<advertising-id>" + credentials.advertisingId + "</advertising-id>")
                        .append("<vendor-id>" + credentials.vendorId + "</vendor-id>")
                        .append("</authentication>")
                        .append("<client-name>").append("My Phone").append("</client-name>")
                        .append("<resend-issues>").append("0").append("</resend-issues>");

                request.extraXml = authExtra.toString();
                try {
                    return authorizeService(bcUrl, "My Phone", request, Service.AccountType.DeviceAccount);
                } catch (ResponseException err) {
                    if (err.statusCode == HttpURLConnection.HTTP_PARTIAL) { //code 206
                        attemptCount = credentials.nextRegistrationAttempt();
                    } else {
                        throw err;
                    }
                }
            }
        }
        // Reached only after the retry loop runs out, with the lock already released.
        throw new InvalidResponseException();
    }

    public Service registerByKey(String bcUrl, String serviceName, String ticketKey, String clientName) throws Exception {
        synchronized (lock) {
            Service service = serviceRegistry.services.get(serviceName);
            // An already registered user is returned without a new request.
            if (service != null && service.isRegisteredUser()) {
                return service;
            }

            StringBuilder authExtra = new StringBuilder();
            authExtra
                    .append("<service-name>")
                    .append(TextUtils.htmlEncode(serviceName))
                    .append("</service-name>")
                    .append("<authentication>")
                    .append("<ticket-key>")
                    .append(TextUtils.htmlEncode(ticketKey))
                    .append("</ticket-key>")
                    .append("<client-number>")
                    .append(credentials.getClientNumber())
                    .append("</client-number>")
                    .append("<device-username>")
                    .append(TextUtils.htmlEncode(credentials.deviceUserName))
                    .append("</device-username>")
                    .append("</authentication>")
                    .append("<client-name>")
                    .append(TextUtils.htmlEncode(clientName))
                    .append("</client-name>");

            HttpRequestHelper request = new HttpRequestHelper("register-by-key", false, false);
            request.includeAuth = false;
            request.extraXml = authExtra.toString();
            return authorizeService(bcUrl, clientName, request, Service.AccountType.RegisteredUser);
        }
    }

    /**
     * The user name is trimmed but the password is not; deviceIdXml is inserted verbatim before
     * the closing tag, so the caller must pass well-formed XML or an empty string.
     */
    public final String buildAuthenticationXml(String userName, String password, String clientName, String deviceIdXml) {

        StringBuilder authExtra = new StringBuilder();
        authExtra.append("<authentication>").append("<user-name>")
                .append(TextUtils.htmlEncode(userName.trim())).append("</user-name>")
                .append("<user-password>").append(TextUtils.htmlEncode(password))
                .append("</user-password>")
                .append("<client-number>").append(credentials.getClientNumber())
                .append("</client-number>")
                .append("<device-username>").append(TextUtils.htmlEncode(credentials.deviceUserName))
                .append("</device-username>").append(deviceIdXml).append("</authentication>")
                .append("<client-name>").append(TextUtils.htmlEncode(clientName))
                .append("</client-name>");

        return authExtra.toString();
    }

    public void deauthorize(Service service, boolean remove) {
        if (service != null) {
            try {
                if (service.isDeviceAccount()) {
                    // For a device account, the auth token is stored in authSession.accountName
                    // before unregistering; authorizeService later uses a non-null accountName to
                    // decide whether to run migrations. A failure to read the token is only
                    // printed.
                    authSession.accountName = AuthService.getAuthToken(service);
                }
            } catch (AuthService.TokenRetrievalException e) {
                e.printStackTrace();
            }
            try {
                HttpRequestHelper request = new HttpRequestHelper("unregister", false, false);
                // Uses 30-second timeouts; failures are only printed, and the finally block
                // removes the service from the registry whether or not the server call succeeded.
                request.sendRequest(service, null, 30 * 1000, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Logger.debug("DeviceAuthorizationManager", "deauthorize | service == " + service.getDisplayName());
                serviceRegistry.removeService(service.getName(), remove);
            }
        }
    }

    /**
     * Resets the service's activation (the debug screen's "reset activation"): unregisters it on
     * the server and drops it here (deauthorize); remove goes with the removal event.
     */
    public void updateProfile(Service service, boolean remove) {
        deauthorize(service, remove);
    }

    /** The services changed: the reachability check runs again, so that screens follow the new list. */
    public void notifyChanged() {
        app.di.AppComponent4.getInstance().getReaderManager().forceRefresh();
    }

    /**
     * Turns the service on or off in this app (its dirty flag, which ServicePair listeners check)
     * and announces the change so that listeners load an enabled service's data.
     */
    public void setServiceEnabled(Service service, boolean enabled) {
        // The dirty flag holds the enabled state, and the registry keys are refreshed so that
        // lookups see it.
        service.dirty = enabled;
        serviceRegistry.updateServiceKeys();
        // No removed service is paired with this event.
        EventBus.instance.bus.post(new ServicePair(service, null));
    }

    public final Service authorizeService(String bcUrl, String clientName, HttpRequestHelper request, Service.AccountType type) throws Exception {
        final Holder<String> activationNumber = new Holder<>();
        final Holder<String> activationId = new Holder<>();
        final Holder<String> baseUrl = new Holder<>();
        final Holder<String> applicationUrl = new Holder<>();
        final Holder<String> serviceName = new Holder<>();
        final Holder<String> displayServiceName = new Holder<>();
        final Holder<String> userName = new Holder<>();
        final Holder<String> firstName = new Holder<>();
        final Holder<String> lastName = new Holder<>();
        final Holder<String> logOnName = new Holder<>();
        final Holder<String> profilePhotoUrl = new Holder<>();
        final Holder<String> accountNumber = new Holder<>();
        final Holder<String> internalRefNumber = new Holder<>();

        // Listeners must be attached before sendRequest, because the response is parsed during the
        // send and each listener stores the text of its element in its holder.
        Element root = request.responseElement;
        root.getChild("activation-number").setEndTextElementListener(
                new ElementTextListener(activationNumber, 0));
        root.getChild("activation-id").setEndTextElementListener(
                new ElementTextListener(activationId, 5));
        root.getChild("service-url").setEndTextElementListener(
                new ElementTextListener(baseUrl, 6));
        root.getChild("baseapplication-url").setEndTextElementListener(
                new ElementTextListener(applicationUrl, 7));
        root.getChild("service-name").setEndTextElementListener(
                new ElementTextListener(serviceName, 8));
        root.getChild("display-service-name").setEndTextElementListener(
                new ElementTextListener(displayServiceName, 9));
        root.getChild("user-name").setEndTextElementListener(
                new ElementTextListener(userName, 10));

        Element profile = root.getChild("user-profile");
        profile.getChild("first-name").setEndTextElementListener(
                new ElementTextListener(firstName, 11));
        profile.getChild("last-name").setEndTextElementListener(
                new ElementTextListener(lastName, 12));
        // The root user-name and profile user-name both write the same holder, so whichever
        // element the parser meets last wins.
        profile.getChild("user-name").setEndTextElementListener(
                new ElementTextListener(userName, 13));
        profile.getChild("logon-name").setEndTextElementListener(
                new ElementTextListener(logOnName, 1));
        profile.getChild("profile-photo-url").setEndTextElementListener(
                new ElementTextListener(profilePhotoUrl, 2));
        profile.getChild("account-number").setEndTextElementListener(
                new ElementTextListener(accountNumber, 3));
        profile.getChild("internal-ref-number").setEndTextElementListener(
                new ElementTextListener(internalRefNumber, 4));

        request.sendRequest(null, bcUrl, 30 * 1000, 30 * 1000);
        // Without an activation number or a service url the response counts as invalid, and
        // nothing is stored.
        if (activationNumber.value == null || baseUrl.value == null) {
            throw new InvalidResponseException();
        }

        long accountNumberValue = -1L;
        try {
            // A missing or non-numeric account number leaves the value at -1, since parsing null
            // also throws NumberFormatException.
            accountNumberValue = Long.parseLong(accountNumber.value);
        } catch (NumberFormatException e) {
        }

        Service service = new Service();
        service.timestamp = accountNumberValue;
        service.name = serviceName.value;
        service.setDisplayName(displayServiceName.value);
        service.region = clientName;
        service.slug = baseUrl.value;
        // An empty application url falls back to a fixed reader address.
        service.iconUrl = TextUtils.isEmpty(applicationUrl.value) ? "http://www.newsstand.example/reader/" : applicationUrl.value;
        service.title = userName.value;
        service.subtitle = activationNumber.value;
        service.accountType = type;
        service.activationId = activationId.value;
        service.legacyName = logOnName.value;
        // First and last name are joined by a space and trimmed, so first "X" with no last name
        // gives "X", and two null names give "".
        service.nickname = String.format("%s %s",
                firstName.value == null ? "" : firstName.value,
                lastName.value == null ? "" : lastName.value).trim();
        service.language = profilePhotoUrl.value;
        service.setUrl(bcUrl);
        Service.saveInternalRefNumber(service, internalRefNumber.value);

        try {
            // The service is marked dirty when the configured default service name contains the
            // returned name, ignoring case; for example, a default of "mainsvc" and a name of
            // "MAIN" gives true. Any exception leaves the flag at its default.
            service.dirty = StringsKt.contains(AppComponent4.getInstance().environment.defaultServiceName, serviceName.value, true);
        } catch (Exception e) {
        }


        // The token must be set before the row is built, because the online_view_url column takes
        // its value from it.
        service.token = BaseUrlService.getBaseUrl(service);
        ContentValues cv = new ContentValues();
        cv.put("name", service.getName());
        cv.put("display_name", service.getDisplayName());
        cv.put("client_name", service.region);
        cv.put("url", service.slug);
        cv.put("application_url", service.iconUrl);
        cv.put("user_name", service.title);
        cv.put("activation_number", service.subtitle);
        // Registered users are stored as 1 and device accounts as 0.
        cv.put("activation_type", service.isRegisteredUser() ? 1 : 0);
        cv.put("activation_id", service.getActivationId());
        cv.put("online_view_url", service.token);
        cv.put("logon_name", service.legacyName);
        cv.put("full_name", service.nickname);
        cv.put("photo_url", service.language);
        cv.put("account_number", service.timestamp);
        if (service.userInfo != null) {
            cv.put("user_info", service.userInfo.toJson().toString());
        }

        long serviceId = -1;
        try {
            // Deleting first replaces any row with the same name; if the database fails, serviceId
            // stays -1 and registration still continues.
            AppComponent4.getInstance().pressReaderCore.getOpenDatabase().delete("services", "name=?", new String[]{service.getName()});
            serviceId = AppComponent4.getInstance().pressReaderCore.getOpenDatabase().insert("services", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.serviceId = serviceId;
        // Only a registration against an explicit url marks the service offline.
        if (!TextUtils.isEmpty(bcUrl)) {
            service.setOffline(true);
        }

        authSession.to = service;
        // Migrations run in the background, without waiting for a result, and only when a token
        // was kept from a deauthorized device account and the new service is a dirty registered
        // user.
        if (authSession.accountName != null && authSession.getTo().dirty && authSession.getTo().isRegisteredUser()) {
            Observable.fromIterable(authSession.migrations)
                    .map(new ContactPresenter(authSession))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

        // The registry and its keys are updated only after the database row has been written.
        credentials.onServiceRegistered();
        serviceRegistry.services.put(service.getName(), service);
        serviceRegistry.updateServiceKeys();

        // Wait up to a minute for the service data to load
        CountDownLatch latch = new CountDownLatch(1);
        // The latch goes to ViewActionTask; await gives up after 60 seconds and its result is
        // ignored, so registration goes on even if the load has not finished, and an interrupt is
        // only printed.
        new SingleToObservable<>(ServiceRequests.load(service)).ignoreElements().subscribe(new ViewActionTask(latch));
        try {
            latch.await(60L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The subscriptions fetch runs without waiting for a result, and its value is discarded;
        // the cached subscriptions for this service are evicted at once.
        SubscriptionRequests.fetchSubscriptionsSnapshot(service).subscribe(
                new MaybeCallbackObserver<>(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
        serviceRegistry.subscriptionsCache.evict(service);
        // The event carries the new service together with the last removed one, which is then
        // cleared so that a later event does not repeat it.
        EventBus.instance.bus.post(new ServicePair(service, serviceRegistry.lastRemovedService));
        serviceRegistry.lastRemovedService = null;

        return service;
    }
}
