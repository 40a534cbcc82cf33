// Stand-in for Braze's (Appboy) BannerImageCardView, which no registry serves: only what the app calls.
package com.appboy.ui.widget;

import android.content.Context;
import android.view.View;

import com.appboy.models.cards.BannerImageCard;

public class BannerImageCardView extends BaseCardView<BannerImageCard> {
    public BannerImageCardView(Context context) {
        super(context);
    }

    /** The card view's click handler: the card's click is logged. */
    public static void b(BannerImageCardView view, BannerImageCard card, View clicked) {
        view.handleCardClick(card);
    }
}
