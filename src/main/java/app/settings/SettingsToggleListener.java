/*
 * A checked-change listener shared by two toggles on the auto-translate settings screen. Mode 0
 * saves whether auto translation is on in the translation state preferences, then enables or
 * disables the prompt label and checkbox to match. Any other mode reports ALLOWED or DENIED
 * through setCatalogSource and passes the same flag to the translation manager.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.analytics.HomeView;
import app.di.AppComponent4;
import app.translation.TranslationManager;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;

    public final AutoTranslateSettingsFragment owner;

    public SettingsToggleListener(AutoTranslateSettingsFragment autoTranslateSettingsFragment, int mode) {
        this.mode = mode;
        this.owner = autoTranslateSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean z) {
        switch (this.mode) {
            case 0: {
                AutoTranslateSettingsFragment fragment = this.owner;
                int i = AutoTranslateSettingsFragment.DEFAULT_INDEX;
                AppComponent4 component = AppComponent4.getInstance();
                TranslationManager translationManager = component.sessionStore.translationManager;
                SharedPreferences prefs = translationManager.settings.statePrefs;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("auto_translation_in_settings", z);
                // apply writes the preference in the background, while the view changes below take
                // effect at once.
                editor.apply();
                TextView label = fragment.promptTextView;
                // The prompt views may not exist yet, so each one is updated only when present.
                if (label != null) {
                    label.setEnabled(z);
                }
                CheckBox checkBox = fragment.promptCheckBox;
                if (checkBox != null) {
                    checkBox.setEnabled(z);
                }
                return;
            }
            default: {
                AutoTranslateSettingsFragment fragment = this.owner;
                int i = AutoTranslateSettingsFragment.DEFAULT_INDEX;
                // A checked box maps to ALLOWED and an unchecked one to DENIED, and the same flag
                // is then passed to setAutoTranslationAllowed.
                HomeView.PermissionState state = z ? HomeView.PermissionState.ALLOWED : HomeView.PermissionState.DENIED;
                AppComponent4.getInstance().networkMonitor.setCatalogSource(state);
                AppComponent4.getInstance().sessionStore.translationManager.setAutoTranslationAllowed(z);
                return;
            }
        }
    }
}
