/*
 * Maps a HubItem.Newspaper to the cid string of its newspaper. It throws if the item or the cid is
 * null.
 */
package app.publications;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.publications.model.HubItem;

public final class CidExtractor extends Lambda implements Function1 {
    /**
     * Single shared instance; the function keeps no state, so one instance serves every caller.
     */
    public static final CidExtractor INSTANCE = new CidExtractor();

    public CidExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object p0) {
        HubItem.Newspaper it = (HubItem.Newspaper) p0;
        Intrinsics.checkNotNullParameter(it, "it");
        String cid = it.getNewspaper().cid;
        Intrinsics.checkNotNullExpressionValue(cid, "it.newspaper.cid");
        return cid;
    }
}
