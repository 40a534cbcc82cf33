package dialog.action;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateController;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateController.ResultListener;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Cancel handler: keeps the checkbox choice and completes the flow without tracking or changing
 * the languages.
 */
public final class AutoTranslateCancelAction extends Lambda implements Function2 {
    public final AutoTranslateController dialogController;
    public final ResultListener callback;
    public final AutoTranslatePromptView promptView;

    public AutoTranslateCancelAction(AutoTranslateController autoTranslateController, AutoTranslatePromptView autoTranslatePromptView, ResultListener resultListener) {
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
        // The preference is stored even on cancel, so ticking the box is never lost.
        AutoTranslateController.setAutoTranslate(this.dialogController, this.promptView.isAutoTranslateChecked());
        this.callback.onComplete();
        // Dismissing last keeps the prompt view valid while the checkbox is read.
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
