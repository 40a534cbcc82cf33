/*
 * Routes event-bus callbacks to one of three targets, chosen by which constructor built the
 * subscriber: a g1_2, a content cards fragment, or an in-app message manager. trigger casts the
 * event to the type that target handles and calls its static handler.
 */
package app.dispatch2;

import bo.app.g1_2;
import bo.app.h0_2;

import com.appboy.events.ContentCardsUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.events.InAppMessageEvent;
import com.appboy.ui.AppboyContentCardsFragment;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;

public final class MultiTargetSubscriber implements IEventSubscriber {
	public final int type;
	public final Object target;

	public MultiTargetSubscriber(g1_2 source) {
		this.type = 0;
		this.target = source;
	}

	public MultiTargetSubscriber(AppboyContentCardsFragment fragment) {
		this.type = 1;
		this.target = fragment;
	}

	public MultiTargetSubscriber(AppboyInAppMessageManager manager) {
		this.type = 2;
		this.target = manager;
	}

	@Override  // com.appboy.events.IEventSubscriber
	public final void trigger(Object event) {
		// An event of the wrong type for the target throws ClassCastException before any handler
		// runs.
		switch(this.type) {
			case 0: {
				g1_2.a(((g1_2)this.target), ((h0_2)event));
				return;
			}
			case 1: {
				AppboyContentCardsFragment.e(((AppboyContentCardsFragment)this.target), ((ContentCardsUpdatedEvent)event));
				return;
			}
			default: {
				AppboyInAppMessageManager.a(((AppboyInAppMessageManager)this.target), ((InAppMessageEvent)event));
			}
		}
	}
}
