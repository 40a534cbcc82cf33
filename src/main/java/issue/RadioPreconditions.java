/*
 * A value naming a jump target: an optional article plus a page. It has a readable toString,
 * null-safe equals and a hash built from both fields.
 */
package issue;

import kotlin.jvm.internal.Intrinsics;

public final class RadioPreconditions {
    public final String jumpToArticle;
    public final int jumpToPage;

    public RadioPreconditions(String jumpToArticle, int jumpToPage) {
        this.jumpToArticle = jumpToArticle;
        this.jumpToPage = jumpToPage;
    }

    public String toString() {
        return "RadioPreconditions(jumpToArticle=" + this.jumpToArticle + ", jumpToPage=" + this.jumpToPage + ')';
    }

    public int hashCode() {
        // A null article contributes 0, so jumpToArticle null with jumpToPage 3 hashes to 0*31+3 =
        // 3.
        int result = this.jumpToArticle == null ? 0 : this.jumpToArticle.hashCode();
        result = result * 31 + this.jumpToPage;
        return result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RadioPreconditions) {
                RadioPreconditions that = (RadioPreconditions)other;
                // Intrinsics.areEqual counts two null articles as equal, so those requests then
                // match on page alone.
                if (!Intrinsics.areEqual((Object)this.jumpToArticle, (Object)that.jumpToArticle)) {
                    return false;
                } else {
                    return this.jumpToPage == that.jumpToPage;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


}
