/*
 * Library grid thumbnail built on ThumbnailView. At construction it may left-align the root and
 * sets the date text size. bind casts to LibraryItemThumbnail, installs a long-click handler and
 * subscribes to the edit-mode and library-event subjects. clearThumbnail empties those
 * subscriptions before the view is reused.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.callback.ActionHandler
import app.catalog.issue.IssueItemBase
import app.catalog.issue.LibraryItemThumbnail
import com.bdfm.bdmag.android.R
import app.feed.CallbackDispatcher
import gestures.ViewLongClickHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import app.resources.ScreenUtils

class MyLibraryThumbnailView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    val subscriptions = CompositeDisposable()

    init {
        // Without left alignment, the gravity from the layout stays as it is.
        if (ScreenUtils.isLeftAlignedLayout()) {
            findViewById<LinearLayout>(R.id.root_view).gravity = Gravity.LEFT
        }
        // The dimension is already in pixels, so it is applied as COMPLEX_UNIT_PX and not scaled
        // again.
        findViewById<TextView>(R.id.date).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
        )
    }

    var usingSelectionFrame = false
        set(value) {
            field = value
            // Each set reapplies 2 dp or 0 padding on all sides of thumbnail_frame.
            val padding = if (value) ScreenUtils.dpToPx(2) else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    override fun bind(model: IssueItemBase) {
        super.bind(model)

        model as LibraryItemThumbnail

        // Passes mode 1, whereas the companion's MODE_DEFAULT is 0.
        setOnLongClickListener(ViewLongClickHandler(model, 1))
        subscriptions.add(model.editModeSubject.subscribe(ActionHandler(this),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // CallbackDispatcher receives the model once, while the list row's BindingConsumer takes
        // it twice.
        subscriptions.add(model.libraryEventSubject.subscribe(CallbackDispatcher(this, model),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun clearThumbnail() {
        super.clearThumbnail()
        subscriptions.clear()
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
