/*
 * Dialog button action that logs the choice with the target and source language codes and a false
 * flag, records through setDenied whether the prompt's checkbox was ticked, then reports
 * confirmation and closes the dialog. It follows the same steps as AutoTranslateCancelAction with
 * the tracking call added, and leaves the translation settings untouched, unlike
 * AutoTranslateApplyAction.
 */
package dialog.action;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import app.analytics.HomeView;
import app.analytics.TrackerBroadcaster;
import app.di.AppComponent4;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt.PromptCallback;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePrompt.Content;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class AutoTranslateConfirmAction extends Lambda implements Function2 {
    public final AutoTranslatePrompt dialogController;
    public final AutoTranslatePromptView promptView;
    public final HomeView.ContentSource translationRequester;
    public final Content translationContent;
    public final PromptCallback resultListener;

    public AutoTranslateConfirmAction(Content translationContent, HomeView.ContentSource contentSource, AutoTranslatePrompt dialogController, AutoTranslatePromptView promptView, PromptCallback resultListener) {
        super(2);
        this.translationContent = translationContent;
        this.translationRequester = contentSource;
        this.dialogController = dialogController;
        this.promptView = promptView;
        this.resultListener = resultListener;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // The Intrinsics checks below throw if either language code is null, before anything is
        // tracked or stored.
        TrackerBroadcaster networkMonitor = AppComponent4.getInstance().networkMonitor;
        String str = this.translationContent.translationLocale.code;
        Intrinsics.checkNotNullExpressionValue(str, "content.translationLocale.name2ISO");
        String str2 = this.translationContent.sourceLocale.code;
        Intrinsics.checkNotNullExpressionValue(str2, "content.sourceLocale.name2ISO");
        // false distinguishes this path from AutoTranslateApplyAction, which passes true with the
        // same codes and source.
        networkMonitor.trackDownload(false, str, str2, this.translationRequester);
        AutoTranslatePrompt.setDenied(this.dialogController, this.promptView.isAutoTranslateChecked());
        this.resultListener.onConfirm();
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
