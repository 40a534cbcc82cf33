/*
 * Writes every cell of a PageCellManager grid to cache, row by row, and stops once the manager is
 * flagged released.
 */
package app.render;

import app.common.TaskExecutor;

public class TileLoadTask extends TaskExecutor.Task {
    public final PageCellManager mCellManager;

    public TileLoadTask(PageCellManager cellManager, String taskName) {
        super(taskName);

        mCellManager = cellManager;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < mCellManager.rowCount; i++) {
                for (int j = 0; j < mCellManager.columnCount; j++) {

                    // Checking before and after each write means a release during one cell's write
                    // skips all remaining cells.
                    if (mCellManager.released) {
                        return;
                    }

                    PageCellManager.Cell.writeToCache(mCellManager.cells[i][j]);

                    if (mCellManager.released) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
