package app.translation;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.settings2.AppSettings;
import resources.TranslationLanguages;
import translationsettings.TranslationType;

/**
 * Automatic translation state of the session: the stored language pairs and switches live in the
 * settings' state preferences.
 */
public final class TranslationManager {
    public final AppSettings settings;
    /** The build's translate switch (AppConfig's featureFlags.isTranslateEnabled). */
    public final boolean enabled;

    /** Where the automatic translation choices are kept. */
    public final Storage storage;

    public TranslationManager(AppSettings settings, boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
        this.storage = new Storage();
    }

    /** The user's automatic translation switch on the settings screen (off until turned on). */
    public boolean isEnabled() {
        return settings.statePrefs.getBoolean("auto_translation_in_settings", false);
    }

    /** The state preferences holding the switches and the stored language pairs. */
    public final class Storage {
        public final SharedPreferences preferences = settings.statePrefs;

        /** The stored language pairs, one per automatic translation choice. */
        public List<TranslationPair> loadPairs() {
            return new ArrayList<>(settings.getAutoTranslationPairs());
        }
    }

    /** Whether articles are translated automatically: the build offers translation and the user's switch is on. */
    public boolean isAutoTranslate() {
        return enabled && isEnabled();
    }

    /**
     * The language that content in sourceCode is translated into automatically for the given kind
     * of view (the stored pair's target), or null when automatic translation is off or no pair
     * for that source is stored.
     */
    public TranslationLanguages.Language findLanguage(String sourceCode, TranslationType type) {
        if (sourceCode == null || type == null || !isAutoTranslate()) {
            return null;
        }
        for (TranslationPair pair : settings.getAutoTranslationPairs()) {
            if (sourceCode.equals(pair.sourceLanguage) && pair.targetLanguage != null && !pair.targetLanguage.equals(sourceCode)) {
                return new TranslationLanguages.Language(pair.targetLanguage, new Locale(pair.targetLanguage).getDisplayName(), null);
            }
        }
        return null;
    }

    /**
     * Whether to offer translating content from original into target automatically from now on
     * (for the given kind of view): the build offers translation, the reader may be offered it,
     * the two languages differ and that pair is not already translated automatically.
     */
    public boolean shouldAutoTranslate(TranslationLanguages.Language original, TranslationLanguages.Language target, TranslationType type) {
        if (original == null || target == null || !enabled || original.code == null || original.code.equals(target.code)) {
            return false;
        }
        if (!settings.statePrefs.getBoolean("can_offer_auto_translation", true)) {
            return false;
        }
        TranslationLanguages.Language current = findLanguage(original.code, type);
        return current == null || !target.code.equals(current.code);
    }

    /** Whether this build offers article translation at all. */
    public boolean isAvailable() {
        return enabled;
    }

    /**
     * Whether the reader may offer to translate articles automatically; read back under the same
     * key by the settings screen's prompt switch.
     */
    public void setAutoTranslationAllowed(boolean allowed) {
        settings.statePrefs.edit().putBoolean("can_offer_auto_translation", allowed).apply();
    }

    /** Turns the automatic translation switch (the one isEnabled reads) on or off. */
    public void setEnabled(boolean enabled) {
        settings.statePrefs.edit().putBoolean("auto_translation_in_settings", enabled).apply();
    }

    /**
     * Stores the pair for automatic translation from source into target; a pair stored before for
     * the same source language is replaced, so each source keeps one target.
     */
    public void setLanguages(TranslationLanguages.Language source, TranslationLanguages.Language target) {
        Set<String> pairs = new HashSet<>();
        for (TranslationPair pair : settings.getAutoTranslationPairs()) {
            if (!source.code.equals(pair.sourceLanguage)) {
                pairs.add(pair.toString());
            }
        }
        pairs.add(new TranslationPair(source.code, target.code).toString());
        settings.statePrefs.edit().putStringSet("auto_translation_pairs", pairs).apply();
    }

    /** When choosing a translation offers to translate the pair automatically. */
    public final policy.TranslationPolicy policy = new policy.TranslationPolicy(this);
}
