// Stand-in for Braze's (Appboy) TextAnnouncementCardView, which no registry serves: only what the app calls.
package com.appboy.ui.widget;

import android.content.Context;
import android.view.View;

import com.appboy.models.cards.TextAnnouncementCard;

public class TextAnnouncementCardView extends BaseCardView<TextAnnouncementCard> {
    public TextAnnouncementCardView(Context context) {
        super(context);
    }

    /** The card view's click handler: the card's click is logged. */
    public static void b(TextAnnouncementCardView view, TextAnnouncementCard card, View clicked) {
        view.handleCardClick(card);
    }
}
