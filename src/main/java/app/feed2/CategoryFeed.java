/*
 * Pages through a category's feed by numeric offset, optionally within a locale, 20 items per
 * request. loadItems either re-emits the rows already in items when offset is behind them, or
 * requests the next page and passes it through FeedPageMapper kind 0. Both paths then go through
 * FeedPageMapper kind 1. The display title gets the locale's country name appended, and the
 * section's source id serves as both sortOrder and interestId.
 */
package app.feed2;

import android.text.TextUtils;

import app.catalog.mapping.BranchingMapper;
import app.di.AppComponent4;
import app.items.FeedItem;
import app.reading2.PageSelector;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import services.ServiceHolder;
import io.reactivex.internal.operators.single.SingleFlatMap;

import java.util.List;
import java.util.Locale;

public class CategoryFeed extends BaseFeedProvider {

    public final String categoryId;
    public final String displayTitle;
    public final String localeCountry;

    public HomeFeedSection section;
    public final String locale;
    public final Integer sortOrder;
    /** The followed interest (tag) the feed shows: the section's source id, null for other categories. */
    public final Integer interestId;
    public int offset;

    public PageSelector settings = AppComponent4.getInstance().sharedPrefsProvider.get();

    public CategoryFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);
        String title = section.title;

        String locale = section.locale;

        Integer sortOrder = section.sourceId;

        this.categoryId = categoryId;
        this.locale = locale;

        // For a locale such as "en-CA" the parts are en and CA, localeCountry is CA's display name
        // in the device's default locale, and the title becomes "<title> | <country>". A locale
        // without a dash leaves the title unchanged.
        if (this.locale != null) {
            String[] parts = this.locale.split("-");

            if (parts.length > 1) {
                localeCountry = (new Locale(parts[0], parts[1])).getDisplayCountry();
                title = title + " | " + localeCountry;
            } else {
                localeCountry = null;
            }
        } else {
            localeCountry = null;
        }

        this.displayTitle = title;
        this.sortOrder = sortOrder;
        this.interestId = sortOrder;
        this.section = section;
    }

    @Override
    public void addItems(List<FeedItem> data) {
        if (offset >= items.size()) {
            items.addAll(data);
        } else {
            offset = items.size();
        }
    }

    /**
     * True when the section had a source id.
     */
    public Boolean hasSortOrder() {
        return sortOrder != null;
    }

    /** A feed of a followed interest (a tag section, which has a source id). */
    public Boolean isInterest() {
        return hasSortOrder();
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {

        Single source;
        // Rows already loaded beyond offset are served from memory without a request.
        if (offset < items.size()) {
            source = Single.just(items);
        } else {
            // An empty or null locale picks the category-wide path; otherwise the locale becomes a
            // path segment.
            String path = TextUtils.isEmpty(locale)
                    ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            RestRequest request = new RestRequest(ServiceHolder.getCurrent(), path);
            request.uriBuilder.appendQueryParameter("limit", String.valueOf(20));
            request.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
            request.uriBuilder.appendQueryParameter("articleFields", Integer.toString(3439));
            // Retried up to three times and run on the io scheduler, then FeedPageMapper kind 0
            // turns the body into the next step.
            Single response = request.execute().retry(3L).subscribeOn(Schedulers.io());
            source = new SingleFlatMap(response, new FeedPageMapper(this, 0));
        }

        return new SingleFlatMap(source, new FeedPageMapper(this, 1)).toObservable();
    }

    @Override
    public Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        return super.loadArticleDetails(items)
                .flatMap(new BranchingMapper(this, items));
    }

    @Override
    public String getKey() {
        return "categories";
    }
}
