package app.util;

/**
 * Sizes for grids of cells.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The width of one cell when width pixels are split into columns cells with spacing pixels
     * between neighbouring cells (spacedColumns - 1 gaps); e.g. 1000 px, 3 columns and 20 px
     * spacing give 320 px.
     */
    public static int calculateItemWidth(int spacing, int spacedColumns, int width, int columns) {
        if (columns <= 0) {
            return width;
        }
        int gaps = Math.max(0, spacedColumns - 1);
        return Math.max(0, (width - spacing * gaps) / columns);
    }
}
