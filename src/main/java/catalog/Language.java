package catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

/**
 * Languages are equal and hash by lower-cased ISO code only.
 */
public class Language implements Cloneable {
    public String displayName;
    public final String isoCode;
    public static final HashSet<String> languageCodes = new HashSet<>();
    public int index;

    static {
        String[] languages = Locale.getISOLanguages();
        for (String language : languages) {
            if (!TextUtils.isEmpty(language)) {
                languageCodes.add(language.toLowerCase());
            }
        }
    }

    /** Static helpers as a single object, for callers that reach them through Language.Companion. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public String normalizeCode(String isoCode) {
            return Language.normalizeCode(isoCode);
        }
    }

    public Language(String displayName, String isoCode) {
        this.displayName = displayName;
        // Throws NullPointerException when isoCode is null.
        this.isoCode = isoCode.toLowerCase();

        // The lookup uses the original-case code, so an upper-case code keeps the given display
        // name.
        if (!TextUtils.isEmpty(isoCode) && languageCodes.contains(isoCode)) {
            try {
                Locale locale = new Locale(isoCode);
                this.displayName = locale.getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the legacy Hebrew code "iw" to "he"; any other value, including null, is returned
     * unchanged.
     */
    public static String normalizeCode(String isoCode) {
        if ("iw".equals(isoCode)) {
            return "he";
        }
        return isoCode;
    }

    /**
     * @return the isoCode
     */
    public String getIsoCode() {
        return isoCode;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The language's display name (the name callers of a catalog language read). */
    public String getName() {
        return displayName;
    }

    /** The lower-cased ISO code (the code callers of a catalog language read). */
    public String getCode() {
        return isoCode;
    }

    /**
     * @return the name
     */
    public String getDisplayName() {
        return displayName;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (obj.getClass() != Language.class)) {
            return false;
        }
        // object must be Language at this point
        Language language = (Language) obj;
        return isoCode.equals(language.isoCode);
    }

    /* (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
    @Override
    public int hashCode() {
        return isoCode.hashCode();
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Language{");
        sb.append("mIso='").append(isoCode).append('\'');
        sb.append('}');
        return sb.toString();
    }


}
