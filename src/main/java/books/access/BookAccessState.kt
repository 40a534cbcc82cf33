package books.access

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct

sealed class BookAccessState {
    /**
     * The status is a plain constructor parameter and not a property, so it cannot be read back
     * from this state.
     */
    class StatusAccess(status: BookAccessStatus) : BookAccessState()
    class PurchaseAccess(val product: BookPurchaseProduct) : BookAccessState()
    /** The book cannot be looked up (it has no id), so no access is asked for. */
    object Unavailable : BookAccessState()
    class NoAccess : BookAccessState() {
        companion object {
            /**
             * A single shared instance, so callers that need a no-access value can reuse it
             * instead of allocating one.
             */
            val EMPTY = NoAccess()
        }
    }
}
