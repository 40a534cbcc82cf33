// Stand-in for the Braze (Appboy) SDK's news feed update event, which Maven Central doesn't serve: the stand-in feed has no cards.
package com.appboy.events;

public class FeedUpdatedEvent {
}
