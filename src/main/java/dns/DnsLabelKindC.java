/*
 * Concrete LdhLabel subclass that only forwards the label text to LdhLabel.
 */
package dns;

import org.minidns.dnslabel.LdhLabel;

public final class DnsLabelKindC extends LdhLabel {
    public DnsLabelKindC(final String s) {
        super(s);
    }
}
