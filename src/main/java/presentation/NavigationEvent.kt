/*
 * The single navigation event: finishing with a destination string and a skipped flag.
 */
package presentation

sealed class NavigationEvent {
    data class Finish(val destination: String, val isSkipped: Boolean): NavigationEvent()
}
