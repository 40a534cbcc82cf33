/*
 * Forwards each value from an Rx stream into a MutableLiveData, acting as the Consumer end of a
 * subscription. The kind selects the expected payload type: 0 for labelled values, 1 for service
 * pairs, 2 for text style holders, and any other kind for results.
 */
package app.article;

import app.common.Result;
import app.events2.LabelledValue;
import app.events2.ServicePair;
import app.reading2.TextStyles;

public final class LiveDataForwarder implements io.reactivex.functions.Consumer {
    public final int kind;
    public final androidx.lifecycle.MutableLiveData target;

    public LiveDataForwarder(androidx.lifecycle.MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.target = liveData;
    }

    @Override
    public final void accept(Object obj) {
        androidx.lifecycle.MutableLiveData liveData;
        Object value;
        // Each cast throws ClassCastException for a value of the wrong type, and then nothing is
        // posted.
        switch (this.kind) {
            case 0:
                liveData = this.target;
                value = (LabelledValue) obj;
                break;
            case 1:
                liveData = this.target;
                value = (ServicePair) obj;
                break;
            case 2:
                liveData = this.target;
                value = (TextStyles.EmptyHolder) obj;
                break;
            default:
                liveData = this.target;
                value = (Result) obj;
                break;
        }
        // Posting lets emissions from background threads reach observers on the main
        // thread.
        liveData.postValue(value);
    }
}
