/*
 * Routes values from an RxJava stream to a DownloadService, choosing the action by the kind fixed
 * at construction. Kind 0 takes any library-change event and starts downloading all items. Kind 1
 * posts an "issue available" notice for the holder's item unless the download settings suppress
 * it. Any other kind reads the value as a Boolean and refreshes downloads with it.
 */
package app.download2

import android.app.NotificationManager
import android.content.Context
import app.di.AppComponent4
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import io.reactivex.functions.Consumer
import java.util.Locale

class DownloadConsumer(private val service: DownloadService,
                       private val kind: Int) : Consumer<Any?> {

    /**
     * The value's expected type depends on kind, so a stream must be paired with the matching kind
     * or the cast below throws.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val event = o as MyLibraryCatalog.LibraryChangedEvent?
                val request = DownloadService.DownloadRequest.forAllItems()
                service.startDownloading(request, false)
            }
            1 -> {
                val holder = o as DownloadItemHolder
                val notifier = service.notificationHelper
                val context: Context = service.baseContext
                val item = holder.item

                val channelId = notifier.channelIdFor(1)
                // When this setting is set, nothing is posted for kind 1.
                val isOffline = AppComponent4.getInstance().appSettings.downloadSettings.suppressAvailableNotification
                if (!isOffline) {
                    val navigator = AppComponent4.getInstance().pageCache
                    val builder = AppComponent4.getInstance()
                            .timeProvider
                            .buildNotification(AppComponent4.getInstance().appContext,
                                    null,
                                    navigator.viewFactory.libraryViewController(),
                                    context.getString(R.string.auto_download_issue_available, item.title),
                                    item.formatIssueDate(context.getString(R.string.date_format_1), Locale.getDefault()),
                                    "com.evsanor.pressreader.android.channel_download")
                    builder.setAutoCancel(true)
                    builder.setChannelId(channelId)
                    val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The notice id is the issue code's hash, the same id
                    // DownloadNotifier.showIssueNotification uses, so a notice for the same issue
                    // replaces the earlier one.
                    nm.notify(item.getIssueCode().hashCode(), builder.build())
                }
            }
            else -> {
                @Suppress("NAME_SHADOWING")
                val o = o as Boolean
                service.refreshDownloads(o)
            }
        }
    }
}
