/*
 * Stores an integer rectangle as origin plus width and height, built from a "x y width height"
 * string, a RectF or four ints. String values are parsed leniently: decimals are truncated and
 * unreadable values become 0. It converts to Android Rect or to a scaled RectF.
 */
package app.article2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public class PageRect {

    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * The box is split on single spaces, so a double space yields an empty token read as 0: "0  10
     * 20 30" gives x 0, y 0, width 10, height 20. Fewer than four tokens throws.
     */
    public PageRect(String bbox) {
        String[] dd = bbox.split(" ");
        setBounds(dd[0], dd[1], dd[2], dd[3]);
    }

    /**
     * Turns any construction failure, such as a null or too-short string, into a null result for
     * callers to skip.
     */
    public static PageRect parse(String bbox) {
        try {
            return new PageRect(bbox);
        } catch (Exception e) {
            return null;
        }
    }

    public Rect toRect() {
        // Rect takes right and bottom edges, so x 10, width 100 gives left 10, right 110.
        return new Rect(x, y, x + width, y + height);
    }

    public RectF toRectF(float f) {
        // Every edge is multiplied by f: x 10, y 20, width 100, height 50 with f 2 give 20, 40,
        // 220, 140.
        return new RectF(x * f, y * f, (x + width) * f, (y + height) * f);
    }

    public PageRect(String x, String y, String width, String height) {
        setBounds(x, y, width, height);
    }

    public PageRect(RectF rectF){
        // Fractions are truncated toward zero by the int casts, so 10.9 wide becomes 10.
        this.x = (int) rectF.left;
        this.y = (int) rectF.top;
        this.width = (int) rectF.width();
        this.height = (int) rectF.height();
    }

    public PageRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setBounds(String x, String y, String width, String height) {
        this.x = parseValue(x);
        this.y = parseValue(y);
        this.width = parseValue(width);
        this.height = parseValue(height);
    }

    public final int parseValue(String n) {
        if (TextUtils.isEmpty(n)) {
            return  0;
        }
        // Integer parsing is tried only for values without a comma or dot; "12" gives 12, "12.7"
        // gives 12 through the float path, and "1,5" fails both paths and gives 0.
        if (!n.contains(",") && !n.contains(".")) {
            try {
                return Integer.parseInt(n);
            } catch (Throwable e) {
                // fall back to parsing as a float
            }
        }

        try {
            return (int) Float.parseFloat(n);
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison means an instance of a subclass is never equal to a plain
        // PageRect.
        if (o == null || PageRect.class != o.getClass()) return false;

        PageRect pageRect = (PageRect) o;

        if (x != pageRect.x) return false;
        if (y != pageRect.y) return false;
        if (width != pageRect.width) return false;
        return height == pageRect.height;
    }

    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }
}
