/*
 * Error case of a SealedBase result that wraps one error value of any type, including null. Two
 * ErrorResults are equal when their errors are equal.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends SealedBase {
    public final T error;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, ((ErrorResult) obj).error)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        T t = this.error;
        // A null error hashes as 0, which matches equals treating two null errors as equal.
        if (t == null) {
            return 0;
        }
        return t.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("Error(error=");
        builder.append(this.error);
        builder.append(')');
        return builder.toString();
    }

    public ErrorResult(T t) {
        super();
        this.error = t;
    }
}
