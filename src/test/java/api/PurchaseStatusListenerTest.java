package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.bundles.OrderStatus;
import app.bundles.PageKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStatusListenerTest {

    @Test
    public void routesElementTextToTheStatusFields() {
        OrderStatus order = new OrderStatus();
        new PurchaseStatusListener(order, 0).end("OK: purchase done");
        new PurchaseStatusListener(order, 5).end("200");
        new PurchaseStatusListener(order, 6).end("extra info");
        // Variants 1 to 4 only read the number; an order status passes the cast.
        new PurchaseStatusListener(order, 4).end("1,5");
        assertEquals("200", order.statusCode);
        assertEquals("extra info", order.extra);
        assertTrue(order.isOk());

        new PurchaseStatusListener(order, 0).end("failed");
        assertFalse(order.isOk());

        // A page key is not an order status: variant 1 refuses it, variant 4 accepts it.
        PageKey page = new PageKey();
        new PurchaseStatusListener(page, 4).end("2");
        try {
            new PurchaseStatusListener(page, 1).end("2");
            fail("a page key is not an order status");
        } catch (ClassCastException expected) {
        }
    }
}
