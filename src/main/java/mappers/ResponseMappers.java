package mappers;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import json.JsonUtils;

/** Mappers of server answers shared by several requests. */
public final class ResponseMappers {
    private ResponseMappers() {
    }

    /**
     * An article's social info (social/get) as its votes: the reader's own vote, the likes and the
     * dislikes, in that order; a count the answer lacks is 0.
     */
    public static final Function<JsonElement, int[]> SOCIAL_INFO = info -> new int[]{
            JsonUtils.getIntValue(info, "CurrentUserVote", 0),
            JsonUtils.getIntValue(info, "LikeItVotes", 0),
            JsonUtils.getIntValue(info, "HateItVotes", 0)};
}
