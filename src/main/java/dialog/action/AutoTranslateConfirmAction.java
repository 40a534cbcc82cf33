package dialog.action;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import app.analytics.HomeView;
import app.analytics.TrackerBroadcaster;
import app.di.AppComponent4;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateController;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateController.ResultListener;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateController.TranslationContent;
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Positive-button handler for the auto-translate prompt that declines translation but still
 * records the user's choice.
 */
public final class AutoTranslateConfirmAction extends Lambda implements Function2 {
    public final AutoTranslateController dialogController;
    public final AutoTranslatePromptView promptView;
    public final HomeView.ContentSource translationRequester;
    public final TranslationContent translationContent;
    public final ResultListener resultListener;

    public AutoTranslateConfirmAction(TranslationContent translationContent, HomeView.ContentSource contentSource, AutoTranslateController dialogController, AutoTranslatePromptView promptView, ResultListener resultListener) {
        super(2);
        this.translationContent = translationContent;
        this.translationRequester = contentSource;
        this.dialogController = dialogController;
        this.promptView = promptView;
        this.resultListener = resultListener;
    }

    /**
     * Returns Unit so it satisfies the two-argument function contract; the button index is read
     * and then ignored.
     */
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
        // The false flag records that translation was not requested; locale codes are sent as
        // target first, then source.
        networkMonitor.trackDownload(false, str, str2, this.translationRequester);
        // The checkbox state is saved before the listener runs, so the listener sees the updated
        // preference.
        AutoTranslateController.setAutoTranslate(this.dialogController, this.promptView.isAutoTranslateChecked());
        this.resultListener.onComplete();
        // The dialog is dismissed last, after the settings are saved and the listener has been
        // notified.
        dialogInterface.dismiss();
        return Unit.INSTANCE;
    }
}
