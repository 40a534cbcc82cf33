package app.translation;

import java.util.Objects;

/**
 * A pair of languages for automatic translation, source first. The string form "source-target"
 * is what AppSettings stores in "auto_translation_pairs" and splits on '-' when it reads them.
 */
public final class TranslationPair {
    public final String sourceLanguage;
    public final String targetLanguage;

    public TranslationPair(String sourceLanguage, String targetLanguage) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public String getFrom() {
        return sourceLanguage;
    }

    public String getTo() {
        return targetLanguage;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TranslationPair)) return false;
        TranslationPair that = (TranslationPair) other;
        return Objects.equals(sourceLanguage, that.sourceLanguage) && Objects.equals(targetLanguage, that.targetLanguage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceLanguage, targetLanguage);
    }

    @Override
    public String toString() {
        return sourceLanguage + "-" + targetLanguage;
    }
}
