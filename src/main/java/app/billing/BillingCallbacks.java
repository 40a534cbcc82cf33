/*
 * Receives the billing client's purchase updates, queries owned purchases on a background thread,
 * then hands each purchase to a DeferredTask on the main thread. One class fills four roles, and
 * all of them share the BillingManager. onPurchasesUpdated builds an Observable whose source is
 * this class's Observable subscribe. It then subscribes another instance as the Consumer that
 * reads each item. The called interface decides the role, since the constructor keeps only the
 * manager.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.authorization.DeferredTask;
import app.catalog.mapping.CallbackDispatcher;
import kotlin.collections.CollectionsKt;
import app.dispatch.EventDispatcher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class BillingCallbacks implements io.reactivex.functions.Consumer, ObservableOnSubscribe, SingleOnSubscribe, PurchasesUpdatedListener {

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List unused) {
        BillingManager manager = this.manager;

        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // OK or ITEM_ALREADY_OWNED
        int code = billingResult.getResponseCode();
        // Any other response code ends here without a query. The purchase list passed in is not
        // read; purchases of both product types are queried again below.
        if (code != 0 && code != 7) return;

        // The query runs on the io scheduler and each emitted item goes to accept. No error
        // consumer is given, so an error goes to RxJava's global error handler.
        new io.reactivex.internal.operators.observable.ObservableCreate<>(new BillingCallbacks(manager, 2))

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BillingCallbacks(manager, 1),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer());

    }

    @Override
    public void accept(Object obj) {
        BillingManager manager = this.manager;
        // Each item must be a kotlin Pair of a purchase list and a Boolean; any other type fails
        // this cast with ClassCastException.
        kotlin.Pair pair = (kotlin.Pair) obj;

        Intrinsics.checkNotNullParameter(manager, "this$0");
        List list = (List) pair.getFirst();
        boolean isEnterprise = (Boolean) pair.getSecond();

        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            // Every purchase gets its own Completable, run on the main thread with the same flag,
            // and none is awaited here. An empty list starts none.
            Purchase purchase = (Purchase) it.next();

            DeferredTask task = new DeferredTask(manager, purchase, isEnterprise);

            new io.reactivex.internal.operators.completable.CompletableFromAction(task)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");

        // In-app products are queried first, then subscriptions, and each answer goes through its
        // own CallbackDispatcher holding the same emitter.
        List<String> skuList = CollectionsKt.listOf(new String[]{"inapp", "subs"});
        for (String productType : skuList) {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }

            // True only for "subs", so only the subscription query's dispatcher gets true.
            boolean priceChangeConfirmationListener = Intrinsics.areEqual(productType, "subs");

            BillingClient billingClient = manager.billingClient;
            CallbackDispatcher dispatcher = new CallbackDispatcher(emitter, priceChangeConfirmationListener);

            // The client answers the dispatcher whether or not it is connected, so the emitter is
            // not left waiting.
            billingClient.queryPurchasesAsync(productType, dispatcher);
        }
    }

    /**
     * Single-type purchase query for in-app products only, answered like the queries of the
     * Observable form.
     */
    @Override
    public void subscribe(SingleEmitter emitter) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");

        BillingClient billingClient = manager.billingClient;
        // Unlike the Observable form, the dispatcher gets the manager and the emitter rather than
        // the emitter and a flag.
        EventDispatcher dispatcher = new EventDispatcher(manager, emitter);

        billingClient.queryPurchasesAsync("inapp", dispatcher);
    }

    /**
     * Shared by every role; set once in the constructor.
     */
    public final BillingManager manager;

    /**
     * The int argument is not kept and does not change behaviour.
     */
    public BillingCallbacks(BillingManager manager, int i) {
        this.manager = manager;
    }

}
