/*
 * Shows the soft keyboard for the search field when mode equals MODE_SHOW_KEYBOARD and otherwise
 * asks the search view to hide it, so any other mode value means hide.
 */
package app.home2

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.evsanor.pressreader.android.view.SearchView

class SearchViewRunnable(private val searchView: SearchView, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            MODE_SHOW_KEYBOARD -> {
                val imm = searchView.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(searchView.searchEditText, 0)
            }
            else -> {
                searchView.hideKeyboard()
            }
        }
    }

    companion object {
        const val MODE_SHOW_KEYBOARD = 0
    }
}
