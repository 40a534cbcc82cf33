package com.evsanor.pressreader.android.publications.viewcontroller

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PublicationsHubViewControllerBindPublicationSectionsManagerClosure1x1(
        context: Context?
) : LinearLayoutManager(context, VERTICAL, false) {
    /**
     * Returning false stops the list from scrolling to bring a focused or requesting child into
     * view, so focus changes never move it.
     */
    override fun requestChildRectangleOnScreen(
            parent: RecyclerView,
            child: View,
            rect: Rect,
            immediate: Boolean,
            focusedChildVisible: Boolean
    ): Boolean {
        return false
    }
}
