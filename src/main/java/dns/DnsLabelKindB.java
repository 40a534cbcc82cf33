/*
 * Concrete XnLabel-derived label that adds nothing beyond the base constructor.
 */
package dns;

public final class DnsLabelKindB extends BaseDnsLabelKind
{
    public DnsLabelKindB(final String s) {
        super(s);
    }
}
