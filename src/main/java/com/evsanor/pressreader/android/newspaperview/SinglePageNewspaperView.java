/*
 * Renders one newspaper page at a time on top of BaseRenderView, keeping three PageBox holders for
 * the previous, current and next page so the neighbours can be drawn beside the current page
 * during a drag. onLayoutRefresh creates the boxes; setCurrentPage then fills the current one and,
 * through setNextSpreadEnabled and setPrevSpreadEnabled, its neighbours. While scrolling,
 * hasScrollAvailable rotates the boxes once the drag passes a threshold and reapplies zoom through
 * applyCurrentPage. Gesture handlers map taps to page coordinates for article hits and double-tap
 * zoom, and the fit-width choice is stored per library item in the remote-config view preferences.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.article2.Page;
import app.article2.SinglePage;
import app.resources.ScreenUtils;
import app.di.AppComponent4;
import app.navigation.BaseNavigator;

import java.lang.ref.WeakReference;

public class SinglePageNewspaperView extends BaseRenderView {

    /**
     * Holds one page's overlay and its two fit scales; the PageLayoutHost getters return pixel
     * sizes of the page at a zoom, several of them at the outer view's current zoom.
     */
    public class PageBox implements PageLayoutHost {
        public final PageOverlay page;

        public float fitWidthScale;
        public float fitHeightScale;

        public PageBox() {
            this.page = createPageRenderer();
        }

        /**
         * Does nothing when the box already shows this page, unless stopScroll forces a rebind.
         * Otherwise it sets the page, recomputes the fit scales and binds a TileSet that covers
         * the view, aligned to the tile grid, at the scale of the view's current fit mode.
         */
        public static void assignPage(PageBox box, Page page, boolean stopScroll) {
            if (!stopScroll && box.page.pageData == page) {
                return;
            }

            box.page.setPageData(page);
            box.stopScroll();

            Rect rect = new Rect(0, 0, box.outerView().getViewWidth(), box.outerView().getViewHeight());
            rect = box.outerView().alignToTileGrid(rect);

            if (box.page.pageData != null) {
                box.page.bindRenderer(new TileSet(box.page.pageData.pageNumber, rect, box.getOffset(box.outerView().fitMode)));
            }
        }

        @Override
        public float getScale() {
            return fitHeightScale;
        }

        @Override
        public void reset() {
            renderCache.add(page.scheduleRefresh(new WeakReference<>(SinglePageNewspaperView.this)));
        }

        /**
         * Example: a 1080x1920 view and a 1000x1500 page give fitHeight 1.28 and fitWidth 1.08, so
         * fitHeight is lowered to 1.08; a 1000x2000 page gives 0.96 and keeps it. In a landscape
         * view fitHeight always ends equal to fitWidth.
         */
        @Override
        public void stopScroll() {
            fitHeightScale = 0f;

            final float viewHeight = getViewHeight();
            final float viewWidth = getViewWidth();

            if (page.pageData != null) {
                fitHeightScale = viewHeight / page.pageData.bounds.height;
            }

            // Width at zoom 1 is the page's own width.
            fitWidthScale = viewWidth / (float) getPageForX(1);

            if (fitHeightScale > fitWidthScale || viewHeight < viewWidth) {
                fitHeightScale = fitWidthScale;
            }
        }

        /**
         * Page width in pixels at the given zoom, or 0 when no page is assigned.
         */
        @Override
        public int getPageForX(float zoom) {
            if (page.pageData == null) {
                return 0;
            }

            RectF r = page.pageData.bounds.toRectF(zoom);

            return (int) r.width();
        }

        @Override
        public float getMinScale() {
            return fitWidthScale;
        }

        /**
         * True only when the zoom is above fit-width, meaning the page is wider than the view; a
         * zero zoom or unset scale never scrolls.
         */
        @Override
        public boolean canScroll(float zoom) {
            return zoom != 0 && fitWidthScale != 0 && zoom > fitWidthScale;
        }

        /**
         * Horizontal offset that centers a page no wider than the view, e.g. a 1080 view and an
         * 800 page give 140; a scrollable page gets 0.
         */
        @Override
        public int getPageAt(float zoom) {
            if (!canScroll(zoom)) {
                return (getViewWidth() - getPageForX(zoom)) / 2;
            }

            return 0;
        }

        @Override
        public int getPageForY(float zoom) {
            if (page.pageData == null) {
                return 0;
            }

            RectF r = page.pageData.bounds.toRectF(zoom);

            return (int) r.height();
        }

        /**
         * At the outer view's zoom, getCurrentPage is the rendered width, getPageCount the
         * centering offset and getLayoutMode the rendered height; hasScrollAvailable and onDraw
         * rely on these meanings.
         */
        @Override
        public int getCurrentPage() {
            return getPageForX(zoom);
        }

        @Override
        public int getPageCount() {
            return getPageAt(zoom);
        }

        @Override
        public int getLayoutMode() {
            return getPageForY(zoom);
        }

        @Override
        public void refresh() {
            page.prepareQueue();
        }

        @Override
        public boolean isZoomed() {
            return fitMode;
        }

        @Override
        public float getOffset(boolean fitWidth) {
            return fitWidth ? fitWidthScale : fitHeightScale;
        }

        /**
         * Reports whether the assigned page is the last one; like hasOverlays, which checks for
         * the first page, it needs pageData to be set.
         */
        @Override
        public boolean isAnimating() {
            return page.pageData.isLastPage();
        }

        /**
         * Every point counts as inside the box.
         */
        @Override
        public boolean containsPoint(float x, float y) {
            return true;
        }

        /**
         * Nothing is drawn without page data or for SinglePage data. The logo is placed at the
         * page's horizontal middle, half its rendered width plus offsetX, and the button is drawn
         * with both sizes set to the page's content width.
         */
        public void drawPage(Canvas canvas, float offsetX, float offsetY, float zoom, boolean fitsWindows) {
            if (page.pageData == null || page.pageData instanceof SinglePage) {
                return;
            }

            page.draw(canvas, zoom, offsetX, offsetY, fitsWindows);

            if (controller != null && page.shouldHide(controller)) {
                getNewspaperRenderView().showLogo(page.pageData.pageNumber, getCurrentPage() / 2f + offsetX, page.isPageActive(), page.isOnPage(controller));
            }

            int radius = page.getContentWidth(zoom);
            page.drawButton(canvas, offsetX, offsetY, radius, radius, true);
        }

        @Override
        public boolean hasOverlays() {
            return page.pageData.isFirstPage();
        }

        @Override
        public PageOverlay[] getOverlays() {
            return page != null ? new PageOverlay[]{page} : null;
        }

        private SinglePageNewspaperView outerView() {
            return SinglePageNewspaperView.this;
        }
    }

    /**
     * Created by onLayoutRefresh and swapped in hasScrollAvailable; a box whose rendered width is
     * 0 holds no page and is neither drawn nor scrolled into.
     */
    public PageBox currentBox;
    public PageBox prevBox;
    public PageBox nextBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs gesture and touch handling at once, so the view responds before any page is
        // set.
        onZoomComplete();
    }

    @Override
    public void onZoomComplete() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (currentPage == null) {
                    return false;
                }

                PageOverlay page = currentBox.page;
                Page pageData = page.pageData;
                if (pageData == null || pageData.bounds == null) {
                    return false;
                }

                // Converts screen coordinates to page coordinates, starting with X minus the
                // horizontal scroll offset.
                float tapX = event.getRawX() - offsetX;
                Rect displayFrame = new Rect();

                // Outside fullscreen layout the content starts below the system bars, so the
                // visible frame's top is subtracted; otherwise displayFrame stays empty and
                // nothing is removed.
                if(!newspaperFitsWindows && (BaseNavigator.findActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    BaseNavigator.findActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
                }

                float tapY = event.getRawY() - displayFrame.top - getPaddingTop();
                tapY -= offsetY;
                // Padding, vertical scroll and the centering gap above the page are removed as
                // well.
                tapY -= getCenterOffsetY(currentPage, zoom);

                return handleTap(page, tapX, tapY, true, true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                notifyScrollChanged();

                float centerOffsetY = getCenterOffsetY(currentPage, zoom);
                float contentHeight = centerOffsetY + getPaddingTop();

                // Taps in the empty band above the centered page are ignored.
                if (event.getRawY() <= contentHeight) {
                    return false;
                }

                // Without PDF content there are no zoom levels, so a dialog is shown instead of
                // zooming.
                if (!hasPdfContent()) {
                    showNoZoomsDialog();
                    return false;
                }

                float tapX = event.getRawX();
                float tapY = event.getRawY();
                tapY -= centerOffsetY;

                return zoomAt(currentBox, fitMode, null, tapX, tapY, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()){
            @Override
            public boolean onTouchEvent(MotionEvent event){
                // A failure inside ScaleGestureDetector is logged and the event reported as
                // unhandled, so it does not escape the touch path.
                try{
                    return super.onTouchEvent(event);
                } catch(IllegalArgumentException e){
                    e.printStackTrace();
                }
                return false;
            }
        };
        setOnTouchListener(new TouchListener());
    }

    @Override
    public void onLayoutRefresh() {
        // Fresh boxes drop any previously assigned page; setCurrentPage has to run again to fill
        // them.
        currentBox = new PageBox();
        nextBox = new PageBox();
        prevBox = new PageBox();
    }

    @Override
    public void setNextSpreadEnabled(boolean stopScroll) {
        // Keeps nextBox from being the same instance as currentBox, so filling it cannot overwrite
        // the current page.
        if (nextBox == currentBox) {
            nextBox = new PageBox();
        }

        Page page = currentPage != null && !currentPage.isFirstPage() ? currentPage : null;
        // With no current page, or on the first page, the neighbour starts empty and gets
        // getPageNPlus1 only when zoom is allowed and the first page is not a SinglePage; other
        // pages get their following page.
        if (page == null) {
            nextBox = new PageBox();
            if (isZoomAllowed() && currentPage != null && currentPage.isFirstPage() && !(currentPage instanceof SinglePage)) {
                PageBox.assignPage(nextBox, getPageNPlus1(), stopScroll);
            }
        } else {
            if (isZoomAllowed() && currentPage.isFirstPage()) {
                PageBox.assignPage(nextBox, getPageNPlus1(), stopScroll);
            } else {
                PageBox.assignPage(nextBox, currentPage.getNextPage(), stopScroll);
            }
        }
    }

    @Override
    public void setPrevSpreadEnabled(boolean stopScroll) {
        // Mirror of setNextSpreadEnabled: the last page gets getPage0 under the same conditions,
        // and other pages get their previous page.
        if (prevBox == currentBox) {
            prevBox = new PageBox();
        }

        Page page = currentPage != null && !currentPage.isLastPage() ? currentPage : null;
        if (page == null) {
            prevBox = new PageBox();

            if (isZoomAllowed() && currentPage != null && currentPage.isLastPage() && !(currentPage instanceof SinglePage)) {
                PageBox.assignPage(prevBox, getPage0(), stopScroll);
            }
        } else {
            if (isZoomAllowed() && currentPage.isLastPage()) {
                PageBox.assignPage(prevBox, getPage0(), stopScroll);
            } else {
                PageBox.assignPage(prevBox, currentPage.getPreviousPage(), stopScroll);
            }
        }
    }

    @Override
    public void clearRenderState() {
        // Only the current box's overlay is released here; the neighbours keep theirs.
        if (currentBox != null) {
            currentBox.page.release();
        }
        super.clearRenderState();
    }

    @Override
    public void onFitChanged(boolean fitsWindows) {
        // Keyed by the library item's cid, the same key isFitWidth reads; a current page must be
        // set.
        AppComponent4.getInstance().getRemoteConfig().viewPrefs.edit()
            .putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getLibraryItem().getCid()), fitsWindows)
            .apply();
    }

    @Override
    public boolean hasScrollAvailable() {
        // No page switch while a pinch is in progress.
        if(isScaling) {
            return false;
        }

        final Page pageData = currentBox.page.pageData;

        // Dragging right with a previous page present switches once the offset passes the current
        // centering offset plus half the previous page's fitted width; e.g. centering 0, width
        // 1000 and offsetX 600 switch because 600 ≥ 500.
        if (offsetX > 0 && lastX > 0 && prevBox.getCurrentPage() > 0) {
            if (offsetX >= currentBox.getPageCount() + prevBox.getPageForX(prevBox.getOffset(fitMode)) / 2) {
                currentPage = prevBox.page.pageData;

                // Rotates the boxes: the next overlay is released, current becomes next, previous
                // becomes current, and a new previous page is loaded.
                nextBox.page.release();
                nextBox = currentBox;
                currentBox = prevBox;

                setPrevSpreadEnabled(false);

                // Shifts by the new page's fitted width plus the gap so the content does not jump:
                // 600 becomes -400 minus pageGap for a 1000-pixel page.
                offsetX = offsetX - currentBox.getPageForX(currentBox.getOffset(fitMode)) - pageGap;
                offsetY = 0;

                applyCurrentPage();

                return true;
            }
        }
        // Dragging left with a next page present: when fitsDisplayBox() the limit is the current
        // width minus twice the next page's fitted centering offset, otherwise half the current
        // width minus the next page's centering offset; width 1000 and centering 0 give 500, so
        // offsetX -600 switches.
        if (offsetX < 0 && lastX < 0 && nextBox.getCurrentPage() > 0) {
            float request = Math.abs(offsetX);

            float max;
            if (fitsDisplayBox()) {
                max = currentBox.getCurrentPage() - nextBox.getPageAt(nextBox.getOffset(fitMode)) * 2;
            } else {
                max = currentBox.getCurrentPage() / 2 - nextBox.getPageCount();
            }

            if (request > max) {
                currentPage = nextBox.page.pageData;

                prevBox.page.release();
                prevBox = currentBox;
                currentBox = nextBox;

                setNextSpreadEnabled(false);

                // New offset is the old page's width plus offsetX and the gap, e.g. 1000 - 600 =
                // 400 plus pageGap.
                offsetX = prevBox.getCurrentPage() + offsetX + pageGap;
                offsetY = 0;

                applyCurrentPage();

                return true;
            }
        }

        // Without zoom, the first page snaps back when its right edge plus centering offset would
        // leave a gap on the view's right, and the last page when it moves right of its centering
        // offset.
        if (pageData != null && !isZoomAllowed()) {
            if (pageData.isLastPage() || pageData.isFirstPage()) {
                float pageWidth = pageData.bounds.toRectF(zoom).width();
                float pageCount = currentBox.getPageCount();
                if (offsetX + pageWidth + pageCount < getViewWidth() && pageData.isFirstPage()) {
                    animateRightEdge();
                    if (currentBox.canScroll(zoom)) {
                        offsetX = getViewWidth() - pageWidth;
                    } else {
                        offsetX = currentBox.getPageCount();
                    }
                } else if (offsetX > currentBox.getPageCount() && pageData.isLastPage()) {
                    animateLeftEdge();

                    if (currentBox.canScroll(zoom)) {
                        offsetX = 0;
                    } else {
                        if (lastX > 0) {
                            offsetX = currentBox.getPageCount();
                        }
                    }
                }
            }
        }

        // false means no rotation happened, even if the offset was clamped above.
        return false;
    }

    /**
     * Re-derives fit mode and zoom for the new current page, rebuilds its items and render queue,
     * and redraws; postInvalidate also works off the UI thread.
     */
    public final void applyCurrentPage() {
        fitMode = isFitWidth();
        zoom = currentBox.getOffset(fitMode);
        currentBox.page.buildItems();
        currentBox.reset();
        currentBox.page.prepareQueue();
        postInvalidate();

        if (getListener() != null) {
            getListener().onPageChanged(currentPage);
        }
    }

    public boolean isFitWidth() {
        // Fit-width is the default when no preference is stored; without a current page the result
        // is false.
        return currentPage != null
                && AppComponent4.getInstance().getRemoteConfig().viewPrefs.getBoolean(
                String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getLibraryItem().getCid()),
                true);
    }

    @Override
    public PageLayoutHost getDisplayBox() {
        return currentBox;
    }

    @Override
    public PageLayoutHost getPageDisplayView() {
        return currentBox;
    }

    @Override
    public ReadingMapEntry[] getRenderViewReadingMapData() {
        // Describes the visible window as fractions of the page: offsetX -200, page width 2000 and
        // view width 1000 give x 0.1 and width 0.5. Then come 100 times zoom over screen density,
        // zoom relative to the fit scale, a constant 1.0 and the page number; the slot stays null
        // without a current box.
        ReadingMapEntry[] viewRect = new ReadingMapEntry[1];
        if(currentBox != null) {
            viewRect[0] = new ReadingMapEntry(-offsetX / (float) currentBox.getCurrentPage(),
                    -offsetY / (float) currentBox.getLayoutMode(),
                    getViewWidth() / (float) currentBox.getCurrentPage(),
                    getViewHeight() / (float) currentBox.getLayoutMode(),
                    100 * zoom / ScreenUtils.density,
                    zoom / currentBox.getOffset(fitMode),
                    1.0f,
                    currentPage.pageNumber);
        }

        return viewRect;
    }

    @Override
    public PageLayoutHost getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public PageLayoutHost getSiblingBoxPrev() {
        return prevBox;
    }

    /**
     * resetLogoPositions runs even when there is nothing to draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        getNewspaperRenderView().resetLogoPositions();

        if (currentBox == null) {
            return;
        }

        Page pageData = currentBox.page.pageData;
        if (pageData == null) {
            return;
        }

        // A cleared article also turns highlighting off.
        if(highlightedArticle == null) {
            highlightCurrentArticle = false;
        }

        final float centerOffsetY = getCenterOffsetY(pageData, zoom);

        // The current page is drawn first, then its highlights, then the neighbours, and
        // super.onDraw runs last.
        currentBox.drawPage(canvas, offsetX, offsetY + getPaddingTop() + centerOffsetY, zoom, true);

        // Highlights are skipped during a pinch.
        if (!isScaling) {
            float articleY;
            float localscale;

            if (highlightCurrentArticle) {
                articleY = offsetY + getPaddingTop() + currentPage.bounds.y * zoom;
                localscale = zoom;

                Page hightlightedPage = currentBox.page != null ? currentBox.page.pageData : null;
                if (hightlightedPage != null && highlightedArticle != null && highlightedArticle.thumbnail.pageNumber == hightlightedPage.pageNumber) {
                    // Scale the highlight from the current page's height to the rendered page's height
                    localscale = localscale * currentPage.bounds.height / hightlightedPage.bounds.height;
                    articleY = offsetY + getPaddingTop() + currentBox.page.pageData.bounds.y * zoom;
                }

                drawHighlights(canvas, offsetX, articleY + centerOffsetY, localscale);
            }
        }

        // Neighbours are drawn at their own fit scale, not the current zoom, at the base view's
        // sibling positions.
        if (nextBox.getCurrentPage() > 0) {
            float nextOffsetX = getSiblingNextX();
            nextBox.drawPage(canvas, nextOffsetX, getPaddingTop() + getCenterOffsetY(nextBox.page.pageData, nextBox.getOffset(fitMode)), nextBox.getOffset(fitMode), false);
        }

        if (prevBox.getCurrentPage() > 0) {
            float prevOffsetX = getSiblingPrevX();
            prevBox.drawPage(canvas, prevOffsetX, getPaddingTop() + getCenterOffsetY(prevBox.page.pageData, prevBox.getOffset(fitMode)), prevBox.getOffset(fitMode), false);
        }

        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(Page page, boolean stopScroll) {
        // A null page leaves the view unchanged.
        if (page == null) {
            return;
        }

        highlightedArticle = null;
        currentPage = page;

        PageBox.assignPage(currentBox, page, stopScroll);

        fitMode = isFitWidth();
        // Starts at the fit scale of the stored fit mode, horizontally centered and scrolled to
        // the top.
        zoom = currentBox.getOffset(fitMode);

        offsetX = currentBox.getPageCount();
        offsetY = 0;

        // Neighbours are reloaded only when fitsDisplayBox() is false.
        if (!fitsDisplayBox()) {
            setNextSpreadEnabled(stopScroll);
            setPrevSpreadEnabled(stopScroll);
        }

        // Same refresh sequence as applyCurrentPage, but the listener gets the page passed in.
        currentBox.page.buildItems();
        currentBox.reset();
        currentBox.page.prepareQueue();
        postInvalidate();

        if (getListener() != null) {
            getListener().onPageChanged(page);
        }
    }

    @Override
    public void handleLongPress(MotionEvent e) {
        // A long press counts only when the view is shown, interactive and ready to scroll, and a
        // listener exists to receive the result.
        if (currentPage != null && isInteractionAllowed() && isShown() && isReadyForScroll()) {
            if (getListener() == null) {
                return;
            }
            Page page = currentBox.page.pageData;
            if (page == null) {
                page = currentPage;
            }

            // Converts to unscaled page coordinates, e.g. rawX 500, offsetX 100 and zoom 2 give x
            // 200.
            float x = e.getRawX() - offsetX;
            float y = e.getRawY() - getPaddingTop() - offsetY - getCenterOffsetY(currentPage, zoom);

            dispatchArticleTap(e, page, x / zoom, y / zoom);
        }
    }

    /**
     * Always reports single-page mode.
     */
    @Override
    public boolean isSinglePageMode() {
        return true;
    }
}
