/*
 * Lays out a phone article card whose title and description share a four-line budget beside an
 * image. bindCard works out the text width next to the image and measures the title with a
 * StaticLayout to cap its lines, giving the rest to the description. It then attaches a
 * PhoneArticleLayoutListener, which repeats the split after real layout and resizes the image to
 * fit the text, reading availableWidth and showMaxLines from this holder.
 */
package app.article.card

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import app.article.ArticleSizes
import app.article.TextStyler
import app.article2.ArticleImage
import app.feed.FlowBlockListener
import app.items.ArticleItem
import app.reading2.PageSelector
import app.di.AppComponent4
import android.text.Layout
import android.text.StaticLayout
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import pdf.odyssey.PdfDocumentController

internal class PhoneArticleViewHolder(view: View) : ArticleCardHolder(view) {
    /**
     * This runs after the base sizes, so the title ends up at the adjusted 18sp in bold.
     */
    override fun applyTextSizes() {
        super.applyTextSizes()

        run {
            title?.run {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18).toFloat())
                setTypeface(Typeface.DEFAULT_BOLD)
            }

        }
    }

    public override fun allowsCaptions(): Boolean {
        return false
    }

    public override fun hidesDivider(): Boolean {
        return false
    }

    public override fun hidesPreviewText(): Boolean {
        return false
    }

    val showMaxLines: Boolean = true

    /**
     * Ignores the width and image passed in and returns the image's current layout params
     * unchanged.
     */
    override fun computeImageLayoutParams(width: Int, article: ArticleImage?): ViewGroup.LayoutParams {


        return image!!.layoutParams
    }

    var availableWidth: Int = 0
    var layoutChangeListener: View.OnLayoutChangeListener? = null

    public override fun bindCard(
        item: ArticleItem,
        itemListener: FlowBlockListener,
        documentController: PdfDocumentController,
        articlePreviewLayoutManager: PageSelector,
        articleRenderMode: ViewMode?
    ) {
        if (image != null) {

            val itemContainer = image!!.getParent() as ViewGroup
            val containerLP = (itemContainer.getLayoutParams() as ViewGroup.MarginLayoutParams)
            val lp = (image!!.getLayoutParams() as ViewGroup.MarginLayoutParams)
            // Width left for text is item.position less the image width, the container's left
            // margin and two feed horizontal margins, floored at 0; e.g. 1080 - 300 - 16 - 2*24 =
            // 716. It keeps its previous value when there is no image.
            availableWidth =
                item.position - lp.width - containerLP.leftMargin - 2 * itemView.getResources()
                    .getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
            if (availableWidth < 0) {
                availableWidth = 0
            }
        }
        super.bindCard(item, itemListener, documentController, articlePreviewLayoutManager, articleRenderMode)

        val maxImageAvailableSize = image!!.layoutParams.height
        val article = item.article
        val b = article.getTitleBlock()
        val text: CharSequence = b?.text ?: ""

        // Measures the title at availableWidth to learn how many lines it will wrap to before the
        // view itself is laid out.
        val layout = StaticLayout(
            text, title.getPaint(), availableWidth,
            Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true
        )

        // Title and description share four lines: a 2-line title leaves 2 for the description,
        // while a 5-line title is capped at 4 and leaves 0.
        val lines = min(4, layout.lineCount)
        title.setMaxLines(lines)

        if (description != null) {
            description.setMaxLines(max(0, 4 - layout.lineCount))
            description.visibility = View.VISIBLE
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16).toFloat())
            if (AppComponent4.getInstance().appSettings.oemBuildParams.useCustomFontAndColorForArticleDetails) {
                TextStyler.applyTextStyle(description, R.font.body_font, R.color.body_text, null)
            }
            description.setLineSpacing(0f, 1.3f)
            setClampedText(description, article)

            // The Ref is shared with the listener so it can skip layout callbacks whose bounds
            // match the last ones it handled.
            val lastLayout = Ref.ObjectRef<ArticleCardHolder.LayoutState>()
            lastLayout.element = ArticleCardHolder.LayoutState()
            layoutChangeListener = PhoneArticleLayoutListener(lastLayout, this, item)


            description.addOnLayoutChangeListener(layoutChangeListener)
            description.addOnAttachStateChangeListener(
                ViewDetachListener(
                    this
                )
            )
        }


    }

    companion object {
        const val TYPE: Int = 0
    }
}
