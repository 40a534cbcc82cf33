/*
 * Runnable that either forwards stored arguments to g6_2.a or g6_2.b, or stops an ExecutorService
 * in two stages. The type code picks the branch. The four argument fields take different meanings
 * per branch, so each field's type must match what that branch casts it back to.
 */
package app.dispatch2;

import android.util.Log;

import app.executors.ExecutorDefaults;
import com.twitter.sdk.android.core.Logger;
import com.twitter.sdk.android.core.Twitter;

import bo.app.g6_2;
import bo.app.r4_2;
import bo.app.s5_2;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runnable whose work is selected by {@code type}; type 2 shuts an executor down,
 * forcing it if it does not finish within the given time.
 */
public final class ExecutorShutdownTask implements Runnable {
	public final int type;
	public final Object target;
	public final Object firstArgument;
	public final Object secondArgument;
	public final long longArgument;

	/**
	 * Codes 0 and 1 cast the fields back to these types; the default branch instead reads them as
	 * an executor, a TimeUnit and a name.
	 */
	public ExecutorShutdownTask(g6_2 manager, r4_2 firstValue, s5_2 secondValue, long longValue, int type) {
		this.type = type;
		this.target = manager;
		this.firstArgument = firstValue;
		this.secondArgument = secondValue;
		this.longArgument = longValue;
	}

	/**
	 * For type 2, firstArgument holds the TimeUnit and secondArgument the service name used in log
	 * messages.
	 */
	public ExecutorShutdownTask(ExecutorService executorService, long timeout, TimeUnit timeUnit, String serviceName) {
		this.type = 2;
		this.target = executorService;
		this.longArgument = timeout;
		this.firstArgument = timeUnit;
		this.secondArgument = serviceName;
	}

	@Override
	public final void run() {
		switch(this.type) {
			case 0: {
				g6_2.a(((g6_2)this.target), ((r4_2)this.firstArgument), ((s5_2)this.secondArgument), this.longArgument);
				return;
			}
			case 1: {
				g6_2.b(((g6_2)this.target), ((r4_2)this.firstArgument), ((s5_2)this.secondArgument), this.longArgument);
				return;
			}
			default: {
				ExecutorService executorService = (ExecutorService)this.target;
				long timeout = this.longArgument;
				TimeUnit timeUnit = (TimeUnit)this.firstArgument;
				String serviceName = (String)this.secondArgument;
				int threadCount = ExecutorDefaults.threadCount;
				try {
					// The graceful shutdown first lets queued tasks finish; shutdownNow cancels
					// running work only when awaitTermination reports the timeout elapsed or the
					// wait is interrupted.
					executorService.shutdown();
					if(!executorService.awaitTermination(timeout, timeUnit)) {
						Logger logger = Twitter.getLogger();
						String message = serviceName + " did not shutdown in the allocated time. Requesting immediate shutdown.";
						// Level 3 is Android's debug level, so the message is written only when
						// the Twitter logger allows debug output.
						if(logger.isLoggable(3)) {
							Log.d("Twitter", message, null);
						}
						executorService.shutdownNow();
						return;
					}
				}
				catch(InterruptedException interrupted) {
					Logger logger = Twitter.getLogger();
					String message = String.format(Locale.US, "Interrupted while waiting for %s to shut down. Requesting immediate shutdown.", serviceName);
					if(logger.isLoggable(3)) {
						Log.d("Twitter", message, null);
					}
					executorService.shutdownNow();
				}
				return;
			}
		}
	}
}
