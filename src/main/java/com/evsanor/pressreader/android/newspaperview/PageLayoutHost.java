/*
 * Contract a page layout offers its render view: scale and zoom state, page lookup by coordinate,
 * the current page, overlays, and scrolling and animation control. It holds no logic; behavior
 * comes from implementers.
 */
package com.evsanor.pressreader.android.newspaperview;

public interface PageLayoutHost {
    float getScale();
    void reset();
    boolean isZoomed();
    boolean canScroll(float velocity);
    boolean hasOverlays();
    PageOverlay[] getOverlays();
    int getPageCount();
    void refresh();
    float getMinScale();
    int getPageAt(float x);
    boolean containsPoint(float x, float y);
    int getCurrentPage();
    boolean isAnimating();
    float getOffset(boolean rtl);
    int getPageForY(float y);
    void stopScroll();
    int getPageForX(float x);
    int getLayoutMode();
}
