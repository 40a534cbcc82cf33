/*
 * A vertical LinearLayout with a block background, used as a container. All three constructors set
 * the same orientation and background, so a change to either must be made in each of them.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.common.UiHelpers
import com.bdfm.bdmag.android.R

class SettingsBlockView : LinearLayout {
    internal constructor(context: Context) : super(context, null) {
        orientation = VERTICAL
        // This replaces any background that the superclass applied from the XML attributes.
        background = UiHelpers.getDrawable(getContext(), R.drawable.settings_block_bg)
    }

    internal constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        orientation = VERTICAL
        background = UiHelpers.getDrawable(getContext(), R.drawable.settings_block_bg)
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        orientation = VERTICAL
        background = UiHelpers.getDrawable(getContext(), R.drawable.settings_block_bg)
    }
}
