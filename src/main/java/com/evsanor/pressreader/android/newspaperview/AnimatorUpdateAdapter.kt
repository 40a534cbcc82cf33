/*
 * Adapts one ValueAnimator update callback to four kinds of target, chosen by which constructor
 * built it. The constructor stores a kind code with the target. On each animation frame,
 * onAnimationUpdate casts the target back by that code and applies the animator's current value as
 * a background tint, an alpha, a swipe coefficient or a redraw. The animator must produce Int
 * values for the button and Float values for the preview and swipe targets, or the cast throws.
 */
package com.evsanor.pressreader.android.newspaperview

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.twitter.sdk.android.tweetui.internal.SwipeToDismissTouchListener
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

class AnimatorUpdateAdapter : ValueAnimator.AnimatorUpdateListener {
    val kind: Int
    val target: Any?

    constructor(target: Button) {
        kind = 1
        this.target = target
    }

    constructor(target: AnimatedPagePreview) {
        kind = 2
        this.target = target
    }

    constructor(target: SwipeToDismissTouchListener) {
        this.target = target
        kind = 3
    }

    constructor(target: WeakReference<*>) {
        this.target = target
        kind = 0
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Kind 0 takes the else branch. If the weakly referenced view has already been collected,
        // get() returns null and nothing is invalidated. postInvalidate may also be called off the
        // UI thread.
        when (kind) {
            3 -> {
                val callbackOwner = target as SwipeToDismissTouchListener?
                val cleanupCoefficient = valueAnimator.animatedValue as Float

                callbackOwner!!.callback?.onMove(cleanupCoefficient)

            }
            2 -> {
                val pagePreview = target as AnimatedPagePreview?
                val alpha = valueAnimator.animatedValue as Float

                pagePreview!!.firstContainer.alpha = alpha
                pagePreview.secondContainer.alpha = alpha
            }
            1 -> {
                val button = target as Button?
                val color = valueAnimator.animatedValue as Int
                ViewCompat.setBackgroundTintList(button!!, ColorStateList.valueOf(color))
            }
            else ->
                (if (target != null) {
                    (target as WeakReference<*>).get() as View?
                } else {
                    null
                })?.postInvalidate()
        }
    }
}
