/*
 * Receives a bitmap to show, with a fade flag and an opaque tag.
 */
package app.home2;

import android.graphics.Bitmap;

public interface BitmapTarget {
    void setImageBitmap(Bitmap bitmap, boolean fade, Object tag);
}
