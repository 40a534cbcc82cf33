/*
 * RxJava consumer bound to a FirebaseEventTracker. accept does not look at the event object and,
 * for every kind, calls the owner's setUserIdFromService, so any event it is subscribed to
 * triggers that call.
 */
package app.tracking;

import io.reactivex.functions.Consumer;

public final class ProfileSync implements Consumer {
    // Selects which event this consumer was created for
    public final int kind;
    public final FirebaseEventTracker owner;

    public ProfileSync(FirebaseEventTracker firebaseEventTracker, int kind) {
        this.kind = kind;
        this.owner = firebaseEventTracker;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                {
                    owner.setUserIdFromService();
                    return;
                }
            default:
                {
                    owner.setUserIdFromService();
                    return;
                }
        }
    }
}
