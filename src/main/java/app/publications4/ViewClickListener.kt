package app.publications4

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import app.article2.ArticleImage
import app.collections.ui2.FontSizeBottomSheet
import auth.external.ExternalAuthDialog
import app.article.card.ChannelHolder
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.core.net.SearchService
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowDialog
import com.evsanor.pressreader.android.search.ClearHistoryItem
import com.evsanor.pressreader.android.search.ShowSuggestionsAction as SearchHistoryConsumer
import com.evsanor.pressreader.android.search.AdvancedSearchItem
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.FilterPopup
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.twitter.sdk.android.tweetui.internal.VideoControlView
import com.twitter.sdk.android.tweetui.internal.VideoView
import app.controller.ArticleDetailsViewController
import app.controller.SettingsHostFragment
import app.di.AppComponent4
import android.app.Dialog
import bus.EventBus
import app.collections.BaseFlowAdapter
import interests.InterestsCache
import app.navigation.BaseNavigator
import app.navigation.MenuContract
import app.home2.BookPurchasePopup
import app.feed.ProfileMenuCallback
import io.reactivex.internal.operators.completable.CompletableFromAction as ObservableMap
import io.reactivex.schedulers.Schedulers
import search.SearchViewPresenter
import app.settings.AutoTranslateSettingsFragment
import api.SocialProfileRequests
import app.gallery.ViewActionTask as ClearHistoryAction
import androidx.core.widget.TextViewCompat as TextAppearanceHelper
import java.util.Date

/**
 * A single View.OnClickListener whose onClick runs one of 21 actions, picked by a scenario code.
 * Each public constructor overload fixes both that code and the type of target. The primary
 * constructor is private, so a code only ever arrives with its own target type, and the unchecked
 * casts in onClick rely on that pairing. Actions include list refreshes, popups and dialogs,
 * follow requests, search-history clearing, calendar date selection, navigation button handling
 * and video play/pause.
 */
