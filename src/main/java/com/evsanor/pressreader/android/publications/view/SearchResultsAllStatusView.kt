/*
 * Supplies its own layout to LoadingStatusView through layoutResId. Everything else, including the
 * JvmOverloads constructors used when inflating from XML, comes from the base view.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LoadingStatusView(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.search_results_all_status_view
}
