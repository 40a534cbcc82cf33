// Stand-in for Braze's (Appboy) CaptionedImageCardView, which no registry serves: only what the app calls.
package com.appboy.ui.widget;

import android.content.Context;
import android.view.View;

import com.appboy.models.cards.CaptionedImageCard;

public class CaptionedImageCardView extends BaseCardView<CaptionedImageCard> {
    public CaptionedImageCardView(Context context) {
        super(context);
    }

    /** The card view's click handler: the card's click is logged. */
    public static void b(CaptionedImageCardView view, CaptionedImageCard card, View clicked) {
        view.handleCardClick(card);
    }
}
