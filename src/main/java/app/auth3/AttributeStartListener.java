/*
 * Fills a shared Holder from the attributes of a SAX start element, with kind choosing what is
 * stored: kind 0 stores the display-service-name value, kind 1 the name value, and any other kind
 * a Boolean.
 */
package app.auth3;

import android.sax.StartElementListener;

import app.common.Holder;

import api.ImageUrlProvider;

import org.xml.sax.Attributes;

public final class AttributeStartListener implements StartElementListener {

    public final int kind;
    public final Holder target;

    public AttributeStartListener(Holder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0:
                target.value = attributes.getValue("display-service-name");
                break;
            case 1: {
                Holder target = this.target;
                ImageUrlProvider imageUrlProvider = ImageUrlProvider.instance;
                target.value = attributes.getValue("name");
                break;
            }
            default:
                // True only when status is exactly "PaymentDeclined"; a missing status gives
                // false.
                target.value = "PaymentDeclined".equals(attributes.getValue("status"));
                break;
        }
    }
}
