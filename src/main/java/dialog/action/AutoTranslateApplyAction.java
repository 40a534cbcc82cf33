/*
 * Dialog button action that logs the choice with the target and source language codes, stores that
 * language pair in the session's translation settings, sets their enabled state from the prompt's
 * checkbox, then reports confirmation and closes the dialog. It shares its fields and order of
 * steps with AutoTranslateConfirmAction, differing in the tracking flag and in writing settings
 * instead of calling setDenied.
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

import resources.TranslationLanguages;

import app.translation.TranslationManager;

import kotlin.jvm.functions.Function2;

public final class AutoTranslateApplyAction extends Lambda implements Function2 {
    public final AutoTranslatePrompt dialogController;
    public final AutoTranslatePromptView promptView;
    public final HomeView.ContentSource translationRequester;
    public final Content translationContent;
    public final PromptCallback resultListener;

    public AutoTranslateApplyAction(Content translationContent, HomeView.ContentSource contentSource, AutoTranslatePrompt autoTranslateController, AutoTranslatePromptView autoTranslatePromptView, PromptCallback resultListener) {
        super(2);
        this.translationContent = translationContent;
        this.translationRequester = contentSource;
        this.dialogController = autoTranslateController;
        this.promptView = autoTranslatePromptView;
        this.resultListener = resultListener;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        DialogInterface dialogInterface = (DialogInterface) obj;
        ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        TrackerBroadcaster networkMonitor = AppComponent4.getInstance().networkMonitor;
        String str = this.translationContent.translationLocale.code;
        Intrinsics.checkNotNullExpressionValue(str, "content.translationLocale.name2ISO");
        String str2 = this.translationContent.sourceLocale.code;
        Intrinsics.checkNotNullExpressionValue(str2, "content.sourceLocale.name2ISO");
        // true marks this path for the tracker; the confirm action passes false. Argument order is
        // target code, then source code.
        networkMonitor.trackDownload(true, str, str2, this.translationRequester);
        boolean isAutoTranslateChecked = this.promptView.isAutoTranslateChecked();
        TranslationManager translationSettings = AppComponent4.getInstance().sessionStore.translationSettings;
        TranslationLanguages.Language sourceLocale = this.translationContent.sourceLocale;
        TranslationLanguages.Language translationLocale = this.translationContent.translationLocale;
        translationSettings.setLanguages(sourceLocale, translationLocale);
        // Enabled is the inverse of the checkbox: checked leaves the translation settings
        // disabled, unchecked enables them.
        translationSettings.setEnabled(!isAutoTranslateChecked);
        // The listener is told before dismiss, so it runs while the dialog is still showing.
        this.resultListener.onConfirm();
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
