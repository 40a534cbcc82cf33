package okio

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * This timeout uses a background thread to take action exactly when the timeout occurs. Use this to
 * implement timeouts for synchronous I/O operations using [InputStream.read] and
 * [OutputStream.write].
 *
 *  * Call [.timedOut] to do something when a timeout occurs. This method should cancel the
 * blocking operation, typically by closing the underlying stream.
 *
 *  * Call [.newTimeoutException] to create the [IOException] thrown when a timeout occurs. Typically this will be a [java.net.SocketTimeoutException].
 *  * Call [.enter] before doing more work, and [.exit] when done.
 */
open class AsyncTimeout : Timeout() {
    /**
     * True if this node is currently in the queue.
     */
    private var inQueue = false

    /**
     * The next node in the linked list.
     */
    private var next: AsyncTimeout? = null

    /**
     * If scheduled, this is the time that the watchdog should time this out.
     */
    private var timeoutAt: Long = 0

    fun enter() {
        // A zero timeout means none. Such calls never join the queue, so exit() then returns
        // false.
        if (timeoutNanos() == 0L && !hasDeadline()) {
            return  // No timeout and no deadline? Don't bother with the queue.
        }
        synchronized(AsyncTimeout::class.java) {
            // Each enter() must be matched by exit() before the next enter().
            if (inQueue) throw IllegalStateException("Unbalanced enter/exit")
            inQueue = true
            // The sentinel head and the watchdog are created lazily. The watchdog clears head when
            // it exits idle, so a new one starts here.
            if (head == null) {
                head = AsyncTimeout()
                WatchDog().start()
            }
            val startNanos = System.nanoTime()
            if (timeoutNanos() != 0L && hasDeadline()) {
                // Compute the earliest event; either timeout or deadline. Because nanoTime can wrap around,
                // Math.min() is undefined for absolute values, but meaningful for relative ones.
                timeoutAt = startNanos + min(timeoutNanos(), deadlineNanoTime() - startNanos)
            } else if (timeoutNanos() != 0L) {
                timeoutAt = startNanos + timeoutNanos()
            } else if (hasDeadline()) {
                timeoutAt = deadlineNanoTime()
            } else {
                throw AssertionError()
            }
            // Expiries are compared relative to startNanos, because nanoTime values may wrap and
            // only differences stay ordered.
            val remainingNanos = timeoutAt?.minus(startNanos)

            // Insert the node in sorted order.
            var prev = head
            while (true) {
                // Keeps the list sorted by expiry. With entries due in 5 s and 20 s, a 10 s node
                // goes between them. Ties go after the existing nodes.
                if (prev!!.next == null || remainingNanos!! < prev.next!!.timeoutAt!! - startNanos) {
                    next = prev.next
                    prev.next = this
                    // The watchdog sleeps until the first node's time, so only a new first node
                    // needs to wake it.
                    if (prev === head) {
                        (AsyncTimeout::class.java as Object).notify() // Kick the watchdog thread.
                    }
                    break
                }
                prev = prev.next
            }
        }
    }

    /**
     * Returns true if the timeout occurred.
     */
    fun exit(): Boolean {
        synchronized(AsyncTimeout::class.java) {
            // A node that was never queued reports no timeout.
            if (!inQueue) return false
            inQueue = false

            // Remove the node from the linked list.
            var prev = head
            // If the node is absent from the list, the watchdog has already removed it as expired.
            while (prev != null) {
                if (prev.next === this) {
                    prev.next = next
                    next = null
                    return false
                }
                prev = prev.next
            }

            // The node wasn't found in the linked list: it must have timed out!
            return true
        }
    }

    /**
     * Returns the exception thrown on a timeout, with [cause] as its cause when one is given.
     */
    open fun newTimeoutException(cause: IOException?): IOException {
        val ioe = InterruptedIOException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    /**
     * Invoked by the watchdog thread when the time between calls to [.enter]
     * and [.exit] has exceeded the timeout.
     */
    open fun timedOut() {}

    private class WatchDog : Thread("Okio Watchdog") {
        init {
            // Daemon, so a pending timeout never keeps the JVM alive.
            isDaemon = true
        }

        override fun run() {
            while (true) {
                try {
                    var timedOut: AsyncTimeout? = null
                    synchronized(AsyncTimeout::class.java) {
                        // This runs under the class lock. wait() releases the lock, so enter() and
                        // exit() can proceed meanwhile.
                        timedOut = awaitTimeout()

                        // The queue is completely empty. Let this thread exit and let another watchdog thread
                        // get created on the next call to enter().
                        if (timedOut === head) {
                            // The queue stayed idle for the full interval. Clearing head lets the
                            // next enter() build a new queue and watchdog.
                            head = null
                            return
                        }
                    }
                    // Close the timed out node, if one was found.
                    timedOut?.timedOut()
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    companion object {
        /**
         * The watchdog thread processes a linked list of pending timeouts, sorted in the order to be
         * triggered. This class synchronizes on AsyncTimeout.class. This lock guards the queue.
         *
         * Head's 'next' points to the first element of the linked list. The first element is the next node to time out, or null if the queue is empty. The head is null until the watchdog thread is started.
         */
        private var head: AsyncTimeout? = null

        /**
         * How long an idle watchdog waits for a new node before it exits.
         */
        private val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        private val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /**
         * Removes and returns the node at the head of the list, waiting for it to time out if necessary.
         * This returns [head] if there was no node at the head of the list when starting, and
         * there continues to be no node after waiting [IDLE_TIMEOUT_NANOS]. It returns null if a
         * new node was inserted while waiting. Otherwise this returns the node being waited on that has
         * been removed.
         */
        private fun awaitTimeout(): AsyncTimeout? {
            // Get the next eligible node.
            var node = head!!.next

            // The queue is empty. Wait until either something is enqueued or the idle timeout elapses.
            if (node == null) {
                val startNanos = System.nanoTime()
                (AsyncTimeout::class.java as Object).wait(IDLE_TIMEOUT_MILLIS)
                // wait() may return early on notify or spuriously, so the idle exit needs both an
                // empty queue and the full interval elapsed.
                return if (head!!.next == null && System.nanoTime() - startNanos >= IDLE_TIMEOUT_NANOS) {
                    head // The idle timeout elapsed.
                } else {
                    null // The situation has changed.
                }
            }
            // The wait is split into millis and nanos. For example, 2,500,000 ns becomes 2 ms plus
            // 500,000 ns.
            val waitNanos = node.timeoutAt?.minus(System.nanoTime())

            // The head of the queue hasn't timed out yet. Await that.
            if (waitNanos!! > 0) {
                // Waiting is made complicated by the fact that we work in nanoseconds,
                // but the API wants (millis, nanos) in two arguments.
                val waitMillis = waitNanos / 1000000L
                (AsyncTimeout::class.java as Object).wait(waitMillis, (waitNanos - waitMillis * 1000000L).toInt())
                // Returning null makes the run loop look again, since an earlier node may have
                // been inserted or the wait may have ended early.
                return null
            }

            // The head of the queue has timed out. Remove it.
            head!!.next = node.next
            // Once detached, the node is not found by exit(), which then reports the timeout.
            node.next = null
            return node
        }
    }
}
