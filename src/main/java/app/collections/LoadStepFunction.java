/*
 * One RxJava step of BaseFlowAdapter.loadItems, chosen by mode. Mode 0 maps a feed item list to
 * the adapter's toObservable observable for flatMap. Mode 1 turns the items into rows with
 * toViewItems, an empty separator and null keywords. Any other value applies decorateItems to the
 * rows.
 */
package app.collections;

import java.util.List;

public final class LoadStepFunction implements io.reactivex.functions.Function {
    public final int mode;
    public final BaseFlowAdapter feed;

    public LoadStepFunction(BaseFlowAdapter adapter, int mode) {
        this.mode = mode;
        this.feed = adapter;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                BaseFlowAdapter adapter = this.feed;
                return adapter.toObservable((List) obj);
            case 1:
                BaseFlowAdapter adapter2 = this.feed;
                return adapter2.toViewItems((List) obj, "", null);
            default:
                BaseFlowAdapter adapter3 = this.feed;
                return adapter3.decorateItems((List) obj);
        }
    }
}
