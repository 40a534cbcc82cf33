package dns;

/**
 * Adds no behaviour; it exists only as a distinct label type.
 */
public final class DnsLabelKindC extends DnsLabelFamily {
    public DnsLabelKindC(final String s) {
        super(s);
    }
}
