package publications

/**
 * One-shot events from the publications view model to its screen: open the publication editor,
 * or refresh. The screen sets handled on first delivery, so a redelivered event is skipped.
 */
sealed class PublicationsViewEvent {
    @JvmField
    var handled: Boolean = false

    class OpenEditor : PublicationsViewEvent()

    class Refresh : PublicationsViewEvent()
}
