/*
 * An immutable issue value, equal to another only when id, cid and date all match.
 * Intrinsics.areEqual compares cid and date so that two nulls count as equal.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class Issue {

    public final int issueId;
    public final String cid;
    public final Date date;

    public Issue(int issueId, String cid, Date date) {
        this.issueId = issueId;
        this.cid = cid;
        this.date = date;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Issue)) return false;

        Issue issue = (Issue) obj;
        if (issueId != issue.issueId) return false;
        if (!Intrinsics.areEqual(cid, issue.cid)) return false;
        if (!Intrinsics.areEqual(date, issue.date)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier mix of the three fields that equals compares, so equal
        // issues hash alike. For example, id 5 with cid hash h and date hash d gives 31 * (155 +
        // h) + d = 4805 + 31h + d.
        int result = issueId;
        result = 31 * result + cid.hashCode();
        result = 31 * result + date.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Issue(id=" + issueId +
                ", cid=" + cid +
                ", date=" + date +
                ')';
    }
}
