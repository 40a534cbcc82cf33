/*
 * Handles LiveData updates for several unrelated screens from one Observer class, with each public
 * constructor fixing a kind code and the two objects that its handler needs. onChanged switches on
 * that kind, casts owner and arg back to the types the constructor took, and casts the incoming
 * value to what that screen's LiveData emits. Most handlers pass a Result to LoadingStatusBinder
 * and submit its list to an adapter. Others drive a payment progress dialog, a service spinner or
 * a switch. A value of the wrong type fails at its cast.
 */
package app.ixnotor

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import app.account.navigation.NavigationEvent
import app.adapter.ArticleAdapter
import app.catalog.mapping.LoadingStatusBinder
import app.common.EmptyResult
import app.common.ErrorResult
import app.common.IssueOrderHelper
import app.common.Result
import app.common.Success
import app.di.AppComponent4
import app.payment.ui.PaymentOptionsDialog
import app.search.PublicationViewModel
import app.startup.IssueUtilsKt.showIssue
import app.startup.IssueUtilsKt.showSavedIssue
import app.gallery.IdleTimeoutActivity
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import app.publications2.PublicationDetailsGridAdapter
import app.publications2.PublicationAdapter.PublicationViewHolder
import app.publications2.ServiceSpinnerListener
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout
import com.evsanor.pressreader.android.view.LoadingStatusView
import devicemanagement.ActionClickListener
import devicemanagement.DeviceManagementController
import kotlin.jvm.internal.Ref

