/*
 * Shows a full-screen pager of article images whose ids come from the controller's arguments. The
 * adapter is attached only after the first layout pass, when the pager's width is known, and that
 * width sizes each image load. The previous and next buttons move the pager through navigate,
 * which runs an animated fake drag. A tap on the background or the home item closes the gallery. A
 * single tap on an image toggles the bottom control panel, and analytics records when the first
 * and the last image are created.
 */
package app.gallery

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.article2.MediaRegion
import app.controller.BaseController
import app.di.AppComponent4
import app.render.ImageLoaderManager
import app.render.LoadGalleryItemTask
import app.ui.dispatch2.ClickDispatcher
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.view.TouchImageView

class ArticleImageGallery(bundle: Bundle) : BaseController(bundle) {
    /**
     * The `!!` calls throw if the bundle lacks any of these keys. Callers must therefore supply
     * the ids, date, slug and page.
     */
    private val resourceIds = args.getStringArrayList("resource_ids")!!
    @JvmField val date = args.getString("NEWSPAPER_DATE")!!
    @JvmField val slug = args.getString("NEWSPAPER_SLUG")!!
    @JvmField val page = args.getString("NEWSPAPER_PAGE")!!
    /**
     * Stays 0 until the first layout pass sets it to the number of ids. navigate treats
     * pageCount-1 as the last index.
     */
    var pageCount = 0
    private lateinit var bottomPanel: View
    @JvmField val analytics = AppComponent4.getInstance().networkMonitor

    lateinit var mGallery: ViewPager

    /**
     * Measured in the layout listener and passed to every image load. It is 0 before that pass.
     */
    private var pageWidth = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Assigned before the adapter exists, so the single-tap handler can always reference it.
        checkReadyRunnable = PageSliderController(this@ArticleImageGallery, CHECK_LOADING)
        val v = inflater.inflate(R.layout.article_image_gallery, container, false)
        mGallery = v.findViewById(R.id.article_gallery)


