/*
 * Value pair of a button label and an optional Runnable, used for the two buttons of an ErrorEvent
 * dialog. Equality, hashing and the text form cover both fields.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAction {
    public final String name;
    public final Runnable callback;

    public ErrorAction(String str, Runnable runnable) {
        this.name = str;
        this.callback = runnable;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorAction)) {
            return false;
        }
        ErrorAction errorAction = (ErrorAction) obj;
        if (!Intrinsics.areEqual(this.name, errorAction.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.callback, errorAction.callback)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Requires a non-null name. A null callback hashes as 0, so a name with hash h and no
        // callback gives 31*h.
        int hashCode = this.name.hashCode() * 31;
        Runnable runnable = this.callback;
        return hashCode + (runnable == null ? 0 : runnable.hashCode());
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorAction(name=");
        builder.append(this.name);
        builder.append(", callback=");
        builder.append(this.callback);
        builder.append(')');
        return builder.toString();
    }
}
