/*
 * Runs a deferred adapter step on the thread it is posted to. taskId 1 notifies that the last row
 * of items was inserted. 0 or any other value calls reload, which starts a load unless one is
 * running or the feed is exhausted.
 */
package app.collections;

public final class DeferredUpdateRunnable implements Runnable {
    public final int taskId;
    public final BaseFlowAdapter feed;

    public DeferredUpdateRunnable(BaseFlowAdapter adapter, int taskId) {
        this.taskId = taskId;
        this.feed = adapter;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                BaseFlowAdapter adapter = this.feed;
                adapter.reload();
                break;
            case 1:
                BaseFlowAdapter adapter2 = this.feed;
                adapter2.notifyItemInserted(adapter2.items.size() - 1);
                break;
            default:
                BaseFlowAdapter adapter3 = this.feed;
                adapter3.reload();
                break;
        }
    }
}
