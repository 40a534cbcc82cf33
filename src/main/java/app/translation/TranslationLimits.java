package app.translation;

import java.util.Set;

import app.settings2.AppSettings;
import resources.TranslationLanguages;

/**
 * The cap on stored automatic translation pairs (AppConfig's featureFlags.autoTranslationLimit;
 * 0 or less means no cap). The auto-translate prompt turns the cap off for the session when the
 * reader denies automatic translation.
 */
public final class TranslationLimits {
    public final AppSettings settings;
    public final int limit;
    public boolean enabled = true;

    public TranslationLimits(AppSettings settings, int limit) {
        this.settings = settings;
        this.limit = limit;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * True when the cap is on and full, and no stored pair already starts from the given source
     * language (a new pair for that language would go over the cap).
     */
    public boolean isLimitReached(TranslationLanguages.Language source) {
        if (!enabled || limit <= 0) {
            return false;
        }
        Set<TranslationPair> pairs = settings.getAutoTranslationPairs();
        for (TranslationPair pair : pairs) {
            if (pair.sourceLanguage != null && pair.sourceLanguage.equals(source.code)) {
                return false;
            }
        }
        return pairs.size() >= limit;
    }
}
