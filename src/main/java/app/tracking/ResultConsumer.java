/*
 * Adapts an RxJava Consumer so that each received value makes the owning TreasureDataTracker call
 * initGlobalParams; kind selects which value type is expected.
 */
package app.tracking;

import app.events2.ServiceFlag;
import app.events2.ServicePair;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final TreasureDataTracker owner;

    public ResultConsumer(TreasureDataTracker owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object o) {
        // Kind 0 casts the value to ServicePair and any other kind casts it to ServiceFlag, so a
        // value of the other type throws ClassCastException; both branches then call
        // initGlobalParams.
        switch (kind) {
            case 0: {
                TreasureDataTracker owner = this.owner;
                final ServicePair pair = (ServicePair) o;
                owner.initGlobalParams();
                return;
            }
            default: {
                TreasureDataTracker owner = this.owner;
                final ServiceFlag item = (ServiceFlag) o;
                owner.initGlobalParams();
                return;
            }
        }
    }
}
