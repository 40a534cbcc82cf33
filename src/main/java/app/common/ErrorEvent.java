/*
 * Immutable description of an error dialog: a title, a message, and a positive and a negative
 * ErrorAction. The actions' names become the button texts, and ActionClickListener runs their
 * callbacks. UiHelpers.showErrorDialog builds the AlertDialog from it. equals compares all four
 * fields.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorEvent {
    public final ErrorAction negativeAction;
    public final String message;
    public final ErrorAction positiveAction;
    public final String title;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorEvent)) {
            return false;
        }
        ErrorEvent errorEvent = (ErrorEvent) obj;
        if (!Intrinsics.areEqual(this.title, errorEvent.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, errorEvent.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.positiveAction, errorEvent.positiveAction)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.negativeAction, errorEvent.negativeAction)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is ((title*31 + message)*31 + positive)*31 + negative, with no null checks, so
        // all four fields must be non-null. For example, hashes 1, 2, 3 and 4 give
        // ((31+2)*31+3)*31+4 = 31810.
        return this.negativeAction.hashCode() + ((this.positiveAction.hashCode() + ((this.title.hashCode() * 31 + this.message.hashCode()) * 31)) * 31);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ErrorEvent(title=");
        builder.append(this.title);
        builder.append(", message=");
        builder.append(this.message);
        builder.append(", positiveAction=");
        builder.append(this.positiveAction);
        builder.append(", negativeAction=");
        builder.append(this.negativeAction);
        builder.append(')');
        return builder.toString();
    }

    public ErrorEvent(String str, String str2, ErrorAction errorAction, ErrorAction errorAction2) {
        this.title = str;
        this.message = str2;
        this.positiveAction = errorAction;
        this.negativeAction = errorAction2;
    }
}
