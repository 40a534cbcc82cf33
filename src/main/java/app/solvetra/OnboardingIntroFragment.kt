/*
 * Onboarding intro screen that builds its view in code through LayoutBuilder: an image, a heading,
 * a text with the app name filled in, and two buttons. The first button opens a publication picker
 * whose target is this controller, so the picker's result returns to handleActivityResult. A
 * RESULT_OK result hides the view and finishes with that code, while the second button and the
 * back key finish as cancelled. The "MODE_KEY" argument picks the heading and decides whether the
 * activity is attached to the network monitor.
 */
package app.solvetra

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.controller.ActivityResultHandler
import app.controller.BaseController
import app.di.AppComponent4
import app.home2.LayoutBuilder
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import onboarding2.OnboardingFragment as PublicationsController

class OnboardingIntroFragment(bundle: Bundle?) : BaseController(bundle), ActivityResultHandler {
    var listener: FinishListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedState: Bundle?): View {
        val context = container.context
        val lb = LayoutBuilder(context, 0, 0, false, 14)
        // A missing argument falls back to "MODE_INTRO", and any value other than "MODE_UPGRADE"
        // takes the intro path.
        val mode = args.getString("MODE_KEY", "MODE_INTRO")
        // The heading takes either a string resource id or already resolved text
        val title: Any = if (mode == "MODE_UPGRADE") {
            R.string.onboarding_open_banner_title
        } else {
            context.resources.getString(R.string.onboarding_intro_title)
        }
        val introTemplate = context.resources.getString(R.string.onboarding_intro_text)
        // The resolved app name fills the template's placeholder.
        val intro = String.format(introTemplate, context.resources.getString(R.string.app_name))

        LayoutBuilder.addImage(lb, R.drawable.onboarding_intro_image, 0, ScreenUtils.dp(20), 0, 0, 24)
        LayoutBuilder.addTitle(lb, title, 0, ScreenUtils.dp(12), 0f, null, 0, 0, 0, 0, 0, 1016)
        LayoutBuilder.addText(lb, intro, 0, ScreenUtils.dp(18), 0, 0, 0, 0, 0, 0, 0, 0f, 0, 4088)

        LayoutBuilder.addButtonDefaults(lb,
            R.string.onboarding_intro_choose,
            0,
            ScreenUtils.dp(2),
            {
                val controller = PublicationsController()
                // The target must be set before starting, so the picker's result is routed back
                // here.
                controller.targetController = this@OnboardingIntroFragment
                startActivityForResult(controller, REQUEST_PICK_UPDATES)
            },
            0, 0, R.id.btn_onboarding_intro_choose, 48
        )

        LayoutBuilder.addDefaultButton(lb,
            R.string.maybe_later,
            0,
            0,
            { finishWithTargetController(Activity.RESULT_CANCELED) },
            0, 0, R.id.btn_maybe_later, 48
        )

        // The column is centred vertically on the banner background and, through the layout params
        // below, fills its parent frame.
        val container = lb.container.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
        }

        // Runs only outside upgrade mode, and is skipped when no activity is attached.
        if (mode != "MODE_UPGRADE") activity?.let { AppComponent4.getInstance().networkMonitor.attach(it) }
        container.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return container
    }

    override fun handleBack(): Boolean {
        dismissWithResult(Activity.RESULT_CANCELED)
        return true
    }

    override fun handleActivityResult(
        forController: BaseController,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // Other result codes return false and leave the screen open. With RESULT_OK the view goes
        // fully transparent before finishing.
        return if (resultCode == Activity.RESULT_OK) {
            view?.alpha = 0f
            dismissWithResult(resultCode)
        } else {
            false
        }
    }

    /**
     * Returns what finishWithTargetController reports. Only a cancelled result also calls
     * getActivityAsBase.
     */
    fun dismissWithResult(resultCode: Int): Boolean {
        val handled = finishWithTargetController(resultCode)
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivityAsBase<Activity>()
        }
        return handled
    }

    interface FinishListener {
        fun onFinish()
    }

    companion object {
        /** Request code of the publication picker opened from the intro; its result comes back to handleActivityResult. */
        const val REQUEST_PICK_UPDATES = 41004
    }
}
