package app.controller

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Base of the screens that show a web page given by the EXTRA_URL argument: the subclass names its
 * layout, may take over links with extra parameters and keeps its back/forward buttons in step
 * with the page history.
 */
abstract class KymUrls(args: Bundle?) : BaseController(args) {

    abstract fun getLayoutResId(): Int

    /** Returns true when the subclass handled the link itself; the default lets the page load it. */
    open fun handleAdditionalParams(uri: Uri): Boolean = false

    /** Called when the page history changes; screens without history buttons have nothing to do. */
    open fun updateNavigationButtonsState() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    companion object {
        /** The argument holding the page address. */
        const val EXTRA_URL = "url"
    }
}
