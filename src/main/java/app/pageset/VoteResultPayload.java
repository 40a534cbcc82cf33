package app.pageset;

import an.h_2;

/**
 * Pairs an article id with its vote counts; neither may be null.
 */
public final class VoteResultPayload {

    public final String articleId;
    public final int[] voteResult;

    public VoteResultPayload(String id, int[] result) {
        h_2.e(id, "articleId");
        h_2.e(result, "voteResult");
        this.articleId = id;
        this.voteResult = result;
    }
}
