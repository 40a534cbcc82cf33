// Stand-in for Braze's (Appboy) BaseCardView, which no registry serves: only what the app calls.
package com.appboy.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.appboy.models.cards.Card;

public abstract class BaseCardView<T extends Card> extends FrameLayout {
    protected BaseCardView(Context context) {
        super(context);
    }

    /** A click on the card logs it; the stand-in opens no card action. */
    protected void handleCardClick(T card) {
        card.logClick();
    }
}
