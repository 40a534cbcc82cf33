// Stand-in for Braze's (Appboy) TextAnnouncementCard News Feed card, which no registry serves.
package com.appboy.models.cards;

public class TextAnnouncementCard extends Card {
}
