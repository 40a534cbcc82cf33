// Stand-in for Braze's (Appboy) ShortNewsCardView, which no registry serves: only what the app calls.
package com.appboy.ui.widget;

import android.content.Context;
import android.view.View;

import com.appboy.models.cards.ShortNewsCard;

public class ShortNewsCardView extends BaseCardView<ShortNewsCard> {
    public ShortNewsCardView(Context context) {
        super(context);
    }

    /** The card view's click handler: the card's click is logged. */
    public static void b(ShortNewsCardView view, ShortNewsCard card, View clicked) {
        view.handleCardClick(card);
    }
}
