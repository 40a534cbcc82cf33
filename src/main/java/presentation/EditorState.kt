/*
 * Models editor states; only Active is a data class, so Visible and Hidden compare by identity.
 */
package presentation

sealed class EditorState {
    data class Active(val isEditMode: Boolean) : EditorState()
    class Visible(val isVisible:Boolean): EditorState()
    class Hidden : EditorState()
}
