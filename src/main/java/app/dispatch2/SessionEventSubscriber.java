/*
 * Forwards event-bus events to a g6_2 target, sending m0_2 events to g6_2.c when type is 0 and
 * l0_2 events to g6_2.d otherwise.
 */
package app.dispatch2;

import bo.app.g6_2;
import bo.app.l0_2;
import bo.app.m0_2;

import com.appboy.events.IEventSubscriber;

public final class SessionEventSubscriber implements IEventSubscriber {
	public final int type;
	public final g6_2 target;

	public SessionEventSubscriber(g6_2 target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override  // com.appboy.events.IEventSubscriber
	public final void trigger(Object event) {
		switch(this.type) {
			case 0: {
				g6_2.c(this.target, ((m0_2)event));
				return;
			}
			default: {
				g6_2.d(this.target, ((l0_2)event));
			}
		}
	}
}
