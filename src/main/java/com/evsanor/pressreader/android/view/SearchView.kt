/*
 * A composite search box: a RelativeLayout that reads its look from styled attributes, inflates a
 * text field, a leading icon, a close button and a progress indicator, and hands their events to
 * listener objects built around this view. The look is recomputed by refreshState from focus and
 * text. defocusSearch and requestSearchFocus post SearchViewRunnable instances on a shared
 * Handler. setInProgress swaps the close button for the progress indicator. The lateinit child
 * views are set only by the two-argument constructor, so they must not be touched on an instance
 * built by the three-argument one alone.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.article.card.InvokeClickListener
import app.authorization.FocusChangeHandler
import app.home2.SearchClickListener
import app.home2.SearchEditorListener
import app.home2.SearchKeyListener
import app.home2.SearchTextWatcher
import app.home2.SearchViewRunnable
import app.resources.ScreenUtils
import com.bdfm.bdmag.android.R
import search.SearchCloseClickListener

class SearchView : RelativeLayout {
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so posted
	 * runnables run on that thread after the current message.
	 */
	private val handler = Handler()
	lateinit var searchEditText: EditText
	private lateinit var searchClose: ImageView
	lateinit var searchMagIcon: ImageView
	private lateinit var progressIndicator: View
	/**
	 * refreshState shows idleBackground when the box has neither focus nor text, and
	 * activeBackground otherwise.
	 */
	private var idleBackground: Drawable? = null
	private var activeBackground: Drawable? = null
	private var textColor: Int = 0
	private var hintColor: Int = 0
	private var backIconColor: Int = 0
	/**
	 * forceShowBackIcon shows the back arrow in every state; showBackIcon allows it only while the
	 * box is active.
	 */
	var forceShowBackIcon = false
	var showBackIcon = true
	var listener: SearchListener? = null

	companion object {
		const val DEFAULT_MODE = 0
	}

	/**
	 * Attributes are read before inflation so the colors and backgrounds are ready when the
	 * children are tinted below.
	 */
	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {

		val array: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Search, 0, 0)
		try {
			// Falls back to the bundled drawable when the attribute is absent or resolves to null.
			// activeBackground starts as the same drawable, so both states look alike unless
			// overridden below.
			idleBackground = (if (array.hasValue(5)) {
				array.getDrawable(5)
			} else {
				null
			}) ?: resources.getDrawable(R.drawable.search_white_bg)

			activeBackground = idleBackground

			textColor = if (array.hasValue(16)) {
				array.getColor(16, 0)
			} else {
				if (ScreenUtils.useDarkText()) Color.BLACK else -1
			}

			// These overrides come after the shared base, so a specific idle or active drawable
			// wins over it.
			if (array.hasValue(4)) {
				idleBackground = array.getDrawable(4)
			}

			if (array.hasValue(3)) {
				activeBackground = array.getDrawable(3)
			}

			if (array.hasValue(6)) {
				array.getDrawable(6)
			}

			// hintColor also tints the search icon in the idle state (see refreshState).
			hintColor = array.getColor(11,
					resources.getColor(R.color.search_hint_color))

			array.getColor(10, resources.getColor(R.color.search_hint_color_focused))

			backIconColor = if (array.hasValue(12)) {
				array.getColor(12, 0)
			} else {
				ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
			}

			if (array.hasValue(7)) {
				val allBackground = array.getDrawable(7)
				setBackgroundDrawable(allBackground)
			}
		} finally {
			// Recycling in finally returns the TypedArray even if a read throws.
			array.recycle()
		}

		// Inflating with this as root attaches the children directly, and findViewById only works
		// after this step.
		LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)
		searchEditText = findViewById<View>(R.id.search_view) as EditText
		searchClose = findViewById<View>(R.id.searchClose) as ImageView
		searchMagIcon = findViewById<View>(R.id.search_mag_icon) as ImageView
		progressIndicator = findViewById<View>(R.id.loading_indicator)
		searchEditText.setBackgroundDrawable(idleBackground)

		searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)

		if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
			searchClose.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
		}

		searchEditText.setTextColor(textColor)
		searchEditText.setHintTextColor(hintColor)
		// setHint later replaces this text without the "..." suffix.
		searchEditText.hint = context.getString(R.string.search_local_store) + "..."

		searchMagIcon.setOnClickListener(SearchClickListener(this,0))

		searchEditText.onFocusChangeListener = FocusChangeHandler(this)

		searchClose.setOnClickListener(SearchClickListener(this,1))

		searchEditText.addTextChangedListener(SearchTextWatcher(this))
		searchEditText.setOnEditorActionListener(SearchEditorListener(this))
		searchEditText.setOnKeyListener(SearchKeyListener(this))
	}

	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

	interface SearchListener {

		fun onTextChanged(text: String)

		fun onCloseClicked()

		fun onSearchAction()

		fun onBackClicked()

		fun onFocusLost()
	}

	/**
	 * Focus is always cleared. Hiding the keyboard and posting the runnable happen only when
	 * remove is true.
	 */
	fun defocusSearch(remove: Boolean) {
		searchEditText.clearFocus()
		if (remove) {
			hideKeyboard()
			handler.post(SearchViewRunnable(this,1))
		}
	}

	/**
	 * The guard keeps repeated calls from hiding the keyboard and posting again while the box is
	 * unfocused.
	 */
	fun defocusIfFocused() {
		if (searchEditText.hasFocus()) {
			defocusSearch(true)
		}
	}

	fun hideKeyboard() {
		val inputManager = context
			.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		inputManager.hideSoftInputFromWindow(this.searchEditText.windowToken, 0)
	}

	/**
	 * Replaces the click listener the constructor set on this icon.
	 */
	fun setMagIconClickListener(clickListener: (() -> Unit)?)  {
		searchMagIcon.setOnClickListener(InvokeClickListener(clickListener, 3))
	}

	fun setCloseClickListener(clickListener: (() -> Unit)?) {
		searchClose.setOnClickListener(SearchCloseClickListener(this, clickListener))
	}

	/**
	 * The runnable is posted to run 300 ms after focus is requested.
	 */
	fun requestSearchFocus() {
		searchEditText.requestFocus()
		handler.postDelayed(SearchViewRunnable(this,0), 300)
	}

	/**
	 * The box is active when it has focus or, if unfocused, has at least one character. Unfocused
	 * with "abc" gives activeBackground and, if showBackIcon is set, the back arrow tinted
	 * backIconColor. Unfocused and empty gives idleBackground and the search icon tinted
	 * hintColor, unless forceShowBackIcon is set.
	 */
	fun refreshState() {
		var search = searchEditText.hasFocus()
		if (!search) {
			val text = searchEditText.text
			search = text != null && text.length > 0
		}
		searchEditText.setBackgroundDrawable(if (search) activeBackground else idleBackground)
		// && binds tighter than ||, so forceShowBackIcon alone is enough.
		if (forceShowBackIcon || search && showBackIcon) {
			searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
			searchMagIcon.setColorFilter(backIconColor, PorterDuff.Mode.SRC_ATOP)
		} else {
			searchMagIcon.setImageResource(R.drawable.ic_search)
			searchMagIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP)
		}
	}

	fun setHint(resId: Int) {
		searchEditText.setHint(resId)
	}

	/**
	 * The close button shows only when nothing is loading and the text is non-empty.
	 * progress=false with "ab" shows it, and progress=true hides it whatever the text.
	 */
	fun setInProgress(progress: Boolean) {
		progressIndicator.visibility = if (progress) VISIBLE else GONE
		val search = !progress && searchEditText.text.length > 0
		searchClose.visibility = if (search) VISIBLE else GONE
	}

	fun setText(string: String?) {
		searchEditText.setText(string)
	}

	/** The search box's states as a screen hears them: opened, closed, cleared and the typed query. */
	interface Listener {
		fun onSearchExpanded()

		fun onSearchCollapsed()

		fun onSearchCleared()

		fun onQueryChanged(query: String)
	}

	/** The leading (back) arrow runs [action]. */
	fun setBackPressAction(action: (() -> Unit)?) = setMagIconClickListener(action)

	/**
	 * Same effect as setBackPressAction.
	 */
	fun setOnBackClick(action: (() -> Unit)?) = setMagIconClickListener(action)

	/** The close button runs [action] after clearing the text. */
	fun setClearSearchAction(action: (() -> Unit)?) = setCloseClickListener(action)

	/**
	 * Same effect as setClearSearchAction.
	 */
	fun setOnCancel(action: (() -> Unit)?) = setCloseClickListener(action)

	/** Applies the back-icon flags set so far to the box's look. */
	fun initialize() = refreshState()

	/** Opens the box for typing: focus and keyboard. */
	fun expand() = requestSearchFocus()

	/** Takes the focus off the box and hides the keyboard. */
	fun clearSearchFocus() = defocusSearch(true)
}
