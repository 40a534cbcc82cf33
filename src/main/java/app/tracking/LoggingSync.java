/*
 * RxJava consumer through which AnalyticsReporter reacts to bus events. Whatever its kind or the
 * event received, accept calls the owner's updateUserId and does not look at the event object.
 */
package app.tracking;

import io.reactivex.functions.Consumer;

public final class LoggingSync implements Consumer {
    // Selects which event this consumer was created for
    public final int kind;
    public final AnalyticsReporter owner;

    public LoggingSync(AnalyticsReporter analyticsReporter, int kind) {
        this.kind = kind;
        this.owner = analyticsReporter;
    }

    @Override
    public final void accept(Object event) {
        switch (kind) {
            case 0:
                {
                    owner.updateUserId();
                    return;
                }
            default:
                {
                    owner.updateUserId();
                    return;
                }
        }
    }
}
