package dns;

public abstract class BaseDnsLabelKind extends DnsLabelGroup {
    /**
     * Declared here but not read anywhere in this class.
     */
    public static final int DEFAULT_VALUE = 0;
    
    public BaseDnsLabelKind(final String s) {
        super(s);
    }
}
