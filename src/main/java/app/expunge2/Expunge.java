/*
 * Holds one expunge record: its library item, page, label and font settings, border and fill
 * colours, and the page rectangles it covers.
 */
package app.expunge2;

import java.util.ArrayList;
import java.util.List;

import app.article2.PageRect;

public class Expunge {
    public int borderColor;
    public Expunge.BorderStyle borderStyle;
    public Expunge.BorderThickness borderThickness;
    public int fillColor;
    public int fontColor;
    public String fontName;
    public int fontSize;
    public String label;
    public int labelOrientation;
    public long libraryItemId;
    public int pageNumber;
    public List<PageRect> rects = new ArrayList<PageRect>();

    public enum BorderStyle {
        None,
        Solid
    }

    /**
     * The renderer insets the fill by this constant's ordinal plus one page unit: Thin 1, Medium
     * 2, Thick 3.
     */
    public enum BorderThickness {
        Thin,
        Medium,
        Thick
    }

}
