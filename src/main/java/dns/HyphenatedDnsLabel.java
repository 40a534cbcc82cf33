/*
 * DNS label type whose constructor ignores its int argument, with a check for a leading or
 * trailing hyphen; an empty string returns false.
 */
package dns;

public final class HyphenatedDnsLabel extends AbstractDnsLabel {
    public HyphenatedDnsLabel(final String s, int n) {
        super(s);
    }
    
    public static boolean startsOrEndsWithHyphen(final String s) {
        if (s.isEmpty()) {
            return false;
        }
        if (s.charAt(0) == '-') {
            return true;
        }
        return s.charAt(s.length() - 1) == '-';
    }
}
