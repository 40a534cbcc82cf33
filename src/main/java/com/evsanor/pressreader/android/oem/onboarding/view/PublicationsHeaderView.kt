/*
 * Inflates the onboarding header layout into itself and lets callers give its title and
 * description text the same inset on both sides.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bdfm.bdmag.android.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.oem_onboarding_header, this)
    }

    fun setTextHorizontalMargin(margin: Int) {
        setTextHorizontalMargin(margin, findViewById<View>(R.id.oem_onboarding_header)!!)
        setTextHorizontalMargin(margin, findViewById<View>(R.id.oem_onboarding_header_description)!!)
    }

    /**
     * Sets the left and right margins to the one value. The view's layout params must be
     * MarginLayoutParams, because the cast is followed by a non-null assertion.
     */
    fun setTextHorizontalMargin(leftMargin: Int, view: View) {
        (view.layoutParams as MarginLayoutParams?)!!.leftMargin = leftMargin
        (view.layoutParams as MarginLayoutParams?)!!.rightMargin = leftMargin
    }
}
