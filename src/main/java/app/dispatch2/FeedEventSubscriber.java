/*
 * Adapts three event callbacks to the IEventSubscriber interface. Each constructor records a type
 * code, a target and one extra argument. trigger() casts the incoming event to the class that
 * route expects and forwards all three to a static handler.
 */
package app.dispatch2;

import android.widget.ListView;

import bo.app.m_2;
import bo.app.r0_2;
import bo.app.w_2;
import bo.app.y_2;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyFeedFragment;

import java.util.concurrent.Semaphore;

public final class FeedEventSubscriber implements IEventSubscriber {
    /**
     * Holds 0, 1 or 2 and is set only by the constructors; 2 is served by the default branch.
     */
    public final int type;
    public final Object target;
    public final Object argument;

    public FeedEventSubscriber(m_2 target, y_2 argument) {
        this.type = 0;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void trigger(Object obj) {
        switch (this.type) {
            case 0:
                // For this route the event must be an r0_2, or the cast throws before m_2.a runs.
                m_2.a((m_2) this.target, (y_2) this.argument, (r0_2) obj);
                return;
            case 1:
                // Here the event is a Throwable and the extra argument a Semaphore, and both are
                // handed to w_2.b with the target.
                w_2.b((w_2) this.target, (Semaphore) this.argument, (Throwable) obj);
                return;
            default:
                AppboyFeedFragment.h((AppboyFeedFragment) this.target, (ListView) this.argument, (FeedUpdatedEvent) obj);
                return;
        }
    }

    public FeedEventSubscriber(w_2 target, Semaphore semaphore) {
        this.type = 1;
        this.target = target;
        this.argument = semaphore;
    }

    public FeedEventSubscriber(AppboyFeedFragment appboyFeedFragment, ListView listView) {
        this.type = 2;
        this.target = appboyFeedFragment;
        this.argument = listView;
    }
}
