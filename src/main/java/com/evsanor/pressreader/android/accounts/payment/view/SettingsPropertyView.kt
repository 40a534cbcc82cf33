/*
 * A settings row that shows a name, a value and a divider, all inflated from a layout into this
 * view. propertyView holds the first child right after inflation, when the frame holds only what
 * the layout added. applyAttributes reads the name and the divider flag from one attribute set,
 * and the value text from a second set.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.UiHelpers
import app.resources.ResourceIds
import com.bdfm.bdmag.android.R

class SettingsPropertyView : FrameLayout {

    var propertyView: View
    var name: TextView
    var value: TextView
    var divider: View

    /**
     * This public constructor skips applyAttributes, so the name and value stay as the layout
     * defines them.
     */
    constructor(context: Context) : super(context, null) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            var ta: TypedArray =
                getContext().obtainStyledAttributes(attrs, ResourceIds.colorAttrIds, 0, 0)
            name.setText(ta.getString(1))

            if (ta.getBoolean(0, false)) {
                divider.setVisibility(View.INVISIBLE)
            }
            ta.recycle()

            // The value text comes from index 0 of the drawableAttrIds set. A missing attribute
            // gives null, which shows as empty text.
            ta = getContext().obtainStyledAttributes(attrs, ResourceIds.drawableAttrIds, 0, 0)
            value.setText(ta.getString(0))
            ta.recycle()
        }
    }

    internal constructor (context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        UiHelpers.getLayoutInflater(getContext()).inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }
}
