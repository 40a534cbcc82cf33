package dqapi;

/**
 * One XML API request: the service it is made for (null for none), the request type, the body
 * placed inside the request element, whether the client-info block goes with it, and whether
 * the service's credentials do.
 */
public final class DqRequest {
    public final DqActivation getactivation;
    public final String endpoint;
    public final String requestBody;
    public final boolean includeClientInfo;
    public final boolean retryOnFailure;

    public DqRequest(DqActivation activation, String endpoint, String requestBody,
                     boolean includeClientInfo, boolean withCredentials) {
        this.getactivation = activation;
        this.endpoint = endpoint;
        this.requestBody = requestBody == null ? "" : requestBody;
        this.includeClientInfo = includeClientInfo;
        this.retryOnFailure = withCredentials;
    }

    /** Bit i of defaults set: argument i takes its default (the two flags default to true). */
    public DqRequest(DqActivation activation, String endpoint, String requestBody,
                     boolean includeClientInfo, boolean withCredentials, int defaults) {
        this(activation, endpoint, requestBody,
                (defaults & 8) != 0 || includeClientInfo,
                (defaults & 16) != 0 || withCredentials);
    }
}
