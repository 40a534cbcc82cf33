/*
 * Grid of barcode rows that can be exported as a byte matrix, scaled by whole factors in each
 * direction. Rows are reached through getCurrentRow, which needs currentRow moved off its starting
 * value of -1 first.
 */
package pdf417;

import java.lang.reflect.Array;

import n6.j_2;

public final class BarcodeMatrix {

    public final j_2[] rows;

    public final int width;

    public final int height;

    public int currentRow;

    /**
     * Each row is allocated ((columns + 4) * 17) + 1 wide, while width records only columns * 17.
     * With columns = 2 that is 103 stored against a width of 34.
     */
    public BarcodeMatrix(int height, int columns) {
        this.rows = new j_2[height];
        int length = this.rows.length;
        for (int row = 0; row < length; row++) {
            this.rows[row] = new j_2(((columns + 4) * 17) + 1);
        }
        this.width = columns * 17;
        this.height = height;
        this.currentRow = -1;
    }

    public j_2 getCurrentRow() {
        return this.rows[this.currentRow];
    }

    public byte[][] getScaledMatrix(int xScale, int yScale) {
        // Each output row is replaced below by an array sized from the stored row length times
        // xScale, so rows can be wider than width * xScale.
        byte[][] matrix = (byte[][]) Array.newInstance((Class<?>) byte.class, this.height * yScale, this.width * xScale);
        int rowCount = this.height * yScale;
        for (int row = 0; row < rowCount; row++) {
            // Integer division repeats each source row yScale times and each byte xScale times.
            // With yScale 2, output rows 0 and 1 both come from row 0, and row 0 is stored at
            // index rowCount - 1.
            byte[] source = (byte[]) this.rows[row / yScale].b;
            int length = source.length * xScale;
            // Rows are stored bottom-up in the output
            int target = (rowCount - row) - 1;
            byte[] scaled = new byte[length];
            for (int column = 0; column < length; column++) {
                scaled[column] = source[column / xScale];
            }
            matrix[target] = scaled;
        }
        return matrix;
    }
}
