/*
 * Settings row that inflates its own layout into this FrameLayout and keeps references to the
 * title text, the switch and the divider. When it is built from XML, two styled attributes also
 * set the title and can hide the divider. Code that creates it directly must set the title itself.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.common.UiHelpers
import app.resources.ResourceIds
import com.bdfm.bdmag.android.R

class SettingsSwitchView : FrameLayout {

    lateinit var name: TextView
    lateinit var switch: SwitchCompat
        private set
    lateinit var divider: View

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
        loadAttributes(attrs)

    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
        loadAttributes(attrs)
    }


    private fun initViews() {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        UiHelpers.getLayoutInflater(context).inflate(R.layout.settings_switch_view, this)
        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    fun loadAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, ResourceIds.colorAttrIds, 0, 0)
            // index 1 holds the title text, index 0 hides the divider
            name.text = typedArray.getString(1)
            if (typedArray.getBoolean(0, false)) {
                // INVISIBLE keeps the divider's space in the layout, unlike GONE.
                divider.visibility = View.INVISIBLE
            }
            typedArray.recycle()
        }
    }
}
