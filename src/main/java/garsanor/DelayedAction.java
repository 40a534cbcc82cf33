/*
 * Rx Action whose behaviour is picked by kind: kind 0 runs fetchHotspotStatus, and any other kind
 * clears updatePending. refreshMirovik uses 0 as the io work and 1 as the completion.
 */
package garsanor;

import io.reactivex.functions.Action;

public final class DelayedAction implements Action {
    public final int kind;
    public final AppSettings owner;

    public DelayedAction(AppSettings appSettings, int i) {
        this.kind = i;
        this.owner = appSettings;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.fetchHotspotStatus();
                return;
            default:
                // Clearing the flag lets refreshMirovik start the next fetch.
                this.owner.updatePending = false;
                return;
        }
    }
}
