/*
 * Shows a publications section sized for the bundle payment options screen. The init block makes
 * the item list fill its parent's height and pads it horizontally from a dimension resource. The
 * cell width, height and spacing overrides feed the base section's layout. createAdapter supplies
 * an adapter that hides each thumbnail's control panel and sends clicks on publication items to a
 * shared campaign click listener.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import app.gift.campaign.CampaignClickListener
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.publications2.ContentController
import app.publications2.StorageSettings
import app.resources.ScreenUtils

class BundlePaymentOptionsPublicationsView(context: Context, attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    init {

        // Changes the list's existing layout params in place. The base class's construction runs
        // before this init block, so itemsRecycler and its params already exist.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val horizontalPadding = context.resources
                .getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        // Only left and right padding change; top and bottom keep the list's current values.
        itemsRecycler.setPadding(horizontalPadding, itemsRecycler.paddingTop,
                horizontalPadding, itemsRecycler.paddingBottom)
    }

    override fun getCellWidth(): Int = context.resources
            .getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)

    /**
     * Read from resources on every access, like the width, so they follow the current
     * configuration.
     */
    override val cellHeight: Int get() = context.resources
            .getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

    /**
     * 12 dp converted to pixels for the screen's density.
     */
    override val cellSpacing: Int get() = ScreenUtils.dpToPx(12)

    override fun createAdapter(section: String?, pageSize: Point, displayFilter: NewspaperFilter.FilterMode?): StorageSettings =
            PaymentOptionsAdapter(section, pageSize, displayFilter, subscription)

    class PaymentOptionsAdapter(section: String?, pageSize: Point?, displayFilter: NewspaperFilter.FilterMode?,
                                subscription: io.reactivex.disposables.CompositeDisposable?) :
            StorageSettings(section, pageSize, true, subscription, displayFilter) {

        override fun createThumbnailView(group: ViewGroup?): ThumbnailView {
            val thumbnailView = super.createThumbnailView(group)
            thumbnailView.showControlPanel = false
            return thumbnailView
        }

        // Items that aren't publications keep whatever click handling the base adapter gave them.
        override fun onBindViewHolder(holder: ContentController.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val itemModel = dataSource.items[position]
            if (itemModel is HubItemView.Publication) {
                holder.itemView.setOnClickListener(CampaignClickListener.CLICK_TWO)
            }
        }
    }
}
