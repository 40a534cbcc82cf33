package navigation

import android.content.Intent
import com.bluelinelabs.conductor.Router

/**
 * The activity side of the navigation bar: hands out its routers (null before they exist), takes
 * results of dialogs shown from the bar and opens the home screen.
 */
interface NavigationListener {
    fun findRouter(): Router?
    fun findDialogRouter(): Router?
    fun handleDialogResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onOpenHome()
}
