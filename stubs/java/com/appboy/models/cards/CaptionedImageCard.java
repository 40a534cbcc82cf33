// Stand-in for Braze's (Appboy) CaptionedImageCard News Feed card, which no registry serves.
package com.appboy.models.cards;

public class CaptionedImageCard extends Card {
}
