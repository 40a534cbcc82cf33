/*
 * Concrete AbstractDnsLabel subclass that only forwards the text to its base.
 */
package dns;

public final class DnsLabelKindD extends AbstractDnsLabel {
    public DnsLabelKindD(final String s) {
        super(s);
    }
}
