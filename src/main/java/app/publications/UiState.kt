/*
 * Two flag-carrying UI states, Idle and Active, each its own class.
 */
package app.publications

import app.common.FlagHolder

internal sealed class UiState : FlagHolder() {
    class Idle : UiState()
    class Active : UiState()
}
