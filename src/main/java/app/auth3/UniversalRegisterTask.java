/*
 * Registers the user for a named service with a "universal-register" request on a background
 * thread, optionally carrying a social identifier, signature, signature timestamp and social data.
 * call first deauthorizes the passed current service. Then, holding the manager's lock, it looks
 * up the named service and sends the request only when that service is missing or has no
 * registered user. It returns either the existing registered service or the result of
 * authorizeService.
 */
package app.auth3;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;

import java.util.concurrent.Callable;

public final class UniversalRegisterTask implements Callable<Object> {
    public final DeviceAuthorizationController owner;

    public final Service service;

    public final String serviceName;

    public final String userName;

    public final String password;

    public final String countryCode;

    public final String socialId;

    public final String signature;

    public final String signatureTimestamp;

    public final String socialData;
    public UniversalRegisterTask(DeviceAuthorizationController deviceAuthorizationController, Service currentService, String serviceName, String userName, String password, String countryCode, String socialId, String signature, String signatureTimestamp, String socialData) {
        this.owner = deviceAuthorizationController;
        this.service = currentService;
        this.serviceName = serviceName;
        this.userName = userName;
        this.password = password;
        this.countryCode = countryCode;
        this.socialId = socialId;
        this.signature = signature;
        this.signatureTimestamp = signatureTimestamp;
        this.socialData = socialData;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        DeviceAuthorizationController deviceAuthorizationController = this.owner;
        Service currentService = this.service;
        String name = this.serviceName;
        String user = this.userName;
        String secret = this.password;
        String country = this.countryCode;
        String social = this.socialId;
        String sign = this.signature;
        String signTimestamp = this.signatureTimestamp;
        String data = this.socialData;
        // A null current service skips deauthorization.
        if (currentService != null) {
            deviceAuthorizationController.authorizer.deauthorize(currentService, false);
        }
        DeviceAuthorizationManager manager = deviceAuthorizationController.authorizer;
        String url = deviceAuthorizationController.url;
        // Holding manager.lock across the lookup and the request stops any other block
        // synchronized on the same lock from changing the registry between the check and the
        // registration.
        synchronized (manager.lock) {
            Service registered = manager.serviceRegistry.services.get(name);
            // only register when the service is not yet registered for a user
            if (registered == null || !registered.isRegisteredUser()) {
                String extra = "";
                // Each optional element is added only when its value is non-null, in this order.
                // For example, with only socialId and signature set, extra holds the
                // social-identifier element followed by the signature element.
                if (social != null) {
                    extra = "<social-identifier>" + escapeXml(social) + "</social-identifier>";
                }
                if (sign != null) {
                    extra = extra + "<signature>" + escapeXml(sign) + "</signature>";
                }
                if (signTimestamp != null) {
                    extra = extra + "<signature-timestamp>" + escapeXml(signTimestamp) + "</signature-timestamp>";
                }
                // Social data, when present, is appended after the other optional elements. The
                // whole optional block goes in as the last argument of buildAuthenticationXml,
                // with the country code as the third.
                String body = "<service-name>" + escapeXml(name) + "</service-name>"
                        + manager.buildAuthenticationXml(user, secret, country, data != null ? extra + "<social-data>" + escapeXml(data) + "</social-data>" : extra)
                        + "<resend-issues>0</resend-issues>";
                // The advertising id and vendor id from the manager's credentials are appended
                // after resend-issues to finish the body.
                String withAdvertisingId = body + "<advertising-id>" + manager.credentials.advertisingId + "</advertising-id>";
                String withVendorId = withAdvertisingId + "<vendor-id>" + manager.credentials.vendorId + "</vendor-id>";
                HttpRequestHelper request = new HttpRequestHelper("universal-register", false, false);
                request.includeAuth = false;
                request.extraXml = withVendorId;
                // The prepared request goes to authorizeService with the URL and country for a
                // RegisteredUser account, and its result replaces the looked-up value.
                registered = manager.authorizeService(url, country, request, Service.AccountType.RegisteredUser);
            }
            // The return happens inside the lock and gives the already-registered service when the
            // request was skipped.
            return registered;
        }
    }

    /**
     * Null stays null; any other value has its markup characters escaped by htmlEncode.
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
