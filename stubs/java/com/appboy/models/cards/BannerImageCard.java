// Stand-in for Braze's (Appboy) BannerImageCard News Feed card, which no registry serves.
package com.appboy.models.cards;

public class BannerImageCard extends Card {
}
