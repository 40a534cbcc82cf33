package events;

/**
 * Published when the user asks for fresh content; the publications hub rebuilds itself.
 */
public final class RefreshEvent {
}
