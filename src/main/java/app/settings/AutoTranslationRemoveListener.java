package app.settings;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.HomeView;
import app.analytics.TrackerBroadcaster;
import app.di.AppComponent;
import app.translation.TranslationManager;
import app.translation.TranslationPair;

/**
 * Positive action of the delete dialog: logs the removal, drops the pair from the translation
 * settings and removes its row from the screen.
 */
public final class AutoTranslationRemoveListener implements DialogInterface.OnClickListener {

    public final String toLanguage;

    public final String fromLanguage;

    public final TranslationPair languagePair;

    public final ViewGroup container;

    public final View pairView;

    public AutoTranslationRemoveListener(String toLanguage, String fromLanguage, TranslationPair languagePair, ViewGroup container, View pairView) {
        this.toLanguage = toLanguage;
        this.fromLanguage = fromLanguage;
        this.languagePair = languagePair;
        this.container = container;
        this.pairView = pairView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String to = this.toLanguage;
        String from = this.fromLanguage;
        TranslationPair autoTranslationLanguagePair = this.languagePair;
        ViewGroup container = this.container;
        View pairView = this.pairView;
        int i = AutoTranslateSettingsFragment.DEFAULT_INDEX;
        AppComponent component = AppComponent.getInstance();
        TrackerBroadcaster tracker = component.networkMonitor;
        HomeView.ContentSource source = HomeView.ContentSource.SETTINGS;
        // The tracker receives the target language display name first, then the source.
        tracker.logSelection(to, from, source);
        TranslationManager translationManager = component.sessionStore.translationManager;
        // The stored pair is removed before its view, so the screen never shows a pair that is no
        // longer saved.
        translationManager.settings.removeTranslationPair(autoTranslationLanguagePair);
        container.removeView(pairView);
        dialog.dismiss();
    }

}
