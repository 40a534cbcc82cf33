/*
 * Adapts RxJava callbacks to a Kotlin Function1. Used as a BiConsumer, it forwards a non-null Long
 * and ignores the error. Used as a Consumer, kind 0 forwards the OnboardingState, and any other
 * kind reports Boolean.FALSE whatever Throwable arrived.
 */
package app.status;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CompletionCallback implements Consumer, BiConsumer {
    public final int kind;
    public final Function1 completion;

    public CompletionCallback(Function1 function1, int i) {
        this.kind = i;
        this.completion = function1;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        Function1 function1 = this.completion;
        Long l = (Long) obj;
        Throwable th = (Throwable) obj2;
        Intrinsics.checkNotNullParameter(function1, "$durationObtained");
        // A null Long, as happens when the Single fails, means completion is never called.
        if (l != null) {
            function1.invoke(Long.valueOf(l.longValue()));
        }
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.completion;
                OnboardingState status = (OnboardingState) obj;
                Intrinsics.checkNotNullParameter(function1, "$completion");
                Intrinsics.checkNotNullExpressionValue(status, "status");
                function1.invoke(status);
                return;
            default:
                Function1 function12 = this.completion;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(function12, "$completion");
                function12.invoke(Boolean.FALSE);
                return;
        }
    }
}
