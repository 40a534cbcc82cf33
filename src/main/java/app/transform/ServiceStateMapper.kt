package app.transform

import app.dispatch.Logger
import app.events2.ResourceUrlUpdated
import io.reactivex.functions.Function

/** Hands on an update of the book catalog's resource address, logged, to the hub's handlers. */
object ServiceStateMapper : Function<ResourceUrlUpdated, ResourceUrlUpdated> {
    override fun apply(update: ResourceUrlUpdated): ResourceUrlUpdated {
        Logger.debug("BOOK", "ResourceUrlUpdated | map")
        return update
    }
}
