package app.publications;

import app.functions.UnaryFunction;

import app.runtime.LambdaBase;
import app.runtime.NullChecks;

import com.evsanor.pressreader.android.publications.model.HubItem;

/**
 * Stateless mapper from a hub newspaper to its CID; the shared INSTANCE can be reused. Fails if
 * the CID is null.
 */
public final class CidExtractor extends LambdaBase implements UnaryFunction {
    public static final CidExtractor INSTANCE = new CidExtractor();

    public CidExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object p0) {
        HubItem.Newspaper it = (HubItem.Newspaper) p0;
        NullChecks.checkParameterNotNull(it, "it");
        String cid = it.getNewspaper().cid;
        NullChecks.checkExpressionNotNull(cid, "it.newspaper.cid");
        return cid;
    }
}
