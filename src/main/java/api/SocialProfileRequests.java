/*
 * Builds GET and POST requests for social profiles, mostly on the current service from
 * ServiceHolder. The feed and full-profile paths URL-encode the profile id, while
 * fetchProfileResponse inserts profileId and action unencoded. The POST in fetchProfileResponse
 * maps its reply to FollowInfo and runs an EventConsumer on success.
 */
package api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.net.URLEncoder;

import app.mapping.ResponseMapper;
import app.tasks.EventConsumer;
import services.ServiceHolder;
import social.FollowInfo;

public class SocialProfileRequests {

    public static io.reactivex.Single<JsonElement> fetchCurrentProfile() {
        Service service = ServiceHolder.getCurrentService();
        RestRequest request = new RestRequest(service, "social/profiles/current");
        return request.get();
    }

    public static io.reactivex.Single<JsonElement> fetchProfileFeed(String profileId, String cursor, boolean includeComments, String since, int limit) {
        Service service = ServiceHolder.getCurrentService();
        RestRequest request = new RestRequest(service, "social/profiles/" + URLEncoder.encode(profileId) + "/feed");
        // Paging always uses direction 1. since becomes the token and cursor becomes the
        // bookmarkId, each sent empty when null, and includeComments only sets whether auth is
        // required.
        request.uriBuilder.appendQueryParameter("direction", "1");
        request.uriBuilder.appendQueryParameter("token", since == null ? "" : since);
        request.uriBuilder.appendQueryParameter("pageSize", String.valueOf(limit));
        request.uriBuilder.appendQueryParameter("bookmarkId", cursor == null ? "" : cursor);
        request.authRequired = includeComments;
        return request.get();
    }

    public static io.reactivex.Single<JsonElement> fetchFullProfile(String profileId) {
        Service service = ServiceHolder.getCurrentService();
        RestRequest request = new RestRequest(service, "social/profiles/" + URLEncoder.encode(profileId) + "/full");
        return request.get();
    }

    public static io.reactivex.Single<FollowInfo> fetchProfileResponse(final Service service,
                                                          final String profileId,
                                                          String action) {
        RestRequest request = new RestRequest(service, "social/profiles/" + profileId + "/" + action);
        io.reactivex.Single response = request.post()
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(ResponseMapper.PARSE_FOLLOW_INFO);
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(response, new EventConsumer(profileId, 3));
    }

}
