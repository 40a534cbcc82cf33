package app.feed2;

import com.evsanor.pressreader.android.core.Service;

/**
 * Base for feeds paged by a string token, where "0" means the first page.
 */
public abstract class BaseFeedProvider extends BaseFeed {

    public String pageToken = "0";
    public boolean exhausted;

    public BaseFeedProvider(Service service) {
        super(service);
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }

    /**
     * Only the token is rewound; exhausted keeps its last value.
     */
    @Override
    public void reset() {
        this.pageToken = "0";
    }
}
