package com.evsanor.pressreader.android.newspaperview;

import io.reactivex.functions.Consumer;

/**
 * Redraws the page view each time the highlight state reports new search results.
 */
public final class WordHighlightUpdater implements Consumer<String> {

    public final WordHighlightState state;
    public final BaseRenderView view;

    public WordHighlightUpdater(WordHighlightState state, BaseRenderView view) {
        this.state = state;
        this.view = view;
    }

    @Override
    public void accept(String event) {
        if (state.page != null) {
            view.postInvalidate();
        }
    }
}
