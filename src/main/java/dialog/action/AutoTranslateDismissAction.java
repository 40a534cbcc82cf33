/*
 * Dialog action that stores the checkbox state through setDenied, notifies the listener's onCancel
 * and dismisses the dialog, leaving tracking and translation settings alone.
 */
package dialog.action;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt.PromptCallback;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Back or outside-tap handler; it differs from cancel only by calling onCancel instead of
 * onConfirm.
 */
public final class AutoTranslateDismissAction extends Lambda implements Function2 {
    public final AutoTranslatePrompt dialogController;
    public final PromptCallback callback;
    public final AutoTranslatePromptView promptView;

    public AutoTranslateDismissAction(AutoTranslatePrompt autoTranslateController, AutoTranslatePromptView autoTranslatePromptView, PromptCallback resultListener) {
        super(2);
        this.dialogController = autoTranslateController;
        this.promptView = autoTranslatePromptView;
        this.callback = resultListener;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // setDenied runs before onCancel, so anything the listener does comes after the state is
        // stored.
        AutoTranslatePrompt.setDenied(this.dialogController, this.promptView.isAutoTranslateChecked());
        this.callback.onCancel();
        // Dismissal comes last, after both the stored state and the callback.
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
