/*
 * Keeps one downloader per library item and starts it, reusing the existing downloader when the
 * same item is enqueued again. Book items are tracked by content id in itemsById and all other
 * items by publish time in tasks; each map has its own lock. All downloaders share one executor.
 * start is called outside both locks, for reused downloaders as well as new ones. cancel and
 * cancelByCid look up the matching downloader and stop its work.
 */
package app.download2;

import androidx.collection.LongSparseArray;

import app.common.TaskExecutor;
import app.library.parser.MyLibraryItemDownloader;
import app.mylibrary.DocumentItem;
import app.mylibrary.DocumentItemDownloader;
import downloads.BookItem;
import downloads.BookLicenseDownloadJob;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

	public final LongSparseArray<MyLibraryItemDownloader> tasks = new LongSparseArray<>(10);
	public final Map<String, BookLicenseDownloadJob> itemsById = new HashMap<>();
	/**
	 * Four fixed threads run at minimum priority. Queued tasks wait in a priority queue, so they
	 * leave in their natural order rather than in arrival order. Because core and maximum sizes
	 * are equal, the one-second keep-alive matters only if core threads are allowed to time out.
	 */
	public final TaskExecutor executor = new TaskExecutor("DownloadManager", new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>(), new TaskExecutor.NamedThreadFactory("DownloadManager") {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = super.newThread(r);
					thread.setPriority(Thread.MIN_PRIORITY);
					return thread;
				}
			}));

	public void enqueue(MyLibraryItem item) {
		MyLibraryItemDownloader task;
		if (item instanceof BookItem) {
			synchronized (itemsById) {
				task = itemsById.get(item.getCid());
				if (task == null) {
					task = new BookLicenseDownloadJob(item, executor);
					itemsById.put(item.getCid(), (BookLicenseDownloadJob)task);
				} else {
					task.libraryItem.regionIds.isEmpty();
					// An existing book job always takes the newer item, unlike other items, which
					// are replaced only while they have no regions.
					task.libraryItem = item;
				}
			}
		} else {
			synchronized (tasks) {
				task = tasks.get(item.getPublishTime());
				if (task == null) {
					if (item instanceof DocumentItem) {
						task = new DocumentItemDownloader((DocumentItem) item, executor);
					} else {
						task = new MyLibraryItemDownloader(item, executor);
					}
					tasks.put(item.getPublishTime(), task);
				} else if (task.libraryItem.regionIds.isEmpty()) {
					// replace the item only while the current one has no regions
					task.libraryItem = item;
				}
			}
		}
		
		// start in any case
		task.start();
	}

	public void cancel(long timestamp) {
		synchronized (tasks) {
			// Cancelling leaves the downloader in tasks, so a later enqueue with the same publish
			// time reuses it.
			final MyLibraryItemDownloader downloader = tasks.get(timestamp, null);
			if (downloader != null) {
				downloader.cancelAll();
			}
		}
	}

	public void cancelByCid(String cid) {
		synchronized (itemsById) {
			// The job also stays in itemsById after cancelling, so enqueuing the same cid again
			// reuses it.
			final BookLicenseDownloadJob downloader = itemsById.get(cid);
			if (downloader != null) {
				downloader.cancelAll();
			}
		}
	}
}
