/*
 * A one-argument Kotlin function that is invoked with a translation pair and shows a confirmation
 * alert for deleting that pair. The language codes are turned into locale display names, used both
 * in the message and as data for the delete action. The positive button hands the pair, the
 * container and the row view to AutoTranslationRemoveListener, which performs the removal. The
 * negative button uses the shared DialogActionListener.ACTION_10. Invocation always returns Unit.
 */
package app.settings;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView;

import java.util.Locale;

import app.common.UiHelpers;
import app.gallery.DialogActionListener;
import app.translation.TranslationPair;

public final class AutoTranslationDeleteDialog extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AutoTranslateSettingsFragment fragment;

    public final ViewGroup container;

    public final AutoTranslationPairSettingsView pairView;

    public AutoTranslationDeleteDialog(AutoTranslateSettingsFragment autoTranslateSettingsFragment, ViewGroup viewGroup, AutoTranslationPairSettingsView autoTranslationPairSettingsView) {
        // Arity 1 matches invoke, which takes exactly one argument.
        super(1);
        this.fragment = autoTranslateSettingsFragment;
        this.container = viewGroup;
        this.pairView = autoTranslationPairSettingsView;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a TranslationPair fails here with a ClassCastException before
        // any dialog is built.
        TranslationPair it = (TranslationPair) obj;
        Fragment fragment = this.fragment;
        ViewGroup container = this.container;
        AutoTranslationPairSettingsView pairView = this.pairView;
        int i = AutoTranslateSettingsFragment.DEFAULT_INDEX;
        // Display names are rendered in the device's default locale, so the alert reads in the
        // user's language rather than showing raw codes.
        String displayName = new Locale(it.sourceLanguage).getDisplayName();
        String displayName2 = new Locale(it.targetLanguage).getDisplayName();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext(),
                R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(R.string.pref_auto_translate_delete_alert_title);
        Context requireContext = fragment.requireContext();
        CharSequence formattedText = UiHelpers.buildTextWithDefaultColor(requireContext, fragment.getString(R.string.pref_auto_translate_delete_alert_message, displayName, displayName2), 0, 4);
        builder.setMessage(formattedText);
        // The argument order is target name first, then source name, matching the listener's
        // toLanguage and fromLanguage parameters.
        builder.setPositiveButton(fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button), new AutoTranslationRemoveListener(displayName2, displayName, it, container, pairView));
        builder.setNegativeButton(fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button), DialogActionListener.ACTION_10);
        builder.create().show();
        return kotlin.Unit.INSTANCE;
    }

}
