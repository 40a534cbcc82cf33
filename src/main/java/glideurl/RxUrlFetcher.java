package glideurl;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * State of one image download by URL (ContactPresenter's kind 5 opens it): the open connection and
 * its stream are kept here so that a cancel made meanwhile can reach them; once cancelled is set,
 * the download gives no stream.
 */
public final class RxUrlFetcher {
    public volatile HttpURLConnection connection;
    public volatile InputStream stream;
    public volatile boolean cancelled;
}
