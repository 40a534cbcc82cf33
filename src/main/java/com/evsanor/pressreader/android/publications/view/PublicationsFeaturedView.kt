/*
 * Featured-section variant of PublicationsSectionView. It builds a FeaturedNewspaperItem as the
 * adapter and takes cell width, height and spacing from featured dimensions. Each cell fills the
 * whole available area.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import app.publications2.FeaturedNewspaperItem
import app.publications2.StorageSettings
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(
    context: Context,
    attributeSet: AttributeSet?
) : PublicationsSectionView(context, attributeSet) {

    /**
     * filterMode is ignored. The item gets the category, page size and subscription, and this
     * view's haveIssues flag is copied onto it.
     */
    override fun createAdapter(
        categoryName: String?,
        pageSize: Point,
        filterMode: NewspaperFilter.FilterMode?
    ): StorageSettings =
        FeaturedNewspaperItem(
            categoryName,
            pageSize,
            subscription
        ).apply {
            this.haveIssues = this@PublicationsFeaturedView.haveIssues
        }

    /**
     * No fitting is done: the given size is returned unchanged.
     */
    override fun fitCellSize(availableWidth: Int, availableHeight: Int): Point =
        Point(availableWidth, availableHeight)

    override fun getCellWidth(): Int =
        context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)


    override val cellHeight: Int
        get() {
        var height = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        val isLargeCellView =
            context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)
        // On tablets with the flag set, the height is at least 40% of the shorter screen side. On
        // a 1600 by 2560 screen that is 640, and the larger of 640 and the dimension is used.
        if (isLargeCellView && ScreenUtils.isTablet()) {
            val size = ScreenUtils.getScreenSize(context)
            height = max(height, (min(size.x, size.y) * 0.4).toInt())
        }
        return height
    }

    override val cellSpacing: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
}
