/*
 * Turns a payment result that may still need 3-D Secure confirmation into a Single of its
 * response. When the result's isPending3ds flag is set, apply pushes a page built from the
 * result's bundle for the router found from the held context. It then returns a Single that waits
 * for the next SollaViaCompleted event on the bus and maps it. Otherwise it returns the stored
 * response at once. The int kind only chooses the mapper applied to that event.
 */
package app.mapping;

import android.content.Context;
import android.os.Bundle;

import app.di.AppComponent4;

import app.events2.SollaViaCompleted;

import app.gallery.ContactPresenter;

import app.navigation.BaseNavigator;

import app.payment.DqResponseWithOptional3ds;

import bus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import io.reactivex.functions.Function;

public final class ActivityResultHandler implements Function {
    /**
     * 0 maps the completion event with ResponseMapper.CONFIRM_3DS_TO_RESULT; every other value
     * uses a ContactPresenter built from the result.
     */
    public final int kind;
    public final Context activity;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            default:
                Context context = activity;
                DqResponseWithOptional3ds dqResponseWithOptional3ds = (DqResponseWithOptional3ds) obj;
                Intrinsics.checkNotNullParameter(context, "$activity");
                Intrinsics.checkNotNullParameter(dqResponseWithOptional3ds, "result");
                // A pending result pushes the 3DS page and waits for the next SollaViaCompleted
                // event instead of returning at once.
                if (dqResponseWithOptional3ds.isPending3ds) {
                    Bundle bundle = dqResponseWithOptional3ds.toBundle();
                    AppComponent4.getInstance().getPageCache().pushPage(BaseNavigator.RouterLookup.findRouter(context), bundle);
                    // firstOrError ends the Single after one event, so only the next completion
                    // counts; subscribing happens on the io scheduler.
                    return EventBus.Companion.listen(SollaViaCompleted.class).firstOrError().map(new ContactPresenter(dqResponseWithOptional3ds)).subscribeOn(Schedulers.io());
                }
                return Single.just(dqResponseWithOptional3ds.response);
            case 0:
                Context context2 = activity;
                DqResponseWithOptional3ds dqResponseWithOptional3ds2 = (DqResponseWithOptional3ds) obj;
                Intrinsics.checkNotNullParameter(context2, "$activity");
                Intrinsics.checkNotNullParameter(dqResponseWithOptional3ds2, "result");
                if (dqResponseWithOptional3ds2.isPending3ds) {
                    Bundle bundle2 = dqResponseWithOptional3ds2.toBundle();
                    AppComponent4.getInstance().getPageCache().pushPage(BaseNavigator.RouterLookup.findRouter(context2), bundle2);
                    // CONFIRM_3DS_TO_RESULT yields an AccountData whose email is "ok" for a
                    // successful event and null otherwise, e.g. isSuccess false gives email null.
                    return EventBus.Companion.listen(SollaViaCompleted.class).firstOrError().map(ResponseMapper.CONFIRM_3DS_TO_RESULT).subscribeOn(Schedulers.io());
                }
                return Single.just(dqResponseWithOptional3ds2.response);
        }
    }

    public ActivityResultHandler(Context context, int i) {
        this.kind = i;
        this.activity = context;
    }
}
