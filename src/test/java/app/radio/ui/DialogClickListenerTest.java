package app.radio.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DialogClickListenerTest {

    @Test
    public void buttonsDismissThenRunTheAction_otherVariantsOnlyRunIt() {
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger ran = new AtomicInteger();
        DialogInterface dialog = new DialogInterface() {
            @Override public void cancel() { }
            @Override public void dismiss() { dismissed.incrementAndGet(); }
        };
        for (int variant = 0; variant <= 2; variant++) {
            new DialogClickListener(ran::incrementAndGet, variant).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals(3, dismissed.get());
        assertEquals(3, ran.get());

        // A null action only dismisses.
        new DialogClickListener(null, 1).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, dismissed.get());

        new DialogClickListener(ran::incrementAndGet, 5).onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(4, dismissed.get());
        assertEquals(4, ran.get());
    }
}
