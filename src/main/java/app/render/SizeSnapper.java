/*
 * Rounds requested image sizes to a small set of fixed steps, one list for widths and one for
 * heights.
 */
package app.render;

public final class SizeSnapper {
    public static final int[] widthSteps = {80, 160, 320, 480, 640, 800, 1200};

    public static final int[] heightSteps = {100, 200, 400, 600, 800, 1000, 1600};

    public static int snapWidth(int width) {
        if (width <= widthSteps[0]) {
            return widthSteps[0];
        }
        if (width >= widthSteps[widthSteps.length - 1]) {
            return widthSteps[widthSteps.length - 1];
        }
        for (int i = 0; i < widthSteps.length; ++i) {
            if (widthSteps[i] >= width) {
                // Sizes at or beyond the ends clamp to 80 or 1200. Others take the nearer of the
                // two neighbouring steps, with ties going to the smaller: 600 gives 640, and 560
                // gives 480.
                return i > 0 && widthSteps[i] - width < width - widthSteps[i - 1] ? widthSteps[i] : widthSteps[i - 1];
            }
        }
        return widthSteps[0];
    }

    /**
     * Same rounding over heightSteps: 500 lies equally between 400 and 600 and gives 400.
     */
    public static int snapHeight(int height) {
        if (height <= heightSteps[0]) {
            return heightSteps[0];
        }
        if (height >= heightSteps[heightSteps.length - 1]) {
            return heightSteps[heightSteps.length - 1];
        }
        for (int i = 0; i < heightSteps.length; ++i) {
            if (heightSteps[i] >= height) {
                return i > 0 && heightSteps[i] - height < height - heightSteps[i - 1] ? heightSteps[i] : heightSteps[i - 1];
            }
        }
        return heightSteps[0];
    }
}
