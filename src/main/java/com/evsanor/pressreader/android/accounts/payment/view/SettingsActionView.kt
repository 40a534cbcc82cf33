/*
 * A settings row that inflates a layout holding a title text and a divider into itself, then uses
 * XML attributes to set the title, hide the divider and centre the title. Each constructor
 * inflates the layout and binds both children before calling applyAttributes, because
 * applyAttributes writes to them.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.UiHelpers
import app.resources.ResourceIds
import com.bdfm.bdmag.android.R

class SettingsActionView : FrameLayout {
    var name: TextView
    var divider: View

    internal constructor(context: Context) : super(context, null) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // In the colorAttrIds set, index 1 supplies the title text and a true flag at index 0
            // hides the divider. INVISIBLE keeps the divider's space in the layout.
            var ta: TypedArray =
                getContext().obtainStyledAttributes(attrs, ResourceIds.colorAttrIds, 0, 0)
            name.setText(ta.getString(1))

            if (ta.getBoolean(0, false)) {
                divider.setVisibility(View.INVISIBLE)
            }
            ta.recycle()

            // A second attribute set is read, and a true flag at its index 0 centres the title
            // horizontally.
            ta = getContext().obtainStyledAttributes(attrs, ResourceIds.stringAttrIds, 0, 0)
            if (ta.getBoolean(0, false)) {
                name.setGravity(Gravity.CENTER_HORIZONTAL)
            }

            ta.recycle()
        }
    }

    internal constructor (context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle){
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_action_view, this)

        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }
}
