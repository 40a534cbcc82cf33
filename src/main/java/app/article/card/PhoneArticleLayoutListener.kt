/*
 * Re-balances a phone article card after each real layout of its description. It recomputes the
 * four-line title/description split from the title's actual line count and, when showMaxLines is
 * set, sizes the image to the height of the text. Callbacks with unchanged bounds are skipped
 * through the LayoutState kept in a Ref shared with PhoneArticleViewHolder.
 */
package app.article.card

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup.MarginLayoutParams
import app.article.card.ArticleCardHolder.LayoutState
import app.feed.UiUpdateTask
import app.items.ArticleItem
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

internal class PhoneArticleLayoutListener(
    private val lastLayout: Ref.ObjectRef<LayoutState>,
    private val owner: PhoneArticleViewHolder,
    private val item: ArticleItem,
) :
    OnLayoutChangeListener {


    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {

        val newLayout = LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        // Bounds equal to the last handled callback mean nothing has changed, so the rest is
        // skipped.
        if (newLayout == lastLayout.element) {
            return
        }
        lastLayout.element = newLayout
        val clampLines = owner.title.getLineCount()
        val lines = 4 - clampLines
        val l = max(0, lines)
        owner.description.setMaxLines(l)
        owner.setClampedText(owner.description, item.article)

        if (owner.showMaxLines) {
            // The image is as tall as the title and description text next to it
            val layout = StaticLayout(
                owner.title.getText(), owner.title.getPaint(),
                owner.availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true
            )
            val maxLines = min(owner.title.getMaxLines(), layout.lineCount)
            val status = owner.status
            val paddingParams = status!!.layoutParams as MarginLayoutParams
            // Example: the last shown title line ends at 96px and the status view is 40px tall
            // with an 8px bottom margin; two description lines ending at 80px then give an image
            // height of 96 + 40 + 8 + 80 = 224.
            var totalHeight =
                (layout.getLineBottom(maxLines - 1) + paddingParams.height + paddingParams.bottomMargin)
            if (owner.description?.text?.isNotEmpty() == true) {
                val body = StaticLayout(
                    owner.description.text, owner.description.paint,
                    owner.availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true
                )
                totalHeight += body
                    .getLineBottom(min(owner.description.maxLines, owner.description.lineCount) - 1)
            }
            owner.image!!.layoutParams.height = totalHeight
        }
        // UiUpdateTask is posted on the title with a 1 ms delay, so it runs after this layout
        // callback has returned.
        owner.title.postDelayed(UiUpdateTask(owner), 1)
    }
}
