/*
 * Binds a home-feed section header with a title, an optional subtitle, and either a tinted section
 * icon or a colored stripe. Only a HomeFeedSectionHeaderItem supplies subtitle, type and name. Any
 * other ListItem gets just its title and a hidden subtitle, and the icon and stripe are left
 * untouched. SectionStyles maps the section's type and name to an icon and a tint color.
 */
package app.article.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bdfm.bdmag.android.R
import com.bdfm.bdmag.android.R.id as IdResources
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import app.feed.FlowBlockListener
import app.items.HomeFeedSectionHeaderItem
import app.items.ListItem
import app.reading2.PageSelector
import app.resources.toPx
import pdf.odyssey.PdfDocumentController

internal open class HomeFeedSectionHeaderViewHolder(view: View) :
    ParallaxViewHolder<ListItem>(view) {
    protected val title: TextView
    protected val subtitle: TextView
    private val titleIcon: ImageView
    private val titleStripe: View

    init {
        title = view.findViewById(IdResources.title)
        subtitle = view.findViewById(R.id.sub_title)
        titleIcon = view.findViewById(R.id.title_icon)
        titleStripe = view.findViewById(R.id.title_stripe)
    }

    override fun bind(
        service: Service,
        section: ListItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        title.setText(section.title)
        var subtitle: String? = null
        // These defaults stay in place when the item is not a HomeFeedSectionHeaderItem; with
        // isSection false, the icon and stripe code below is skipped.
        var type = -1
        var sectionName: String? = null
        var isSection = false
        if (section is HomeFeedSectionHeaderItem) {
            val sectionItem = section as HomeFeedSectionHeaderItem
            subtitle = sectionItem.section.subtitle
            type = sectionItem.section.type
            sectionName = sectionItem.section.name
            isSection = true
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing subtitle hides its view, and
        // the title's top margin then becomes 4.toPx() instead of 0.
        val hasSubtitle: Boolean = !TextUtils.isEmpty(subtitle)
        this.subtitle.setVisibility(if (hasSubtitle) View.VISIBLE else View.GONE)
        this.subtitle.setText(subtitle)
        (title.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin =
            if (hasSubtitle) 0.toPx() else 4.toPx()
        if (isSection) {
            val icon: Int? = SectionStyles.iconForSection(type, sectionName)
            // With an icon, the icon is shown and tinted with colorForSection; without one, the
            // icon is hidden and the stripe is painted reader_main_green instead.
            if (icon != null) {
                titleIcon.setImageResource(icon)
                titleIcon.setVisibility(View.VISIBLE)

                titleIcon.getDrawable().setTint(
                    SectionStyles.colorForSection(
                        sectionName,
                        itemView.getContext()
                    )
                )
            } else {
                titleStripe.setBackgroundColor(
                    itemView.getResources().getColor(R.color.reader_main_green)
                )
                titleIcon.setVisibility(View.GONE)
            }
        }
    }

    override fun bind() {}

    companion object {
        const val VIEW_TYPE: Int = 0
    }

    internal object SectionStyles {
        /**
         * Names match exactly and case-sensitively. A null or unlisted name, such as "Health",
         * falls back to reader_main_green, and "Tech" and "Technology" share one value. The
         * returned ints are packed colors that setTint uses directly.
         */
        fun colorForSection(section: String?, context: Context): Int {
            if (section == null) return context.resources.getColor(R.color.reader_main_green)
            return when (section) {
                "Sports" -> -11611268
                "International" -> -3407872
                "Business" -> -15968098
                "Tech" -> -14242336
                "Editorial" -> -1141993
                "Technology" -> -14242336
                "Entertainment" -> -9677098
                else -> context.resources.getColor(R.color.reader_main_green)
            }
        }

        /**
         * The type code decides first, and only type 6 looks at the section name. E.g. type 4
         * gives the reader-choice icon whatever the name, and type 6 with "Sports" gives
         * ic_sports. Type 6 with a null or unlisted name, or any type other than 0, 4, 6 and 7,
         * gives null, which makes bind show the stripe.
         */
        fun iconForSection(type: Int, section: String?): Int? {
            return when (type) {
                4 -> R.drawable.ic_readerchoice_filled
                6 -> if (section == null) null else when (section) {
                    "Sports" -> R.drawable.ic_sports
                    "International" -> R.drawable.ic_international
                    "Business" -> R.drawable.ic_business
                    "Entertainment" -> R.drawable.ic_entertainment
                    "Health" -> R.drawable.ic_health_filled
                    "Science" -> R.drawable.ic_science
                    "Editorial" -> R.drawable.ic_editorial

                    "Tech" -> R.drawable.ic_technology_filled
                    "Technology" -> R.drawable.ic_technology_filled


                    "Opinion" -> R.drawable.ic_opinion_filled
                    "Politics" -> R.drawable.ic_politics_filled
                    "Recommended" -> R.drawable.ic_readerchoice_filled

                    "Arts" -> R.drawable.ic_art_filled

                    else -> null
                }

                0 -> R.drawable.ic_top_filled
                7 -> R.drawable.ic_topic_filled
                else -> null
            }
        }
    }
}
