/*
 * Feed of one social profile's posts. loadItems asks SocialProfileRequests for 20 items from the
 * current pageToken, with sub-profiles when includeSubProfiles is set, and maps the response
 * through a ContactPresenter built on this feed. Article fetches carry the profile id through
 * ProfileParams, and details get a further BranchingMapper step after the base walk.
 */
package app.feed2;

import com.evsanor.pressreader.android.core.Service;
import app.di.AppComponent4;
import app.gallery.ContactPresenter;
import app.catalog.mapping.BranchingMapper;
import app.items.FeedItem;
import app.reading2.PageSelector;
import api.SocialProfileRequests;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import social.ProfileSummary;

import java.util.HashMap;
import java.util.List;

public class ProfileFeed extends BaseFeedProvider {

    public final boolean includeSubProfiles;

    public ProfileSummary profile;

    public PageSelector settings;

    public ProfileFeed(Service service, ProfileSummary profile, boolean includeSubProfiles) {
        super(service);
        this.profile = profile;
        this.includeSubProfiles = includeSubProfiles;
        settings = AppComponent4.getInstance().sharedPrefsProvider.get();
    }

    @Override
    public Observable<List<FeedItem>> loadItems() {
        // Retried up to three times on error and run on the io scheduler.
        return SocialProfileRequests
                .fetchProfileFeed(profile.profileId, null, includeSubProfiles, pageToken, 20)
                .retry(3L).subscribeOn(Schedulers.io()).flatMap((io.reactivex.functions.Function) new ContactPresenter(this)).toObservable();
    }

    @Override
    public HashMap<String, String> getParams() {
        return new ProfileParams(this);
    }

    @Override
    public Observable<List<FeedItem>> loadArticleDetails(List<FeedItem> items) {
        return super.loadArticleDetails(items)
                .flatMap(new BranchingMapper(this, items));
    }

    @Override
    public String getKey() {
        return "profile";
    }
}
