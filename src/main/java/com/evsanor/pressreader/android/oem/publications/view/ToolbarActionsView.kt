/*
 * Hosts the My Library edit-mode toolbar. setupActions subscribes to the view model's
 * selected-items state through CallbackRouter and hides the toolbar. It then wires cancel, select
 * all, unselect all, lock and unlock to ToolbarActionListener with indexes 0 to 4, and delete to
 * ClickDispatcher. The subscription is disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R
import mylibrary.MyLibraryViewModel
import app.issue.CallbackRouter
import toolbar.ToolbarActionListener

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val subscriptions = io.reactivex.disposables.CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun setupActions(viewModel: MyLibraryViewModel) {
        // Each call adds another subscription to the same composite, so setupActions is meant to
        // run once per view.
        subscriptions.add(
                viewModel.selectedItemsState
                        .subscribe(CallbackRouter(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))

        // The toolbar starts hidden. Nothing in this method makes it visible again.
        visibility = GONE
        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener(ToolbarActionListener(viewModel, 0))
        findViewById<View>(R.id.select_all).setOnClickListener(ToolbarActionListener(viewModel, 1))
        findViewById<View>(R.id.unselect_all).setOnClickListener(ToolbarActionListener(viewModel, 2))
        findViewById<View>(R.id.lock).setOnClickListener(ToolbarActionListener(viewModel, 3))
        findViewById<View>(R.id.unlock).setOnClickListener(ToolbarActionListener(viewModel, 4))
        findViewById<View>(R.id.delete).setOnClickListener(ClickDispatcher(this, viewModel))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscriptions.dispose()
    }

    companion object {
        /** No toolbar action chosen. */
        const val DEFAULT_ID = View.NO_ID
    }
}
