package app.billing;

import a3.l_2;
import a3.n_2;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import app.authorization.DeferredTask;
import app.catalog.mapping.CallbackDispatcher;
import kotlin.collections.CollectionsKt;
import app.dispatch.EventDispatcher;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import nl.q_2;
import nl.r_2;
import nl.w_2;
import nl.y_2;

import p6.i_2;
import p6.u_2;

/**
 * One class serves several roles; the constructor index is accepted but ignored, so every instance
 * behaves identically.
 */
public final class BillingCallbacks implements io.reactivex.functions.Consumer, r_2, y_2 {

    public void a(a3.e_2 billingResult, List unused) {
        BillingManager manager = this.manager;

        Intrinsics.checkNotNullParameter(manager, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");

        // OK or ITEM_ALREADY_OWNED
        int code = billingResult.a;
        // Only success (0) and already-owned (7) proceed; any other update is dropped silently.
        if (code != 0 && code != 7) return;

        // Purchase handling runs on the scheduler given to q, and results flow to accept through a
        // second instance.
        new zl.c_2<>(new BillingCallbacks(manager, 2))

                .q(io.reactivex.schedulers.Schedulers.io())
                .o(new BillingCallbacks(manager, 1),
                        sl.a_2.e,
                        sl.a_2.c,
                        sl.a_2.d);

    }

    @Override
    public void accept(Object obj) {
        BillingManager manager = this.manager;
        kotlin.Pair pair = (kotlin.Pair) obj;

        Intrinsics.checkNotNullParameter(manager, "this$0");
        List list = (List) pair.a;
        // The pair's second element is unboxed, so a null flag would throw.
        boolean isEnterprise = (Boolean) pair.b;

        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Purchase purchase = (Purchase) it.next();

            // Each purchase gets its own task, started independently, so one failure does not stop
            // the others.
            DeferredTask task = new DeferredTask(manager, purchase, isEnterprise);

            new vl.f_2(task)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .p();
        }
    }

    @Override
    public void f(q_2 emitter) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");

        // Queries both product types in turn; each query reports to its own dispatcher on the same
        // emitter.
        List<String> skuList = CollectionsKt.listOf(new String[]{"inapp", "subs"});
        for (String productType : skuList) {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }

            // Marks the subscription query so the dispatcher can tell the two results apart.
            boolean priceChangeConfirmationListener = Intrinsics.areEqual(productType, "subs");

            a3.b_2 billingClient = manager.billingClient;
            CallbackDispatcher dispatcher = new CallbackDispatcher(emitter, priceChangeConfirmationListener);

            com.android.billingclient.api.a_2 cac = (com.android.billingclient.api.a_2) billingClient;
            Objects.requireNonNull(cac);
            // When the client is disconnected, the dispatcher still receives a result rather than
            // nothing, so the emitter is not left waiting.
            if (!cac.d()) {
                a3.e_2 billingResult = a3.s_2.j;
                p6.h_2 executor = u_2.b;
                dispatcher.b(billingResult, p6.b_2.e);
            } else if (TextUtils.isEmpty(productType)) {
                i_2.f("BillingClient", "Please provide a valid product type.");
                a3.e_2 billingResult = a3.s_2.e;
                p6.h_2 executor = u_2.b;
                dispatcher.b(billingResult, p6.b_2.e);
            } else if (cac.k(new n_2(cac, productType, dispatcher), 30000L, new l_2(dispatcher), cac.g())
                    == null) {
                a3.e_2 billingResult = cac.i();
                p6.h_2 executor = u_2.b;
                dispatcher.b(billingResult, p6.b_2.e);
            }
        }
    }

    /**
     * Single-type purchase query for in-app products only, with the same disconnected and
     * not-scheduled fallbacks as f.
     */
    @Override
    public void g(w_2 emitter) {
        BillingManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");

        a3.b_2 billingClient = manager.billingClient;
        EventDispatcher dispatcher = new EventDispatcher(manager, emitter);

        com.android.billingclient.api.a_2 cac = (com.android.billingclient.api.a_2) billingClient;
        if (!cac.d()) {
            a3.e_2 billingResult = a3.s_2.j;
            dispatcher.b(billingResult, null);
            return;
        }

        if (cac.k(new n_2(cac, "inapp", dispatcher), 30000L, new l_2(dispatcher), cac.g())
                == null) {
            a3.e_2 billingResult = cac.i();
            dispatcher.b(billingResult, null);
            return;
        }

    }

    public final BillingManager manager;

    public BillingCallbacks(BillingManager manager, int i) {
        this.manager = manager;
    }

}
