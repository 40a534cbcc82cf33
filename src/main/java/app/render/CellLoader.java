/*
 * Decodes one cell's tile bitmap, trying the cached tile file before the zoom zip, then stores it
 * on the cell and notifies the manager's listener, or recycles it if the manager was released
 * while decoding ran.
 */
package app.render;

import android.graphics.Bitmap;

public class CellLoader  implements Runnable {
    public final PageCellManager.Cell cell;

    public CellLoader(PageCellManager.Cell cell) {
        this.cell = cell;
    }

    @Override
    public void run() {
        if(cell.manager().released) return; // just in case
        Bitmap b = null;
        try {
            b = PageCellManager.Cell.decodeFromFile(cell);
            if (b == null)
                b = PageCellManager.Cell.decodeFromZip(cell);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        PageCellManager manager = cell.manager();
        // Read once, after decoding, because release can happen while the slow decode is running.
        boolean was_released = manager.released;
        if (!was_released) {                        // in case the page data are no longer needed
            cell.loading = false;
            if (b != null) {
                cell.bitmap = b;
                if (!was_released && manager.listener != null) {
                    manager.listener.onCellDispatched(cell);
                }
            }
        } else if (b != null) {
            b.recycle();
        }
    }
}
