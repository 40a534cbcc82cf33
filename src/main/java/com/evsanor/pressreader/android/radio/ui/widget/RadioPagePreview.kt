/*
 * Shows one page of an issue in a pair of stacked image views and dims everything except the
 * current article with a fog overlay. turnToPage picks where the page image comes from: a rendered
 * page from the PDF document when it is loaded, a downloaded image when online, or stored bitmaps
 * from pageSource when offline. updateFog sizes a fog bitmap from the section dimensions, cuts out
 * the article bounds and animates the cutout from its previous rectangle. issue must be set before
 * either call. turnToPage resets the fog bounds, so the first fog on a new page appears without
 * animation.
 */
package com.evsanor.pressreader.android.radio.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import app.common.NetworkUtils
import pdf.odyssey.PdfDocumentController
import app.preview.FogRectEvaluator
import issue.ArticleInfo
import issue.IssueReader
import app.radio.PreviewRunnable
import app.render.ImageDownloadTask
import app.render.ImageLoaderManager
import app.render.PageBitmaps
import app.render.PostRenderTask
import app.render.SizeSnapper
import java.util.Locale

open class RadioPagePreview @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null) {

    @JvmField var pageSource: MyLibraryItem? = null
    lateinit var issue: IssueReader
    /**
     * Starts at defaultState (-1), so the first turnToPage with any real page index goes ahead.
     */
    protected var pageIndex: Int = defaultState
    @JvmField var document: PdfDocumentController? = null
    /**
     * Article cutout of the fog drawn last; null means no fog has been shown yet for this page.
     */
    private var fogBounds: RectF? = null
    private var fogAnimator: ValueAnimator? = null
    /**
     * Reused between updateFog calls while its size matches; subclasses may replace it.
     */
    var fogBitmap: Bitmap? = null

