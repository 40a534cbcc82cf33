/*
 * Extends the publication list row with library behaviour. bind casts the model to
 * LibraryItemThumbnail, sets a long-click handler, subscribes to the model's edit-mode and
 * library-event subjects, and sets up a listen button. The subscriptions build up in one
 * CompositeDisposable that clearThumbnail empties, so each bind needs a clearThumbnail before the
 * next. The listen button is enabled only when a service resolves, is online and the issue
 * supports radio.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import app.actions.ClickDispatcher
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import app.callback.ActionHandler
import app.catalog.issue.IssueItemBase
import app.catalog.issue.LibraryItemThumbnail
import androidx.core.content.ContextCompat
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import app.di.AppComponent4 as AppComponent
import app.feed.BindingConsumer
import gestures.ViewLongClickHandler
import app.common.ServiceIssueInfo
import navigation.NavigationListener as AppNavigation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import app.resources.ScreenUtils
import services.ServiceHolder

class MyLibraryListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : PublicationListItemView(context, attrs) {

    val subscriptions = CompositeDisposable()

    /**
     * Every assignment reapplies the padding, 2 dp on all sides when true and 0 when false, even
     * if the value is unchanged.
     */
    var usingSelectionFrame: Boolean = false
        set(value) {
            field = value
            val padding = if (value) ScreenUtils.dpToPx(2) else 0
            findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    override fun bind(model: IssueItemBase) {
        super.bind(model)

        // Smart cast. Another IssueItemBase type throws here, after super.bind has already run.
        model as LibraryItemThumbnail

        setOnLongClickListener(ViewLongClickHandler(model, MODE_DEFAULT))
        // The extra arguments are RxJava's stock missing-error handler and no-op complete and
        // subscribe callbacks.
        subscriptions.add(model.editModeSubject.subscribe(ActionHandler(this),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        subscriptions.add(model.libraryEventSubject.subscribe(BindingConsumer(this, model, model),
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        val listenButton: ImageButton = findViewById(R.id.item_listen)
        setupListenButton(listenButton, model.serviceIssueInfo)
    }

    override fun clearThumbnail() {
        super.clearThumbnail()
        subscriptions.clear()
    }

    fun setupListenButton(listenButton: ImageButton, serviceIssueInfo: ServiceIssueInfo) {
        // Without a navigation context the method returns before touching the button, which keeps
        // its earlier state and visibility.
        val navigation = context as? AppNavigation ?: return

        // A null or empty serviceName gives the default service. A name such as "x" is looked up
        // through the history manager, which may yield null.
        val service = serviceIssueInfo.serviceName.run {
            if (this.isNullOrEmpty()) {
                ServiceHolder.defaultService()
            } else {
                AppComponent.getInstance().historyManager.findService(this)
            }
        }

        // A null service, an offline one or no radio support leaves the button disabled.
        val isActive = service != null && !service.offline && serviceIssueInfo.isRadioSupported
        listenButton.isEnabled = isActive

        listenButton.setColorFilter(
                ContextCompat.getColor(context, if (isActive) R.color.white else R.color.grey_15))

        // The listener is set even when the button is disabled. A disabled view does not deliver
        // clicks.
        listenButton.setOnClickListener(ClickDispatcher(
                navigation,
                serviceIssueInfo,
                serviceIssueInfo.serviceName))

        // The button shows in both states: white when active and grey_15 when not.
        listenButton.visibility = View.VISIBLE
    }

    companion object {
        const val MODE_DEFAULT = 0
    }
}
