package policy;

import app.translation.TranslationManager;

import resources.TranslationLanguages;

import translationsettings.TranslationType;

/**
 * Decides whether choosing a translation offers to translate that language pair automatically
 * from then on.
 */
public final class TranslationPolicy {
    public final TranslationManager manager;

    public TranslationPolicy(TranslationManager manager) {
        this.manager = manager;
    }

    /**
     * True when the build offers translation, the reader still allows the offer, both languages
     * are known and differ, and the pair is not already translated automatically. The offer is the
     * same in the text view and in article details.
     */
    public boolean shouldShowDialog(TranslationLanguages.Language original, TranslationLanguages.Language selected,
            TranslationContext context) {
        if (context == null || original == null || selected == null || original.code == null || selected.code == null) {
            return false;
        }
        if (!manager.isAvailable() || original.code.equals(selected.code)) {
            return false;
        }
        if (!manager.settings.statePrefs.getBoolean("can_offer_auto_translation", true)) {
            return false;
        }
        TranslationLanguages.Language automatic = manager.findLanguage(original.code, TranslationType.TEXT_VIEW);
        return automatic == null || !selected.code.equals(automatic.code);
    }
}
