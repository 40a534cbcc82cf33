package sync;

import java.util.concurrent.CountDownLatch;

/**
 * One-shot gate: closed until signal() is called once, open from then on.
 */
public final class ReadyGate {
    private final CountDownLatch latch = new CountDownLatch(1);

    public void signal() {
        latch.countDown();
    }
}
