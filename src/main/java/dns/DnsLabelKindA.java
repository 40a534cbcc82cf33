/*
 * Concrete XnLabel-derived label that adds nothing beyond the base constructor.
 */
package dns;

public final class DnsLabelKindA extends BaseDnsLabelKind
{
    public DnsLabelKindA(final String s) {
        super(s);
    }
}
