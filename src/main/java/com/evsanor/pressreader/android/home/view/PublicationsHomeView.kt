/*
 * Shows publications as a home-screen carousel on top of PublicationsSectionView, choosing cell
 * sizes from the carousel.useHomeCells setting and from singleTitle. showNewspapers hands the data
 * to the base view, then can swap the list for an empty placeholder. createAdapter builds the
 * PublicationsItem that renders cells and forwards their clicks to listener. createAdapter copies
 * singleTitle at creation, so later changes reach only adapters built afterwards, while cellHeight
 * reads it on each access.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.ui.events.ClickRouter
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import app.di.AppComponent4
import app.publications.ui2.PublicationsItem
import app.publications2.StorageSettings

class PublicationsHomeView(
	context: Context,
	attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {
	/**
	 * Read at click time by the adapter's click handler, so it can be set after the adapter
	 * exists.
	 */
	var listener: ItemListener? = null
		set(value) {
			field = value
		}
	var singleTitle: Boolean = false
	var emptyViewEnabled = false

	/**
	 * Width comes from the home multipub dimension when home cells are on, otherwise from the
	 * featured cell dimension; singleTitle does not affect width.
	 */
	override fun getCellWidth(): Int {
		return if (AppComponent4.getInstance().appSettings.carousel.useHomeCells) {
			context.resources.getDimensionPixelOffset(R.dimen.publications_home_cell_width_multipub
			)
		} else {
			context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
		}
	}

	override val cellHeight: Int
		get() = if (AppComponent4.getInstance().appSettings.carousel.useHomeCells) {
			// singleTitle matters only with home cells: true picks the single-title height, false
			// the multipub height.
			val resourceId = if (!singleTitle) {
				R.dimen.publications_home_cell_height_multipub
			} else {
				R.dimen.publications_home_cell_height_singletitle
			}
			context.resources.getDimensionPixelOffset(resourceId)
		} else {
			context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
		}

	override val cellSpacing: Int
		get() = context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)

	/**
	 * Cells take the full parent size unchanged, for example 720 by 400 gives Point(720, 400).
	 */
	override fun fitCellSize(parentWidth: Int, parentHeight: Int): Point =
		Point(parentWidth, parentHeight)

	override fun getLayoutId(): Int {
		return R.layout.publications_home_carousel_view
	}

	override fun showNewspapers(
		newspapers: List<HubItemView<*>>,
		baseUrl: String,
		modeState: Parcelable?,
		mode: NewspaperFilter.FilterMode
	) {
		// The mode argument is replaced by All, so the base view is always given the unfiltered
		// mode here.
		super.showNewspapers(newspapers, baseUrl, modeState, NewspaperFilter.FilterMode.All)

		// True when there is nothing to show; an empty list hides itemsRecycler and shows the
		// empty view, while a non-empty list does the reverse.
		val placeholderVisibility = newspapers.isEmpty()
		// With emptyViewEnabled false, visibilities are left as the base view set them.
		if (emptyViewEnabled) {
			this.itemsRecycler.visibility = if (!placeholderVisibility) View.VISIBLE else View.GONE
			this.findViewById<View>(R.id.publications_carousel_empty_view).visibility =
				if (!placeholderVisibility) View.GONE else View.VISIBLE
			// The choose-publications button gets its ClickRouter only while the placeholder is
			// shown; once set, that listener stays across later calls.
			if (placeholderVisibility) {
				this.findViewById<View>(R.id.publications_carousel_empty_btn_choose_publications).setOnClickListener(
					ClickRouter(this)
				)
			}
		}
	}

	override fun createAdapter(
		thumbnailUrlPattern: String?,
		pageSize: Point,
		modeFilter: NewspaperFilter.FilterMode?
	): StorageSettings {
		val item = PublicationsItem(thumbnailUrlPattern, pageSize, subscription, singleTitle, modeFilter)
		item.homeLayout = true
		// Only plain clicks are forwarded, and they are dropped while listener is null.
		item.clickListener = object : PublicationsItem.ViewClickListener {
			override fun onClick(view: View) {
				listener?.onItemClick(view)
			}
		}
		return item
	}

	interface ItemListener {
		fun onItemClick(v: View)
		fun onItemLongClick(v: View)
	}

	companion object {
		const val DEFAULT_VALUE = 0
	}
}
