package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

/**
 * A failed word search leaves the page without highlights.
 */
public final class WordSearchErrorConsumer implements Consumer<Throwable> {

    public final WordHighlightState state;

    public WordSearchErrorConsumer(WordHighlightState state) {
        this.state = state;
    }

    @Override
    public void accept(Throwable error) {
        error.printStackTrace();
        state.renderDisposable = null;
        state.rects = null;
    }
}
