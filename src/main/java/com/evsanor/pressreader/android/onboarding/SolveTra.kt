/*
 * Builds one onboarding grid cell as a vertical layout: a rounded image area sits above a two-line
 * title. The image area holds the cover, an overlay carrying the subscribe button, and an optional
 * diagonal ribbon. The cell starts on a watermark placeholder through resetImage, and setBitmap
 * swaps in a real cover; each toggles hasIssueImage, which adds or drops a custom drawable state.
 * The children copy the parent's state, so their selectors follow it, and every state change also
 * runs the press-scale effect. An outside animator can be passed to configure so the title fades
 * back in when it finishes.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import app.animation.AnimatorConfigurer
import app.di.AppComponent4 as AppComponent
import app.solvetra.PressScaleEffect
import app.solvetra.WatermarkDrawable
import app.resources.ScreenUtils

import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.RoundedFrameLayout
import com.evsanor.pressreader.android.view.RoundedView

internal class SolveTra @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs), AnimatorConfigurer {
    /**
     * Built over this view with a factor of 0.95 and asked to animate from drawableStateChanged on
     * every drawable state change.
     */
    var pressAnimationHandler: PressScaleEffect

    /**
     * Used both as the image's maximum height and as the placeholder's minimum height, so an empty
     * cell is exactly this tall and a cover is never taller.
     */
    val imageHeight: Int

    lateinit var imageContainer: RoundedFrameLayout
    lateinit var imageOverlay: FrameLayout
    lateinit var image: PRImageView
    lateinit var subscribeButton: AppCompatImageView
    lateinit var name: TextView
    /**
     * Stays null unless the ribbon setting was on when this cell was constructed; the setting is
     * read only once, in init.
     */
    @JvmField var ribbon: AppCompatTextView? = null

    /**
     * Refreshing only on a real change avoids rebuilding drawable state; refreshDrawableState
     * leads to onCreateDrawableState, which adds state_with_image while this is true.
     */
    var hasIssueImage: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                refreshDrawableState()
            }
        }

    private val withImageState = intArrayOf(R.attr.state_with_image)

    init {
        imageHeight = context.resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_image_height)

        pressAnimationHandler = PressScaleEffect(this, 0.95f)

        orientation = VERTICAL
        gravity = Gravity.BOTTOM

        imageContainer = RoundedFrameLayout(context)
        // Copying the parent's state lets the overlay and button selectors react to this cell's
        // pressed, selected and with-image states.
        imageContainer.isDuplicateParentStateEnabled = true
        imageContainer.setCornerRadius(ScreenUtils.dp(5).toFloat(), RoundedView.RadiusType.ABSOLUTE)

        image = PRImageView(getContext())
        image.setNeedFillVertically(false)
        image.maxHeight = imageHeight
        image.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.publication_onboarding_image_bg))
        image.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        imageContainer.addView(image)

        imageOverlay = FrameLayout(getContext())
        imageOverlay.isDuplicateParentStateEnabled = true
        imageOverlay.setBackgroundResource(R.drawable.publication_card_image_overlay_selector)
        imageOverlay.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageContainer.addView(imageOverlay)

        subscribeButton = AppCompatImageView(getContext())
        subscribeButton.isDuplicateParentStateEnabled = true
        subscribeButton.setBackgroundResource(R.drawable.publication_subscribe_bg_selector)
        subscribeButton.setImageResource(R.drawable.publication_subscribe_selector)
        subscribeButton.scaleType = ImageView.ScaleType.CENTER

        imageContainer.elevation = ScreenUtils.dp(6).toFloat()
        subscribeButton.elevation = ScreenUtils.dp(8).toFloat()
        val buttonSize = ScreenUtils.dp(32)
        val buttonMargin = ScreenUtils.dp(10)
        val subscribeButtonLayoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
        subscribeButtonLayoutParams.gravity = Gravity.BOTTOM
        subscribeButtonLayoutParams.bottomMargin = buttonMargin
        subscribeButtonLayoutParams.leftMargin = buttonMargin
        subscribeButton.layoutParams = subscribeButtonLayoutParams
        imageOverlay.addView(subscribeButton)

        if (AppComponent.getInstance().getAppSettings().settings.ribbonEnabled) {
            ribbon = AppCompatTextView(getContext())
            ribbon!!.isDuplicateParentStateEnabled = true
            ribbon!!.text = ribbon!!.context.getString(R.string.ribbon_free)
            ribbon!!.setTextColor(Color.WHITE)
            ribbon!!.setBackgroundColor(resources.getColor(R.color.reader_main_green))
            ribbon!!.maxLines = 1
            ribbon!!.gravity = Gravity.CENTER
            ribbon!!.ellipsize = TextUtils.TruncateAt.MARQUEE
            ribbon!!.elevation = ScreenUtils.dp(2).toFloat()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                ribbon!!.setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            } else {
                ribbon!!.setAutoSizeTextTypeWithDefaults(AppCompatTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            }

            // Ribbon is rotated 45 degrees across the top-right corner of the cover
            val width = ScreenUtils.dp(110)
            val height = ScreenUtils.dp(18)
            val layoutParams = FrameLayout.LayoutParams(width, height)
            // With right gravity, a right margin of -width pushes the ribbon's left edge onto the
            // overlay's right edge before it is moved and rotated.
            layoutParams.rightMargin = -width
            layoutParams.gravity = Gravity.RIGHT
            ribbon!!.layoutParams = layoutParams
            // With a density of 1 (width 110, height 18) this is 0.707*18 - 0.707*110 + 5, about
            // -60 px, pulling the ribbon back across the corner.
            ribbon!!.translationX = (Math.cos(Math.toRadians(45.0)) * height + Math.cos(Math.toRadians(45.0)) * -width + ScreenUtils.dp(5)).toFloat()
            ribbon!!.setTranslationY(-height.toFloat())
            // A top-left pivot makes the 45 degree turn swing around the translated top-left
            // corner, which the translation above depends on.
            ribbon!!.pivotY = 0f
            ribbon!!.pivotX = 0f
            ribbon!!.rotation = 45f
            imageOverlay.addView(ribbon!!)
        }

        imageContainer.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(imageContainer)

        // Must run after the image exists; it sets the placeholder and the fixed minimum height
        // before the first layout.
        resetImage()

        name = TextView(getContext())
        // A layout direction of 0 is left-to-right, so the title keeps that direction even in
        // right-to-left locales.
        setLTRLayoutDirection(name)
        name.setTextColor(Color.WHITE)
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        name.ellipsize = TextUtils.TruncateAt.END
        name.typeface = ResourcesCompat.getFont(name.context, R.font.roboto_medium)
        name.maxLines = 2
        // Equal minimum and maximum lines keep every title two lines tall, so cells in a row line
        // up whatever the name's length.
        name.minLines = 2
        name.setShadowLayer(ScreenUtils.dp(4).toFloat(), 0f, ScreenUtils.dp(2).toFloat(), Color.argb(127, 0, 0, 0))
        name.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val textHorizontalPadding = resources.getDimensionPixelOffset(R.dimen.onboarding_grid_cell_text_horizontal_padding)
        val textTopOffset = ScreenUtils.dp(7)
        name.setPadding(textHorizontalPadding, textTopOffset, textHorizontalPadding, 0)
        addView(name)
    }

    /**
     * The title is hidden when the animator starts and fades to full opacity over the same
     * duration when it ends. Android animators also call onAnimationEnd after a cancel, so the
     * cancel handler shows the title at once and the later fade has nothing to change.
     */
    override fun configure(animator: Animator) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                name.animate()
                        .setDuration(animator.duration)
                        .alpha(1f)
                        .start()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                name.alpha = 1f
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                name.alpha = 0f
            }
        })
    }

    /**
     * The watermark is centered without scaling, and minimumHeight keeps the cell at imageHeight.
     * jumpDrawablesToCurrentState then snaps the selectors to their new state without playing
     * transitions.
     */
    fun resetImage() {
        image.adjustViewBounds = false
        image.minimumHeight = imageHeight
        image.scaleType = ImageView.ScaleType.CENTER
        image.setImageDrawable(logoDrawable)

        hasIssueImage = false

        jumpDrawablesToCurrentState()
    }

    /**
     * Runs for every state change, including the with-image change from resetImage or setBitmap,
     * not only for presses.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        pressAnimationHandler.animatePressState()
    }

    /**
     * Asking for one extra slot leaves room for mergeDrawableStates, which writes withImageState
     * into the first free slot of the array.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState: IntArray
        if (hasIssueImage) {
            drawableState = super.onCreateDrawableState(extraSpace + 1)
            View.mergeDrawableStates(drawableState, withImageState)
        } else {
            drawableState = super.onCreateDrawableState(extraSpace)
        }
        return drawableState
    }

    /**
     * adjustViewBounds lets the height follow the bitmap's aspect ratio, capped at imageHeight,
     * and a zero minimum lets short covers shrink the cell. MATRIX draws the bitmap through the
     * image matrix instead of centering it.
     */
    fun setBitmap(bitmap: Bitmap) {
        image.adjustViewBounds = true
        image.minimumHeight = 0
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setImageBitmap(bitmap)

        hasIssueImage = true

        jumpDrawablesToCurrentState()
    }

    fun setLTRLayoutDirection(view: View) {
        ViewCompat.setLayoutDirection(view, 0)
    }

    /**
     * While the cell has no parent, the button's animated drawable is sent straight to child 0
     * when selected or child 1 when not, with no transition played. The state is set before super
     * updates the view.
     */
    override fun setSelected(selected: Boolean) {
        if (parent == null) {
            val drawable = subscribeButton.drawable
            if (drawable is AnimatedStateListDrawable) {
                drawable.selectDrawable(if (selected) 0 else 1)
            }
        }

        super.setSelected(selected)
    }

    fun setName(text: CharSequence) {
        name.text = text
    }

    companion object {
        @JvmStatic
        val logoDrawable = WatermarkDrawable().apply {
            alpha = 128
            size = ScreenUtils.dp(64)
        }
    }
}
