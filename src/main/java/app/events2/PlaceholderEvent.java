/*
 * Empty class with no state; an instance signals only by its type.
 */
package app.events2;

public class PlaceholderEvent
{
}
