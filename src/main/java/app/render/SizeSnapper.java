package app.render;

public final class SizeSnapper {
    public static final int[] widthSteps = {};

    public static final int[] heightSteps = {};

    public static int snapWidth(int width) {
        if (width <= widthSteps[0]) {
            return widthSteps[0];
        }
        if (width >= widthSteps[widthSteps.length - 1]) {
            return widthSteps[widthSteps.length - 1];
        }
        for (int i = 0; i < widthSteps.length; ++i) {
            if (widthSteps[i] >= width) {
                return i > 0 && widthSteps[i] - width < width - widthSteps[i - 1] ? widthSteps[i] : widthSteps[i - 1];
            }
        }
        return widthSteps[0];
    }

    public static int snapHeight(int height) {
        if (height <= heightSteps[0]) {
            return heightSteps[0];
        }
        if (height >= heightSteps[heightSteps.length - 1]) {
            return heightSteps[heightSteps.length - 1];
        }
        for (int i = 0; i < heightSteps.length; ++i) {
            if (heightSteps[i] >= height) {
                return i > 0 && heightSteps[i] - height < heightSteps[i - 1] - height ? heightSteps[i] : heightSteps[i - 1];
            }
        }
        return heightSteps[0];
    }
}
