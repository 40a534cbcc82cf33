/*
 * A horizontal section header that inflates its layout on creation. bindHeader sets the section
 * name, shows or hides the see-all control, and attaches a SeeAllClickListener built with this
 * view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bdfm.bdmag.android.R
import listeners.SeeAllClickListener

class PublicationsHeaderView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var listener: Listener? = null

    /**
     * Reads back the name that bindHeader wrote into the TextView, or null if there is no text.
     */
    var title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()
        set(value) {
        }

    fun getLayoutId(): Int = R.layout.publications_header

    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    fun bindHeader(title: String, showSeeAll: Boolean) {
        findViewById<TextView>(R.id.section_name).text = title
        val seeAll = findViewById<View>(R.id.see_all)
        seeAll.visibility = if (showSeeAll) View.VISIBLE else View.GONE
        // The listener is attached even when see-all is hidden, so showing it later needs no
        // rebind.
        seeAll.setOnClickListener(SeeAllClickListener(this))
    }

    interface Listener {
        fun onSeeAllClick()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
