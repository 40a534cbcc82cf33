/*
 * Dialog button action that records through setDenied whether the prompt's checkbox was ticked,
 * reports confirmation to the listener and then dismisses the dialog, with no tracking and no
 * change to the translation settings.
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

public final class AutoTranslateCancelAction extends Lambda implements Function2 {
    public final AutoTranslatePrompt dialogController;
    public final PromptCallback callback;
    public final AutoTranslatePromptView promptView;

    public AutoTranslateCancelAction(AutoTranslatePrompt autoTranslateController, AutoTranslatePromptView autoTranslatePromptView, PromptCallback resultListener) {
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
        // Uses the checkbox state read at click time, before dismiss.
        AutoTranslatePrompt.setDenied(this.dialogController, this.promptView.isAutoTranslateChecked());
        // onConfirm, not onCancel, is called here; AutoTranslateDismissAction is the variant that
        // calls onCancel.
        this.callback.onConfirm();
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
