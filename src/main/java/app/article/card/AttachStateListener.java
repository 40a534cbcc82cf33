/*
 * Binds an event-bus subscription to the time a view spends in a window. Attaching subscribes to
 * LabelledValue events, delivered on the main thread to a CallbackDispatcher built from this
 * listener and the presenter, and keeps the Disposable in owner.model; detaching disposes it and
 * unregisters the owner's attach listener from the view.
 */
package app.article.card;

import android.view.View;

import bus.EventBus;
import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.events2.LabelledValue;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AttachStateListener implements View.OnAttachStateChangeListener {

    public final FlowBlockListener presenter;
    public final ChannelHolder owner;

    public AttachStateListener(ChannelHolder owner, FlowBlockListener presenter) {
        this.owner = owner;
        this.presenter = presenter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        owner.model = EventBus.instance.listen(LabelledValue.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this, presenter));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Disposable subscription = (owner.model);

        if (subscription != null) {
            subscription.dispose();
        }

        v.removeOnAttachStateChangeListener(owner.attachListener);
    }
}
