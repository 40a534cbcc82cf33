/*
 * A Kotlin one-argument function object that carries a feed list, a single emitter and a service
 * into PublicationsHomeSection. The catalog fetch in loadWhenReady receives it, and its invoke
 * passes whatever Result arrives to handleResult with those captured values. It returns Unit.
 */
package app.home2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.common.Result;
import app.items.FeedItem;
import com.evsanor.pressreader.android.core.Service;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class LoadCallback extends Lambda implements Function1 {
    public final Service service;
    public final io.reactivex.SingleEmitter<List<FeedItem>> callback;
    public final List<FeedItem> flowBlocks;
    public final PublicationsHomeSection owner;

    public LoadCallback(PublicationsHomeSection owner, List<FeedItem> flowBlocks, io.reactivex.SingleEmitter<List<FeedItem>> callback, Service service) {
        // The 1 declares the lambda's arity to the Kotlin runtime.
        super(1);
        this.owner = owner;
        this.flowBlocks = flowBlocks;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public Object invoke(Object value) {
        // Rejects a null result before delegating; a Success result completes the feed and a
        // Failure retries loading.
        Intrinsics.checkNotNullParameter((Result) value, "it");
        this.owner.handleResult(this.flowBlocks, this.callback, (Result) value, this.service);
        return Unit.INSTANCE;
    }
}
