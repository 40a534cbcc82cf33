/*
 * Abstract XnLabel base whose constructor passes the text to XnLabel unchanged.
 */
package dns;

import org.minidns.dnslabel.XnLabel;

public abstract class BaseDnsLabelKind extends XnLabel {
    public static final int DEFAULT_VALUE = 0;
    
    public BaseDnsLabelKind(final String s) {
        super(s);
    }
}
