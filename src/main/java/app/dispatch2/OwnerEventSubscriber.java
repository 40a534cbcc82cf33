/*
 * Routes four kinds of event to static handlers on one shared o_2 owner. The type code given at
 * construction picks the handler, and trigger() casts the event to that handler's parameter type.
 */
package app.dispatch2;

import bo.app.e0_2;
import bo.app.f0_2;
import bo.app.j0_2;
import bo.app.k0_2;
import bo.app.o_2;

import com.appboy.events.IEventSubscriber;

public final class OwnerEventSubscriber implements IEventSubscriber {
    /**
     * 0 to 2 pick a, d and c; any other value routes to b with an f0_2 event.
     */
    public final int type;
    public final o_2 owner;

    public OwnerEventSubscriber(o_2 owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void trigger(Object obj) {
        switch (this.type) {
            case 0:
                o_2.a(this.owner, (j0_2) obj);
                return;
            case 1:
                o_2.d(this.owner, (k0_2) obj);
                return;
            case 2:
                o_2.c(this.owner, (e0_2) obj);
                return;
            default:
                o_2.b(this.owner, (f0_2) obj);
                return;
        }
    }
}