        v.apply {
            viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so the adapter is created and the start item is
                    // set only once.
                    v.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    pageWidth = mGallery.width
                    pageCount = resourceIds.size
                    // Created after pageWidth is set, so instantiateItem loads images at the
                    // measured width.
                    mGallery.adapter = ImagePagerAdapter(resourceIds)
                    // The gallery opens on the image that was tapped.
                    mGallery.currentItem = args.getInt("position")
                }
            })
        }


        bottomPanel = v.findViewById(R.id.playback_control_bar)
        val prevButton = v.findViewById<ImageView>(R.id.playback_control_prev)
        val nextButton = v.findViewById<ImageView>(R.id.playback_control_next)
        prevButton.setOnClickListener(PagerClickListener(this@ArticleImageGallery, 0))
        nextButton.setOnClickListener(PagerClickListener(this@ArticleImageGallery, 1))

        val playButton = v.findViewById<ImageView>(R.id.playback_control_play)
        playButton.setOnClickListener(ClickDispatcher(this, playButton));

        val background =
            v.findViewById<View>(R.id.dialog_background)
        // The safe call skips the listener when the layout has no background view.
        background?.setOnClickListener(
            PagerClickListener(this@ArticleImageGallery, 2)
        )

        return v
    }

    // 0 goes back a page, 1 goes forward a page, anything else closes the gallery
    private class PagerClickListener(private val galleryController: ArticleImageGallery, private val action: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            galleryController.apply {
                when (action) {
                    0 -> navigate(-1)
                    1 -> navigate(1)
                    else -> finish()
                }
            }
        }
    }

    /**
     * Created during construction. It touches the lateinit bottomPanel only when it runs.
     */
    val hideControlsRunnable: Runnable = PageSliderController(this@ArticleImageGallery, HIDE_CONTROLS)

    lateinit var checkReadyRunnable: Runnable
    val handler = Handler()

    private class PageSliderController(private val pageSlider: ArticleImageGallery, private val action: Int) : Runnable {

        override fun run() {
            when(action) {
                HIDE_CONTROLS -> pageSlider.apply {
                    // Hides the panel only when it is fully visible, so a panel that is partly
                    // faded is left alone.
                    if (bottomPanel.alpha == 1f) {
                        toggleBottomPanel()
                    }
                }
                CHECK_LOADING -> pageSlider.apply {
                    // Moves forward one page. On the last page navigate returns false, and the
                    // gallery closes instead.
                    if (!pageSlider.navigate(1)) {
                        finish()
                    }
                }
            }
        }

    }

    fun toggleBottomPanel() {
        // Fades from the current state to the opposite one over 500 ms. At alpha 1 it goes 1→0.
        // Any other alpha, including a value partway through a fade such as 0.4, jumps to 0 and
        // then fades to 1.
        ObjectAnimator.ofFloat(bottomPanel,"alpha",if(bottomPanel.alpha == 1f) 1f else 0f, if(bottomPanel.alpha == 1f) 0f else 1f)
                .setDuration(ANIMATION_DURATION)
                .start()
    }

    /**
     * Returns false, without scrolling, at either end. For example, with pageCount 5 and
     * currentItem 4, navigate(1) is false. Any direction other than -1 or 1 does nothing and
     * returns true.
     */
    fun navigate(direction: Int) : Boolean {
        var pageIndex = mGallery.currentItem
        when (direction) {
            -1 -> {
                if(pageIndex == 0 ) return false
                animateScroll(mGallery,false)
            }
            1 -> {
                if (pageIndex == pageCount-1) return false
                animateScroll(mGallery,true)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Scrolls the pager by one page width using a fake drag.
     */
    fun animateScroll(pager: ViewPager, doRight: Boolean) {
        // Animates from 0 to the pager width and drags by each step's difference, so the drags add
        // up to exactly one page. For a width of 1080 with values 0, 300, 1080, the drags are 300
        // and then 780.
        val anim = ValueAnimator.ofInt(0, pager.width)
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                // A cancelled animation also ends the drag, so the pager is not left in a
                // fake-drag state.
                pager.endFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                pager.endFakeDrag()
                // Makes the pager ask its adapter again once the drag has settled.
                pager.adapter?.notifyDataSetChanged()
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            private var previousValue = 0
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = animation.animatedValue as Int
                val currentDrag = currentValue - previousValue
                previousValue = currentValue
                // fakeDragBy needs a fake drag in progress, so begin is called before the start
                // and again on every update.
                pager.beginFakeDrag()
                // A negative offset pulls the content left, which reveals the next page. That is
                // why a rightward move (doRight) uses -1.
                pager.fakeDragBy((currentDrag * if (doRight) -1 else 1).toFloat())
            }
        })
        anim.duration = 750
        pager.beginFakeDrag()
        anim.start()
    }

    /**
     * An inner class, so it can use the controller's handler, runnables, analytics and pageWidth.
     */
    inner class ImagePagerAdapter(private val mGalleryLinks: ArrayList<String>) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The page view itself is the key returned by instantiateItem, so identity comparison
            // is enough.
            return view === obj
        }

        override fun getCount(): Int {
            return mGalleryLinks.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            currentView = obj as View
        }

        var currentView: View? = null


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.article_image, container, false)
            container.addView(view)
            val imageView = view.findViewById<TouchImageView>(R.id.image)
            imageView.setOnDoubleTapListener(object: GestureDetector.OnDoubleTapListener {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return false
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Drops any queued hide or auto-advance, so it cannot undo the tap's toggle.
                    handler.removeCallbacks(checkReadyRunnable)
                    handler.removeCallbacks(hideControlsRunnable)
                    toggleBottomPanel()
                    // Returns false, which leaves the tap unconsumed.
                    return false
                }
            })
            // Runs whenever a page is created, so a page that is destroyed and recreated is
            // tracked again. With a single image, position 0 also equals size-1. Only the first
            // branch runs, so only "firstStart" is sent.
            when (position) {
                0 -> analytics.trackPageView(MediaRegion.Category.imageGallery, "firstStart", date, slug, page)
                mGalleryLinks.size - 1 -> analytics.trackPageView(MediaRegion.Category.imageGallery, "complete", date, slug, page)
            }
            // Loads the image by its id, sized to the measured pager width.
            ImageLoaderManager.getInstance().execute(LoadGalleryItemTask(imageView, mGalleryLinks[position],pageWidth))
            return view
        }
    }


    companion object {
        /**
         * The panel fade duration. The page scroll uses its own 750 ms.
         */
        private const val ANIMATION_DURATION = 500L
        /**
         * Action codes that tell PageSliderController.run which branch to take.
         */
        private const val HIDE_CONTROLS = 0
        private const val CHECK_LOADING = 1
    }
}
