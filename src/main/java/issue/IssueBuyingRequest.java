/*
 * A value pairing an issue string with a Service, for use as a key or in comparisons. It has a
 * readable toString, field-wise equals and a hash built from both fields.
 */
package issue;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

public final class IssueBuyingRequest {
    public final String issueString;
    public final Service service;

    public IssueBuyingRequest(String issueString, Service service) {
        super();
        this.issueString = issueString;
        this.service = service;
    }

    public String toString() {
        return "IssueBuyingRequest(issueString=" + this.issueString + ", service=" + this.service + ')';
    }

    /**
     * Both fields must be non-null here. For example, issueString "a" (hash 97) with serviceId 5
     * gives 97*31+5 = 3012. serviceId is cast to int, so only its low 32 bits count.
     */
    public int hashCode() {
        int result = this.issueString.hashCode();
        result = result * 31 + (int) this.service.serviceId;
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IssueBuyingRequest)) {
            return false;
        } else {
            IssueBuyingRequest that = (IssueBuyingRequest)other;
            if (!Intrinsics.areEqual((Object)this.issueString, (Object)that.issueString)) {
                return false;
            } else {
                // Services are compared with their own equals, and two null services count as
                // equal.
                return Intrinsics.areEqual((Object)this.service, (Object)that.service);
            }
        }
    }
}
