// Stand-in for Braze's (Appboy) News Feed card model, which no registry serves: only what the app
// calls. A card only remembers that it was clicked; nothing is sent.
package com.appboy.models.cards;

public abstract class Card {
    private boolean clicked;

    /** Records the click; true the first time, as Braze logs each card click once. */
    public boolean logClick() {
        if (clicked) {
            return false;
        }
        clicked = true;
        return true;
    }

    public boolean isClicked() {
        return clicked;
    }
}
