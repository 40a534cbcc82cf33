/*
 * Binds a home-feed "continue" card. The section's title is inserted into a string-resource
 * template and shown bold, and the whole line is tinted with a theme color. Tapping the card goes
 * to the feed listener through ViewClickListener.
 */
package app.article.card

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.bdfm.bdmag.android.R
import com.bdfm.bdmag.android.R.id as IdResources
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import app.feed.FlowBlockListener
import app.items.HomeFeedSectionItem
import app.publications2.ViewClickListener
import app.reading2.PageSelector
import pdf.odyssey.PdfDocumentController

class ContinueReadingViewHolder internal constructor(view: View) :
    ParallaxViewHolder<HomeFeedSectionItem>(view) {
    private val title: TextView
    /**
     * One bold span and one color span are created per holder and reused on every bind, each time
     * attached to a fresh SpannableStringBuilder.
     */
    private val boldSpan: StyleSpan
    private val colorSpan: ForegroundColorSpan

    init {
        title = view.findViewById(IdResources.title)
        boldSpan = StyleSpan(Typeface.BOLD)
        val tv = TypedValue()
        val theme = view.context.theme
        // With resolveRefs set to true, references are followed, so tv.data holds the final color
        // value that the span uses.
        theme.resolveAttribute(R.attr.feedCardTitleTextColor, tv, true)
        colorSpan = ForegroundColorSpan(tv.data)
    }

    override fun bind(
        service: Service,
        section: HomeFeedSectionItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        itemView.setOnClickListener(
            ViewClickListener(listener, section)
        )
        val sectionTitle = section.section.title
        val template =
            itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The bold range starts at the template's first '%', which has the same offset in the
        // formatted text because the text before the placeholder is unchanged; e.g. template "More
        // in %s" gives start 8, and with title "Sports" the bold covers 8 to 14 and the color
        // covers 0 to 14.
        val start = template.indexOf('%')
        val formatted = template.format(sectionTitle)
        val builder = SpannableStringBuilder(formatted)
        builder.setSpan(
            boldSpan,
            start,
            start + sectionTitle.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The placeholder is two characters long, so this covers the whole formatted text
        builder.setSpan(
            colorSpan, 0, sectionTitle.length + template.length - 2,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        title.setText(builder, TextView.BufferType.SPANNABLE)
    }

    override fun bind() {}

    companion object {
        const val VIEW_TYPE = 0
    }
}
