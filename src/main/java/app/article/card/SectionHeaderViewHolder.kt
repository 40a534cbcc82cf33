/*
 * Styles a feed section header from its HeaderType. bind passes only the type and listener to
 * bindHeader and ignores the other arguments. bindHeader picks the title text, font size, bottom
 * margin, "see all" label, icon and top divider per type on each call. Elevation is set only for
 * INTERESTS. Clicks on the label and on the icon go to TypeClickListener instances that differ
 * only in the last argument, 0 or 1. inflate3 builds a holder from the section_header layout, and
 * the setters let callers hide the title or show the bottom divider afterwards.
 */
package app.article.card

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView
import app.di.AppComponent4
import app.feed.FlowBlockListener
import app.items.HeaderItem
import app.items.HeaderItem.HeaderType
import app.reading2.PageSelector
import app.settings2.AppConfig
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode
import pdf.odyssey.PdfDocumentController

open class SectionHeaderViewHolder(view: View) : ParallaxViewHolder<HeaderItem>(view) {

    @JvmField val titleView: TextView = view.findViewById(R.id.title)
    val descriptionView = view.findViewById<TextView>(R.id.description)
    val titleContainer: ViewGroup = view.findViewById(R.id.title_container)
    @JvmField val iconView: ImageView = view.findViewById(R.id.image)
    @JvmField val labelView: TextView = view.findViewById(R.id.label)
    @JvmField val topDivider: View = view.findViewById(R.id.top_divider)
    val bottomDivider: View = view.findViewById(R.id.bottom_divider)

    override fun bind(
        service: Service,
        model: HeaderItem,
        listener: FlowBlockListener,
        documentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSelector,
        mode: ViewMode
    ) {
        bindHeader(model.type, listener)
    }

    /**
     * The no-argument bind has nothing to release here.
     */
    override fun bind() = Unit

    fun bindHeader(type: HeaderType, listener: FlowBlockListener?) {
        val context = itemView.context
        // Falls back to the placeholder string when the label resource is empty in this build.
        var titleText = context.getString(R.string.newspaper_details_label)
        if (titleText.isEmpty()) {
            titleText = context.getString(R.string.newspaper_details_label_placeholder)
        }

        // Same fallback for the home collection name, which only the RSS header uses.
        var homeName = context.getString(R.string.home_collection_name)
        if (homeName.isEmpty()) {
            homeName = context.getString(R.string.online_stories)
        }

        // HEADER and NEWSPAPER keep the newspaper details label, and every other type replaces it.
        // For example, DOWNLOADED shows the my_downloads string.
        when (type) {
            HeaderType.HEADER, HeaderType.NEWSPAPER -> Unit
            HeaderType.RSS -> titleText = homeName
            HeaderType.DOWNLOADED -> titleText = context.getString(R.string.my_downloads)
            HeaderType.BOOKMARKS -> titleText = context.getString(R.string.saved_articles)
            HeaderType.INTERESTS -> titleText = context.getString(R.string.recommended_interests)
            HeaderType.SEARCH_PUBLICATIONS -> titleText = context.getString(R.string.local_store_title)
            HeaderType.SEARCH_INTERESTS -> titleText = context.getString(R.string.userinterests_title)
            HeaderType.SEARCH_STORIES -> titleText = context.getString(R.string.stories)
            HeaderType.SEARCH_BOOKS -> titleText = context.getString(R.string.books)
        }

        titleView.let {
            it.text = titleText
        }

        // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX and
        // not rescaled as sp.
        val dimen = when (type) {
            HeaderType.HEADER, HeaderType.NEWSPAPER -> context.resources.getDimension(R.dimen.section_header_font_large)
            else -> context.resources.getDimension(R.dimen.section_header_font)
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen)

        // Only HEADER drops the bottom margin. For other types the padding dimension is truncated
        // to whole pixels.
        val bottomMargin = when (type) {
            HeaderType.HEADER -> 0
            else -> context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
        }
        (titleContainer.layoutParams as MarginLayoutParams).let {
            it.bottomMargin = bottomMargin
        }

        (itemView.layoutParams as MarginLayoutParams).let {
            // Only INTERESTS assigns elevation. Other types leave the view's current elevation
            // unchanged.
            when (type) {
                HeaderType.INTERESTS ->
                    itemView.elevation = context.resources.getDimension(R.dimen.feed_interests_section_elevation)
                else -> Unit
            }
            it.topMargin = 0
        }

        // RSS, BOOKMARKS and HEADER get no label text, and the empty text hides the label with
        // GONE below.
        val morebuttonText = when (type) {
            HeaderType.RSS, HeaderType.BOOKMARKS, HeaderType.HEADER -> ""
            else -> context.getString(R.string.see_all)
        }
        labelView.apply {
            text = morebuttonText
            visibility = if (morebuttonText.isNotEmpty()) View.VISIBLE else View.GONE
            // The listener is attached even when the label is hidden. The 0 here and the 1 on the
            // icon tell the two click sources apart.
            setOnClickListener(TypeClickListener(listener, type, this@SectionHeaderViewHolder, 0))
        }

        // Only RSS gets an icon; 0 means no image, and setIconResource then hides the view.
        val iconResId = when (type) {
            HeaderType.RSS -> R.drawable.ic_menu_24dp
            else -> 0
        }
        setIconResource(iconResId)

        // INVISIBLE keeps the divider's space in the layout, so the header height does not change
        // between types.
        topDivider.visibility = when (type) {
            HeaderType.RSS -> View.VISIBLE
            else -> View.INVISIBLE
        }
        iconView.setOnClickListener(TypeClickListener(listener, type, this@SectionHeaderViewHolder, 1))
    }

    fun setTitleVisible(visible: Boolean) {
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBottomDividerVisible(visible: Boolean) {
        // INVISIBLE instead of GONE keeps the row height stable when the divider is off.
        bottomDivider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The icon shows only with a nonzero resource and a Sticky home toolbar. For example, RSS with
     * any other toolbar type ends up GONE.
     */
    fun setIconResource(resId: Int) {
        iconView.setImageResource(resId)
        iconView.visibility =
            if (resId == 0 || AppComponent4.getInstance().appSettings.oemBuildParams
                    .homeToolbarType != AppConfig.HomeToolbarType.Sticky
            ) View.GONE else View.VISIBLE
    }

    companion object {

        @JvmStatic
        fun inflate3(parent: ViewGroup?): SectionHeaderViewHolder {
            // attachToRoot is false, so the parent only supplies layout params and the caller adds
            // the view.
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false)
            return SectionHeaderViewHolder(view)
        }
    }
}
