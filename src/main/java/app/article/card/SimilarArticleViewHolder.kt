/*
 * Search-result article card that builds on ArticleCardHolder. It enlarges and bolds the title,
 * gives the similar-count badge its own background, and watches the title's layout with a
 * TextLayoutChangeListener capped at five lines. Each bindCard creates new listeners, tagged 0 for
 * the title and 1 for the description. The image keeps its own layout params instead of computed
 * ones.
 */
package app.article.card

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.article.ArticleSizes
import app.article2.ArticleImage
import app.feed.FlowBlockListener
import app.items.ArticleItem
import app.reading2.PageSelector
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import kotlin.jvm.internal.Ref
import pdf.odyssey.PdfDocumentController

internal class SimilarArticleViewHolder(view: View) : ArticleCardHolder(view) {

    // The title and description views under the names the layout listeners read them by.
    @JvmField val titleView: TextView? = title
    @JvmField val descriptionView: TextView? = description
    // The card image and the status line's icon, re-laid out after the title's line count changes.
    @JvmField val thumbnail: ImageView? = image
    @JvmField val icon: ImageView? = downloadedIcon

    /**
     * lateinit: reading it before bindCard throws. secondLayoutListener is assigned only when a
     * description view exists.
     */
    lateinit var layoutListener: OnLayoutChangeListener
    lateinit var secondLayoutListener: OnLayoutChangeListener

    override fun applyTextSizes() {
        // The base sizes are applied first, so the title size and bold face set here take
        // precedence.
        super.applyTextSizes()
        title?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18).toFloat())
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun bindCard(
        article: ArticleItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController,
        pageSelector: PageSelector,
        viewMode: ViewMode
    ) {
        // Base binding runs first, and this card's badge background, listeners and line limit are
        // applied on top of it.
        super.bindCard(article, listener, documentController, pageSelector, viewMode)
        similarCount?.background =
            itemView.resources.getDrawable(R.drawable.search_results_article_similar_background, null)
        // each listener keeps its own last seen layout bounds
        layoutListener = TextLayoutChangeListener(Ref.ObjectRef<ArticleCardHolder.LayoutState>(), this, article, DEFAULT_INDEX)

        description?.let {
            secondLayoutListener = TextLayoutChangeListener(Ref.ObjectRef<ArticleCardHolder.LayoutState>(), this, article, 1)
        }

        // Requires a title view (!! throws otherwise). The detach listener and the layout listener
        // are both added to the title on this call.
        title!!.run {
            addOnAttachStateChangeListener(CardDetachListener(this@SimilarArticleViewHolder))
            addOnLayoutChangeListener(layoutListener)
            maxLines = 5
        }
    }

    override fun computeImageLayoutParams(imageWidth: Int, article: ArticleImage): ViewGroup.LayoutParams {
        // Ignores width and article, so the image keeps the size set by its layout.
        return image!!.layoutParams
    }

    /**
     * Captions allowed, preview text and divider kept visible for this card.
     */
    override fun allowsCaptions() = true

    override fun hidesPreviewText() = false

    override fun hidesDivider() = false

    companion object {

        /**
         * Index tag passed to the title's layout listener.
         */
        const val DEFAULT_INDEX = 0
    }
}
