/*
 * RxJava consumer whose kind picks how an event updates an AnalyticsTracker's Appboy user. Kinds 0
 * and 3 pass a service to syncUser, and kinds 1 and 2 call updateLinkedServices without looking at
 * the event. Every other kind writes hotspot attributes from a MirovikInfo. Kinds 0 and 3 and the
 * default case cast the event to the type they expect, so an event of another type throws a
 * ClassCastException.
 */
package app.tracking;

import android.util.Pair;

import com.appboy.AppboyUser;
import com.evsanor.pressreader.android.core.Service;

import app.events2.AccountSettingChanged;
import app.events2.ServicePair;
import dralalia.MirovikInfo;
import io.reactivex.functions.Consumer;
import garsanor.AppSettings;

public final class UserAttributeSync implements Consumer,
        AppSettings.ChangeListener {
    // Selects which event this consumer was created for
    public final int kind;
    public final AnalyticsTracker owner;

    public UserAttributeSync(AnalyticsTracker analyticsTracker, int kind) {
        this.kind = kind;
        this.owner = analyticsTracker;
    }

    @Override
    public final void accept(Object event) {
        switch (this.kind) {
            case 0:
                {
                    ServicePair servicePair = (ServicePair) event;
                    Service service = servicePair.first;
                    // A ServicePair with a null first element is ignored, whereas kind 3 calls
                    // syncUser with no null check.
                    if (service != null) owner.syncUser(service);
                    return;
                }
            case 1:
                {
                    owner.updateLinkedServices();
                    return;
                }
            case 2:
                {
                    owner.updateLinkedServices();
                    return;
                }
            case 3:
                {
                    AccountSettingChanged changed = (AccountSettingChanged) event;
                    owner.syncUser(changed.service);
                    return;
                }
            // Any kind other than 0 to 3 expects a Pair whose first element is a MirovikInfo.
            default:
                {
                    Pair pair = (Pair) event;
                    MirovikInfo info = (MirovikInfo) pair.first;
                    // When there is no current user, neither attribute is written.
                    AppboyUser currentUser = owner.braze.getCurrentUser();
                    if (currentUser != null) {
                        String hotspotId = info.mirovikId;
                        // A null or empty value is sent as "0", so both attributes are always set
                        // together; for example, an id of "" becomes "0".
                        String id = (hotspotId == null || hotspotId.length() == 0) ? "0" : info.mirovikId;
                        String hotspotCategory = info.mirovikIndustry;
                        String category = (hotspotCategory == null || hotspotCategory.length() == 0) ? "0" : info.mirovikIndustry;
                        currentUser.setCustomUserAttribute("HotspotID", id);
                        currentUser.setCustomUserAttribute("HotspotCategory", category);
                    }
                    return;
                }
        }
    }
}
