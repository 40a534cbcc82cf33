package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Status line of a page overlay while its content loads: each new status redraws the view the
 * overlay is drawn in (InvalidateConsumer); a failed update is printed (StackTraceConsumer), and
 * ClearStatusAction empties the status when loading completes. release() stops the updates.
 */
public class RenderHost {

    public final StatusQueue statusQueue = new StatusQueue();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RenderHost(View view) {
        disposables.add(statusQueue.updates.subscribe(new InvalidateConsumer(this, view), new StackTraceConsumer(this)));
    }

    public void release() {
        disposables.dispose();
    }

    /** The current status text and the stream of its changes. */
    public static final class StatusQueue {
        public final PublishSubject<String> updates = PublishSubject.create();
        public volatile String status = "";

        public void setStatus(String status) {
            this.status = status;
            updates.onNext(status);
        }
    }
}
