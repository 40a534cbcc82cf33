/*
 * Holds a NativeSmartFlow and implements TextViewListener without overriding any method, so every
 * callback keeps the interface's own behavior.
 */
package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;

public class FeedFlowListener implements TextViewFeedView.TextViewListener {
    public final NativeSmartFlow smartFlow;

    public FeedFlowListener(NativeSmartFlow flow) {
        this.smartFlow = flow;
    }
}
