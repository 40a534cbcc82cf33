/*
 * Inflates the layout returned by getLayoutId into this frame, then reads the declared width and
 * height of the child with id thumbnail.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.bdfm.bdmag.android.R

open class FeaturedDocumentThumbnailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs) {
    init {
        // getLayoutId is called during construction, so a subclass override runs before the
        // subclass's own fields are set and must return a constant.
        LayoutInflater.from(context).inflate(getLayoutId(), this)

        // Every layout used here needs a view with id thumbnail, or the layoutParams access fails.
        val widthFixedFromXml = findViewById<View>(R.id.thumbnail).layoutParams.width != LayoutParams.WRAP_CONTENT
        if (widthFixedFromXml) {
            val heightFixedFromXml = findViewById<View>(R.id.thumbnail).layoutParams.height != LayoutParams.WRAP_CONTENT
        }
    }

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(explicit: Boolean) {
        // Intentionally does nothing.
    }
}
