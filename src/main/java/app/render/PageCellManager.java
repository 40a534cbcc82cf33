/*
 * Splits one page into a grid of cells of at most 200 by 200 pixels and finds each cell's tile
 * image, first as a file in the issue's tiles directory and otherwise as an entry in the issue's
 * zoom zip. When ZipPasswords returns a key for the zip, the entry is read through
 * KeyedInputStream. All cells share the manager's tileState, which starts UNKNOWN; the first
 * lookup that finds a foreground ("_fg") or background tile fixes it, and from then on every cell
 * probes only that one name. CellRange turns a scaled view rectangle into row and column bounds
 * and walks the covered cells row by row. The loaders read the released and listener fields.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.common.TaskExecutor;

import app.article2.Page;
import app.article2.PageRect;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.crypto.ZipPasswords;
import app.crypto.KeyedInputStream;

public class PageCellManager {
    /**
     * RGB_565 uses two bytes per pixel and has no alpha channel, so a full 200 by 200 tile decodes
     * to 80,000 bytes.
     */
    public static final  Bitmap.Config DECODE_CONFIG = Bitmap.Config.RGB_565;

    /**
     * UNKNOWN means neither tile kind has been found yet. FOREGROUND and BACKGROUND pick which
     * file or entry name is probed.
     */
    public enum CacheState {
        UNKNOWN, FOREGROUND, BACKGROUND
    }

    public interface PageCellListener {
        void onCellDispatched(Cell cell);
    }

    /**
     * The class is an inner class, so each cell reaches its page, tileDir, zipFile and the shared
     * tileState through the enclosing manager.
     */
    public class Cell {
         public final Rect bounds;
         public Bitmap bitmap;
         public final String key;
         public boolean loading;

        public Cell(Rect bounds) {
            this.bounds = bounds;
            // For page 3 and bounds (200, 0, 400, 200), the key is "p3_l200_t0_r400_b200". It is
            // the base for both the zip entry names and the cache file names.
            key = new StringBuilder("p").append(page.pageNumber)
                    .append("_l").append(bounds.left)
                    .append("_t").append(bounds.top)
                    .append("_r").append(bounds.right)
                    .append("_b").append(bounds.bottom).toString();
        }

        PageCellManager manager() {
            return PageCellManager.this;
        }


        /**
         * Returns null when there is no zip, when neither entry name exists, or when opening the
         * entry throws IOException. A successful UNKNOWN lookup here changes tileState for every
         * cell of the page.
         */
        public final InputStream openEntryStream(ZipFile zipFile) {
             if (zipFile == null)
                 return null;
             ZipEntry entry = null;
             switch(tileState) {
                 case FOREGROUND:
                     entry = zipFile.getEntry(key + "_fg.png");
                     break;
                 case UNKNOWN:
                     entry = zipFile.getEntry(key + "_fg.png");
                     if (entry != null) {
                         tileState = CacheState.FOREGROUND;
                     } else {
                         entry = zipFile.getEntry(key + ".png");   // try to find the background tile
                         if (entry != null) {
                             tileState = CacheState.BACKGROUND;
                         }
                     }
                     break;
                 case BACKGROUND:
                 default:
                     entry = zipFile.getEntry(key + ".png");   // background tile
                     break;
             }
             if (entry == null) {
                 return null;
             }
             InputStream inputStream = null;
             try {
                 inputStream = zipFile.getInputStream(entry);
             } catch (IOException e) {
                 e.printStackTrace();
             }
             return inputStream;
         }

         /**
          * In UNKNOWN state this returns null when neither cache file exists, and the state stays
          * UNKNOWN. In a resolved state it returns the path without checking that the file exists,
          * so callers must call exists() themselves.
          */
         public final File tileFile() {
             File file = null;
             switch(tileState) {
                 case FOREGROUND:
                     // The file name is the issue code followed by the cell key, plus "_fg" for
                     // foreground tiles, with no extension.
                     file = new File(tileDir, page.layout.getLibraryItem().getIssueCode() + key + "_fg");
                     return file;
                 case UNKNOWN:
                     file = new File(tileDir, page.layout.getLibraryItem().getIssueCode() + key + "_fg");
                     if (file.exists()) {
                         tileState = CacheState.FOREGROUND;
                         return file;
                     } else {
                         file = new File(tileDir, page.layout.getLibraryItem().getIssueCode() + key);
                         if (!file.exists()) {
                             return null;
                         }
                     }
                     tileState = CacheState.BACKGROUND;
                     return file;
                 case BACKGROUND:
                     file = new File(tileDir, page.layout.getLibraryItem().getIssueCode() + key);
                     return file;
                 default:
                     break;
             }
             return file;
         }

         /**
          * Returns null when there is no cache file or when decoding fails. The caller then falls
          * back to decodeFromZip.
          */
         public static Bitmap decodeFromFile(Cell cell) {
             File tileFile = cell.tileFile();  //trying file cache
             Bitmap b = null;
             if (tileFile != null && tileFile.exists()) {
                 BufferedInputStream bis = null;
                 try {
                     bis = new BufferedInputStream(new FileInputStream(tileFile), 65536);
                     final BitmapFactory.Options options = new BitmapFactory.Options();
                     options.inPreferredConfig = DECODE_CONFIG;
                     b = BitmapFactory.decodeStream(bis, null, options);
                  } catch (OutOfMemoryError e){
                      e.printStackTrace();
                  } catch (Exception e) {
                     e.printStackTrace();
                 } finally {
                     if ( bis != null) {
                         try {
                             bis.close();
                         } catch (IOException e) { }
                     }
                 }
             }
             return b;
         }

         /**
          * Returns null when the zip could not be opened, when the entry is missing, or when
          * decoding fails.
          */
         public static Bitmap decodeFromZip(Cell cell) {
             ZipFile zipFile = cell.manager().zipFile;
             Bitmap b = null;
             if (zipFile != null) {
                 // A null key means the entry is plain and can be streamed straight into the
                 // decoder.
                 byte[] password2012 = ZipPasswords.getZipPassword(zipFile);
                 InputStream is = null;
                 ByteArrayOutputStream baos = null;
                 try {
                     final BitmapFactory.Options options = new BitmapFactory.Options();
                     options.inPreferredConfig = DECODE_CONFIG;
                     if (password2012 == null) {
                         is = new BufferedInputStream(cell.openEntryStream(zipFile), 65536);
                         b = BitmapFactory.decodeStream(is, null, options);
                     } else {
                         // keyed tiles are read fully into memory before decoding
                         byte[] buffer = new byte[8192];
                         int len;
                         is = new KeyedInputStream(cell.openEntryStream(zipFile), 65536, password2012);
                         baos = new ByteArrayOutputStream(8192);
                         while ((len = is.read(buffer)) > 0) {
                             baos.write(buffer, 0, len);
                         }
                         // The decode length comes from baos.size(), which matches the length of
                         // the array that toByteArray produces.
                         b = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
                     }
                 } catch (OutOfMemoryError e){
                     e.printStackTrace();
                     // free every cached cell bitmap of this page
                     PageCellManager manager = cell.manager();
                     // After this loop the method still returns null, so CellLoader only clears
                     // the loading flag and leaves bitmap unset.
                     for (int i = 0; i < manager.rowCount; i++)
                         for (int k = 0; k < manager.columnCount; k++) {
                             Cell cell2 = manager.cells[i][k];
                             Bitmap cellBitmap = cell2.bitmap;
                             if (cellBitmap != null) {
                                   cellBitmap.recycle();
                                   cell2.bitmap = null;
                             }
                         }
                 }
                 catch (Exception e) {
                     e.printStackTrace();
                 } finally {
                     if (baos != null) {
                         try {
                             baos.close();
                         } catch (IOException e) { }
                     }

                     if (is != null) {
                         try {
                             is.close();
                         } catch (IOException e) { }
                     }
                 }
             }
             return b;
         }

         /**
          * Copies the raw entry bytes into the tile cache file, decrypted when a key is present,
          * without decoding them. A file that already exists is never rewritten.
          */
         public static void writeToCache(Cell cell) {
             File tileFile = cell.tileFile();
             if (tileFile != null && tileFile.exists())
                 return;
             ZipFile zipFile = (cell.manager()).zipFile;
             byte[] password2012 = ZipPasswords.getZipPassword(zipFile);
             InputStream is = null;
             OutputStream os = null;
             boolean written = false;
             try {
                 if (password2012 == null) {
                     is = new BufferedInputStream(cell.openEntryStream(zipFile), 65536);
                 } else {
                     is = new KeyedInputStream(cell.openEntryStream(zipFile), 65536, password2012);
                 }
                 // tileFile is null here when the state was UNKNOWN and no cache file existed. By
                 // now openEntryStream may have resolved the state, and then a path is returned.
                 if (tileFile == null) {
                     tileFile = cell.tileFile();
                 }
                 os = new FileOutputStream(tileFile);
                 byte[] buffer = new byte[8192];
                 int len;
                 while ((len = is.read(buffer)) > 0) {
                     os.write(buffer, 0, len);
                 }
                 written = true;
             } catch (Exception e) {
                 e.printStackTrace();
             } finally {
                 if (os != null) {
                     try {
                         os.close();
                     } catch (IOException e) { }
                     // If the copy did not finish after the output file was created, the partial
                     // file is deleted so that decodeFromFile does not later read a truncated
                     // tile.
                     if (!written) {
                         tileFile.delete();
                     }
                 }
                 if (is != null) {
                     try {
                         is.close();
                     } catch (IOException e) { }
                 }
             }
         }
    }

    // Iterates the cells covered by a view rectangle at the given scale
    public class CellRange implements Iterable<Cell> {
        /**
         * The iteration position is stored on the range itself, so one CellRange can be walked
         * only once, and every iterator it returns shares that position.
         */
        public int curRow;
        public int curCol;
        public int rowStart;
        public int colStart;
        public int rowEnd;
        public int colEnd;

        public CellRange(RectF bounds, float scale) {
            // Cell indices come from dividing the view coordinates by TILE_SIZE times scale. For
            // example, top 300 at scale 0.5 gives floor(300 / 200 / 0.5) = 3.
            rowStart = (int) Math.floor(bounds.top / TILE_SIZE / scale);
            if (rowStart > rowCount) {
                rowStart = rowCount;
            }
            if (rowStart < 0) {
                rowStart = 0;
            }
            rowEnd = (int) Math.ceil(bounds.bottom / TILE_SIZE / scale);
            if (rowEnd > rowCount) {
                rowEnd = rowCount;
            }
            if (rowEnd < 1) {
                rowStart = 0;
            }

            colStart = (int) Math.floor(bounds.left / TILE_SIZE / scale);
            if (colStart < 0) {
                colStart = 0;
            }
            if (colStart > columnCount) {
                colEnd = columnCount;
            }
            // Right 1000 at scale 1 gives ceil(5.0) = 5, which is an exclusive end, so columns 0
            // to 4 are included.
            colEnd = (int) Math.ceil(bounds.right / TILE_SIZE / scale);
            if (colEnd > columnCount) {
                colEnd = columnCount;
            }
            if (colEnd < 0)
                colEnd = 0;
            curRow = rowStart;
            curCol = colStart;
        }

        @Override
        public Iterator<Cell> iterator() {
            return new Iterator<Cell>() {
                @Override
                public boolean hasNext() {
                    // If the range is empty in either direction, this is false straight away and
                    // next() is never reached.
                    return curRow < rowEnd && curCol < colEnd;
                }

                @Override
                public Cell next() {
                    Cell cell = cells[curRow][curCol];
                    // When the last column of a row is reached, the walk wraps back to colStart on
                    // the next row, so cells are produced in row-major order.
                    if(++curCol == colEnd) {
                        curCol = colStart;
                        ++curRow;
                    }
                    return cell;
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }

    /**
     * A single worker thread runs submitted tasks one at a time, in the order they were submitted.
     */
    public static final ExecutorService loaderExecutor = Executors.newSingleThreadExecutor();

    private static final int TILE_SIZE = 200;

    public final Page page;

    public final File tileDir;

    public ZipFile zipFile;

    /**
     * This field is shared by every cell and changed by openEntryStream and tileFile, so one
     * resolution applies to the whole page.
     */
    public CacheState tileState;

    /**
     * The array is indexed as [row][column], which matches cells[y][x] in the constructor and
     * cells[curRow][curCol] in CellRange.
     */
    public final Cell[][] cells;

    public final int rowCount;

    public final int columnCount;

    public PageCellListener listener;

    /**
     * CellLoader checks this before decoding and again after decoding, to decide whether to keep
     * the bitmap or recycle it.
     */
    public boolean released;

    public PageCellManager(Page page) {
        this.page = page;
        MyLibraryItem issue = page.layout.getLibraryItem();
        tileDir = issue.getSubDir("/tiles/");

        try {
            // If the zip cannot be opened, zipFile stays null, and every zip lookup then returns
            // null.
            zipFile = new ZipFile(issue.getZoomsDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        tileState = CacheState.UNKNOWN;
        PageRect bounds = page.bounds;
        int width = bounds.width;
        int height = bounds.height;
        // A height of 950 gives ceil(4.75) = 5 rows, and the constructor's loop clamps the last
        // row's cells to 800..950.
        rowCount = (int) Math.ceil(height / (float)TILE_SIZE);
        columnCount = (int) Math.ceil(width / (float)TILE_SIZE);
        cells = new Cell[rowCount][columnCount];
        for (int y = 0; y < rowCount; y++) {
            for(int x = 0; x < columnCount; x++) {
                Rect cellBounds = new Rect(x * TILE_SIZE, y * TILE_SIZE,
                        (x + 1) * TILE_SIZE, (y + 1) * TILE_SIZE);
                // Clamping keeps the edge cells inside the page, so their keys and sizes reflect
                // the partial tile.
                if (cellBounds.right > width)
                    cellBounds.right = width;
                if (cellBounds.bottom > height)
                    cellBounds.bottom = height;
                cells[y][x] = new Cell(cellBounds);
            }
        }
        // This runs last, after the grid and the zip are ready, so the task receives a fully built
        // manager.
        TaskExecutor.shared.execute(new TileLoadTask(this, "PageCellManager putBitmapsIntoCache"));
    }


}
