@file:JvmName("FragmentHelper")

package app.controller

import android.graphics.Point
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller

/**
 * Sizes the dialog window that shows [controller] again: a [PointListener] gets the screen height
 * as its limit and reports the width and height it needs, which the window then takes. Outside a
 * shown [ControllerDialog] nothing happens.
 */
@JvmName("refreshLayout")
fun refresh(controller: Controller) {
    val listener = controller as? PointListener ?: return
    val window = (controller.parentController as? ControllerDialog)?.dialog?.window ?: return
    val maxHeight = controller.resources?.displayMetrics?.heightPixels ?: return
    val size = Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    listener.onPointChanged(maxHeight, size)
    window.setLayout(size.x, size.y)
}

/**
 * Closes [controller] without a result: the whole dialog when it is shown in a
 * [ControllerDialog], otherwise the controller alone.
 */
fun dismiss(controller: Controller) {
    val dialog = controller.parentController as? ControllerDialog
    if (dialog != null) {
        dialog.finish()
    } else {
        controller.router.popController(controller)
    }
}

/** Sizes the dialog window of [controller] again once its content changed (refreshLayout). */
fun applyLayout(controller: Controller) = refresh(controller)
