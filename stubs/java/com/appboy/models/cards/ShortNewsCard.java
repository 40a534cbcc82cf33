// Stand-in for Braze's (Appboy) ShortNewsCard News Feed card, which no registry serves.
package com.appboy.models.cards;

public class ShortNewsCard extends Card {
}
