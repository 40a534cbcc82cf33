/*
 * Kotlin function object that maps a CatalogItem to its cid, shared as the single INSTANCE.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import kotlin.jvm.functions.Function1;

public final class CollectionIdMapper extends Lambda implements Function1 {

    public static final CollectionIdMapper INSTANCE = new CollectionIdMapper();

    @Override
    public Object invoke(Object obj) {
        CatalogItem item = (CatalogItem) obj;
        // Both the item and its cid are null-checked, so a null in either throws instead of being
        // returned.
        Intrinsics.checkNotNullParameter(item, "it");

        String str = item.cid;
        Intrinsics.checkNotNullExpressionValue(str, "it.cid");
        return str;
    }

    public CollectionIdMapper() {
        super(1);
    }
}
