/*
 * Pages through one monitor's articles. loadItems builds a GET to TopNewsFeed/GetMonitorArticles
 * with a fixed direction, a page size of 20, the monitor's id and the current page token. It then
 * retries failures and hands the response, on the computation scheduler, to a ContactPresenter
 * built on this provider.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.List;

import api.HomefeedRequests;
import app.gallery.ContactPresenter;
import app.items.FeedItem;
import io.reactivex.schedulers.Schedulers;
import monitoring.MonitorInfo;
import io.reactivex.Observable;

public class FeedController extends BaseFeedProvider {

    public MonitorInfo monitor;

    public FeedController(Service service, MonitorInfo monitor) {
        super(service);
        this.monitor = monitor;
    }

    @Override
    public String getKey() {
        return "profile";
    }

    public String getMonitorTitle() {
        return String.valueOf(monitor.title);
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        // Service, token and monitor id are read once here, so the request uses the values current
        // when loadItems is called.
        Service s = service;
        String pageToken = this.pageToken;
        long mid = monitor.id;

        Object cacheLock = HomefeedRequests.cacheLock;
        RestRequest request = new RestRequest(s, "TopNewsFeed/GetMonitorArticles");
        request.uriBuilder.appendQueryParameter("dir", "1");
        request.uriBuilder.appendQueryParameter("showSame", "true");
        String pageSize = String.valueOf(20);
        request.uriBuilder.appendQueryParameter("pageSize", pageSize == null ? "" : pageSize);
        String monitorId = String.valueOf(mid);
        request.uriBuilder.appendQueryParameter("monitor", monitorId == null ? "" : monitorId);
        // A null page token is sent as an empty token parameter rather than leaving the parameter
        // out.
        request.uriBuilder.appendQueryParameter("token", pageToken == null ? "" : pageToken);
        // retry(3L) resubscribes up to three times after an error, so there are at most four
        // attempts before the error reaches the subscriber; toObservable turns the flatMapped
        // result into the Observable this method returns.
        return request.get()
            .retry(3L)
            .observeOn(Schedulers.computation())
            .flatMap((io.reactivex.functions.Function) new ContactPresenter(this))
            .toObservable();
    }
}
