package app.feed2;

import com.evsanor.pressreader.android.core.Service;

import monitoring.MonitorInfo;

/**
 * The articles of one news monitor (the feed FeedController loads), titled by the monitor.
 */
public class MonitorArticlesFeed extends FeedController {

    public MonitorArticlesFeed(Service service, MonitorInfo monitor) {
        super(service, monitor);
    }

    /** The monitor's title, shown as the feed's header. */
    public String getTitle() {
        return getMonitorTitle();
    }
}
