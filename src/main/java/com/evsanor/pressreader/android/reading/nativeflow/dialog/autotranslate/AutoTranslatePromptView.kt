/*
 * Wraps an inflated prompt layout in a LinearLayoutCompat and exposes its message text view plus
 * whether its checkbox is ticked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bdfm.bdmag.android.R

class AutoTranslatePromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayoutCompat(context, attrs, defStyleAttr) {

	@JvmField val messageTextView: AppCompatTextView
	private val checkBox: AppCompatCheckBox

	init {
		// Passing true attaches the layout to this view, so the returned view is this view and the
		// child lookups search its new children.
		val view = LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true)
		messageTextView = view.findViewById(R.id.message_text_view)
		checkBox = view.findViewById(R.id.check_box)
	}

	val isAutoTranslateChecked get() = checkBox.isChecked
}
