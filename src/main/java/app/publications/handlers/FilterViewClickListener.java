/*
 * Click handler for the publications filter view whose type chooses a branch; both the type 0
 * branch and the default branch tell the view's current listener that the filter was dismissed,
 * and do nothing when no listener is set.
 */
package app.publications.handlers;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterViewClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 takes the default branch.
     */
    public final int type;

    public final PublicationsFilterView view;

    public FilterViewClickListener(PublicationsFilterView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                PublicationsFilterView filterView = this.view;
                int defaultState = PublicationsFilterView.DEFAULT_STATE;
                // A null captured view throws here before any listener is consulted.
                Intrinsics.checkNotNullParameter(filterView, "this$0");
                // The listener is fetched at click time, so one set after construction is the one
                // notified.
                PublicationsFilterView.Listener listener = filterView.getListener();
                if (listener != null) {
                    listener.onDismissed();
                    return;
                }
                return;
            }
            default: {
                // Type 1 or any other non-zero value lands here with the same dismiss behaviour.
                PublicationsFilterView filterView2 = this.view;
                int i = PublicationsFilterView.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(filterView2, "this$0");
                PublicationsFilterView.Listener listener2 = filterView2.getListener();
                if (listener2 != null) {
                    listener2.onDismissed();
                    return;
                }
                return;
            }
        }

    }
}
