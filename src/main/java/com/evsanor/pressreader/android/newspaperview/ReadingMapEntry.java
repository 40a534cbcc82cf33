package com.evsanor.pressreader.android.newspaperview;

/**
 * The part of one page that a render view shows, for the reading map: the visible rectangle in
 * fractions of the page size, the zoom as a percentage of screen density, the zoom relative to
 * the fit scale, and the share of the view the page covers.
 */
public class ReadingMapEntry {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float zoomPercent;
    public final float relativeZoom;
    public final float visibilityRate;
    public final int pageNumber;

    public ReadingMapEntry(float x, float y, float width, float height, float zoomPercent, float relativeZoom,
                           float visibilityRate, int pageNumber) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zoomPercent = zoomPercent;
        this.relativeZoom = relativeZoom;
        this.visibilityRate = visibilityRate;
        this.pageNumber = pageNumber;
    }
}
