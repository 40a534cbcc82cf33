package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bdfm.bdmag.android.R

/**
 * Shows the state of a load in place of its content: a spinner with an optional message while
 * loading, a message (with a retry button when asked) when there is nothing or an error, or
 * nothing at all. Subclasses may supply their own layout with the same three ids.
 */
open class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open val layoutResId: Int
        get() = R.layout.loading_status_view

    private val progress: ProgressBar?
    private val message: TextView?
    val button: Button

    init {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        progress = findViewById<ProgressBar>(R.id.loading_status_progress)
        message = findViewById<TextView>(R.id.loading_status_message)
        button = findViewById<Button>(R.id.loading_status_button)!!
    }

    /** The spinner, with the message under it when there is one. */
    fun showProgress(text: CharSequence?) {
        visibility = View.VISIBLE
        progress?.visibility = View.VISIBLE
        setMessage(text)
        button.visibility = View.GONE
    }

    /** The message alone. */
    fun showText(text: CharSequence?) {
        showMessage(text, false)
    }

    /** The message with the button (the caller sets what the button does, e.g. retry). */
    fun showTextWithButton(text: CharSequence?) {
        showMessage(text, true)
    }

    fun showMessage(text: CharSequence?, withButton: Boolean) {
        visibility = View.VISIBLE
        progress?.visibility = View.GONE
        setMessage(text)
        button.visibility = if (withButton) View.VISIBLE else View.GONE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun setMessage(text: CharSequence?) {
        message?.text = text
        message?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Shows the message on the view (none when null); bit 1 of defaults set means no button
         * whatever withButton says.
         */
        @JvmStatic
        fun showMessage(view: LoadingStatusView?, text: CharSequence?, withButton: Boolean, defaults: Int, unused: Any?) {
            view?.showMessage(text, withButton && defaults and 2 == 0)
        }
    }
}
