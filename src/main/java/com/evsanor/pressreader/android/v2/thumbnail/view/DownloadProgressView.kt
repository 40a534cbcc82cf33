/*
 * Inflates a layout holding a progress bar and a state icon, and feeds a DownloadStateTracker's
 * states stream into the view on the main thread. bind swaps the model and clears earlier
 * subscriptions, then subscribes at once only if the view is already attached. Otherwise
 * onAttachedToWindow subscribes later. onDetachedFromWindow clears the subscriptions, so one lives
 * only between attach and detach. The companion values are pixel sizes computed once, when the
 * class loads.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.callback.ActionHandler
import app.catalog.issue.DownloadStateTracker
import com.bdfm.bdmag.android.R
import app.publications4.ViewClickListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.resources.ScreenUtils

class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * The bound tracker. subscribeToModel does nothing while it is null, as it is before the first
     * bind.
     */
    @JvmField var model: DownloadStateTracker? = null
    /**
     * clear disposes the contents but keeps the container usable, so rebinding and reattaching can
     * add to it again.
     */
    val disposables = CompositeDisposable()
    lateinit var stateIcon: ImageView
    lateinit var progressBar: ProgressBar

    @JvmField var buttonColor: Int = R.color.publications_issue_download_button

    /** The colour resource of the state icon, for Java callers. */
    fun setButtonColor(colorRes: Int) {
        buttonColor = colorRes
    }

    init {
        // With this as root, the layout's children are attached to this frame, so the lookups
        // below must come after it.
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: DownloadStateTracker) {
        // Drop the previous model and its subscriptions before binding the new one.
        this.model = null
        disposables.clear()

        this.model = model
        stateIcon.setOnClickListener(ViewClickListener(this))
        // If the view is detached, onAttachedToWindow subscribes later with the new model.
        // Subscribing here too would then give two subscriptions.
        if (isAttachedToWindow) {
            subscribeToModel()
        }
    }

    private fun subscribeToModel() {
        model?.let {
            disposables.add(
                it.states.observeOn(AndroidSchedulers.mainThread()).subscribe(ActionHandler(this))
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscribeToModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The model stays set, so the next attach subscribes again.
        disposables.clear()
    }

    companion object {
        @JvmField val PROGRESS_SIZE = ScreenUtils.dpToPx(24)
        /**
         * Both offsets are the icon size plus a further dpToPx margin of 16 or 24.
         */
        @JvmField val PROGRESS_OFFSET_SMALL = ScreenUtils.dpToPx(16) + PROGRESS_SIZE
        @JvmField val PROGRESS_OFFSET_LARGE = ScreenUtils.dpToPx(24) + PROGRESS_SIZE
    }
}