class ViewClickListener private constructor(val scenario: Int, val target: Any)
    : View.OnClickListener {

    constructor(switchCompat: SwitchCompat) : this(16, switchCompat)
    constructor(profileView: ProfileView) : this(2, profileView)
    constructor(articleToolsBlock: ArticleToolsBlock) : this(4, articleToolsBlock)
    constructor(articleImages: ArticleImages) : this(7, articleImages)
    constructor(suggestionHolder: AdvancedSearchItem) : this(8, suggestionHolder)
    constructor(clearHolder: ClearHistoryItem) : this(9, clearHolder)
    constructor(downloadProgressView: DownloadProgressView) : this(12, downloadProgressView)
    constructor(calendarView: CalendarView) : this(14, calendarView)
    constructor(filterPopup: FilterPopup) : this(15, filterPopup)
    constructor(navigationBarButton: NavigationBarButton) : this(17, navigationBarButton)
    /**
     * Code 20 has no branch of its own in onClick and is handled by the else branch.
     */
    constructor(videoControlView: VideoControlView) : this(20, videoControlView)
    constructor(settingsHost: SettingsHostFragment) : this(19, settingsHost)
    constructor(articleDetails: ArticleDetailsViewController) : this(18, articleDetails)
    constructor(translateSettings: AutoTranslateSettingsFragment) : this(10, translateSettings)
    constructor(authDialog: ExternalAuthDialog) : this(11, authDialog)
    constructor(channelHolder: ChannelHolder) : this(3, channelHolder)
    constructor(flowAdapter: BaseFlowAdapter) : this(5, flowAdapter)
    constructor(bookPurchasePopup: BookPurchasePopup) : this(13, bookPurchasePopup)
    constructor(dialog: Dialog) : this(6, dialog)
    constructor(listController: PublicationsListController) : this(1, listController)
    constructor(issuesFragment: PublicationsIssuesFragment) : this(0, issuesFragment)

    override fun onClick(v: View) {
        when (scenario) {
            // Reloads using the keyword of the loader's current filter.
            0 -> {
                (target as PublicationsIssuesFragment).viewModel
                    .refresh(target.viewModel.loader.filter.filterKeyword)
            }
            // Reloads with the request the data source already holds.
            1 -> {
                (target as PublicationsListController).viewModel.let {
                    it.refresh(it.loader.dataSource.request)
                }
            }
            // The popup is anchored to changeCoverButton, and its item clicks go to a
            // ProfileMenuCallback built with 2.
            2 ->
                (target as ProfileView).let {
                    val context = it.context
                    val popup = PopupMenu(context, it.changeCoverButton)
                    popup.menuInflater.inflate(R.menu.accounts_pick_photo, popup.menu)
                    popup.setOnMenuItemClickListener(ProfileMenuCallback(it, 2))
                    popup.show()
                }
            // The follow button is disabled and set to loading before the request, so further taps
            // on it are not delivered while it stays disabled. The request sends "follow" when the
            // current user does not follow the profile and "unfollow" when they do.
            3 -> {
                (target as ChannelHolder).let {
                    it.followButton.isEnabled = false
                    it.followButton.setLoading(true)
                    it.channelState.apply {
                        if (!publicationInfo.publicProfile.followedByCurrentUser)
                            SocialProfileRequests.fetchProfileResponse(it.service, title, "follow").subscribe()
                        else
                            SocialProfileRequests.fetchProfileResponse(it.service, title, "unfollow").subscribe()
                    }
                }
            }
            4 ->
                (target as ArticleToolsBlock).let {
                    FontSizeBottomSheet(it.context).show()
                }
            5 ->
                (target as BaseFlowAdapter).reload()
            6 ->
                (target as Dialog).dismiss()
            // The clicked view's tag must hold an ArticleImage or null, or the cast throws.
            // Nothing happens when no listener is set.
            7 ->
                (target as ArticleImages).listener?.onImageClick(v.tag as ArticleImage?)
            // The SmartFlowDialog is created on the first tap only and kept in pendingSmartFlow.
            // Later taps reuse it and show advanced search for the current query.
            8 ->
                (target as AdvancedSearchItem).adapter.searchView.let {
                    it.dismissKeyboard()
                    if (it.pendingSmartFlow == null) {
                        val dialog = SmartFlowDialog(it.activity, null,
                            AppComponent4.getInstance().getServiceManager().findByKeyOrDefault(null))
                        it.pendingSmartFlow = dialog
                        dialog.searchView = it
                        dialog.attachListener(SearchViewPresenter(it))
                    }
                    it.pendingSmartFlow.showAdvancedSearch(it.query)
                }
            // The adapter's disposables are cleared before the two new tasks are added. One runs
            // ClearHistoryAction on the io scheduler. The other removes search history, observes
            // the result on the main thread, turns any error into completion, and passes the
            // result to SearchHistoryConsumer.
            9 ->
                (target as ClearHistoryItem).let {
                    it.adapter.disposables.clear()
                    val repository = AppComponent4.getInstance().getRewardsManager()
                    it.adapter.disposables.add(ObservableMap(ClearHistoryAction(repository))
                        .subscribeOn(Schedulers.io()).subscribe())
                    it.adapter.disposables.add(SearchService.removeSearchHistory(4)
                        .observeOn(AndroidSchedulers.mainThread()).onErrorComplete()
                        .subscribe(SearchHistoryConsumer(it)))
                }
            // The dialog is only built when the fragment has a context, and the title and message
            // strings are resolved from that context.
            10 ->
                (target as AutoTranslateSettingsFragment).let {
                    it.context?.apply {
                        AppComponent4.getInstance().getTimeProvider()
                            .buildDialog(it.context, R.style.Theme_Reader_Info_Dialog_Alert,
                                getString(R.string.translation_disclaimer_title),
                                getString(R.string.translation_disclaimer)).show()
                    }
                }
            11 -> {
                (target as ExternalAuthDialog).let {
                    it.callback?.onDismiss()
                    it.dismiss()
                }
            }
            // Acts only when the view has a model and an activity can be found from its context.
            // The !! throws if stateFlow holds no value.
            12 -> {
                (target as DownloadProgressView).model?.let { model ->
                    BaseNavigator.RouterLookup.findActivity(target.context)?.let {
                        model.onAction(it, v,
                            model.stateFlow.value!!)
                    }
                }
            }
            13 -> {
                (target as BookPurchasePopup).dismiss()
            }
            // The previously selected header is deselected and restyled: CalendarTD_Current if its
            // Date tag is today, otherwise CalendarTD_Enabled. The clicked TextView then becomes
            // the selected header. Both views' tags must be Dates.
            14 -> {
                (target as CalendarView).let {
                    val tv = v as TextView
                    it.headerText?.let { header ->
                        header.isSelected = false
                        if (DateUtils.isToday((header.tag as Date).time)) {
                            TextAppearanceHelper.setTextAppearance(header, R.style.CalendarTD_Current)
                        } else {
                            TextAppearanceHelper.setTextAppearance(header, R.style.CalendarTD_Enabled)
                        }
                    }
                    it.headerText = tv
                    tv.isSelected = true
                    TextAppearanceHelper.setTextAppearance(tv, R.style.CalendarTD_Enabled)
                    // Only inline calendars show the chosen date, formatted with titleFormat, in
                    // calendarText.
                    if (it.inline) {
                        it.calendarText?.let { text ->
                            text.text = it.titleFormat.format(tv.tag as Date)
                        }
                    }
                    // A showing popup is closed before the listener hears the selected date.
                    it.popup?.let { pop ->
                        if (pop.isShowing) it.popup?.dismiss()
                    }
                    it.listener?.onDateSelected((tv.tag as Date))
                }
            }
            15 ->
                (target as FilterPopup).setShowPopup(false)
            // performClick on a SwitchCompat toggles its checked state, so a click on the bound
            // view flips the switch.
            16 ->
                (target as SwitchCompat).performClick()
            // Acts only when the button has an action and is enabled. The label is logged for
            // every category except MORE. The action then runs, and an InterestsCache event with
            // the category is posted afterwards.
            17 -> {
                (target as NavigationBarButton).let { button ->
                    button.action?.let {
                        if(button.isEnabled) {
                            if (button.category != MenuContract.NavigationButton.MORE) {
                                AppComponent4.getInstance().networkMonitor.logEvent(
                                    button.model.getLabel(button.category))
                            }
                            it.onClick(v)
                            EventBus.instance.events.post(InterestsCache(button.category))
                        }
                    }
                }
            }
            18 -> {
                (target as ArticleDetailsViewController).finish()
            }
            19 -> {
                (target as SettingsHostFragment).router.handleBack()
            }
            else ->
                (target as VideoControlView).apply {
                    if ((player as VideoView).isPlaying()) {
                        (player as VideoView).pause()
                    } else {
                        (player as VideoView).start()
                    }
                    updateStateControl()
                }
        }
    }
}
