/*
 * Shows a downloaded library document in a full-screen reader. onCreate finds the item from the
 * intent or saved state and marks it read-only. It builds a PDF controller when PDF is supported,
 * then configures the active render view and starts an asynchronous layout load. Two page layouts
 * sit in a ViewSwitcher, and showSinglePage and showDoublePage swap between them while carrying
 * over the zoom state and currentPage. The toolbars and system bars are shown and hidden through
 * setChromeVisible and hideChrome, with a delayed task on the ScreenUtils handler. A Conductor
 * router hosts dialog controllers that are forwarded back, key, permission and activity-result
 * events.
 */
package com.evsanor.pressreader.android.documents

import io.reactivex.Single
import app.controller.BaseController
import app.di.AppComponent4
import app.gallery.DialogActionListener
import app.gallery.DialogClickListener
import app.gallery.IdleTimeoutActivity
import app.catalog.mapping.CallbackDispatcher
import app.common.StorageUtils
import controllers.EmptyController
import app.download2.CallbackAction
import app.download2.FileDownloader
import app.dispatch2.RequestTask
import app.article2.Article
import app.article2.PageLink
import app.article2.Page
import app.article2.IssueLayout as PageCollection
import app.issue.LibraryEventHub
import app.issue.MyLibraryGroupItem as LibraryGroupItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import app.mylibrary.DocumentItem as MyLibraryDocumentItem
import app.mylibrary.db.MyLibraryItemDbAdapter
import app.library.holder.LibraryItemProvider
import app.events2.ItemHolder
import app.events2.LibraryItemEvent
import app.events2.MyLibraryItemState
import app.events2.ToolbarEvent
import app.navigation.RouterHost
import app.analytics.TrackerBroadcaster
import app.resources.ScreenUtils
import app.settings2.AppSettings
import app.util.KeyMapping
import app.dispatch2.ErrorHandlers
import app.dispatch.Logger
import app.home2.ViewUtils
import com.bdfm.bdmag.android.R
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.PageOverlay
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.reader.ReaderEventHandler as ActivityCallback
import app.reader.ReaderTask as ActivityRunnable
import pdf.odyssey.PdfDocumentController
import pdf.odyssey.PdfDocument
import bus.EventBus
import java.io.File
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DocumentReaderActivity : IdleTimeoutActivity(), RouterHost {
    /**
     * Assigned once in onCreate from the catalog lookup. Nearly every later method reads it, so it
     * must be set before setupRenderView, onResume and the listeners run.
     */
    lateinit var item: MyLibraryDocumentItem
    /**
     * Created in onCreate only when none exists and PDF is supported. setupRenderView hands it to
     * both switcher children and the active view. releaseResources releases it and sets it back to
     * null.
     */
    @JvmField var pdfController: PdfDocumentController? = null

    /**
     * Holds two NewspaperRenderView children, one for each page layout. The active render view is
     * the current child's current view, as resolved by getCurrentRenderView.
     */
    private var viewSwitcher: ViewSwitcher? = null
    /**
     * Cached copy of the active render view, refreshed by setupRenderView after every layout swap.
     * onDestroy sets it to null after detaching its listeners.
     */
    @JvmField var renderView: BaseRenderView? = null
    @JvmField var progressView: View? = null

    /**
     * Only read in this class, by updateLayoutForOrientation in landscape. While it is false, a
     * phone falls back to single page unless the settings force double page for the item's cid.
     */
    @JvmField var doublePageMode = false
    /**
     * Copied from item.isPreviewEnabled in onCreate and applied to the render view on every
     * setupRenderView call.
     */
    private var rightToLeft = false
    /**
     * Set by the first setupRenderView call, so the PDF controller is assigned to the two switcher
     * children only once.
     */
    private var viewsAttached = false

    private var downloadProgress: ProgressBar? = null

    private var router: Router? = null
    private var toolbar: Toolbar? = null
    @JvmField var pageSlider: PageSliderView? = null
    @JvmField var pageSliderCompact: PageSliderCompact? = null
    private var pageToolbar: PageViewToolbar? = null

    @JvmField var dialog: Dialog? = null

    @JvmField val settings: AppSettings = AppComponent4.getInstance().remoteConfig
    private val analyticsTracker: TrackerBroadcaster = AppComponent4.getInstance().analyticsTracker
    private val myLibrary: MyLibraryCatalog = AppComponent4.getInstance().myLibrary
    /**
     * A new instance is created in each onResume and released in onPause, so a listener is
     * registered only while the activity is resumed.
     */
    private var groupLoader: LibraryEventHub? = null

    private var title: String? = null
    /**
     * 1-based page number. It starts from item.currentPageNumber and is updated by onPageChanged,
     * navigateToPage and both page-layout switches.
     */
    @JvmField var currentPage = 1
    /** Set while the storage listener updates the reader, so a nested call does not re-enter. */
    @JvmField var updatingState = false

    /**
     * Registered with groupLoader in onResume. When the item is selected, it refreshes the
     * download bar unless the activity is finishing.
     */
    private val libraryListener: LibraryItemProvider = object : LibraryItemProvider {
        private var groupItem: LibraryGroupItem? = null

        override fun onItemSelected() {
            if (isFinishing) {
                return
            }

            updateProgress()
        }

        override fun getMyLibraryGroupItem(): LibraryGroupItem {
            // Builds the group item on the first call and caches it, so onResume's registration
            // and later calls all get the same instance.
            return groupItem
                ?: LibraryGroupItem(item).also { groupItem = it }
        }
    }

    /**
     * Posted with a 3000 ms delay by setChromeVisible on tablets and by onPageChanged. It is
     * removed on every dispatched touch, so the delay restarts with each interaction.
     */
    @JvmField val hideToolbarRunnable = ActivityRunnable(this, 1)
    @JvmField val showToolbarRunnable = ActivityRunnable(this, 2)

    /**
     * dispatchTouchEvent clears this for touches in the top 64 dp. This class never sets it back
     * to true.
     */
    @JvmField var topTouchEnabled = true

    /**
     * Cleared only in releaseResources.
     */
    private val destroyDisposables = CompositeDisposable()
    /**
     * Holds the layout load started by loadDocument. releaseResources clears it, so a load still
     * running when the activity finishes is disposed.
     */
    private val loadDisposables = CompositeDisposable()
    /**
     * Holds the event-bus subscriptions made in onResume. It is cleared in onPause and again at
     * the start of onResume, so subscriptions never stack.
     */
    private val resumeDisposables = CompositeDisposable()

    @JvmField var firstLaunch = true

    /**
     * Added to the StorageUtils listeners in onResume and removed in onPause.
     */
    private val networkListener = CallbackAction(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Try to get Item ID if App is not yet displayed
        val intentExtras = intent.extras
        // The saved "current_issue_id" is used only when the intent has no extras. With extras,
        // "issue_id" is required. Otherwise showMissingFilesError finishes the activity and
        // onCreate returns before any view setup.
        item = when {
            intentExtras == null && savedInstanceState != null && savedInstanceState.getString(
                "current_issue_id"
            ) != null -> myLibrary.findItemById(
                savedInstanceState.getString("current_issue_id")
            ) as MyLibraryDocumentItem
            intentExtras != null && intentExtras.containsKey("issue_id") ->
                myLibrary.findItemById(intentExtras.getString("issue_id")) as MyLibraryDocumentItem
            else -> return showMissingFilesError()
        }

        window.statusBarColor = resources.getColor(R.color.newspaper_view_toolbar_color)
        setContentView(R.layout.activity_document_reader)

        // The router is attached to the dialog container. EmptyController is set as root only on a
        // fresh start, because a restored router already has its backstack. onBackPressed relies
        // on that root when it treats a backstack size above 1 as an open dialog.
        router = Conductor.attachRouter(
            this,
            findViewById<View>(R.id.dialog_viewcontroller_container) as ViewGroup,
            savedInstanceState
        ).also {
            if (!it.hasRootController()) {
                it.setRoot(RouterTransaction.with(EmptyController()))
            }
        }

        // An optional key-code file is loaded into KeyMapping before any key events reach the
        // reader.
        if (intentExtras != null && intentExtras.containsKey("key_codes_file_path")) {
            val path = intentExtras.getString("key_codes_file_path")
            KeyMapping.loadKeyMap(File(path))
        }

        toolbar = findViewById(R.id.toolbar)

        // Only the first opening flips the flag, writes it to the database and broadcasts a
        // library change. Later openings skip the write.
        if (!item.isReadOnly) {
            item.isReadOnly = true
            MyLibraryItemDbAdapter.updateItem(item)
            EventBus.instance.subject.onNext(MyLibraryCatalog.LibraryChangedEvent())
        }

        // Unlike the change event above, the opened event is posted on every creation, including
        // recreation after a configuration change.
        EventBus.instance.subject.onNext(
            LibraryItemEvent(
                item,
                LibraryItemEvent.ItemEventType.IS_OPENED
            )
        )

        title = item.title
        // An explicit "my_library_text" extra replaces the item title and enables the up button.
        if (intentExtras != null && intentExtras.containsKey("my_library_text")) {
            title = intentExtras.getString("my_library_text")
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        currentPage = item.currentPageNumber

        analyticsTracker.openLibraryItem(this, item)

        pageToolbar = findViewById<PageViewToolbar>(R.id.pageViewToolbar).also {
            it?.setItem(item)
        }
        pageToolbar?.setupBackButton()
        pageToolbar?.findViewById<ImageView>(R.id.icMore)?.visibility = View.GONE

        val mainWindow = findViewById<ViewGroup>(R.id.newspaperview_window)
        val contentFrame = findViewById<ViewGroup>(R.id.newspaperview_window_content)
        viewSwitcher = findViewById(R.id.newspaper_view_switcher)
        downloadProgress = findViewById(R.id.progressBarDownload)
        progressView = findViewById(R.id.progress_bar)

        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById(R.id.pageSliderCompact)

        val toolbar: Toolbar? = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar);

        setChromeVisible(true)

        // If the document is not ready, the dialog offers to download it again or keep reading.
        // Setup continues either way, with the controller already assigned.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = PdfDocumentController(item, true).also {
                if (!it.isDocumentReady) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.redownload_issue)
                        .setPositiveButton(
                            R.string.redownload,
                            DialogClickListener(this)
                        )
                        .setNegativeButton(
                            R.string.continue_reading,
                            DialogActionListener.CONTINUE_READING
                        )
                        .show()
                }
            }
        }

        rightToLeft = item.isPreviewEnabled

        // Must run after pdfController and viewSwitcher are set, because it hands the controller
        // to both switcher children and picks the active view from the switcher.
        setupRenderView()
        // The load runs asynchronously, so the page set by setupRenderView may not be laid out
        // until CallbackDispatcher gets the result on the main thread.
        loadDocument(false)

        getCurrentRenderView()?.requestFocus(View.FOCUS_DOWN)

        setTitle(title!!)
        updateToolbarMargins();
        // The double-page toggle is offered only when the orientation is not portrait.
        // updateLayoutForOrientation applies the same rule after rotation.
        pageToolbar?.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            item.issueCode.hashCode()
        )
    }

    /**
     * Back is handled in this order: pop a dialog controller above the root, then close an open
     * page slider, then default back handling. In every case the finally block re-lays out the
     * toolbars unless the activity is finishing.
     */
    override fun onBackPressed() {
        try {
            val router: Router? = router
            // A size of 1 means only the EmptyController root is present, so there is nothing for
            // the router to pop.
            if (router!!.backstackSize > 1 && router.handleBack()) {
                return
            }

            if (pageSlider?.controller?.isOpen ?: false) {
                // With tap-to-zoom, closing the slider also hides the chrome, so the reader
                // returns to full screen.
                if (settings.singleTapZoom) {
                    hideChrome()
                }

                pageSlider?.setSliderVisible(false)
                return
            }

            try {
                super.onBackPressed()
            } catch (ignored: IllegalStateException) {
            }
        } finally {
            if (!isFinishing) {
                updateToolbarMargins()
            }
        }
    }

    /**
     * The new configuration is passed to every BaseController on the backstack. The page layout is
     * updated only at the render view's next global layout, once its new size is known. The
     * listener removes itself, so it runs once per change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val controller = router
        for (transaction in controller?.backstack!!) {
            val controllerTransaction = transaction.controller
            if (controllerTransaction is BaseController) {
                controllerTransaction.onConfigurationChanged(newConfig)
            }
        }

        renderView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view = renderView
                if (view != null) {
                    val observer: ViewTreeObserver? = view.viewTreeObserver
                    observer?.removeOnGlobalLayoutListener(this)
                    updateLayoutForOrientation()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Undoes each registration made in onResume, in the matching scope.
     */
    override fun onPause() {
        resumeDisposables.clear()

        groupLoader?.release()
        groupLoader = null

        StorageUtils.removeStorageListener(networkListener)

        pageSlider?.clearController()
        pageSliderCompact?.clearController()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        resumeDisposables.clear()

        // An incomplete download that is not already queued is restarted through the Wi-Fi check,
        // using task code 0 for this activity.
        if (!item.isDownloadComplete && !item.isQueued) {
            runWithWifiCheck(ActivityRunnable(this, 0), item)
        }

        StorageUtils.addStorageListener(networkListener)
        // Toolbar events are delivered on the main thread. The item-state subscription below has
        // no observeOn, so it runs on whichever thread emits.
        resumeDisposables.add(EventBus.instance.listen(ToolbarEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActivityCallback(this, 1)))
        resumeDisposables.add(MyLibraryItemState.observable()
            .subscribe(ActivityCallback(this, 2)))

        updateProgress();

        groupLoader = LibraryEventHub(this)
        groupLoader!!.addListener(libraryListener.myLibraryGroupItem, libraryListener)

        // For a readable item that is not a free preview, stale download flags are cleared and the
        // downloader's global retry count is reset to 0.
        if (!item.isFreePreview && item.isReadable) {
            item.clearDownloadFlags(true)
            FileDownloader.retryCount = 0
        }

        pageSlider?.refreshController()
        pageSliderCompact?.refreshController()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the issue code is saved. onCreate reads it back only when the relaunch intent has
        // no extras.
        outState.putString("current_issue_id", item.issueCode)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * releaseResources may already have run from finish. The second call finds pdfController null
     * and the disposables empty. The render view's listeners are detached before the reference is
     * dropped.
     */
    override fun onDestroy() {
        releaseResources()
        renderView?.apply {
            clearRenderState()
            setOnTouchListener(null)
            setListener(null)
        }
        renderView = null

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        super.onDestroy()
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        pageToolbar?.setTitle(title.toString())
    }

    /**
     * Every touch cancels the pending delayed toolbar task. A touch whose y is within 64 dp, for
     * example under 128 px at density 2.0, clears topTouchEnabled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        ScreenUtils.handler().removeCallbacks(hideToolbarRunnable);

        if (ev.y <= 64 * ScreenUtils.density) {
            topTouchEnabled = false;
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Resources are released before the activity finishes, so the PDF controller and pending loads
     * go away even if onDestroy comes late.
     */
    override fun finish() {
        releaseResources();
        super.finish();
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getTopController()?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The top controller sees the key first. A true result consumes it; a false result or no
        // controller falls through to the activity's default handling.
        return getTopController()?.onKeyDown(keyCode, event) ?: false || super.onKeyDown(
            keyCode,
            event
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The top controller gets the result before the activity's own handling.
        getTopController()?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getRouter(): Router = router!!

    override fun getActiveRouter(): Router = router!!

    override fun isRouterEnabled() = true

    override fun isTabbed() = false

    /**
     * Uses the same routing as onActivityResult: top controller first, then the activity's default
     * handling.
     */
    override fun dispatchActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        getTopController()?.onActivityResult(
            requestCode,
            resultCode,
            intent
        )
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Also serves as the early return from onCreate. It calls super.finish directly because it
     * already released resources itself, and RESULT_FIRST_USER tells the caller the files were
     * missing or corrupted.
     */
    fun showMissingFilesError() {
        Toast.makeText(
            this,
            getString(R.string.error_missing_or_corrupted_files),
            Toast.LENGTH_SHORT
        )
            .show()
        setResult(Activity.RESULT_FIRST_USER)
        releaseResources()
        super.finish()
    }

    /**
     * The isFinishing guard means repeated dialog callbacks dismiss and finish only once.
     */
    fun dismissAndFinish(dialog: DialogInterface) {
        if (!isFinishing) {
            dialog.dismiss()
            releaseResources()
            super.finish()
        }
    }

    /**
     * The ItemHolder event is posted after finishing, carrying the item whose dialog was
     * cancelled.
     */
    fun cancelAndFinish(dialog: DialogInterface, id: Int) {
        dialog.cancel();
        releaseResources()
        super.finish();
        EventBus.instance.subject.onNext(ItemHolder(item))
    }

    /**
     * Can run more than once, from finish, the dialog paths and onDestroy. Clearing a
     * CompositeDisposable leaves it usable, and a null pdfController skips the release.
     */
    private fun releaseResources() {
        destroyDisposables.clear()
        loadDisposables.clear()

        ScreenUtils.handler()
            .removeCallbacks(hideToolbarRunnable)
        pdfController?.apply {
            release()
            pdfController = null
        }
    }

    /**
     * Portrait always shows single page. In landscape, a per-cid single-page setting wins.
     * Otherwise a phone without doublePageMode or forced double page gets single page, and
     * everything else gets double page. Example: a landscape tablet with no overrides shows double
     * page.
     */
    fun updateLayoutForOrientation() {
        if (isFinishing) {
            return
        }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSinglePage()
            pageToolbar?.setDoublePageVisibility(false)
        } else {
            pageToolbar?.setDoublePageVisibility(true)

            if (settings.isSinglePageMode(item.cid) ||
                (!doublePageMode && !settings.isForceDoublePageMode(item.cid) && !ScreenUtils.isTablet())
            ) {
                showSinglePage()
            } else {
                showDoublePage()
            }
        }
    }

    fun loadDocument(forceProbe: Boolean) {
        // RequestTask runs on the io scheduler and its result reaches CallbackDispatcher on the
        // main thread with forceProbe. Failures go to the layout-error logger. The disposable
        // lives in loadDisposables, so releaseResources cancels it.
        loadDisposables.add(Single.fromCallable(RequestTask(item))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, forceProbe), ErrorHandlers.LOG_LOAD_LAYOUT_ERROR))
    }

    /**
     * If the page is already on screen, for example page 5 while pages 4 and 5 are shown, only the
     * chrome is hidden. Otherwise the listener is detached so setCurrentPage does not fire
     * onPageChanged. The finally block restores it even on the early return when articles is null.
     */
    fun navigateToPage(pageNumber: Int) {
        hideChrome()

        val hasPage = getCurrentRenderView()?.displayBox?.overlays?.any { c ->
            c?.pageData?.pageNumber == pageNumber
        } ?: false

        if (!hasPage) {
            val savedListener: BaseRenderView.RenderViewListener? = renderView?.listener
            renderView?.setListener(null)
            try {
                currentPage = pageNumber

                val articles: PageCollection = item.articles ?: return;

                renderView?.setCurrentPage(articles.getPage(currentPage))

                pageToolbar?.updateTitle(!isSinglePageShown())
            } finally {
                renderView?.setListener(savedListener)
            }
        }
    }

    /**
     * Zoom state is captured only while the view fits its display box. The page is reset to the
     * item's stored page, and the captured state is then re-applied on top.
     */
    fun restoreRenderViewState() {
        val state: BaseRenderView.RenderViewState? =
            if (renderView?.fitsDisplayBox() == true) renderView!!.renderViewState else null

        renderView?.setCurrentPage(item.articles!!.getPage(item.currentPageNumber), true)

        if (state != null) {
            renderView?.restoreRenderViewState(state)
        }
    }

    /**
     * System bars change only under tap-to-zoom, but the action toolbar always follows visible. On
     * tablets, showing the chrome reposts the 3000 ms task after removing any earlier one. The
     * page toolbar stays hidden while the slider is open.
     */
    fun setChromeVisible(visible: Boolean) {
        setSystemUiVisible(visible)

        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE

        if (!settings.showHighlightFullScreen) {
            renderView?.postInvalidate()
        }

        ScreenUtils.handler().removeCallbacks(hideToolbarRunnable)
        if (ScreenUtils.isTablet() && visible) {
            ScreenUtils.handler().postDelayed(hideToolbarRunnable, 3000L)
        }

        pageToolbar?.setVisible(visible && pageSlider?.controller?.isOpen != true)
        pageSliderCompact?.activatePages()
    }

    /**
     * True only under tap-to-zoom with the page slider closed.
     */
    fun canShowToolbar(): Boolean {
        return settings.singleTapZoom && pageSlider?.controller?.isOpen != true;
    }

    /**
     * Does nothing without tap-to-zoom, so in that mode the chrome stays visible.
     */
    fun hideChrome() {
        if (settings.singleTapZoom) {
            setChromeVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    @TargetApi(19)
    private fun setSystemUiVisible(visible: Boolean) {
        if (!settings.singleTapZoom) {
            return
        }

        if (visible) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Resolves and configures the active render view. Each call installs a new RenderListener and
     * reapplies the colour, direction, controller and padding, so it must run again after every
     * switcher flip.
     */
    private fun setupRenderView() {
        if (!viewsAttached) {
            (viewSwitcher?.getChildAt(0) as NewspaperRenderView).pdfDocumentController =
                pdfController
            (viewSwitcher?.getChildAt(1) as NewspaperRenderView).pdfDocumentController =
                pdfController
        }
        renderView = getCurrentRenderView()
        viewsAttached = true

        val config = resources.configuration

        // For example, when the activity is created in portrait while the double-page child is
        // current, the switcher flips once to the single-page child.
        if (viewSwitcher != null &&
            renderView is DoublePageNewspaperView &&
            config.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            viewSwitcher!!.showNext()
            renderView = getCurrentRenderView()
        }

        renderView?.apply {
            setPdf(pdfController != null)
            onLayoutRefresh()

            setBackgroundColor(item.sortOrder)
            setRightToLeftOrientation(rightToLeft)
            setController(pdfController)

            setReadingMapListener(ActivityCallback(this@DocumentReaderActivity, 0))
            setListener(RenderListener())

            // Without tap-to-zoom the bars stay on screen, so the page is padded by the top and
            // bottom navigation heights.
            if (!settings.singleTapZoom) {
                setPaddingTop(
                    ViewUtils.getTopNavigationHeight(),
                    ViewUtils.getBottomNavigationHeight()
                )
            }

            visibility = View.VISIBLE
        }
    }

    fun isSinglePageShown(): Boolean {
        return renderView?.isSinglePageMode() ?: false
    }

    /**
     * The download bar's bottom margin is 34 dp on a tablet with the slider open and -6 dp in
     * every other case. The page toolbar is forced visible unless this is a tablet in tap-to-zoom
     * mode.
     */
    fun updateToolbarMargins() {
        pageToolbar?.setBottomVisibility(false, true);

        pageToolbar?.setTopVisibility(!(pageSlider?.controller?.isOpen ?: false))

        if (!settings.singleTapZoom || !ScreenUtils.isTablet()) {
            pageToolbar?.setVisible(true)
        }

        (downloadProgress?.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = ScreenUtils.dp(
                when {
                    ScreenUtils.isTablet() && (pageSlider?.controller?.isOpen ?: false) -> 34
                    else -> -6
                }
            )
        }
    }

    /**
     * A value of 100 or more hides the bar. Lower values show it with that progress.
     */
    fun updateProgress() {
        val progress = item.getProgress()

        downloadProgress?.apply {
            setProgress(progress)
            visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    /**
     * Captures zoom state if the view fits its box, and flips the switcher only if the current
     * view is not single page. If no state page exists, a fresh state at currentPage is built.
     * currentPage is then synced to the page actually restored.
     */
    fun showSinglePage() {
        if (isFinishing) {
            return
        }

        pageToolbar?.setDoublePage(false)

        var newState: BaseRenderView.RenderViewState? = null
        if (viewSwitcher != null) {
            val current = getCurrentRenderView()
            if (current != null && current.fitsDisplayBox()) {
                newState = current.renderViewState
            }

            if (current !is SinglePageNewspaperView) {
                renderView?.clearRenderState()
                viewSwitcher!!.showNext()
            }
        } else {
            renderView?.let {
                if (it.fitsDisplayBox()) {
                    newState = it.renderViewState
                }
            }
        }

        setupRenderView()

        item.articles?.apply {
            if (newState?.page == null) {
                newState = BaseRenderView.RenderViewState()
                newState!!.page = getPage(currentPage)
            }

            newState?.page?.also {
                currentPage = it.pageNumber
            }

            renderView?.setCurrentPage(newState?.page)
            renderView?.restoreRenderViewState(newState)
        }
    }

    /**
     * Requires a switcher, since double page only exists as its second layout. Zoom state is
     * captured only while the view fits its box.
     */
    fun showDoublePage() {
        if (isFinishing || viewSwitcher == null) {
            return
        }

        pageToolbar?.setDoublePage(true)

        val current = getCurrentRenderView()

        var state: BaseRenderView.RenderViewState? = null
        current?.let {
            if (it.fitsDisplayBox()) {
                state = it.renderViewState
            }

            // Switches only when the current view is in single-page mode, because the switcher
            // then holds the other layout.
            if (it.isSinglePageMode()) {
                renderView?.clearRenderState()
                viewSwitcher!!.showNext()
            }
        }

        setupRenderView()

        // Pages after 1 are rounded down to the even left page of a spread: 5/2*2 = 4, 3 becomes 2
        // and 4 stays 4. Page 1 stays alone.
        var pageNumber: Int = currentPage
        if (pageNumber > 1) {
            pageNumber = pageNumber / 2 * 2
        }
        currentPage = pageNumber

        item.articles?.let { article ->
            renderView?.setCurrentPage(article.getPage(pageNumber))
            if (state != null) {
                renderView?.restoreRenderViewState(state)
            }
        }
    }

    /**
     * With a switcher, the answer is the current child's current view, read fresh after any flip.
     * Without one, it falls back to the cached renderView.
     */
    private fun getCurrentRenderView(): BaseRenderView? {
        val switcher = viewSwitcher
        if (switcher != null) {
            return (switcher.currentView as NewspaperRenderView).current
        }
        return renderView
    }

    /**
     * Returns the controller on top of the backstack, which is the EmptyController root when no
     * dialog is open, or null if the backstack is empty.
     */
    private fun getTopController(): BaseController? {
        val controller = router

        return if (controller!!.backstackSize > 0) {
            controller.backstack[controller.backstackSize - 1].controller as BaseController?
        } else {
            null
        }
    }

    private inner class RenderListener : BaseRenderView.RenderViewListener {

        /**
         * pageChanged is computed before currentPage is overwritten. When the page's PDF cannot be
         * opened, the chrome is shown and the delayed task cancelled. A real page change on a
         * phone hides the chrome. Otherwise the 3000 ms task is posted. Nothing here runs when
         * pdfController is null.
         */
        override fun onPageChanged(page: Page) {
            val pageChanged = currentPage != page.pageNumber

            currentPage = page.pageNumber
            page.goToPage()
            pageToolbar?.updateTitle(!isSinglePageShown())

            pdfController?.let {
                if (it.getOrOpenDocument(currentPage, false) == null) {
                    setChromeVisible(true)
                    ScreenUtils.handler()
                        .removeCallbacks(hideToolbarRunnable)
                } else if (pageChanged && !ScreenUtils.isTablet()) {
                    hideChrome()
                } else {
                    ScreenUtils.handler()
                        .postDelayed(
                            hideToolbarRunnable,
                            3000L
                        )
                }
            }
        }

        /**
         * Both delayed toolbar tasks are cancelled so neither can hide the system bars that are
         * shown right after.
         */
        override fun onArticleBadgeClicked(link: Article) {
            ScreenUtils.handler().removeCallbacks(showToolbarRunnable);

            ScreenUtils.handler()
                .removeCallbacks(hideToolbarRunnable);
            setSystemUiVisible(true)
        }

        /**
         * Toggles the chrome based on whether the action bar is showing. Before showing it, the
         * display box is reset unless highlights stay shown in full screen.
         */
        override fun onPageLongPress(page: Page) {
            if (supportActionBar?.isShowing == true) {
                hideChrome()
            } else {
                if (!settings.showHighlightFullScreen) {
                    renderView?.displayBox?.reset()
                }

                setChromeVisible(true)
            }
        }

        override fun onReadingMapClicked(link: Any) {
            // mailto links open ACTION_SENDTO and tel links open ACTION_DIAL. Exceptions, such as
            // having no app to handle the intent, are only printed. Any other URL goes to the page
            // cache's external viewer. Links that are not PageLink are only logged.
            if (link is PageLink) {
                val url: String = link.url
                if (url.startsWith("mailto:")) {
                    try {
                        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppComponent4.getInstance().pageCache.openExternalViewer(
                        this@DocumentReaderActivity,
                        url
                    )
                }
            } else {
                Logger.warn(
                    "DocumentReaderActivity",
                    "highlights of " + link.javaClass + " type are not supported"
                )
            }
        }

        /**
         * Swipe, scroll and article-tap callbacks are ignored by this reader.
         */
        override fun onSwipeNavigate(
            pageDisplay: PageOverlay,
            forwardNavigation: Boolean,
            verticalNavigation: Boolean,
            perfectMatchOnly: Boolean,
            sameIssueOnly: Boolean
        ) {
        }

        override fun onScrollPositionChanged(position: Float) {
        }

        override fun onScrollStart() {
        }

        override fun onArticleTap(
            selection: Article?,
            touchPosition: PointF?,
            pageNumber: Int
        ) {
        }
    }

    companion object {
        const val REQUEST_NONE = 0
    }
}
