/*
 * Serves as both callbacks of a load. The two-argument accept ignores its list and error and hands
 * the repository's current newspapersState to completion. The one-argument accept turns an error
 * into the repository's issuesState and hands that on. Both read the owner's fields at call time,
 * so completion sees whatever state the repository holds then.
 */
package app.issues;

import kotlin.jvm.internal.Intrinsics;

import app.resources.ScreenUtils;

import java.util.List;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class IssuesErrorHandler implements BiConsumer, Consumer {
    public final Function1 completion;
    public final NewspaperRepository owner;

    public IssuesErrorHandler(Function1 function1, NewspaperRepository newspaperRepository) {
        this.completion = function1;
        this.owner = newspaperRepository;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        Function1 function1 = this.completion;
        NewspaperRepository newspaperRepository = this.owner;
        List list = (List) obj;
        Throwable th = (Throwable) obj2;
        Intrinsics.checkNotNullParameter(function1, "$completion");
        Intrinsics.checkNotNullParameter(newspaperRepository, "this$0");
        function1.invoke(newspaperRepository.newspapersState);
    }

    @Override
    public void accept(Object obj) {
        NewspaperRepository newspaperRepository = this.owner;
        Function1 function1 = this.completion;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(newspaperRepository, "this$0");
        Intrinsics.checkNotNullParameter(function1, "$completion");
        Intrinsics.checkNotNullExpressionValue(th, "it");
        // The error result is stored before completion runs, so completion and any later reader of
        // issuesState see the same value.
        newspaperRepository.setIssuesState(ScreenUtils.toErrorResult(th, newspaperRepository.dataSource));
        function1.invoke(newspaperRepository.issuesState);
    }
}
