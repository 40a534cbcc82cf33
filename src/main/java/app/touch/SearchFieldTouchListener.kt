package app.touch

import app.controller.pageController
import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import app.publications4.HubBaseController

/**
 * The hub's search field takes no focus: a tap on it (the finger lifted) opens the search screen
 * instead of the keyboard.
 */
class SearchFieldTouchListener(private val controller: HubBaseController) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            controller.pageController.openSearch(controller.router, null as Intent?)
        }
        return true
    }
}
