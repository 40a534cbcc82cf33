/*
 * Turns an optional catalog filter and filter tag into a lowercase path and asks the app
 * component's networkMonitor to open it for the activity.
 */
package app.catalog.filter2

import android.app.Activity
import android.text.TextUtils
import app.di.AppComponent4
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale

class CatalogPathOpener {

    companion object {
        fun openCatalog(activity: Activity, filter: NewspaperFilter?, filterTag: String?) {
            val pathBuilder = StringBuilder()

            // A filter with an empty path falls back to its title. For example, title "News" with
            // tag "Sports" ends up as "/news/filter=sports".
            val pathSegment = when {
                filter == null -> null
                TextUtils.isEmpty(filter.path) -> filter.title
                else -> filter.path
            }

            // The segment "all" is dropped, so that filter contributes nothing to the path.
            val toAdd = if ("all" == pathSegment) {
                null
            } else {
                pathSegment
            }
            if (!toAdd.isNullOrEmpty()) {
                pathBuilder.append("/").append(toAdd)
            }

            if (!filterTag.isNullOrEmpty()) {
                pathBuilder.append("/").append("filter=").append(filterTag)
            }

            // With no segment and no tag, the path is just "/".
            if (pathBuilder.isEmpty()) {
                pathBuilder.append("/")
            }

            // The path is lowercased with Locale.US for locale-independent casing, then cut to at
            // most 100 characters.
            val finalPath = pathBuilder.toString().run { lowercase(Locale.US) }.take(100)

            AppComponent4.getInstance().networkMonitor.open(activity, finalPath)
        }
    }
}
