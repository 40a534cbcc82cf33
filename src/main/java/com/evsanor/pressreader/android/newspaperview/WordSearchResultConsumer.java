package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Action;

/**
 * Runs when a word search of the page overlay finishes: its rectangles are in the state's cache
 * by then, so the overlay is told to redraw (through the state's queue, on the main thread).
 */
public final class WordSearchResultConsumer implements Action {

    public final WordHighlightState state;

    public WordSearchResultConsumer(WordHighlightState state) {
        this.state = state;
    }

    @Override
    public void run() {
        state.renderDisposable = null;
        state.queue.onNext("found");
    }
}
