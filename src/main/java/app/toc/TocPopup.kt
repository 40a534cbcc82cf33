/*
 * Shows an issue's table of contents as a popup window. On tablets the popup is capped at 400 by
 * 600 dp, and on phones it fills the screen. Picking a section passes its start page to the
 * listener and closes the popup. loadData fills the popup through three TocUpdateConsumer
 * instances delivered on the main thread: kind 0 gets the sections list, kind 1 the issue date and
 * kind 2 the library item for the masthead. Their subscriptions are kept in a CompositeDisposable,
 * which dismiss clears.
 */
package app.toc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import app.article2.Page
import app.article2.TocSection
import app.dispatch2.RequestTask
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import interests.InterestsCache
import kotlin.math.min
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.functions.Functions

internal class TocPopup(context: Context, private val listener: OnSectionSelectedListener) :
    PopupWindow(context) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        val screenSize = ScreenUtils.getScreenSize(context)
        // Each tablet dimension takes the smaller of the fixed dp size and the screen size, so the
        // popup never exceeds the display.
        width = if (ScreenUtils.isTablet()) min(
            ScreenUtils.dpToPx(400),
            screenSize.x
        ) else ViewGroup.LayoutParams.MATCH_PARENT
        height = if (ScreenUtils.isTablet()) min(
            ScreenUtils.dpToPx(600),
            screenSize.y
        ) else ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<View>(R.id.close)
            .setOnClickListener { dismiss() }
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
        val headerView = contentView.findViewById<View>(R.id.mast_head_container)
        recyclerView.addOnScrollListener(HeaderParallaxScrollListener(headerView))
        // TocUpdateConsumer casts this adapter back to TocAdapter to set its sections, so it must
        // stay a TocAdapter.
        recyclerView.adapter = TocAdapter(object : TocAdapter.Listener {
            override fun onSectionSelected(section: TocSection) {
                listener.onSectionSelected(section.startPage)
                dismiss()
            }
        })
    }

    fun loadData(interests: InterestsCache) {
        // The request runs on the computation scheduler. Errors are not handled here and go to
        // RxJava's global error handler.
        val sectionsObserver = ConsumerSingleObserver(TocUpdateConsumer(this, 0), Functions.ON_ERROR_MISSING)
        Single.fromCallable(RequestTask(interests, null))
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(sectionsObserver)
        disposables.add(sectionsObserver)

        // The date is already known, so it is only moved to the main thread and is not computed in
        // the background.
        val dateObserver = ConsumerSingleObserver(TocUpdateConsumer(this, 1), Functions.ON_ERROR_MISSING)
        // interests.target must be a MyLibraryItem here, or this cast throws.
        Single.just((interests.target as MyLibraryItem).issueDate)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(dateObserver)
        disposables.add(dateObserver)

        val itemObserver = ConsumerSingleObserver(TocUpdateConsumer(this, 2), Functions.ON_ERROR_MISSING)
        // Kind 2 receives the same library item and uses it to choose between the logo and the
        // title.
        Single.just(interests.target as MyLibraryItem?)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(itemObserver)
        disposables.add(itemObserver)
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing rather than disposing keeps the container usable, so loadData can be called
        // again after the popup is reopened.
        disposables.clear()
    }

    /**
     * The anchor only supplies the window to attach to; the popup sits at the window's top-end
     * corner, 8 dp in, with a 96-dp vertical offset on tablets and DEFAULT_OFFSET on phones.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(
            anchor,
            Gravity.TOP or Gravity.END,
            ScreenUtils.dpToPx(8),
            if (ScreenUtils.isTablet()) ScreenUtils.dpToPx(96) else DEFAULT_OFFSET
        )
    }

    interface OnSectionSelectedListener {
        fun onSectionSelected(page: Page)
    }

    /**
     * Moves the header up and shrinks it as the list scrolls, until the scroll total reaches
     * maxTranslation.
     */
    internal class HeaderParallaxScrollListener(private val headerView: View) :
        RecyclerView.OnScrollListener() {
        private var scrolledDistance = 0
        private val maxTranslation: Int

        init {
            // The header can rise by its top margin less 8 dp.
            maxTranslation = (headerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin -
                    ScreenUtils.dpToPx(8)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The running total is not clamped. After a long scroll down, the header stays
            // collapsed until the list scrolls back to within maxTranslation of its start.
            scrolledDistance += dy
            val distance = min(
                scrolledDistance,
                maxTranslation
            ).toFloat()
            // For example, with maxTranslation 40 and 20 scrolled, ratio 0.5 gives translationY
            // -20 and scale 0.9; at 40 or more the header sits at -40 with scale 0.8.
            val ratio = distance / maxTranslation
            headerView.translationY = (-(maxTranslation * ratio))
            headerView.scaleX = 1 - ratio / 5
            headerView.scaleY = 1 - ratio / 5
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
