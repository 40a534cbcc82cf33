package localization;

/**
 * A string of a publication's metadata: either one value for every language (NonLocalized) or a
 * map of language code to value (Localized).
 */
public abstract class LocalizedString {
}
