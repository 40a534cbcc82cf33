/*
 * Adapts a Kotlin two-argument function to Android's dialog click listener, passing the dialog and
 * the clicked button index through unchanged.
 */
package dialog.action;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;

public final class ClickDelegate implements DialogInterface.OnClickListener {
    /**
     * Both switch branches make the same call, so kind does not change what a click does.
     */
    public final int kind;
    public final Function2 action;

    public ClickDelegate(Function2 function2, int i) {
        this.kind = i;
        this.action = function2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                Function2 function2 = this.action;
                // Throws if the action was null, before invoking it.
                Intrinsics.checkNotNullParameter(function2, "$tmp0");
                function2.invoke(dialogInterface, Integer.valueOf(i));
                return;
            default:
                Function2 function22 = this.action;
                Intrinsics.checkNotNullParameter(function22, "$tmp0");
                function22.invoke(dialogInterface, Integer.valueOf(i));
                return;
        }
    }
}
