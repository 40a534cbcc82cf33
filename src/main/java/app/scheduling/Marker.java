package app.scheduling;

/**
 * Module type with no members: the scheduling module the main graph is built with.
 */
public class Marker {
}
