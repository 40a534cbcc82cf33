package app.resources

/** This many dp in pixels on the current screen. */
fun Int.toPx(): Int = ScreenUtils.dpToPx(this)
