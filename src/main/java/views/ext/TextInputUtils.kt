/*
 * Two view helpers: one returns a text field's text with matching characters stripped from both
 * ends, and the other sets only the margins that are passed in.
 */
package views.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout?.trimmedText(predicate: (Char) -> Boolean = { it.isWhitespace() }): String {
    // If the layout or its edit text is null, the string becomes "null", because toString is
    // called on a null value.
    val string = this?.editText?.text.toString()
    var start = 0
    var end = string.lastIndex
    var endReached = false

    // The loop first moves start past trimmed characters, then moves end back. For "  ab ", start
    // stops at 2 and end stops at 3, giving "ab". If every character is trimmed, the result is
    // empty.
    while (start <= end) {
        val char = if (!endReached) string[start] else string[end]
        val shouldTrim = predicate(char)

        if (!endReached) {
            if (shouldTrim) start++ else endReached = true
        } else {
            if (shouldTrim) end-- else break
        }
    }

    return string.subSequence(start, end + 1).toString()
}

fun View.applyMargins(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    // A null argument leaves that side's margin unchanged. The view's layout params must be
    // MarginLayoutParams.
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        if (left != null) leftMargin = left
        if (top != null) topMargin = top
        if (right != null) rightMargin = right
        if (bottom != null) bottomMargin = bottom
    }
}
