/*
 * Abstract DNS label base that passes the label text straight to DnsLabel.
 */
package dns;

import org.minidns.dnslabel.DnsLabel;

public abstract class AbstractDnsLabel extends DnsLabel {
    public AbstractDnsLabel(final String s) {
        super(s);
    }
}
