/*
 * Renders one catalog or library item as a cover thumbnail with an optional corner ribbon and a
 * control panel for title, date, author and download progress. bind stores the model, clears the
 * previous image and download binding, starts a Glide load, sets the ribbon, and then shows or
 * hides each control-panel part from the public flags, so those flags must be set before bind is
 * called. The image view's tag holds the hash of the requested source so a repeated load of the
 * same source is skipped. While attached, a bound view listens for TrialEligibilityInfo events on
 * the main thread and drops the subscription on detach. ThumbnailTransformation hands the bitmap
 * to the item for changes and keys Glide's cache by the item and source hashes.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.catalog.issue.IssueItemBase
import bus.EventBus
import app.events2.TrialEligibilityInfo
import app.imagetransform.ResizeTransformation
import app.mylibrary.DocumentItem
import app.solvetra.WatermarkDrawable
import app.resources.ScreenUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import app.thumbnailclick.ThumbnailClickListener
import app.thumbnailevents.ThumbnailEventConsumer
import com.bdfm.bdmag.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import io.reactivex.disposables.Disposable
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest

open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        @JvmStatic
        val logoDrawable = WatermarkDrawable()

        /**
         * Sums the top margin and either the title-only or the full bar height, so callers can
         * reserve space that matches the bar bind sizes.
         */
        fun getControlPanelHeight(context: Context, showTitleOnly: Boolean): Int =
            context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) +
                context.resources.getDimensionPixelOffset(
                    if (showTitleOnly) R.dimen.thumbnail_control_bar_title_only_height
                    else R.dimen.thumbnail_control_bar_height
                )
    }


    /**
     * When true, loadThumbnail keeps the image view's inflated size instead of applying the item's
     * thumbnail size, and does not switch to WRAP_CONTENT once the bitmap arrives.
     */
    private var thumbnailSizeExplicit: Boolean = false
    var monthYearDateFormat: Boolean = false
    var showSingleLineTitle: Boolean = false
    var replaceTitleWithDate: Boolean = false
    var showAuthor: Boolean = false
    /**
     * Only compared with null in this class: a non-null value makes a source-less item show the
     * books placeholder, center-cropped.
     */
    var fakeThumbnailBackground: Int? = null
    var fakeThumbnailName: Boolean = false
    var fakeThumbnailAuthor: Boolean = false
    var thumbnailFitXy: Boolean = false

    private var subscription: Disposable? = null

    var showControlPanel: Boolean = true

    var showTitle: Boolean = true
    var showDate: Boolean = true
    var showDownload: Boolean = true

    /**
     * Read during the base init block, before a subclass's own property initializers run, so an
     * override should return a resource id without relying on subclass state.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view


    init {
        LayoutInflater.from(context)
            .inflate(layoutId, this)
        // Must follow the inflate, because it reads the layout params of the inflated thumbnail
        // view.
        updateSizeExplicit()
    }

    fun setThumbnailSizeExplicit(value: Boolean) {
        thumbnailSizeExplicit = value
    }

    open fun updateSizeExplicit() {
        // Explicit only when neither dimension is WRAP_CONTENT; for example, width 120px with
        // height WRAP_CONTENT gives false, so the item's size is applied.
        thumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
            findViewById<ImageView>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private var model: IssueItemBase? = null

    open fun bind(model: IssueItemBase) {
        this.model = model
        // Clearing resets the tag to 0 before loading, so a recycled view requests its image again
        // instead of being skipped by the tag check.
        clearThumbnail()
        loadThumbnail(model)
        updateRibbon(model)

        val controlBar = findViewById<LinearLayout>(R.id.control_panel).also { it.visibility = if (showControlPanel) View.VISIBLE else View.GONE }
        if (showControlPanel) {

            // The title-only height is used only when the title is the sole part shown. For
            // example, showTitle true with showDate, showDownload and replaceTitleWithDate all
            // false picks it; enabling any one of those picks the full height.
            controlBar.layoutParams.height = context.resources.getDimensionPixelOffset(
                if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate)
                    R.dimen.thumbnail_control_bar_title_only_height
                else R.dimen.thumbnail_control_bar_height
            )

            val textLayout = (findViewById<LinearLayout>(R.id.text_container).layoutParams as LinearLayout.LayoutParams)

            // Since && binds tighter than ||, the title view also appears when only the date is
            // wanted and replaceTitleWithDate moves the date into it.
            val showTitleView = showTitle || showDate && replaceTitleWithDate
            val isDocument = model.item is DocumentItem
            // DocumentItem models never get the separate date line.
            val showDateView = showDate && !replaceTitleWithDate && !isDocument

            val title = findViewById<TextView>(R.id.title).also { it.visibility = if (showTitleView) View.VISIBLE else View.GONE }
            val date = findViewById<TextView>(R.id.date).also { it.visibility = if (showDateView) View.VISIBLE else View.GONE }
            val author = findViewById<TextView>(R.id.author).also { it.visibility = if (showAuthor) View.VISIBLE else View.GONE }

            if (showTitleView) {
                // If both showTitle and replaceTitleWithDate are set, the real title wins and the
                // date is not shown in the title view.
                if (showTitle) {
                    title.text = model.getTitle()
                } else {
                    if (replaceTitleWithDate) {
                        title.text = model.getDateText(monthYearDateFormat)
                    }
                }
                title.maxLines = if (showSingleLineTitle) 1 else 2
                textLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT

            } else {
                // Without a title line, the text container takes the fixed date-only height.
                textLayout.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
            }


            if (showDateView) {
                date.text = model.getDateText(monthYearDateFormat)
            }
            if (showAuthor) {
                author.text = model.getAuthor()
            }
            // The download view is bound to the item's download only when it is visible.
            findViewById<DownloadProgressView>(R.id.download_progress).also { it.visibility = if (showDownload) View.VISIBLE else View.GONE }
                .also { view ->
                    if (showDownload) {
                        view.bind(model.getDownloadItem())
                    }
                }

            // The control bar gets its own listener, so taps on it are handled apart from taps on
            // the rest of the view.
            controlBar.setOnClickListener(ThumbnailClickListener(model, this, 1))
        }
        setOnClickListener(ThumbnailClickListener(model, this, 0))
    }



    /**
     * Hides the control panel and sets the placeholder background; it does not touch the tag or
     * any Glide request.
     */
    fun showPlaceholder() {
        findViewById<LinearLayout>(R.id.control_panel).also { it.visibility = View.GONE }
        findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
    }

    fun updateRibbon(issue: IssueItemBase) {
        val ribbonType = issue.getRibbonType()
        val showRibbon = ribbonType != IssueItemBase.RibbonType.None
        findViewById<TextView>(R.id.ribbon).also { it.visibility = if (showRibbon) View.VISIBLE else View.GONE }
        if (showRibbon) {
            setupRibbon(ribbonType)
        }
    }


    fun loadThumbnail(issue: IssueItemBase) {

        val thumbnail = findViewById<ImageView>(R.id.thumbnail).also {
            if (!thumbnailSizeExplicit) {
                it.layoutParams.width = issue.thumbnailWidth
                it.layoutParams.height = issue.thumbnailHeight
            }
            // Drops the previous image so a recycled view does not show the old cover while the
            // new one loads.
            it.setImageResource(0)
            it.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val textView = findViewById<TextView>(R.id.thumbnail_title).also { it.text = "" }
        val authorView = findViewById<TextView>(R.id.thumbnail_author).also { it.text = "" }

        val data = issue.getThumbnailSource()
        // With no source, the fallback placeholder and the text overlays are used, and the method
        // returns before the tag is set, so Glide is never called.
        if (data == null) {
            if (fakeThumbnailBackground != null) {
                thumbnail.setImageResource(R.drawable.books_placeholder)
                thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            if (fakeThumbnailName) {
                textView.text = issue.getTitle()
                textView.visibility = View.VISIBLE
            }
            if (fakeThumbnailAuthor) {
                authorView.text = issue.getAuthor()
                authorView.visibility = View.VISIBLE
            }

            return
        }

        // The tag holds the hash of the loaded source so the same image is not requested twice
        val tag = data.hashCode()
        // Glide's check passes only for positive sizes or its original-size marker; otherwise no
        // request is made and the view keeps the cleared image.
        val validTarget = Util.isValidDimensions(issue.thumbnailWidth, issue.thumbnailHeight)

        // A matching tag means this source was already requested for this view.
        if (thumbnail.tag != tag && validTarget) {
            thumbnail.tag = tag
            thumbnail.setBackgroundResource(R.drawable.publications_placholder)
            // The logo is shown directly and as Glide's placeholder until the bitmap is ready.
            thumbnail.setImageDrawable(logoDrawable)
            Glide
                .with(context)
                .asBitmap()
                .load(data)
                .placeholder(logoDrawable)
                .transform(
                    if (thumbnailFitXy)
                        ResizeTransformation(
                            issue.thumbnailWidth,
                            issue.thumbnailHeight
                        )
                    else
                        ThumbnailTransformation(
                            issue,
                            data
                        )
                )
                .listener(object : RequestListener<Bitmap> {
                    // Returning false lets Glide go on with its normal failure handling on the
                    // target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                        // Once loaded, a non-explicit view wraps to the bitmap's own size, and the
                        // overlays written for a missing source are hidden.
                        if (!thumbnailSizeExplicit) {
                            thumbnail.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            thumbnail.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        textView.visibility = View.GONE
                        authorView.visibility = View.GONE
                        // Returning false lets Glide set the bitmap on the view itself.
                        return false
                    }

                })
                .into(thumbnail)
        }
    }

    /**
     * Resets the state a recycled view carries: the tag that skips repeated loads, the image and
     * background, and the download view's model and RxJava disposables.
     */
    open fun clearThumbnail() {
        findViewById<ImageView>(R.id.thumbnail).also { view ->
            view.tag = 0
            view.setBackgroundResource(0)
            view.setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(R.id.download_progress).also {
            it.model = null
            it.disposables.clear()
        }
    }

    open fun setupRibbon(ribbonType: IssueItemBase.RibbonType) {

        val ribbon = findViewById<TextView>(R.id.ribbon)

        val frame = ribbon.layoutParams as ViewGroup.MarginLayoutParams
        // With cos 45° ≈ 0.707, a 100×20 px ribbon gives x ≈ -70.7 + 14.1 + dpToPx(5) and y = -20.
        // The numbers come from the layout params, so the layout must give the ribbon fixed pixel
        // sizes.
        val margin = 5
        // Rotate the ribbon by 45 degrees around its top-left corner so it crosses the thumbnail's corner
        val x = Math.cos(Math.toRadians(45.0)) * -frame.width + Math.cos(Math.toRadians(45.0)) * frame.height + ScreenUtils.dpToPx(margin)
        val y = -frame.height.toDouble()

        ribbon.apply {
            translationX = x.toFloat()
            translationY = y.toFloat()
            pivotY = 0f
            pivotX = 0f
            rotation = 45f

            // updateRibbon never calls this for None, so the empty text fallback is reached only
            // by other callers or other types.
            text = when (ribbonType) {
                IssueItemBase.RibbonType.Free -> resources.getString(R.string.ribbon_free)
                IssueItemBase.RibbonType.SampleIssue -> resources.getString(R.string.ribbon_sample)
                IssueItemBase.RibbonType.SampleBook -> resources.getString(R.string.ribbon_sample)
                IssueItemBase.RibbonType.New -> resources.getString(R.string.ribbon_new)
                else -> ""
            }
            // Sample books keep their mixed case and use their own background color; every other
            // ribbon is upper case on the green background.
            isAllCaps = ribbonType != IssueItemBase.RibbonType.SampleBook
            setBackgroundColor(ContextCompat.getColor(context, when (ribbonType) {
                IssueItemBase.RibbonType.SampleBook -> R.color.ribbon_book_sample_background
                else -> R.color.reader_main_green
            }))
        }

    }

    /**
     * Holds the item weakly so a cached transformation does not keep the item alive. Equality and
     * cache keys rest only on the item and source hash codes.
     */
    class ThumbnailTransformation(issue: IssueItemBase, data: Any) : BitmapTransformation() {
        private val id = "PR_ThumbnailTransformation"
        private val key = id.toByteArray(Key.CHARSET)
        private val model = WeakReference(issue)
        private val modelHash = issue.hashCode()
        private val dataHash = data.hashCode()

        /**
         * The key is the id bytes followed by the two hashes as 4-byte big-endian ints, matching
         * equals, so each item and source pair gets its own disk cache entry.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(key)
            messageDigest.update(ByteBuffer.allocate(4).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(dataHash).array())
        }

        /**
         * Returns the input bitmap unchanged if the item has been collected or its
         * transformThumbnail yields null.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap = model.get()?.transformThumbnail(toTransform) ?: toTransform

        override fun equals(other: Any?): Boolean =
            if (other is ThumbnailTransformation)
                modelHash == other.modelHash && dataHash == other.dataHash
            else false

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + modelHash
            result = 31 * result + dataHash
            return result
        }
    }

    /**
     * Only a bound view subscribes. The ribbon is applied again so it reflects the model's current
     * ribbon type when the view returns to the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model?.let {
            updateRibbon(it)

            subscription = EventBus
                .instance
                .listen(TrialEligibilityInfo::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThumbnailEventConsumer(this, it))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops events reaching ThumbnailEventConsumer after the view leaves the window;
        // the next attach creates a new subscription.
        subscription?.dispose()
    }
}
