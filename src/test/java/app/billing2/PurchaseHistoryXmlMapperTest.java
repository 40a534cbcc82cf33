package app.billing2;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PurchaseHistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryXmlMapperTest {

    /** Restoring purchases: each store record becomes the purchase element the server checks. */
    @Test
    public void storeRecordBecomesPurchaseRequestElement() throws Exception {
        PurchaseHistoryRecord record = new PurchaseHistoryRecord(
                "{\"productIds\":[\"premium.monthly\",\"other\"],\"purchaseToken\":\"tok-1\",\"purchaseTime\":1700000000000}", "sig");

        assertEquals("<purchase><product-id>premium.monthly</product-id><token>tok-1</token>"
                        + "<purchase-time>1700000000000</purchase-time></purchase>",
                PurchaseHistoryXmlMapper.INSTANCE.invoke(record));
    }
}
