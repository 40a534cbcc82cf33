package parsers;

import android.sax.EndTextElementListener;

import app.bundles.BaseKey;
import app.bundles.StatusMessage;

/**
 * Reads one element of the purchase-bundle reply into the purchase's status. Kind: 0 status (the
 * text isOk looks at), 1 full-price, 2 discount, 3 adjusted-price, 4 price, 5 challengeUrl (the
 * 3-D Secure page, kept in statusCode), 6 orderId (kept in extra). Of the prices only the price
 * charged (4) is kept, as the reply's key; the others are not used after the purchase.
 */
public final class PurchaseFieldListener implements EndTextElementListener {
    public final StatusMessage result;
    public final int kind;

    public PurchaseFieldListener(StatusMessage result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        switch (kind) {
            case 0:
                result.text = body;
                return;
            case 4:
                if (result instanceof BaseKey) {
                    ((BaseKey) result).key = body;
                }
                return;
            case 5:
                result.statusCode = body;
                return;
            case 6:
                result.extra = body;
                return;
            default:
                // full-price, discount and adjusted-price are not kept.
        }
    }
}
