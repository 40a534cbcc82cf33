/*
 * One Consumer class covers the three side-effect hooks of NewspaperRepository.loadNewspapers. It
 * chooses its action by the mode fixed at construction and writes the outcome into the owner's
 * newspapersState.
 */
package app.issues;

import kotlin.jvm.internal.Intrinsics;

import app.common.Result;
import app.resources.ScreenUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class StateConsumer implements Consumer {
    public final int mode;
    public final NewspaperRepository owner;

    public StateConsumer(NewspaperRepository newspaperRepository, int i) {
        this.mode = i;
        this.owner = newspaperRepository;
    }

    @Override
    public final void accept(Object obj) {
        // Mode 0 handles the Disposable given on subscribe and mode 1 the emitted list; any other
        // value, not only 2, is treated as a Throwable.
        int i = this.mode;
        if (i == 0) {
            NewspaperRepository newspaperRepository = this.owner;
            Disposable disposable = (Disposable) obj;
            Intrinsics.checkNotNullParameter(newspaperRepository, "this$0");
            // Subscribing overwrites any previous state, including a stored list, with a Success
            // that holds no value.
            newspaperRepository.newspapersState = new Result.Success(null, false);
        } else if (i == 1) {
            NewspaperRepository newspaperRepository2 = this.owner;
            List list = (List) obj;
            Intrinsics.checkNotNullParameter(newspaperRepository2, "this$0");
            Intrinsics.checkNotNullExpressionValue(list, "it");
            newspaperRepository2.newspapersState = new Result.Loading(list, false);
        } else {
            NewspaperRepository newspaperRepository3 = this.owner;
            Throwable th = (Throwable) obj;
            Intrinsics.checkNotNullParameter(newspaperRepository3, "this$0");
            Intrinsics.checkNotNullExpressionValue(th, "it");
            // The error becomes a failure result through ScreenUtils, using the owner's
            // ResourceHelper.
            newspaperRepository3.newspapersState = ScreenUtils.toErrorResult(th, newspaperRepository3.dataSource);
        }
    }
}
