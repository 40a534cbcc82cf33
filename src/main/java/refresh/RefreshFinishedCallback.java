package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

/**
 * Runs once the home feed's pull-to-refresh has loaded: the freshly built adapter takes the list's
 * place and the refresh spinner stops.
 */
public final class RefreshFinishedCallback implements Runnable {
    public final HomeFeedView feedView;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshFinishedCallback(HomeFeedView feedView, SwipeRefreshLayout refreshLayout) {
        this.feedView = feedView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        if (feedView.recyclerView.getAdapter() != feedView.adapter) {
            feedView.recyclerView.setAdapter(feedView.adapter);
        }
        refreshLayout.setRefreshing(false);
    }
}
