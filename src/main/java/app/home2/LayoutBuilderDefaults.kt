package app.home2

import android.content.Context
import android.view.View

// Kotlin callers' short forms of LayoutBuilder's static helpers: each passes the flags that give
// the left-out parameters their defaults (see the bit notes in LayoutBuilder).

/** White text, green button text, no shadow. */
fun LayoutBuilder(context: Context): LayoutBuilder = LayoutBuilder(context, 0, 0, false, 6)

/** An image of its own size. */
fun LayoutBuilder.addImage(resId: Int, topMargin: Int, bottomMargin: Int): LayoutBuilder =
    LayoutBuilder.addImage(this, resId, topMargin, bottomMargin, 0, 0, 8 or 16)

/** A bold centred title in the card title size. */
fun LayoutBuilder.addTitle(text: Any, topMargin: Int, bottomMargin: Int, id: Int = 0): LayoutBuilder =
    LayoutBuilder.addTitle(this, text, topMargin, bottomMargin, 0f, null, 0, 0, 0, 0, id, 8 or 16 or 32 or 64 or 128 or 256)

/** Centred body text in the default size, with its side margins (8dp unless given). */
fun LayoutBuilder.addCaption(
    text: Any, topMargin: Int, bottomMargin: Int,
    marginStart: Int = app.resources.ScreenUtils.dpToPx(8), marginEnd: Int = app.resources.ScreenUtils.dpToPx(8),
    id: Int = 0
): LayoutBuilder =
    LayoutBuilder.addText(this, text, topMargin, bottomMargin, 0, 0, marginStart, marginEnd, 0, 0, 0, 0f, id,
        8 or 16 or 128 or 256 or 512 or 1024)

/** The main action: a filled button, 280dp wide and 52dp high. */
fun LayoutBuilder.addPrimaryButton(strId: Int, topMargin: Int, bottomMargin: Int, listener: View.OnClickListener?, id: Int = 0): LayoutBuilder =
    LayoutBuilder.addButtonDefaults(this, strId, topMargin, bottomMargin, listener, 0, 0, id, 16 or 32)

/** A lesser action: a borderless button, 280dp wide and 52dp high. */
fun LayoutBuilder.addSecondaryButton(strId: Int, topMargin: Int, bottomMargin: Int, listener: View.OnClickListener?, id: Int = 0): LayoutBuilder =
    LayoutBuilder.addDefaultButton(this, strId, topMargin, bottomMargin, listener, 0, 0, id, 16 or 32)
