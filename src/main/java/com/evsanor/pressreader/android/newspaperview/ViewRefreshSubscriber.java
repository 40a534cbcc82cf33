/*
 * Serves as both halves of PageOverlay's refresh timer: as predicate it ends the stream, as
 * consumer it posts a refresh runnable to the view. The view is held weakly, so the timer does not
 * keep it alive.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import app.dispatch4.DispatchRunnable;

import java.lang.ref.WeakReference;

public final class ViewRefreshSubscriber implements io.reactivex.functions.Predicate<Long>, io.reactivex.functions.Consumer<Long> {
    public final PageOverlay owner;
    public final WeakReference<View> viewRef;

    public ViewRefreshSubscriber(PageOverlay owner, WeakReference<View> viewRef, int kind){
        this.owner = owner;
        this.viewRef = viewRef;
    }

    // Ends the refresh once the page is active or the view is gone
    @Override
    public boolean test(Long tick) {
        return owner.isPageActive() || viewRef.get() == null;
    }

    @Override
    public void accept(Long tick) {
        View view = viewRef.get();
        if(view == null) return;
        // Queues the refresh on the view's own thread; a collected view makes the tick a no-op.
        view.post(new DispatchRunnable(owner, viewRef));
    }
}
