package translationsettings;

/** The reading mode a translation setting or language applies to. */
public enum TranslationType {
    TEXT_VIEW
}
