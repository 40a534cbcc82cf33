/*
 * Optional display settings for a navigator, each defaulting to null so a caller can set only the
 * values it wants.
 */
package io.jalbetix.androidsdk.navigator

/**
 * Colours travel as strings, while the layout and text choices use dedicated mode and alignment
 * types.
 */
data class ViewSettings(
    val columnGap: Int? = null,
    val maxColumnWidth: Int? = null,
    val minColumnWidth: Int? = null,
    val fontSize: Int? = null,
    val fontFamily: String? = null,
    val spreadMode: SpreadMode? = null,
    val readingMode: ReadingMode? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val textAlign: TextAlignment? = null,
    val hyphens: Hyphens? = null,
    val lineHeight: Double? = null,
    val advancedSettings: AdvancedSettings? = null,
    val defaultsOverride: DefaultsOverride? = null)
