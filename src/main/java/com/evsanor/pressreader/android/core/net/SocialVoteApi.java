package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;

/** The reader's vote on an article, as the comments thread shows it at its top. */
public final class SocialVoteApi {
    private SocialVoteApi() {
    }

    /**
     * Casts vote (1 likes the article, any other value dislikes it) and answers the article's votes
     * afterwards: the reader's own vote (0 for none), the likes and the dislikes, in that order.
     */
    public static Single<int[]> vote(Service service, String articleId, int vote) {
        RestRequest request = new RestRequest(service, "articlecomments/VoteForArticle");
        request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
        request.uriBuilder.appendQueryParameter("vote", String.valueOf(vote));
        return request.get().map(SocialVoteApi::votes);
    }

    static int[] votes(JsonElement response) {
        JsonObject votes = response.getAsJsonObject();
        JsonElement current = votes.get("CurrentArticleVote");
        return new int[]{
                current == null || current.isJsonNull() ? 0 : current.getAsInt(),
                votes.get("LikeItVotes").getAsInt(),
                votes.get("HateItVotes").getAsInt()};
    }
}
