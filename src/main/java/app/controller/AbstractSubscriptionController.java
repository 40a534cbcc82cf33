/*
 * Base controller that receives ItemHolder events from the EventBus on the main thread from
 * construction on, and hands each one to an ActionHandler bound to itself.
 */
package app.controller;

import android.os.Bundle;

import app.events2.ItemHolder;
import app.callback.ActionHandler;
import bus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class AbstractSubscriptionController extends BaseController {

    public AbstractSubscriptionController(Bundle args) {
        super(args);

        getSubscription().add(EventBus.INSTANCE.listen(ItemHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionHandler(this)));
    }

    public AbstractSubscriptionController() {
        this(null);
    }
}
