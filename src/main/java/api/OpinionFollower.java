package api;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.RestRequest;
import app.gallery.ContactPresenter;
import opinion.Opinion;
import services.ServiceHolder;

public class OpinionFollower {
    /**
     * Follow or unfollow an opinion
     *
     * @param opinion opinion object
     * @param follow  if true, will follow opinion. If false - unfollow.
     * @return observable result
     */
    public static io.reactivex.Single<Opinion> followOpinion(Opinion opinion, boolean follow) {
        // OpinionId is sent as a JSON number taken from the opinion's id.
        JsonObject body = new JsonObject();
        body.addProperty("OpinionId", Long.valueOf(opinion.opinionId));
        RestRequest request = new RestRequest(ServiceHolder.getService(), follow ?
                "Opinions/FollowOpinionAsync" : "Opinions/UnFollowOpinionAsync");
        request.setBody(body);
        // The response is mapped by ContactPresenter, which is handed the same opinion that was
        // sent.
        return request.post().map(new ContactPresenter(opinion)).cast(Opinion.class);
    }
}
