/*
 * Builds and shows an alert dialog that offers automatic translation between a source and a target
 * language. showPrompt decides once, from whether the session store's translation limits report
 * the limit as reached for the source language, which of two prompt types applies. Four switches
 * on that type then pick the title, the message, and the label and action for each button. The
 * same content view and callback go to every button action. The prompt state is recorded as
 * PRESENTED before the dialog is shown, and setDenied later records DENIED and turns the
 * translation limits on or off.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;

import app.common.UiHelpers;

import kotlin.jvm.functions.Function2;

import java.util.Arrays;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import dialog.action.AutoTranslateApplyAction;
import dialog.action.AutoTranslateCancelAction;
import dialog.action.AutoTranslateConfirmAction;
import dialog.action.AutoTranslateDismissAction;
import dialog.action.ClickDelegate;

import resources.TranslationLanguages;

import app.analytics.HomeView;

public final class AutoTranslatePrompt {

    /**
     * LIMIT_REACHED is chosen only when the translation limits report the limit as reached for the
     * source language; GENERAL is chosen in every other case.
     */
    public enum PromptType {
        GENERAL,
        LIMIT_REACHED
    }

    /**
     * Immutable language pair that is compared by value; the order matters, so (en, fr) and (fr,
     * en) are not equal.
     */
    public static final class Content {
        public final TranslationLanguages.Language sourceLocale;
        public final TranslationLanguages.Language translationLocale;

        /**
         * Both languages must be non-null; Intrinsics throws before any field is assigned.
         */
        public Content(TranslationLanguages.Language sourceLocale, TranslationLanguages.Language translationLocale) {
            Intrinsics.checkNotNullParameter(sourceLocale, "sourceLocale");
            Intrinsics.checkNotNullParameter(translationLocale, "translationLocale");
            this.sourceLocale = sourceLocale;
            this.translationLocale = translationLocale;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Content)) return false;

            Content content = (Content) other;
            if (!Intrinsics.areEqual(sourceLocale, content.sourceLocale)) return false;
            if (!Intrinsics.areEqual(translationLocale, content.translationLocale)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Combines the hashes positionally, as equals compares them, so equal pairs always
            // hash alike.
            return sourceLocale.hashCode() * 31 + translationLocale.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Content(sourceLocale=");
            sb.append(sourceLocale);
            sb.append(", translationLocale=");
            sb.append(translationLocale);
            sb.append(')');
            return sb.toString();
        }
    }

    /**
     * Handed to every button action the prompt creates, so the caller learns the outcome through
     * whichever action runs.
     */
    public interface PromptCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Only context is null-checked here, but content is dereferenced right away, so a null content
     * fails with a NullPointerException.
     */
    public final void showPrompt(Context context,
                                 Content content,
                                 HomeView.ContentSource flowType,
                                 PromptCallback callback) {
        CharSequence titleText;
        CharSequence messageText;
        String label;
        String buttonPositiveText;
        String buttonNegativeText;
        Function2 buttonPositiveAction;
        Function2 buttonNegativeAction;
        String label2;
        Intrinsics.checkNotNullParameter(context, "context");

        // Computed once and reused by all four switches, so the title, message and buttons always
        // belong to the same prompt type.
        PromptType promptType = AppComponent4.getInstance().sessionStore.translationLimits.isLimitReached(content.sourceLocale) ?
                PromptType.LIMIT_REACHED : PromptType.GENERAL;

        switch (promptType) {
            case GENERAL: {
                String titleFormat = context.getString(R.string.auto_translate_prompt_title_general);
                Intrinsics.checkNotNullExpressionValue(titleFormat, "context.getString(R.string.auto_translate_prompt_title_general)");
                Object[] titleArgs = new Object[2];
                // Display names use the default locale; for codes "en" and "fr" under an English
                // default they are "English" and "French", and they fill the format's first and
                // second arguments in that order.
                titleArgs[0] = new Locale(content.sourceLocale.code).getDisplayName();
                titleArgs[1] = new Locale(content.translationLocale.code).getDisplayName();
                label2 = String.format(titleFormat, Arrays.copyOf(titleArgs, 2));
                Intrinsics.checkNotNullExpressionValue(label2, "java.lang.String.format(format, *args)");
                break;
            }
            case LIMIT_REACHED:
                label2 = context.getString(R.string.auto_translate_prompt_title_limit_reached);
                Intrinsics.checkNotNullExpressionValue(label2, "context.getString(R.string.auto_translate_prompt_title_limit_reached)");
                break;
            // Cannot be reached, because both enum values are handled above.
            default:
                throw new NoWhenBranchMatchedException();
        }
        titleText = UiHelpers.buildTextWithDefaultColor(context, label2, 0, 4);

        // Created before the message is built so that its messageTextView can receive the text;
        // the same instance is passed to the button actions.
        AutoTranslatePromptView contentView = new AutoTranslatePromptView(context);
        switch (promptType) {
            case GENERAL: {
                String messageFormat = context.getString(R.string.auto_translate_prompt_message_general);
                Intrinsics.checkNotNullExpressionValue(messageFormat, "context.getString(R.string.auto_translate_prompt_message_general)");
                Object[] messageArgs = new Object[2];
                messageArgs[0] = new Locale(content.sourceLocale.code).getDisplayName();
                messageArgs[1] = new Locale(content.translationLocale.code).getDisplayName();
                label = String.format(messageFormat, Arrays.copyOf(messageArgs, 2));
                Intrinsics.checkNotNullExpressionValue(label, "java.lang.String.format(format, *args)");
                break;
            }
            case LIMIT_REACHED:
                label = context.getString(R.string.auto_translate_prompt_message_limit_reached);
                Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.auto_translate_prompt_message_limit_reached)");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        messageText = UiHelpers.buildTextWithArrow(context, label, R.color.white_85);
        contentView.messageTextView.setText(messageText);

        switch (promptType) {
            case GENERAL:
                buttonPositiveText = context.getString(R.string.auto_translate_prompt_button_general_positive);
                Intrinsics.checkNotNullExpressionValue(buttonPositiveText, "context.getString(R.string.auto_translate_prompt_button_general_positive)");
                // Only the GENERAL actions receive the content and flowType; the LIMIT_REACHED
                // actions get just the prompt, the view and the callback.
                buttonPositiveAction = new AutoTranslateApplyAction(content, flowType, this, contentView, callback);
                break;
            case LIMIT_REACHED:
                buttonPositiveText = context.getString(R.string.auto_translate_prompt_button_limit_reached_positive);
                Intrinsics.checkNotNullExpressionValue(buttonPositiveText, "context.getString(R.string.auto_translate_prompt_button_limit_reached_positive)");
                buttonPositiveAction = new AutoTranslateDismissAction(this, contentView, callback);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        switch (promptType) {
            case GENERAL:
                buttonNegativeText = context.getString(R.string.auto_translate_prompt_button_general_negative);
                Intrinsics.checkNotNullExpressionValue(buttonNegativeText, "context.getString(R.string.auto_translate_prompt_button_general_negative)");
                buttonNegativeAction = new AutoTranslateConfirmAction(content, flowType, this, contentView, callback);
                break;
            case LIMIT_REACHED:
                buttonNegativeText = context.getString(R.string.auto_translate_prompt_button_limit_reached_negative);
                Intrinsics.checkNotNullExpressionValue(buttonNegativeText, "context.getString(R.string.auto_translate_prompt_button_limit_reached_negative)");
                buttonNegativeAction = new AutoTranslateCancelAction(this, contentView, callback);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Recorded before show(), so the PRESENTED state is set even if the dialog is closed
        // without pressing a button.
        AppComponent4.getInstance().networkMonitor.setCatalogSource(HomeView.PermissionState.PRESENTED);
        // Each action is wrapped in a ClickDelegate, with 0 for the positive button and 1 for the
        // negative one; the dialog uses the reader's info alert theme.
        new AlertDialog.Builder(context, R.style.Theme_Reader_Info_Dialog_Alert).setTitle(titleText).setView(contentView).setPositiveButton(buttonPositiveText, new ClickDelegate(buttonPositiveAction, 0)).setNegativeButton(buttonNegativeText, new ClickDelegate(buttonNegativeAction, 1)).create().show();
    }

    /**
     * When denied is true, DENIED is recorded first; in every case the translation limits are set
     * to the opposite of denied, so passing false enables them and leaves the permission state
     * untouched.
     */
    public static final void setDenied(AutoTranslatePrompt autoTranslatePrompt, boolean denied) {
        if (denied) {
            AppComponent4.getInstance().networkMonitor.setCatalogSource(HomeView.PermissionState.DENIED);
        }
        AppComponent4.getInstance().sessionStore.translationLimits.setEnabled(!denied);
    }
}
