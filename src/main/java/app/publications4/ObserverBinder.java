/*
 * Subscribes a PublicationsDetailsObserver of the given kind to liveData for the controller, tied
 * to viewLifecycleOwner so delivery follows that owner's lifecycle.
 */
package app.publications4;

import app.controller.ControllerLifecycleOwner;

public final class ObserverBinder {
    public static void observe(PublicationDetailsController publicationDetailsController, int kind, androidx.lifecycle.MutableLiveData liveData, ControllerLifecycleOwner viewLifecycleOwner) {
        liveData.observe(viewLifecycleOwner, new PublicationsDetailsObserver(publicationDetailsController, kind));
    }
}
