package app.preference

/**
 * One row of a preference-style list: the section is its title, thumbnail and issue make its
 * summary, and regions identifies the row (two rows with the same regions are the same row).
 * Equality covers every field, so a row is rebound when any of them changes.
 */
data class PreferenceItem(
    val section: String?,
    val thumbnail: String?,
    val issue: String?,
    val regions: String?
)
