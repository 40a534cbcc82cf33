/*
 * Connects thirteen event types to static handlers on one w_2 service. The constructor stores the
 * service and a type code. trigger() uses the code to choose the handler and casts the event to
 * the class that handler takes, so each instance should only receive its own event class.
 */
package app.dispatch2;

import bo.app.a0_2;
import bo.app.b0_2;
import bo.app.c0_2;
import bo.app.d0_2;
import bo.app.g0_2;
import bo.app.h0_2;
import bo.app.i0_2;
import bo.app.n0_2;
import bo.app.o0_2;
import bo.app.p0_2;
import bo.app.q0_2;
import bo.app.t0_2;
import bo.app.w_2;
import bo.app.z_2;

import com.appboy.events.IEventSubscriber;

public final class ServiceEventSubscriber implements IEventSubscriber {
    public final int type;
    public final w_2 service;

    /**
     * The switch has only a default branch, so the service is stored for every type value.
     */
    public ServiceEventSubscriber(w_2 service, int type) {
        this.type = type;
        switch (type) {
            default:
                this.service = service;
                return;
        }
    }

    @Override
    public final void trigger(Object obj) {
        // Codes 0 to 11 map one to one onto handlers. 12 and any other value reach w_2.d with an
        // a0_2 event.
        switch (this.type) {
            case 0:
                w_2.j(this.service, (g0_2) obj);
                return;
            case 1:
                w_2.g(this.service, (z_2) obj);
                return;
            case 2:
                w_2.f(this.service, (h0_2) obj);
                return;
            case 3:
                w_2.m(this.service, (i0_2) obj);
                return;
            case 4:
                w_2.i(this.service, (d0_2) obj);
                return;
            case 5:
                w_2.a(this.service, (q0_2) obj);
                return;
            case 6:
                w_2.l(this.service, (p0_2) obj);
                return;
            case 7:
                w_2.e(this.service, (t0_2) obj);
                return;
            case 8:
                w_2.c(this.service, (n0_2) obj);
                return;
            case 9:
                w_2.h(this.service, (c0_2) obj);
                return;
            case 10:
                w_2.n(this.service, (b0_2) obj);
                return;
            case 11:
                w_2.k(this.service, (o0_2) obj);
                return;
            default:
                w_2.d(this.service, (a0_2) obj);
                return;
        }
    }
}
