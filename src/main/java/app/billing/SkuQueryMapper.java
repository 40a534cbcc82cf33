/*
 * Supplies the two flatMap steps of BillingManager.querySkuDetails, and the constructor used
 * decides which. The list-first constructor gives variant 0, which returns a Single from an
 * EventDispatcher over the ids and manager. The manager-first constructor gives variant 1, which
 * takes the product map from the first step and returns a Single from a CursorMapper. Any variant
 * other than 1 takes the variant-0 path.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import app.dispatch.EventDispatcher;
import app.dispatch6.CursorMapper;

import io.reactivex.functions.Function;

public final class SkuQueryMapper implements Function {

    @Override
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 1:
                BillingManager manager = this.manager;
                List<String> list = this.skuList;
                Map map = (Map) obj;

                Intrinsics.checkNotNullParameter(manager, "this$0");
                Intrinsics.checkNotNullParameter(list, "$skuList");
                Intrinsics.checkNotNullParameter(map, "skuInfoList");

                CursorMapper mapper = new CursorMapper(manager, list, map);
                return new io.reactivex.internal.operators.single.SingleCreate<>(mapper);
        }

        List<String> list = this.skuList;
        BillingManager manager = this.manager;
        Boolean bool = (Boolean) obj;

        Intrinsics.checkNotNullParameter(list, "$skuList");
        Intrinsics.checkNotNullParameter(manager, "this$0");
        // Only checked for null; the readiness value does not change what is built.
        Intrinsics.checkNotNullParameter(bool, "$noName_0");

        EventDispatcher dispatcher = new EventDispatcher(list, manager);
        return new io.reactivex.internal.operators.single.SingleCreate<>(dispatcher);
    }

    public final BillingManager manager;

    public final List skuList;

    public final int variant;

    public SkuQueryMapper(List list, BillingManager manager) {
        this.variant = 0;

        this.skuList = list;
        this.manager = manager;
    }

    public SkuQueryMapper(BillingManager manager, List list) {
        this.variant = 1;

        this.manager = manager;
        this.skuList = list;
    }

}
