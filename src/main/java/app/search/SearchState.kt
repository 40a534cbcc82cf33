/*
 * Sealed search state hierarchy with an Idle case that holds no data.
 */
package app.search

sealed class SearchState {
    class Idle: SearchState()
}
