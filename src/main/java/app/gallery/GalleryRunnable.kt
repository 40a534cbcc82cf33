/*
 * Drives an image gallery's timed behaviour on the controller's handler: mode 0 advances a page
 * and keeps auto-advancing, and any other mode waits for the current image to load before
 * scheduling the controls to hide.
 */
package app.gallery

import com.bdfm.bdmag.android.R
import com.evsanor.pressreader.android.view.TouchImageView

class GalleryRunnable(@JvmField val controller: ArticleImageGallery, @JvmField val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                controller.navigate(1)

                // Example with pageCount 5: after navigate, item 2 gives 3 < 4, so the step
                // repeats in 950 ms, while item 3 gives 4 < 4 and cancels it.
                if (controller.mGallery.currentItem + 1 < controller.pageCount - 1) {
                    controller.handler.removeCallbacks(controller.checkReadyRunnable)
                    controller.handler.postDelayed(controller.checkReadyRunnable, 950)
                } else {
                    controller.handler.removeCallbacks(controller.checkReadyRunnable)
                }
            }
            else -> if ((controller.mGallery.adapter as ArticleImageGallery.ImagePagerAdapter).currentView?.findViewById<TouchImageView?>(R.id.image)?.drawable != null) {
                controller.handler.removeCallbacks(controller.hideControlsRunnable)
                controller.handler.postDelayed(controller.hideControlsRunnable, 3_000)
            } else {
                controller.handler.postDelayed(controller.checkReadyRunnable, 200)
            }
        }
    }
}
