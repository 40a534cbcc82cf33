/*
 * A publications section view that uses a nested-carousel layout and builds its carousel adapter
 * with FilteredNewspaperFactory.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import app.publications2.StorageSettings as CarouselAdapter
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

internal class NestedCarouselSectionView(
    context: Context
) : PublicationsSectionView(
    context,
    null
) {
    override fun getLayoutId(): Int {
        return R.layout.publications_viewpager2_nested_carousel_view
    }

    override fun createAdapter(
        type: String?,
        pageSize: Point,
        filter: NewspaperFilter.FilterMode?
    ): CarouselAdapter {
        // Type and filter may be null and are passed on unchanged, together with the inherited
        // subscription.
        return FilteredNewspaperFactory(pageSize, type, filter, true, subscription)
    }
}
