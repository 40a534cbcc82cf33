package app.library.parser;

import com.bdfm.bdmag.android.R;

import app.di.AppComponent4;
import app.download2.FileDownloader;
import app.events2.MyLibraryItemState;
import bus.EventBus;

import java.io.File;
import java.util.List;

/**
 * A single instance of this class can be used to handle the downloading results,
 * for that the kind of download must be specified in the constructor.
 */
public final class DownloadCallback implements FileDownloader.CompletionListener {
	public final int kind;
	public final Object target;

	public DownloadCallback(MyLibraryItemDownloader downloader, int kind) {
		this.kind = kind;
		this.target = downloader;
	}

	public DownloadCallback(MyLibraryItemDownloader.FileDownload download) {
		// Kind 2 is fixed for file downloads; the other constructor passes 0 for info or 1 for
		// pending.
		this.kind = 2;
		this.target = download;
	}

	@Override
	public final void onComplete(boolean complete, File cache) {
		switch (kind) {
			case 0:
				MyLibraryItemDownloader infoDownloader = (MyLibraryItemDownloader) target;

				if (complete) {
					// Clearing the request on success stops any further retry.
					infoDownloader.infoRequest.set(null);
				} else {
					final FileDownloader downloader = infoDownloader.infoRequest.get();

					// retry the request unless it was cancelled
					if (downloader != null && !downloader.isCancelled()) {
						// A failed request is queued again with no retry limit until it succeeds
						// or is cancelled.
						infoDownloader.taskQueue.execute(downloader);
					}
				}
				break;
			case 1:
				MyLibraryItemDownloader pendingDownloader = (MyLibraryItemDownloader) target;

				if (complete) {
					pendingDownloader.pendingRequest.set(null);
				} else {
					final FileDownloader downloader = pendingDownloader.pendingRequest.get();

					// retry the request unless it was cancelled
					if (downloader != null && !downloader.isCancelled()) {
						pendingDownloader.taskQueue.execute(downloader);
					}
				}
				break;
			default:
				MyLibraryItemDownloader.FileDownload fileDownload = (MyLibraryItemDownloader.FileDownload) target;

				// Finished is set even on failure; running stays true only for a successful
				// download.
				fileDownload.finished = true;
				fileDownload.running = complete;

				//we check if the file is valid immediately
				if (complete) {
					//if it's a layout file, it only needs to be checked if it exists
					if (fileDownload.cacheable && (
							!(fileDownload instanceof LayoutDownloader) || cache.exists()
					) && !fileDownload.downloader.libraryItem.isFileValid(cache)) {
						cache.delete();
						fileDownload.bytesDone = 0L;
						fileDownload.running = false;
						// The queued flag allows only one requeue after a failed check; a second
						// bad file is not retried.
						if (!fileDownload.queued) {
							fileDownload.queued = true;
							FileDownloader downloader = fileDownload.currentRequest.get();
							if (downloader != null) {
								fileDownload.downloader.taskQueue.execute(downloader);
								// Returns early so the file is not counted as failed while its
								// retry is pending.
								return;
							}
						}
					} else {
						// merges this file's flags into the item's state
						fileDownload.downloader.libraryItem.flags.accumulateAndGet(fileDownload.flags, (state, flag) -> state | flag);
						fileDownload.downloader.libraryItem.updateFlags();
						fileDownload.downloader.libraryItem.updateProgress(fileDownload.downloader.getProgress(), true);

						//a file has just been set as completed
						fileDownload.currentRequest.set(null);

						fileDownload.onFinished();

						try {
							MyLibraryItemState e =
									new MyLibraryItemState(fileDownload.downloader.libraryItem, fileDownload.flags, null);
							// Errors from the state event are passed to the error handler so they
							// cannot stop the callback.
							EventBus.instance.post(e);
						} catch (Throwable e) {
							AppComponent4.getInstance().preferenceStore.logException(e);
						}
					}
				}

				final MyLibraryItemDownloader parent = fileDownload.downloader;
				// Checks a copy of the downloader list taken at this moment.
				final List<MyLibraryItemDownloader.FileDownload> list = parent.snapshotDownloaders();

				boolean allFinished = true;
				boolean allRunning = true;
				for (MyLibraryItemDownloader.FileDownload download : list) {
					allFinished &= download.finished;
					allRunning &= download.running;
				}

				// For example, three files with two successes and one failure show the
				// bad-connection message. An empty list counts as all running, so no message is
				// shown.
				if (allFinished && !allRunning) {
					FileDownloader.showMessage(R.string.dlg_bad_connection);

					parent.libraryItem.markForRefresh();
				}
		}
	}
}
