/*
 * Posts two kinds of download notices. One is a per-issue notice, posted only while the item's
 * firstRun flag is set, with thumbnails loaded synchronously through Glide and a one-shot intent
 * that opens the issue. The other is a single ongoing progress notice with id 101. It totals
 * progress over queued, non-free library items, reuses a cached builder while work remains, and
 * cancels itself and drops the builder when none does. Channel ids are a configured prefix plus a
 * suffix per notice type. The other public methods forward to these two paths.
 */
package app.download2

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.di.AppComponent4
import app.imagetransform.TopCropTransformation
import app.navigation.BaseNavigator
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import java.util.Locale

class DownloadNotifier {

    /**
     * Created lazily and reset to null by updateProgress once no work remains; the next update
     * builds a fresh one.
     */
    @Volatile
    private var progressBuilder: NotificationCompat.Builder? = null

    /**
     * With prefix P, type 1 gives "P.issue", type 2 gives "P.downloading", and any other type
     * gives "P.default".
     */
    fun channelIdFor(type: Int): String =
            with(AppComponent4.getInstance().appSettings.channelIdPrefix) {
                val append = when (type) {
                    1 -> ".issue"
                    2 -> ".downloading"
                    else -> ".default"
                }
                "$this$append"
            }

    /** The same as showIssueNotification, under the name the download service's callback uses. */
    fun showItemNotification(context: Context, item: MyLibraryItem) = showIssueNotification(context, item)

    /** The same as updateProgress, under the name the download service's callback uses. */
    fun showDownloadProgressNotification(context: Context) = updateProgress(context)

    /** Refreshes the progress notice (as updateProgress). */
    fun update(context: Context) = updateProgress(context)

    /** A finished download's notice (as showIssueNotification). */
    fun showCompleted(context: Context, item: MyLibraryItem) = showIssueNotification(context, item)

    fun showIssueNotification(context: Context, item: MyLibraryItem) {
        if (!item.firstRun)
            return

        val navigator = AppComponent4.getInstance().pageCache
        val builder = AppComponent4.getInstance()
                .timeProvider
                .buildNotification(AppComponent4.getInstance().appContext,
                        null,
                        navigator.viewFactory.libraryViewController(),
                        item.title,
                        item.formatIssueDate(context.getString(R.string.date_format_1), Locale.getDefault()),
                        "com.evsanor.pressreader.android.channel_download")
        try {
            val newsSize = ScreenUtils.dpToPx(64)
            // submit(...).get() blocks the calling thread until the bitmap is ready.
            val bmp = Glide.with(context)
                    .asBitmap()
                    .load(item.thumbnailDir)
                    .submit(newsSize, newsSize)
                    .get()
            builder.setLargeIcon(bmp)
            val largeSize = ScreenUtils.dpToPx(450)
            val path = item.issueId.getThumbnailUrl(largeSize)
            // The image is half as tall as wide, e.g. largeSize 900 gives 900x450. It falls back
            // to thumbnailDir when no URL comes back.
            val thumb = Glide.with(context)
                    .asBitmap()
                    .load(if (TextUtils.isEmpty(path)) item.thumbnailDir else path)
                    .apply(RequestOptions().transform(TopCropTransformation()))
                    .submit(largeSize, largeSize / 2)
                    .get()

            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(thumb))
        } catch (e: Throwable) {
            // Any image failure is only logged, so the notice still posts, possibly without the
            // icon or big picture.
            e.printStackTrace()
        }

        val intent = AppComponent4.getInstance().pageCache.intentForLibraryItem(item).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            action = Intent.ACTION_VIEW
        }

        // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
        val flag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
        else PendingIntent.FLAG_IMMUTABLE
        // Using the issue code's hash as the request code keeps each issue's PendingIntent
        // separate. FLAG_ONE_SHOT lets it fire once.
        val contentIntent = PendingIntent.getActivity(context,
                item.getIssueCode().hashCode(), intent, flag or PendingIntent.FLAG_ONE_SHOT)
        // The same intent serves the "open" button and a tap on the notice.
        builder.addAction(0, context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault()), contentIntent)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)
        builder.setChannelId(channelIdFor(1))
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(item.getIssueCode().hashCode(), builder.build())
        item.firstRun = false
        item.needsInit = false
    }

    /**
     * Synchronized so concurrent callers cannot race on creating or clearing progressBuilder or
     * post counts out of order.
     */
    @Synchronized
    fun updateProgress(context: Context) {
        try {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            // Prepare builder
            if (progressBuilder == null) {
                val navigator: BaseNavigator = AppComponent4.getInstance().pageCache
                // A null home intent throws here, and the catch below skips this update.
                val intent = navigator.createHomeIntent()!!
                intent.putExtra("forceOpenViewController", navigator.viewFactory.libraryViewController())
                intent.action = "OPEN LIBRARY"
                val flag = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0
                else PendingIntent.FLAG_IMMUTABLE
                val contentIntent = PendingIntent.getActivity(context, 101, intent, flag)
                // When set, the notice has no tap action.
                val offline = AppComponent4.getInstance().appSettings.downloadSettings.suppressProgressIntent

                progressBuilder = NotificationCompat.Builder(context, "com.evsanor.pressreader.android.channel_download").apply {
                    setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                    setSmallIcon(android.R.drawable.stat_sys_download)
                    setContentIntent(if (offline) null else contentIntent)
                    setOngoing(true)
                    setOnlyAlertOnce(true)
                    // This replaces the channel passed to the constructor.
                    setChannelId(channelIdFor(2))
                }
            }
            val itemsText = StringBuilder()
            var downloadCount = 0
            var max = 0
            var progress = 0

            AppComponent4.getInstance().myLibrary.itemsCopy
                    .filter {
                        it.isQueued() && !it.isFreeIssue && !it.isFreePreview
                    }.forEach {
                        if (downloadCount > 0) {
                            itemsText.append(", ")
                        }
                        // Each item adds 100 to max, so progress is taken as a percentage. E.g.
                        // items at 30 and 80 give 110 of 200, with text "A, B" and number 2.
                        progress += it.getProgress()
                        max += 100
                        downloadCount++
                        itemsText.append(it.title)
                    }

            // Once every counted item reports 100, or none is queued, the else branch cancels
            // notice 101.
            if (max > 0 && progress < max && downloadCount > 0) {
                progressBuilder?.run {
                    setProgress(max, progress, false)
                    setContentText(itemsText.toString())
                    setNumber(downloadCount)
                }
                nm?.notify(101, progressBuilder?.build())
            } else {
                progressBuilder = null
                nm?.cancel(101)
            }
        } catch (e: NullPointerException) {
            // Only NullPointerException is caught; other exceptions propagate to the caller.
            e.printStackTrace()
        }
    }
}
