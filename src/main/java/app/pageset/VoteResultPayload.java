/*
 * Pairs an article id with its vote result array; both are null-checked, and the array is stored
 * as given.
 */
package app.pageset;

import kotlin.jvm.internal.Intrinsics;

public final class VoteResultPayload {

    public final String articleId;
    public final int[] voteResult;

    public VoteResultPayload(String id, int[] result) {
        Intrinsics.checkNotNullParameter(id, "articleId");
        Intrinsics.checkNotNullParameter(result, "voteResult");
        this.articleId = id;
        this.voteResult = result;
    }
}
