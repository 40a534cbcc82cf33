/*
 * A settings row with a title, a description, a switch and a divider, all inflated from a layout
 * into this view. Each constructor inflates the layout and binds the four children. The
 * constructors that take XML attributes then call applyAttributes, which sets the title and may
 * hide the divider. The switch is a val, so its reference stays fixed, while the text views and
 * divider can be reassigned. The description text and switch state are left to callers.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.common.UiHelpers
import app.resources.ResourceIds
import com.bdfm.bdmag.android.R

class SettingsCheckBoxView : FrameLayout {
    var name: TextView
    var description: TextView
    val checkBox: SwitchCompat
    var divider: View


    /**
     * Unlike the other constructors, this one is public and applies no attributes, so the title
     * stays as the layout defines it.
     */
    constructor(context: Context) : super(context, null){
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val ta: TypedArray =
                getContext().obtainStyledAttributes(attrs, ResourceIds.colorAttrIds, 0, 0)
            name.setText(ta.getString(1))

            // A true flag at index 0 makes the divider INVISIBLE, which keeps its space, rather
            // than GONE.
            if (ta.getBoolean(0, false)) {
                divider.setVisibility(View.INVISIBLE)
            }

            ta.recycle()
        }
    }

    internal constructor (context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_checkbox_view, this)

        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }
}
