/*
 * Recomputes a MediatorLiveData from two values whenever an observed source changes, by calling
 * the merger with the changed value and the current value of the other LiveData. kind decides
 * which side the changed value takes, so an instance with kind 0 and one with another kind can
 * watch the two sources while the merger always gets its arguments in the same order.
 */
package app.livedata.merge;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function2;

public final class MergeObserver implements Observer {

    public final MediatorLiveData result;
    public final Function2 merger;
    public final LiveData source;
    public final int kind;

    public MergeObserver(MediatorLiveData mediatorLiveData, Function2 merger, LiveData liveData, int kind) {
        this.kind = kind;
        this.result = mediatorLiveData;
        this.merger = merger;
        this.source = liveData;
    }


    @Override
    public final void onChanged(Object o) {
        // Non-zero kind: the changed value is the second argument, and source supplies the first.
        if (kind != 0) {
            MediatorLiveData mediatorLiveData = result;
            Function2 function2 = merger;

            LiveData liveData = source;
            Intrinsics.checkNotNullParameter(mediatorLiveData, "$result");
            Intrinsics.checkNotNullParameter(function2, "$merger");
            Intrinsics.checkNotNullParameter(liveData, "$this_merge");
            mediatorLiveData.setValue(function2.invoke(liveData.getValue(), o));
        } else {
            MediatorLiveData mediatorLiveData = result;
            Function2 function2 = merger;

            LiveData liveData = source;
            Intrinsics.checkNotNullParameter(mediatorLiveData, "$result");
            Intrinsics.checkNotNullParameter(function2, "$merger");
            Intrinsics.checkNotNullParameter(liveData, "$liveData");
            mediatorLiveData.setValue(function2.invoke(o, liveData.getValue()));
        }
    }
}
