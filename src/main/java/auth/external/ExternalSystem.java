/*
 * Gson data holder for one external system entry, with every field marked @Expose.
 */
package auth.external;

import com.google.gson.annotations.Expose;

public class ExternalSystem {

    public enum AuthType {
        Authentication, Sharing
    }

    @Expose
    public String displayName;
    @Expose
    public String provider;
    @Expose
    public AuthType authType;
    @Expose
    public String associatedSubscriptionBehaviourProfileName;
}
