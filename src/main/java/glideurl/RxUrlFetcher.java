package glideurl;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import app.gallery.ContactPresenter;

import io.reactivex.Single;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Glide fetcher of one image download by URL: ContactPresenter's kind 5 opens it. The open
 * connection and its stream are kept here so that a cancel made meanwhile can reach them; once
 * cancelled is set, the download gives no stream.
 */
public final class RxUrlFetcher implements DataFetcher<InputStream> {
    /** The URL, which may still be pending; it is resolved on Glide's loading thread. */
    public final Single<String> url;
    public volatile HttpURLConnection connection;
    public volatile InputStream stream;
    public volatile boolean cancelled;

    public RxUrlFetcher(Single<String> url) {
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            callback.onDataReady((InputStream) new ContactPresenter(this).apply(url.blockingGet()));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        InputStream in = stream;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
