package io.jalbetix.androidsdk.navigator

/**
 * What a page label's location names: a page of the publication's page list, or a position
 * within a reflowed spine item.
 */
enum class PageLabelLocationType {
    page,
    position
}