    var pagePreview: ImageView
    var pagePreviewFog: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.radio_page, this)

        pagePreview = findViewById(R.id.page_preview)
        pagePreviewFog = findViewById(R.id.page_preview_fog)
    }

    open fun turnToPage(article: ArticleInfo) {
        val index = article.pageIndex

        // A repeated page returns early and keeps the current images and fog bounds.
        if(index == pageIndex)
            return

        pageIndex = index

        fogBounds = null

        // Clear the previous page images.
        pagePreviewFog.setImageBitmap(null)
        pagePreview.setImageBitmap(null)

        val sectionInfo = issue.sectionsById[pageIndex]
        // Float ratio of sectionInfo.pageIndex to sectionInfo.sectionIndex; updateFog treats the
        // same two values as page width and height.
        val previewHeightFraction = sectionInfo.pageIndex.toFloat() / sectionInfo.sectionIndex
        val doc = document

        when {
            doc?.isPageLoaded(pageIndex) == true -> {
                val post = PostRenderTask(
                        if(doc != null) doc.getDocument(pageIndex) else null,
                        pagePreview,
                        pageSource,
                        pageIndex,
                        (pagePreview.height * previewHeightFraction).toInt(),
                        PreviewRunnable(this, 0)
                )

                ImageLoaderManager.getInstance().execute(post)
            }
            NetworkUtils.isConnected() -> {
                val previewHeight = pagePreview.height * previewHeightFraction
                // Example: a 1200 px view with fraction 0.5 gives 600, which is above 500, so 480
                // / 0.5 = 960 is snapped. A 1100 px view with fraction 0.4 gives 440, so the 1000
                // cap is used. Smaller views snap their own height.
                val scaledPreviewHeight = if(previewHeight > 500) {
                    SizeSnapper.snapHeight((480 / previewHeightFraction).toInt())

                } else if(pagePreview.height > 1000) {
                    SizeSnapper.snapHeight(1000)

                } else {
                    SizeSnapper.snapHeight(pagePreview.height)
                }

                // issueString is a format template that takes the height and then the page index;
                // Locale.US keeps the digits ASCII.
                val articleUrl = String.format(Locale.US, issue.issueString, scaledPreviewHeight, pageIndex)
                val post: Runnable = PreviewRunnable(this, 1)

                pagePreview.run {
                    ImageLoaderManager.getInstance().execute(ImageDownloadTask(
                            this,
                            articleUrl,
                            post
                    ))
                }
            }
            else -> {
                // When offline with no pageSource, nothing is loaded and the preview stays
                // cleared.
                pageSource?.run {
                    pagePreview.run {
                        val bitmaps = PageBitmaps.loadPageBitmaps(pagesDir, this@RadioPagePreview.pageIndex)

                        var pageBitmap: Bitmap? = null
                        if (!bitmaps.isNullOrEmpty() && bitmaps[0] != null) {
                            // The composite takes its size and config from the first bitmap, and
                            // the rest are drawn over it in list order at the origin. An empty
                            // list or a null first bitmap sets a null image.
                            pageBitmap = Bitmap.createBitmap(bitmaps[0]!!.width, bitmaps[0]!!.height, bitmaps[0]!!.config)
                            val canvas = Canvas(pageBitmap)

                            for (b in bitmaps) {
                                if (b != null) {
                                    canvas.drawBitmap(b, Matrix(), null)
                                }
                            }
                        }

                        setImageBitmap(pageBitmap)
                        visibility = VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Calculates the region of the current article on the page preview and animates
     * the fog around it.
     */
    open fun updateFog() {
        val article = issue.getArticle(issue.sectionIndex, issue.pageIndex) ?: return
        val sectionInfo = issue.sectionsById[pageIndex]

        // The scale maps section units to view pixels, and a zero height returns here. Example: a
        // height of 800 over a sectionIndex of 1600 gives 0.5, and a pageIndex of 1200 then gives
        // a 600 by 800 bitmap.
        val previewScale = pagePreview.height.toDouble() / sectionInfo.sectionIndex
        if (previewScale <= 0)
            return

        val previewWidth = Math.ceil(sectionInfo.pageIndex * previewScale).toInt()
        val previewHeight = Math.ceil(sectionInfo.sectionIndex * previewScale).toInt()

        try {
            if (fogBitmap == null || fogBitmap?.width != previewWidth || fogBitmap?.height != previewHeight) {
                fogBitmap = Bitmap.createBitmap(
                        previewWidth,
                        previewHeight,
                        Bitmap.Config.ARGB_4444
                )
            }
        } catch (e: Throwable) {
            pagePreviewFog.setImageBitmap(null)
            return
        }

        val fogBitmap = this.fogBitmap ?: return

        val prevFogBounds = fogBounds
        // The previous bounds are kept before being replaced so the animator can start from them.
        fogBounds = article.bounds.toRectF(previewScale.toFloat())

        val clip = Path()
        val newFogBounds = fogBounds
        if (newFogBounds != null) {
            clip.addRoundRect(newFogBounds, 4f, 4f, Path.Direction.CW)
        }

        Canvas(fogBitmap).run {
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // Both branches allow drawing only outside the rounded article rectangle; on a fresh
            // canvas, XOR with the path has the same effect as clipping it out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                clipOutPath(clip)
            } else {
                clipPath(clip, Region.Op.XOR)
            }
            drawARGB(0x88, 0, 0, 0)
        }

        // A running animation is cancelled so that two never drive the fog view at once.
        if (fogAnimator != null) {
            fogAnimator?.cancel()
        }

        // With no earlier bounds, as right after turnToPage, the bitmap is shown directly.
        // Otherwise FogRectEvaluator gets the view and bitmap and moves between the old and new
        // rectangles over 750 ms.
        if (prevFogBounds == null) {
            pagePreviewFog.setImageBitmap(fogBitmap)
        } else {
            fogAnimator = ValueAnimator
                    .ofObject(FogRectEvaluator(pagePreviewFog, fogBitmap), prevFogBounds, fogBounds)
                    .setDuration(750)
            fogAnimator?.start()
        }

    }

    companion object {
        /** Page index of a preview that shows no page yet. */
        @JvmField val defaultState = -1
    }
}