// One observer class shared by several screens; [kind] selects which handler runs.
class DispatchObserver private constructor(
    val kind: Int,
    val owner: Any,
    val arg: Any?,
) : Observer<Any?> {

    constructor(isProgrammaticChange: Ref.BooleanRef, switchView: SwitchCompat) :
        this(4, isProgrammaticChange, switchView)

    constructor(progressDialog: Ref.ObjectRef<ProgressDialog?>, dialog: PaymentOptionsDialog) :
        this(2, progressDialog, dialog)

    constructor(view: PublicationDetailsView, viewModel: PublicationViewModel) :
        this(5, view, viewModel)

    constructor(view: SearchResultsBooksView, context: Context) :
        this(6, view, context)

    constructor(view: SearchResultsPublicationsView, context: Context) :
        this(7, view, context)

    constructor(holder: PublicationViewHolder, viewModel: PublicationViewModel) :
        this(3, holder, viewModel)

    constructor(fragment: IxnotorFragment, emptyString: String) :
        this(0, fragment, emptyString)

    constructor(fragment: DeviceManagementController, view: View) :
        this(1, fragment, view)

    /**
     * The casts in each branch rely on the pairing made by the matching constructor, so a new kind
     * needs both a constructor and a branch here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val b = owner as IxnotorFragment
                val emptyString = arg as String
                // The status view is bound with the caller's text for the empty state, and a null
                // list is submitted as an empty list so the adapter is cleared rather than left
                // stale.
                LoadingStatusBinder.bindStatusWithEmptyText(
                    (value as Result<*>),
                    b.statusView, null, emptyString
                )
                (b.recyclerView?.adapter as? ArticleAdapter)?.submitList(
                    value.value as List<Nothing>? ?: listOf()
                )
            }

            1 -> {
                val b = owner as DeviceManagementController
                val button = arg as View
                (value as Result<*>).run {
                    // The progress dialog is hidden on every update, whatever the result's state,
                    // before the status view is rebound.
                    b.hideProgressDialog()
                    val statusView = button.findViewById<LoadingStatusView>(R.id.data_status_view)
                    // The status view's button is given an ActionClickListener with code 2 on each
                    // update, replacing any listener set earlier.
                    statusView.button.setOnClickListener(ActionClickListener(b, 2))
                    LoadingStatusBinder.bindStatus(this, statusView, null)
                    b.adapter.submitList(this.value as List<Nothing>?)
                }
            }

            2 -> {
                val b = owner as Ref.ObjectRef<ProgressDialog?>
                val c = arg as PaymentOptionsDialog
                // An EmptyResult opens a processing dialog and keeps it in the shared ref, so that
                // a later Success or ErrorResult can hide it through the same ref.
                when (value) {
                    is EmptyResult -> b.element =
                        ProgressDialog.show(
                            c.activity,
                            "",
                            AppComponent4.getInstance().appContext.getText(R.string.dlg_processing)
                        )

                    is Success<*> -> value.data.run {
                        // The navigation event decides what happens before the payment dialog
                        // closes: Cancel shows a nothing-to-restore toast, while the two newspaper
                        // events open a saved issue or an issue only when the activity is an
                        // IdleTimeoutActivity.
                        when (this) {
                            is NavigationEvent.Cancel ->
                                Toast.makeText(
                                    c.activity,
                                    R.string.restore_purchases_nothing_to_restore,
                                    Toast.LENGTH_SHORT
                                ).show()

                            is NavigationEvent.OpenAvailableNewspaper ->
                                c.getActivityAsBase<IdleTimeoutActivity>()?.let { showSavedIssue(this, it) }

                            is NavigationEvent.DownloadAvailableNewspaper ->
                                c.getActivityAsBase<IdleTimeoutActivity>()?.let { showIssue(this, it) }
                        }
                        // Runs after any Success, so the progress dialog is hidden and the payment
                        // dialog finished whichever event arrived.
                        b.element?.hide()
                        c.finish()
                    }

                    is ErrorResult<*> -> {
                        b.element?.hide()
                        c.finish()
                        Toast.makeText(c.activity, (value.error as? Throwable)?.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            3 -> {
                val b = owner as PublicationViewHolder
                val c = arg as PublicationViewModel
                val latest = value as CatalogItem
                val entries = mutableListOf<Service?>()
                // The order state starts with the item's cid, and both it and the empty entries
                // list are handed to IssueOrderHelper, whose results decide below whether a
                // spinner is needed.
                val orderState = IssueOrderHelper.OrderState().also {
                    it.cid = latest.cid
                }
                IssueOrderHelper.selectServiceForIssue(
                    latest,
                    null,
                    entries,
                    orderState
                )
                val serviceSelectionRoot =
                    b.itemView.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
                val serviceSpinner = b.itemView.findViewById<Spinner>(R.id.service_spinner)
                // The spinner shows only when the view model has no preferred service and more
                // than one service entry exists; with zero or one entry, it is hidden and the
                // bottom padding removed.
                if (c.getPreferredService() == null && entries.size > 1) {
                    serviceSpinner.visibility = View.VISIBLE
                    serviceSelectionRoot.setPadding(
                        0,
                        0,
                        0,
                        b.itemView.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
                    )
                    val context = b.itemView.context
                    val adapter: ArrayAdapter<Service?> =
                        ArrayAdapter(context, android.R.layout.simple_spinner_item, entries)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                    serviceSpinner.adapter = adapter
                    serviceSpinner.onItemSelectedListener = ServiceSpinnerListener(adapter, c)

                    // The selection falls back in order: the view model's current service, then
                    // the service in the order state, then the account name from the history
                    // manager.
                    val currService = c.currentService.value
                        ?: orderState.service
                        ?: AppComponent4.getInstance().historyManager.accountName
                    // Passing false sets the position without animating the spinner.
                    serviceSpinner.setSelection(adapter.getPosition(currService), false)
                } else {
                    serviceSpinner.visibility = View.GONE
                    serviceSelectionRoot.setPadding(0, 0, 0, 0)
                }
            }

            4 -> {
                val b = owner as Ref.BooleanRef
                val c = arg as SwitchCompat
                val isChecked = value as Boolean
                // The shared flag is true only while the switch is set from the observed value and
                // is reset straight after, so a change listener reading the same ref during the
                // assignment can tell this change from a user toggle.
                b.element = true
                c.isChecked = isChecked
                b.element = false
            }

            5 -> {
                val b = owner as PublicationDetailsView
                val c = arg as PublicationViewModel
                (value as Result<*>?)?.run {
                    val adapter: PublicationDetailsGridAdapter =
                        b.itemsRecycler.adapter as PublicationDetailsGridAdapter
                    val items: List<HubItemView<*>>? =
                        (this.value as List<*>?)?.map { HubItemView.Publication(HubItem.Newspaper(it as CatalogItem, false)) }
                    items?.toMutableList()?.apply {
                        if (c.isService) {
                            add(0, HubItemView.ServiceSelectionHeader())
                        }

                        // Both headers are inserted at index 0, so when both flags hold, the
                        // auto-download header ends up first; for three items the list becomes
                        // auto-download header, service header, then the three publications.
                        if (c.isIxnoTor) {
                            add(0, HubItemView.AutoDownloadHeader())
                        }
                    }?.run {
                        adapter.submitList(this)
                    } ?: run {
                        adapter.submitList(null)
                    }

                    // The loading footer follows the result's sticky flag and is updated even when
                    // the list is null.
                    adapter.setLoadingFooterVisible(sticky)
                }
            }

            6 -> {
                val b = owner as SearchResultsBooksView
                val context = arg as Context
                // A null value is ignored; otherwise the status view is bound with the searching
                // text as its message.
                value?.run {
                    LoadingStatusBinder.bindStatus(
                        (this as Result<*>),
                        b.loadingStatusView, context.resources.getString(R.string.searching)
                    )
                }
            }

            else -> {
                val b = owner as SearchResultsPublicationsView
                val context = arg as Context
                // Same binding as kind 6, but for the publications search results view.
                value?.run {
                    LoadingStatusBinder.bindStatus(
                        (this as Result<*>),
                        b.loadingStatusView, context.resources.getString(R.string.searching)
                    )
                }
            }
        }
    }
}
