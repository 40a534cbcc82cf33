/*
 * Builds a screen in code for one of two cases, chosen by a Bundle flag that defaults to "trial
 * expired". onCreateView stacks an image, title, caption and buttons through LayoutBuilder. In the
 * not-expired case it then finds the title and caption by id and replaces their text with strings
 * that carry the days-left count. Button taps go through an inner listener tagged with an action
 * code and are forwarded to the optional TrialListener. onAttach uses the same flag to start or
 * stop network monitoring on the hosting activity.
 */
package app.more

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.controller.BaseController
import app.di.AppComponent4 as AppComponent
import app.home2.LayoutBuilder
import app.home2.addCaption
import app.home2.addImage
import app.home2.addPrimaryButton
import app.home2.addSecondaryButton
import app.home2.addTitle
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R

class FreeTrialExpiredController(args: Bundle) : BaseController(args) {
    /**
     * Nullable and optional: if nothing assigns it, button taps reach no one and do nothing.
     */
    @JvmField
    var listener: TrialListener? = null

    /**
     * A missing key reads as true, so a controller built with empty args shows the expired
     * variant.
     */
    fun isFreeTrialExpired(): Boolean {
        return args.getBoolean(IS_FREE_TRIAL_EXPIRED, true)
    }

    /**
     * Back is always reported as handled, after finishWithTargetController(0) runs.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach; when activity is null, neither the start nor the stop call is
        // made.
        if (isFreeTrialExpired()) {
            activity?.let {
                AppComponent.get().networkMonitor.startMonitoring(it)
            }
        } else {
            activity?.let {
                AppComponent.get().networkMonitor.stopMonitoring(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val builder = LayoutBuilder(context)
        // The primary button reads "subscribe" when expired and "continue" otherwise, but both
        // fire ACTION_SUBSCRIBE.
        val subscriptionID = if (isFreeTrialExpired()) R.string.free_trial_subscribe else R.string.onboarding_continue
        builder.addImage(
            R.drawable.free_trial_present, 0, ScreenUtils.dpToPx(20)
        )
        // The id lets the not-expired branch below find this view and overwrite its text.
        builder.addTitle(
            R.string.free_trial_expired_title, 0, ScreenUtils.dpToPx(12),
            id = R.id.free_trial_title
        )
        builder.addCaption(
            R.string.free_trial_expired_caption,
            0,
            ScreenUtils.dpToPx(24),
            marginStart = ScreenUtils.dpToPx(50),
            marginEnd = ScreenUtils.dpToPx(50),
            id = R.id.free_trial_caption
        )
        builder.addPrimaryButton(
            subscriptionID,
            0, ScreenUtils.dpToPx(2), ButtonClickListener().apply {
                action = ACTION_SUBSCRIBE
            },
            id = R.id.btn_yes
        )
        // Only the expired variant gets the cancel button, so ACTION_CANCEL can only come from
        // this screen state.
        if (isFreeTrialExpired()) {
            builder.addSecondaryButton(
                R.string.maybe_later,
                0,
                0,
                ButtonClickListener().apply {
                    action = ACTION_CANCEL
                },
                id = R.id.btn_cancel
            )
        }
        val content: LinearLayout = builder.container
        content.gravity = Gravity.CENTER_VERTICAL
        content.background = ColorDrawable(
            ContextCompat.getColor(
                context,
                R.color.viewcontroller_bg
            )
        )

        // The Long from args is the format argument, defaulting to 0 when absent; e.g.
        // DAYS_LEFT_ON_FREE_TRIAL=5 puts 5 into both the title and the caption.
        if (!isFreeTrialExpired()) {
            (content.findViewById<View>(R.id.free_trial_title) as TextView).text =
                context.resources.getString(
                    R.string.free_trial_complimentary_access_title,
                    args.getLong(DAYS_LEFT_ON_FREE_TRIAL, 0)
                )
            (content.findViewById<View>(R.id.free_trial_caption) as TextView).text =
                context.resources.getString(
                    R.string.free_trial_complimentary_access_caption,
                    args.getLong(DAYS_LEFT_ON_FREE_TRIAL, 0)
                )
        }
        content.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return content
    }

    private inner class ButtonClickListener : View.OnClickListener {
        /**
         * The -1 start value matches no branch in onClick, so a listener whose action is never set
         * ignores clicks.
         */
        var action = -1
        override fun onClick(v: View) {
            when (action) {
                ACTION_SUBSCRIBE -> listener?.onSubscribe()
                // The cancel path calls onMaybeLater first and then onDismiss, in that order.
                ACTION_CANCEL -> {
                    listener?.onMaybeLater()
                    listener?.onDismiss()
                }
            }
        }
    }

    interface TrialListener {
        fun onSubscribe()
        fun onMaybeLater()
        fun onDismiss()
    }

    companion object {
        const val DAYS_LEFT_ON_FREE_TRIAL: String = "DAYS_LEFT_ON_FREE_TRIAL"
        const val IS_FREE_TRIAL_EXPIRED: String = "IS_FREE_TRIAL_EXPIRED"
        private const val ACTION_SUBSCRIBE = 1
        private const val ACTION_CANCEL = 2
    }
}
