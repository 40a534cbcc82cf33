package dqapi;

/**
 * A service's identity as the XML API needs it: service name, user name, activation number, its
 * own server URL, and whether it is valid for credentialed calls (see Service.toDescriptor).
 */
public final class DqActivation {
    public final String getWebServiceContext;
    public final String getWindowManager;
    public final String progressColor;
    public final String CookiesUrl;
    public final boolean validate;

    public DqActivation(String serviceName, String userName, String activationNumber, String url, boolean enabled) {
        this.getWebServiceContext = serviceName;
        this.getWindowManager = userName;
        this.progressColor = activationNumber;
        this.CookiesUrl = url;
        this.validate = enabled;
    }
}
