/*
 * Variant of the radio page preview that loads a page image for an article by URL and covers the
 * whole preview with an even dark fog that has no article cutout.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import app.common.UrlBuilder
import issue.ArticleInfo
import app.radio.RadioSettingsProvider
import app.render.ImageDownloadTask
import app.render.ImageLoaderManager
import app.tasks2.DispatchRunnable

class HomeFeedRadioPagePreview(context: Context)
    : RadioPagePreview(context) {

    /**
     * Unlike the base class, it neither skips a repeated page nor updates pageIndex, so it reloads
     * every time. Without an issue id the URL is null and is still handed to the download task.
     */
    override fun turnToPage(article: ArticleInfo) {
        // Clear the previous page images.
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val post: Runnable = DispatchRunnable(this)
        val issueUrl: String? = if (article.issue?.id != null) {
            UrlBuilder().buildUrl(RadioSettingsProvider(article))
        } else {
            null
        }

        pagePreview.run {
            ImageLoaderManager.instance.execute(ImageDownloadTask(
                    this,
                    issueUrl,
                    post
            ))
        }
    }

    override fun updateFog() {
        try {
            fogBitmap?.recycle()
            // Recycles the old fog bitmap, then allocates one the size of the view; a failure such
            // as a zero-sized view clears the fog instead.
            fogBitmap = Bitmap.createBitmap(
                    pagePreview.width,
                    pagePreview.height,
                    Bitmap.Config.ARGB_4444
            )
        } catch (e: Throwable) {
            pagePreviewFog.setImageBitmap(null)
            return
        }

        val fogBitmap = this.fogBitmap ?: return

        Canvas(fogBitmap).run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // Alpha 0x88 is 136 of 255, about 53% black.
            drawARGB(0x88, 0, 0, 0)
        }

        pagePreviewFog.setImageBitmap(fogBitmap)
    }

    companion object {
        /** The page a preview starts on. */
        const val INITIAL_PAGE = 0
    }
}
