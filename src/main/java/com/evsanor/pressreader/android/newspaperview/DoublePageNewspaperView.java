/*
 * Displays a publication two pages at a time, as side-by-side spreads. The view keeps three Spread
 * objects (previous, current, next). setCurrentPage fills the current spread and, when it does not
 * fit the display box, the neighbours. hasScrollAvailable shifts the three one step when a
 * horizontal drag passes a threshold, then refreshSpreads recomputes zoom and schedules rendering.
 * Gesture handlers turn taps near the edges into page turns, double taps into zoom, and other taps
 * and long presses into page coordinates. Each Spread measures its pages by scaling the second
 * page to the first page's height.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import app.di.AppComponent4;
import app.resources.ScreenUtils;
import app.article2.Page;
import app.article2.SinglePage;
import app.navigation.BaseNavigator;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class DoublePageNewspaperView extends BaseRenderView {
   /**
    * Created empty by onLayoutRefresh and null before that; onDraw and the gesture handlers
    * dereference them. hasScrollAvailable shifts them and releases the overlays of the one
    * dropped.
    */
   public Spread prevSpread, currentSpread, nextSpread;
   /**
    * Touch tolerance in pixels, 5 dp scaled by density; with density 2 it is 10 px.
    */
   public static final float edgeTouchSlop;
   /**
    * Horizontal gap made of the base page gap plus the navigation panel width. It is used as the
    * left offset when only the second page of a spread is shown.
    */
   public static final float spreadGap;

   /**
    * Drawn over the fold between the two pages of PDF spreads; the constructor sets its alpha to
    * 180 of 255.
    */
   public final Drawable spreadShadow = getResources().getDrawable(R.drawable.spread_shadow);

   static {
      // Runs once when the class loads, so both values keep the density and panel width read at
      // that moment.
      spreadGap = BaseRenderView.pageGap + NewspaperView.getNavigationPanelWidth();
      edgeTouchSlop = 5 * ScreenUtils.density;
   }

   public DoublePageNewspaperView(Context context, AttributeSet attrs) {
      super(context, attrs);
      spreadShadow.setAlpha(180);
      // Installs the gesture detectors and touch listener; each call to onZoomComplete builds them
      // anew.
      onZoomComplete();
   }

   @Override
   public boolean isSinglePageMode() {
      // The view shows two pages at once.
      return false;
   }

   @Override
   public void onZoomComplete() {
      gestureDetector = new GestureDetector(getContext(), new GestureListener());
      gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
         @Override
         public boolean onDoubleTap(MotionEvent e) {

            // The vertical centring offset is removed from y so the hit test works in spread
            // coordinates.
            float offsetYCentered = getCenterOffsetY(currentPage, zoom);
            if (currentSpread.containsPoint(e.getX(), e.getY() - offsetYCentered)) {
               notifyScrollChanged();
               // Taps whose raw y falls inside the top padding start no zoom.
               if (e.getRawY() <= getPaddingTop()) {
                  return false;
               }

               // Without PDF content there is nothing to zoom into, so a dialog is shown instead.
               if (!hasPdfContent()) {
                  showNoZoomsDialog();
                  return false;
               }

               // Zoom is anchored at the raw tap point, with y corrected by the same centring
               // offset.
               return zoomAt(currentSpread, fitMode, null, e.getRawX(), e.getRawY() - offsetYCentered, null);
            }
            return false;
         }

         @Override
         public boolean onSingleTapConfirmed(MotionEvent e) {
            if (currentPage == null) {
               return false;
            }

            float clickX = e.getX();
            // getPageCount returns the left margin that centres the spread (0 when zoomed past
            // fit-width). A tap left of margin minus slop goes back. Example: view 1080, spread
            // 800, slop 10 gives margin 140, so x < 130 goes back. This is skipped when the
            // current spread holds only its second page.
            if (!currentSpread.isAnimating() && clickX < currentSpread.getPageCount() - edgeTouchSlop) {

               Animation anim = getAnimation();
               // Any running view animation is cancelled before scrolling.
               if (anim != null && !anim.hasEnded()) {
                  anim.cancel();
               }

               scrollToPreviousPage(0);
               return false;

            } else if (!currentSpread.hasOverlays() &&
                  clickX > currentSpread.getCurrentPage() +
                        (currentSpread.isAnimating() ? spreadGap : currentSpread.getPageCount()) + edgeTouchSlop) {

               // Reached when the tap lies right of spread width plus the left edge plus slop, and
               // the current spread does not hold only a first page. The left edge is spreadGap
               // when only the second page is shown, otherwise the margin. Example: width 800,
               // margin 140, slop 10 gives x > 950.
               Animation anim = getAnimation();
               if (anim != null && !anim.hasEnded()) {
                  anim.cancel();
               }

               scrollToNextPage(0);
               return false;
            }

            // Starts from the first overlay, or the second when the first has no page.
            PageOverlay pageOverlay = currentSpread.firstOverlay;
            if (pageOverlay.pageData == null) {
               pageOverlay = currentSpread.secondOverlay;
            }

            Page page = pageOverlay.pageData;
            if (page != null && page.bounds != null) {
               clickX = e.getRawX() - offsetX;
               float firstPageWidth = page.bounds.width * zoom;
               Page secondPage = currentSpread.secondOverlay.pageData;
               boolean insidePages = true;
               // Taps past the first page's width belong to the second page, so x is rebased to
               // its left edge. Example: first page 400 px wide, tap at 550 gives x = 150 on page
               // two.
               if (secondPage != null && clickX > firstPageWidth) {
                  clickX -= firstPageWidth;
                  pageOverlay = currentSpread.secondOverlay;
               } else {
                  Page firstPage = currentSpread.firstOverlay.pageData;
                  // a lone page: check that the tap lands on it horizontally
                  if (firstPage == null || secondPage == null) {
                     // pageRect.top is passed as y, so only horizontal containment is tested.
                     RectF pageRect = (firstPage != null ? firstPage.bounds : secondPage.bounds).toRectF(zoom);
                     if (currentSpread.firstOverlay.pageData != null && !pageRect.contains(clickX, pageRect.top)) {
                        insidePages = false;
                     }
                     if (currentSpread.secondOverlay.pageData != null
                           && !pageRect.contains(clickX - firstPageWidth + currentSpread.getCurrentPage(), pageRect.top)) {
                        insidePages = false;
                     }
                  }
               }

               // The rect stays all zeros unless newspaperFitsWindows is false and the layout is
               // not fullscreen. In that case its top, the visible frame's top, is subtracted from
               // raw y.
               Rect window = new Rect();
               if (!newspaperFitsWindows
                       && (BaseNavigator.getActivity(getContext()).getWindow().getDecorView().getSystemUiVisibility() &
                           View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                  BaseNavigator.getActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
               }

               float clickY = e.getRawY() - window.top - getPaddingTop();

               // handleTap receives page-relative coordinates, the remote-config single-tap-zoom
               // flag and whether the tap hit a page.
               return handleTap(pageOverlay,
                     clickX,
                     clickY - offsetY - getCenterOffsetY(currentPage, zoom),
                     AppComponent4.getInstance().getRemoteConfig().singleTapZoom,
                     insidePages);
            }

            return false;
         }

         @Override
         public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
         }
      });

      // IllegalArgumentException from the platform detector is printed and reported as unhandled
      // instead of propagating.
      scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()) {
         @Override
         public boolean onTouchEvent(MotionEvent event) {
            try {
               return super.onTouchEvent(event);
            } catch (IllegalArgumentException ex) {
               ex.printStackTrace();
               return false;
            }
         }
      };

      // The touch listener is set after both detectors exist.
      setOnTouchListener(new TouchListener());
   }

   @Override
   public void onLayoutRefresh() {
      // Fresh empty spreads replace the old ones; setCurrentPage and the neighbour setters assign
      // their pages later.
      currentSpread = new Spread();
      nextSpread = new Spread();
      prevSpread = new Spread();
   }

   @Override
   public void setNextSpreadEnabled(boolean b) {
      // After a backward shift the next spread can be the same object as the current one. Giving
      // it a new Spread keeps setPages from overwriting the spread on screen.
      if (nextSpread == currentSpread) {
         nextSpread = new Spread();
      }
      // An empty spread has width 0, so onDraw skips it and hasScrollAvailable cannot jump forward
      // to it.
      if (currentPage == null || currentPage.getNextPage() == null || currentPage.isFirstPage()) {
         nextSpread = new Spread();
         return;
      }

      if (rightToLeft) {
         // Right-to-left: page number 2 pairs its next page with nothing; otherwise the next
         // spread is the next two pages.
         if (currentPage.pageNumber == 2) {
            Spread.setPages(nextSpread, currentPage.getNextPage(), null, b);
         } else {
            Spread.setPages(nextSpread, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), b);
         }
      } else {
         if (currentPage.isLastPage() && !(currentPage instanceof SinglePage)) {
            Spread.setPages(nextSpread, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), b);
         } else {
            // The current spread holds currentPage and its next page, so the next spread starts
            // two pages on. A last page pairs with getPageNPlus1(). If extraPage is null,
            // nextSpread is left as it is.
            Page extraPage = currentPage.getNextPage().getNextPage();
            if (extraPage != null) {
               Page pairPage = extraPage.getNextPage() == null ? getPageNPlus1() : extraPage.getNextPage();
               Spread.setPages(nextSpread, extraPage, pairPage, b);
            }
         }
      }
   }

   @Override
   public void setPrevSpreadEnabled(boolean b) {
      // Breaks aliasing with the current spread, as in setNextSpreadEnabled.
      if (prevSpread == currentSpread) {
         prevSpread = new Spread();
      }
      // No previous spread on the last page, or in right-to-left mode when fewer than two pages
      // precede.
      if (currentPage == null || currentPage.isLastPage() || (rightToLeft && currentPage.getPreviousPage().getPreviousPage() == null)) {
         prevSpread = new Spread();
         return;
      }

      if (rightToLeft) {
         // Right-to-left: the first page takes the two pages before it; other pages take the pages
         // three and two before.
         if (currentPage.isFirstPage()) {
            Spread.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), b);
         } else {
            Spread.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage().getPreviousPage(),
                  currentPage.getPreviousPage().getPreviousPage(), b);
         }
      } else {
         // Page number 2 pairs getPage0() with the page just before; other pages take the two
         // preceding pages.
         if (currentPage.pageNumber == 2) {
            Spread.setPages(prevSpread, getPage0(), currentPage.getPreviousPage(), b);
         } else {
            Spread.setPages(prevSpread, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), b);
         }
      }
   }

   @Override
   public void clearRenderState() {
      if (currentSpread != null) {
         // Only the current spread's overlays are released here; the neighbours are left
         // untouched.
         currentSpread.releaseOverlays();
      }
      super.clearRenderState();
   }

   @Override
   public void onFitChanged(boolean isFit) {
      // The fit-width choice is stored per library item cid, under the same key isFitWidthEnabled
      // reads.
      AppComponent4.getInstance().getRemoteConfig().viewPrefs.edit().putBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getLibraryItem().getCid()), isFit).apply();
   }

   @Override
   public boolean hasScrollAvailable() {
      // No spread switch or clamping while a pinch is in progress.
      if (isScaling) {
         return false;
      }

      int fitCorrection, excess;
      // Backward jump: the content is dragged right and a previous spread exists. The threshold is
      // the current margin plus half the previous spread's width at its own scale. Example: margin
      // 140 and previous width 800 jump at offsetX >= 540.
      if (offsetX > 0 && lastX > 0 && prevSpread.getCurrentPage() > 0) {
         fitCorrection = prevSpread.getPageForX(prevSpread.getOffset(fitMode)) / 2;
         if (offsetX >= currentSpread.getPageCount() + fitCorrection) {
            // jump one spread back
            if (rightToLeft) {
               // The new current page is the second overlay's page in right-to-left mode and the
               // first otherwise, falling back to the other overlay.
               currentPage = prevSpread.secondOverlay.pageData != null ? prevSpread.secondOverlay.pageData : prevSpread.firstOverlay.pageData;
            } else {
               currentPage = prevSpread.firstOverlay.pageData != null ? prevSpread.firstOverlay.pageData : prevSpread.secondOverlay.pageData;
            }
            // The next spread is released, current becomes next and previous becomes current. The
            // new previous spread is built with false, so renderers are rebound only if its pages
            // change.
            nextSpread.releaseOverlays();
            nextSpread = currentSpread;
            currentSpread = prevSpread;
            setPrevSpreadEnabled(false);
            // offsetX is rebased to the new spread by subtracting its width at its own scale and
            // the page gap. Example: 600 - 800 - 20 = -220.
            offsetX = offsetX - currentSpread.getPageForX(currentSpread.getOffset(fitMode)) - pageGap;
            offsetY = 0;
            // Recomputes zoom for the new current spread, schedules its rendering and notifies the
            // listener.
            refreshSpreads();
            return true;
         }
      }

      // Forward jump: the content is dragged left and a next spread exists.
      if (offsetX < 0 && lastX < 0 && nextSpread.getCurrentPage() > 0) {
         float scrolled = Math.abs(offsetX);
         // When the spread fits the display box, the threshold is spread width minus twice the
         // next margin; otherwise half the width minus the next margin. Example: fitting, width
         // 800, next margin 140 jumps once |offsetX| > 520.
         if (fitsDisplayBox()) {
            excess = currentSpread.getCurrentPage();
            fitCorrection = nextSpread.getPageAt(nextSpread.getOffset(fitMode)) * 2;
         } else {
            excess = currentSpread.getCurrentPage() / 2;
            fitCorrection = nextSpread.getPageCount();
         }
         if (scrolled > excess - fitCorrection) {
            // jump one spread forward
            if (rightToLeft) {
               currentPage = nextSpread.secondOverlay.pageData != null ? nextSpread.secondOverlay.pageData : nextSpread.firstOverlay.pageData;
            } else {
               currentPage = nextSpread.firstOverlay.pageData;
            }
            prevSpread.releaseOverlays();
            prevSpread = currentSpread;
            currentSpread = nextSpread;
            setNextSpreadEnabled(false);
            // offsetX is rebased by the width of the now-previous spread plus the gap. Example:
            // -600 + 800 + 20 = 220.
            offsetX = offsetX + prevSpread.getCurrentPage() + pageGap;
            offsetY = 0;
            refreshSpreads();
            return true;
         }
      }

      // No jump happened, so the offset is clamped. A second-only spread dragged right snaps to 0.
      // A first-only spread wider than the view snaps so its right edge meets the view's edge.
      if (fitsDisplayBox()) {
         if (currentSpread.isAnimating()) {
            if (offsetX >= 0) {
               animateLeftEdge();
               offsetX = 0;
            }
         }

         if (currentSpread.hasOverlays()) {
            float w = currentSpread.firstOverlay.pageData.bounds.toRectF(zoom).width();
            if (w > getViewWidth() && getViewWidth() - offsetX > w) {
               animateRightEdge();
               offsetX = getViewWidth() - w;
            }
         }
      } else {

         // Otherwise a second-only spread is capped at spreadGap. A first-only spread is raised to
         // at least its right-edge offset in right-to-left mode, or to its centring margin
         // otherwise.
         if (currentSpread.isAnimating()) {
            if (offsetX - spreadGap > 0) {
               offsetX = spreadGap;
            }
         } else if (currentSpread.hasOverlays()) {
            float maxOffsetX = rightToLeft ? (getViewWidth() - currentSpread.getCurrentPage() - spreadGap) : currentSpread.getPageCount();
            if (offsetX - maxOffsetX < 0) {
               offsetX = maxOffsetX;
            }
         }
      }

      // False means this call did not switch spreads, even if the offset was clamped.
      return false;
   }


   /**
    * The x that leaves spreadGap between the spread's right edge and the view's right edge.
    * Example: view 1080, gap 60, spread 800 gives 220.
    */
   public float getRightEdgeOffset() {
      return getViewWidth() - spreadGap - currentSpread.getCurrentPage();
   }

   public final void refreshSpreads() {
      // Must run after currentSpread and currentPage point at the new spread, because zoom and the
      // listener both read them.
      fitMode = isFitWidthEnabled();

      // Zoom is minScale in fit-width mode, and the height-fitted scale otherwise.
      zoom = currentSpread.getOffset(fitMode);
      currentSpread.firstOverlay.buildItems();
      currentSpread.secondOverlay.buildItems();
      // reset schedules asynchronous refreshes of both overlays; refresh then prepares their
      // queues.
      currentSpread.reset();
      currentSpread.refresh();
      postInvalidate();
      if (getListener() != null) {
         getListener().onPageChanged(currentPage);
      }
   }

   public boolean isFitWidthEnabled() {
      // False when no page is set; otherwise the stored per-cid preference, defaulting to false.
      return currentPage != null &&
            AppComponent4.getInstance().getRemoteConfig().viewPrefs.getBoolean(String.format("Newspaperview_fitwidth_%s", currentPage.layout.getLibraryItem().getCid()), false);
   }

   @Override
   public PageLayoutHost getDisplayBox() {
      // The base view treats the current spread as both display box and page view.
      return currentSpread;
   }

   @Override
   public PageLayoutHost getPageDisplayView() {
      return currentSpread;
   }

   @Override
   public ReadingMapEntry[] getRenderViewReadingMapData() {
      // both pages of the spread are present
      if (currentSpread.firstOverlay.pageData != null && currentSpread.secondOverlay.pageData != null) {
         // Each entry takes offsets divided by page width or page height (getLayoutMode is the
         // spread height in pixels). It also takes zoom as a density-independent percentage, zoom
         // relative to the height-fitted scale, a horizontal visibility share and the page number.
         final ReadingMapEntry[] data = new ReadingMapEntry[2];
         if (fitsDisplayBox()) {
            final float p1w = currentSpread.getFirstPageWidth();
            final float p2w = currentSpread.getSecondPageWidth();
            // Visible width of the first page from the view's left edge, and the room left beside
            // it.
            final float p1LeftSpace = offsetX + p1w;
            final float p1RightSpace = getViewWidth() - p1w;

            // Example: offsetX -100, first page 500 px, view 1080. The first entry starts at 0.2
            // with visibility 400/1080 ≈ 0.37; the second gets (1080 - 500 + 100)/1080 ≈ 0.63.
            data[0] = new ReadingMapEntry(
                  (-offsetX) / p1w,
                  (-offsetY) / currentSpread.getLayoutMode(),
                  p1LeftSpace / p1w,
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  Math.min(1f, Math.max(0f, offsetX + p1w) / (float) getViewWidth()),
                  currentSpread.firstOverlay.pageData.pageNumber);

            data[1] = new ReadingMapEntry(
                  Math.max(0, -(offsetX + p1w) / p2w),
                  (-offsetY) / currentSpread.getLayoutMode(),
                  (p1RightSpace - offsetX) / p2w,
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  Math.min(1f, Math.max(0f, getViewWidth() - p1w - offsetX) / (float) getViewWidth()),
                  currentSpread.secondOverlay.pageData.pageNumber);

            // Pages with almost no visible share become null entries, so callers can get a
            // length-2 array with nulls.
            if (data[0].visibilityRate < 0.00001f) {
               data[0] = null;
            }

            if (data[1].visibilityRate < 0.00001f) {
               data[1] = null;
            }
         } else {
            // When the spread does not fit, each page is reported as fully spanned horizontally,
            // with a visibility of 0.5 each.
            data[0] = new ReadingMapEntry(0,
                  (-offsetY) / (float) currentSpread.getLayoutMode(),
                  1,
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  0.5f,
                  currentSpread.firstOverlay.pageData.pageNumber);

            data[1] = new ReadingMapEntry(0,
                  (-offsetY) / (float) currentSpread.getLayoutMode(),
                  1,
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  0.5f,
                  currentSpread.secondOverlay.pageData.pageNumber);
         }

         return data;
      } else {
         // A one-page spread yields a single entry for currentPage with visibility 1.
         final ReadingMapEntry[] data = new ReadingMapEntry[1];

         if (fitsDisplayBox()) {
            data[0] = new ReadingMapEntry(
                  (-offsetX) / currentSpread.getCurrentPage(),
                  (-offsetY) / (float) currentSpread.getLayoutMode(),
                  getViewWidth() / (float) currentSpread.getCurrentPage(),
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  1, currentPage.pageNumber);
         } else {
            data[0] = new ReadingMapEntry(0,
                  (-offsetY) / (float) currentSpread.getLayoutMode(),
                  1,
                  getViewHeight() / (float) currentSpread.getLayoutMode(),
                  zoom * 100 / ScreenUtils.density, zoom / currentSpread.scale,
                  1, currentPage.pageNumber);
         }

         return data;
      }
   }


   @Override
   public PageLayoutHost getSiblingBoxNext() {
      return nextSpread;
   }

   @Override
   public PageLayoutHost getSiblingBoxPrev() {
      return prevSpread;
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Logo positions are cleared every frame; Spread.draw adds them back through showLogo.
      getNewspaperRenderView().resetLogoPositions();
      // An empty current spread draws nothing, not even the base layer.
      if (currentSpread.firstOverlay.pageData == null && currentSpread.secondOverlay.pageData == null) {
         return;
      }
      if (highlightedArticle == null) {
         highlightCurrentArticle = false;
      }
      float offsetYCentered = getCenterOffsetY(currentSpread.getVisiblePage(), zoom);
      // Only the current spread is drawn with downloads enabled; the neighbours pass false.
      currentSpread.draw(canvas, offsetX, offsetY + getPaddingTop() + offsetYCentered, zoom, true);

      if (!isScaling && highlightCurrentArticle) {
         // The highlight origin comes from the current page bounds. For an article on the second
         // page, the scale matches that page to the first page's height and x moves past the first
         // page. Example: heights 1000 and 800 at zoom 0.5 give scale 0.625.
         float xStart = offsetX + currentPage.bounds.x * zoom;
         float yStart = offsetY + getPaddingTop() + currentPage.bounds.y * zoom;
         float scale = zoom;

         PageOverlay overlay = currentSpread.secondOverlay;
         if (overlay != null && overlay.pageData != null && highlightedArticle != null && highlightedArticle.thumbnail.pageNumber == overlay.pageData.pageNumber) {
            scale = currentPage.bounds.height * zoom / overlay.pageData.bounds.height;

            xStart = overlay.pageData.bounds.x * scale + (currentPage.bounds.width * zoom + offsetX);
            yStart = offsetY + getPaddingTop() + currentSpread.secondOverlay.pageData.bounds.y * zoom;
         }

         drawHighlights(canvas, xStart, yStart + offsetYCentered, scale);
      }

      // Neighbours are drawn only when they have width, each at its own fit scale and centring.
      if (nextSpread.getCurrentPage() > 0) {
         float siblingNextX = getSiblingNextX();
         float offsetYNext = getCenterOffsetY(nextSpread.getVisiblePage(), nextSpread.getOffset(fitMode));
         nextSpread.draw(canvas, siblingNextX, offsetYNext + getPaddingTop(), nextSpread.getOffset(fitMode), false);
      }

      if (prevSpread.getCurrentPage() > 0) {
         float siblingPrevX = getSiblingPrevX();
         float offsetYPrev = getCenterOffsetY(prevSpread.getVisiblePage(), prevSpread.getOffset(fitMode));
         prevSpread.draw(canvas, siblingPrevX, offsetYPrev + getPaddingTop(), prevSpread.getOffset(fitMode), false);
      }

      // The base class draws after the spreads, on top of them.
      super.onDraw(canvas);
   }

   @Override
   public void setCurrentPage(Page pageToShow, boolean initRenderers) {

      // A null page keeps the current state unchanged.
      if (pageToShow == null) {
         return;
      }
      highlightedArticle = null;

      // Shifting clears the lowest bit, rounding down to even; for page 7 that is 6. Odd pages are
      // replaced by the layout page at index evenPageNumber - 1, except the right-to-left
      // last-in-row page and the left-to-right last page.
      int evenPageNumber = pageToShow.pageNumber >> 1 << 1;
      if (evenPageNumber != pageToShow.pageNumber) {
         if (rightToLeft) {
            if (!pageToShow.isLastInRow()) {
               pageToShow = pageToShow.layout.getPages().get(evenPageNumber - 1);
            }
         } else if (!pageToShow.isLastPage()) {
            pageToShow = pageToShow.layout.getPages().get(evenPageNumber - 1);
         }
      }

      currentPage = pageToShow;
      if (pageToShow != null) {
         // Right-to-left pairs a last-in-row page with getPageNPlus1(), and any other page with
         // the page before it. Left-to-right puts the last page second after getPage0(), and any
         // other page before its next page.
         if (rightToLeft) {
            if (currentPage.isLastInRow()) {
               Spread.setPages(currentSpread, currentPage, getPageNPlus1(), initRenderers);
            } else {
               Spread.setPages(currentSpread, currentPage.getPreviousPage(), currentPage, initRenderers);
            }
         } else {
            if (pageToShow.isLastPage()) {
               Spread.setPages(currentSpread, getPage0(), currentPage, initRenderers);
            } else {
               Spread.setPages(currentSpread, currentPage, currentPage.getNextPage(), initRenderers);
            }
         }
      }

      fitMode = isFitWidthEnabled();

      zoom = currentSpread.getOffset(fitMode);
      // This local shadows the static spreadGap and holds the centring margin.
      float spreadGap = currentSpread.getPageCount();
      // && binds tighter than ||, so this reads (RTL and not first) or (LTR and not last). Those
      // pages start at the margin; edge pages start at the right-edge offset (RTL) or the static
      // spreadGap (LTR).
      if (rightToLeft && !currentPage.isFirstPage() || !rightToLeft && !currentPage.isLastPage()) {
         offsetX = spreadGap;
      } else {
         offsetX = rightToLeft ? getRightEdgeOffset() : DoublePageNewspaperView.spreadGap;
      }
      offsetY = 0;

      // Neighbours are rebuilt only when the spread does not fit the display box; otherwise they
      // keep their current pages.
      if (!fitsDisplayBox()) {
         setNextSpreadEnabled(initRenderers);
         setPrevSpreadEnabled(initRenderers);
      }

      // Same steps as refreshSpreads, but the listener receives pageToShow.
      currentSpread.firstOverlay.buildItems();
      currentSpread.secondOverlay.buildItems();
      currentSpread.reset();
      currentSpread.refresh();
      postInvalidate();
      if (getListener() != null) {
         getListener().onPageChanged(pageToShow);
      }
   }

   @Override
   public void handleLongPress(MotionEvent e) {
      // Long presses are ignored unless a page is set and the view is shown, interactive and ready
      // to scroll.
      if (currentPage == null || !isInteractionAllowed() || !isShown() || !isReadyForScroll()) {
         return;
      }

      float offsetYCentered = getCenterOffsetY(currentPage, zoom);
      if (!currentSpread.containsPoint(e.getX(), e.getY() - offsetYCentered)) {
         return;
      }

      if (getListener() != null) {
         // Coordinates start on the first overlay's page, falling back to currentPage.
         Page page = currentSpread.firstOverlay.pageData;
         if (page == null) {
            page = currentPage;
         }
         float scale = zoom;
         float clickX = e.getRawX() - offsetX;
         float firstPageWidth = page.bounds.width * scale;
         Page secondPage = currentSpread.secondOverlay.pageData;
         // Past the first page's width the press belongs to the second page. Its scale gains the
         // ratio of first to second page height, matching how it is drawn. Example: heights 1000
         // and 800 at zoom 0.5 give 0.625, so clickX 150 becomes 240 page units.
         if (secondPage != null && clickX > firstPageWidth) {
            clickX -= firstPageWidth;
            if (currentSpread.firstOverlay.pageData != null) {
               scale = (float) currentSpread.firstOverlay.pageData.bounds.height / secondPage.bounds.height * scale;
            }
            page = secondPage;
         }

         float clickY = e.getRawY() - getPaddingTop() - offsetY - offsetYCentered;
         // Dividing by scale converts screen pixels into page units.
         dispatchArticleTap(e, page, clickX / scale, clickY / scale);
      }
   }

   /**
    * Two page overlays drawn side by side. scale fits the spread's height and minScale fits its
    * width; both are set by stopScroll. Width, height and centring margin at a given scale come
    * from getPageForX, getPageForY and getPageAt. Several members read the outer zoom or
    * currentSpread rather than this spread.
    */
   public class Spread implements PageLayoutHost {
      public final PageOverlay firstOverlay = createPageRenderer();
      public final PageOverlay secondOverlay = createPageRenderer();
      /**
       * minScale is view width over spread width at scale 1; scale is the height fit, capped at
       * minScale.
       */
      public float minScale;
      public float scale;

      // Rebinds the overlays only when forced or when the pages change
      public static void setPages(Spread pageSet, Page p1, Page p2, boolean initRenderers) {
         if (initRenderers ||
               pageSet.firstOverlay.pageData != p1 ||
               pageSet.secondOverlay.pageData != p2) {
            pageSet.firstOverlay.setPageData(p1);
            pageSet.secondOverlay.setPageData(p2);

            // Scales must be recomputed before the tile sets are built, because each TileSet takes
            // getOffset.
            pageSet.stopScroll();

            DoublePageNewspaperView view = pageSet.getView();
            // Both pages share one tile window, half the view wide and aligned to the tile grid.
            Rect windowFrame = view.alignToTileGrid(new Rect(0, 0, view.getViewWidth() / 2, view.getViewHeight()));

            if (pageSet.firstOverlay.pageData != null) {
               pageSet.firstOverlay.bindRenderer(new BaseRenderView.TileSet(pageSet.firstOverlay.pageData.pageNumber, windowFrame, pageSet.getOffset(view.fitMode)));
            }
            if (pageSet.secondOverlay.pageData != null) {
               pageSet.secondOverlay.bindRenderer(new BaseRenderView.TileSet(pageSet.secondOverlay.pageData.pageNumber, windowFrame, pageSet.getOffset(view.fitMode)));
            }
         }
      }

      @Override
      public float getScale() {
         return scale;
      }

      @Override
      public void reset() {
         // Weak references let the scheduled refreshes run without keeping the view strongly
         // reachable; both disposables go to renderCache.
         Disposable d1 = firstOverlay.scheduleRefresh(new WeakReference<>(getView()));
         Disposable d2 = secondOverlay.scheduleRefresh(new WeakReference<>(getView()));
         renderCache.addAll(d1, d2);
      }

      @Override
      public boolean canScroll(float scale) {
         // A zero scale or minScale means the spread is unmeasured, so it cannot scroll. Otherwise
         // it scrolls only when zoomed past fit-width.
         return !(scale == 0 || minScale == 0) && scale > minScale;
      }

      @Override
      public int getPageCount() {
         return getPageAt(zoom);
      }

      @Override
      public void refresh() {
         firstOverlay.prepareQueue();
         secondOverlay.prepareQueue();
      }

      @Override
      public float getMinScale() {
         return minScale;
      }

      @Override
      public int getPageAt(float scale) {
         if (canScroll(scale)) {
            return 0;
         }

         // Half the horizontal space left over. Example: view 1080, spread 800 gives 140.
         return (getView().getViewWidth() - getPageForX(scale)) / 2;
      }

      @Override
      public boolean containsPoint(float x, float y) {
         // When zoomed past fit-width, every point counts as inside.
         if (canScroll(zoom)) {
            return true;
         }

         // The left edge is the right-edge offset for a first-only spread in right-to-left mode,
         // spreadGap for a second-only spread in left-to-right mode, and the centring margin
         // otherwise. Points inside the slop on either side of the summed page widths are
         // accepted.
         float maxX = rightToLeft ? (hasOverlays() ? getView().getRightEdgeOffset() : getPageCount()) :
                               (isAnimating() ? DoublePageNewspaperView.spreadGap : getPageCount());

         return x > maxX - edgeTouchSlop && x < (firstOverlay.pageData != null ? (int) (firstOverlay.pageData.bounds.toRectF(zoom).width()) : 0) +
                                                 (secondOverlay.pageData != null ? (int) (secondOverlay.pageData.bounds.toRectF(zoom).width()) : 0) +
                                                 maxX + edgeTouchSlop;
      }

      @Override
      public int getCurrentPage() {
         return getPageForX(zoom);
      }

      // judged on the current spread
      @Override
      public boolean hasOverlays() {
         // True when only the first page is present.
         return currentSpread.firstOverlay.pageData != null && currentSpread.secondOverlay.pageData == null;
      }

      // judged on the current spread
      @Override
      public boolean isAnimating() {
         // True when only the second page is present.
         return currentSpread.firstOverlay.pageData == null && currentSpread.secondOverlay.pageData != null;
      }

      @Override
      public PageOverlay[] getOverlays() {
         return new PageOverlay[]{firstOverlay, secondOverlay};
      }

      @Override
      public float getOffset(boolean isFitMode) {
         // Fit-width mode uses minScale; otherwise the height-fitted scale.
         return isFitMode ? minScale : scale;
      }

      @Override
      public int getPageForY(float scale) {

         if (firstOverlay.pageData == null && secondOverlay.pageData == null) {
            return 0;
         }

         // Height comes from the first page, or from the second when the first is missing.
         Page page = firstOverlay.pageData != null ? firstOverlay.pageData : secondOverlay.pageData;
         return (int) page.bounds.toRectF(scale).height();
      }

      @Override
      public void stopScroll() {
         // Scale starts at 0, so an unsized view leaves it 0 and canScroll false, while minScale
         // keeps its old value.
         scale = 0;
         float vh = getViewHeight();
         float vw = getViewWidth();

         if (vh > 0 && vw > 0) {
            if (firstOverlay.pageData != null) {
               // The larger ratio wins, so the shorter page fills the height. Example: view height
               // 1600 and page heights 2000 and 1600 give max(0.8, 1.0) = 1.0.
               scale = Math.max(scale, vh / firstOverlay.pageData.bounds.height);
            }
            if (secondOverlay.pageData != null) {
               scale = Math.max(scale, vh / secondOverlay.pageData.bounds.height);
            }
            int scaleWidth = getPageForX(1f);
            // Width is doubled when the first page is missing, or in right-to-left mode when the
            // second is missing. Example: view 1080 and width 1200 give minScale 0.9, which caps a
            // scale of 1.0.
            scaleWidth = firstOverlay.pageData == null || (secondOverlay.pageData == null && rightToLeft) ? scaleWidth * 2 : scaleWidth;
            minScale = vw / scaleWidth;

            if (scale > minScale) {
               scale = minScale;
            }
         }
      }

      @Override
      public int getLayoutMode() {
         return getPageForY(zoom);
      }

      @Override
      public int getPageForX(float scale) {
         if (firstOverlay.pageData == null && secondOverlay.pageData == null) {
            return 0;
         }

         Page page = (firstOverlay.pageData != null ? firstOverlay.pageData : secondOverlay.pageData);
         // The first page counts only when present. When it is missing, both page and pairPage are
         // the second page. In left-to-right mode a first-only spread counts the first page twice.
         float singlePageWidth = firstOverlay.pageData != null ? page.bounds.toRectF(scale).width() : 0;
         Page pairPage = secondOverlay.pageData != null ? secondOverlay.pageData : firstOverlay.pageData;
         float equiPageWidth = 0;
         if (!rightToLeft || secondOverlay.pageData != null) {
            // the paired page is scaled to the height of the first one
            equiPageWidth = pairPage.bounds.toRectF(scale * page.bounds.height / pairPage.bounds.height).width();
         }
         return (int) (singlePageWidth + equiPageWidth);
      }

      @Override
      public boolean isZoomed() {
         // Returns the outer view's fit-width flag.
         return fitMode;
      }

      private DoublePageNewspaperView getView() {
         return DoublePageNewspaperView.this;
      }

      public float getFirstPageWidth() {
         if (firstOverlay != null && firstOverlay.pageData != null) {
            return firstOverlay.pageData.bounds.toRectF(zoom).width();
         } else {
            return 0;
         }
      }

      public Page getVisiblePage() {
         // The first page wins when both are present.
         return firstOverlay.pageData == null ? secondOverlay.pageData : firstOverlay.pageData;
      }

      public float getSecondPageWidth() {
         if (secondOverlay != null && secondOverlay.pageData != null) {
            if (firstOverlay != null && firstOverlay.pageData != null) {
               // The second page is scaled to the first page's height, as in getPageForX.
               return secondOverlay.pageData.bounds.toRectF(zoom * firstOverlay.pageData.bounds.height / secondOverlay.pageData.bounds.height).width();
            }
            return secondOverlay.pageData.bounds.toRectF(zoom).width();
         } else {
            return 0;
         }
      }

      public void draw(Canvas canvas, float offsetX, float offsetY, float scale, boolean handleDownloads) {
         if (firstOverlay.pageData == null && secondOverlay.pageData == null) {
            return;
         }

         // A missing page's bounds are replaced by the other page's, so the height ratio below is
         // always defined.
         RectF bounds1 = firstOverlay.pageData != null ? firstOverlay.pageData.bounds.toRectF(scale) : secondOverlay.pageData.bounds.toRectF(scale);
         RectF bounds2 = secondOverlay.pageData != null ? secondOverlay.pageData.bounds.toRectF(scale) : firstOverlay.pageData.bounds.toRectF(scale);

         // Only SinglePage data skips drawing; an overlay with a null page still has draw called.
         if (!(firstOverlay.pageData instanceof SinglePage)) {
            firstOverlay.draw(canvas,
                  scale,
                  offsetX,
                  offsetY,
                  handleDownloads);

            // The logo is centred horizontally on the page.
            if (firstOverlay.pageData != null && firstOverlay.shouldHide(controller)) {
               getNewspaperRenderView().showLogo(firstOverlay.pageData.pageNumber,
                     offsetX + getFirstPageWidth() / 2,
                     firstOverlay.isPageActive(),
                     firstOverlay.isOnPage(controller));
            }
         }

         if (!(secondOverlay.pageData instanceof SinglePage)) {

            // The bounds are already scaled, so their height ratio equals the raw height ratio.
            // The second page is placed just after the first page's width.
            secondOverlay.draw(canvas,
                  bounds1.height() * scale / bounds2.height(),
                  offsetX + (firstOverlay.pageData != null ? bounds1.width() : 0),
                  offsetY,
                  handleDownloads);

            if (secondOverlay.pageData != null && secondOverlay.shouldHide(controller)) {

               getNewspaperRenderView().showLogo(secondOverlay.pageData.pageNumber,
                     offsetX + (firstOverlay.pageData != null ? bounds1.width() : 0) + getSecondPageWidth() / 2,
                     secondOverlay.isPageActive(),
                     secondOverlay.isOnPage(controller));
            }
         }

         // The shadow straddles the seam with a half width of 173 units times scale; at scale 0.5
         // that is 86.5, cast to int. It runs from offsetY down to view height minus offsetY.
         if (isPdf && firstOverlay.pageData != null && secondOverlay.pageData != null) {
            float shadowHalfWidth = 173f * scale;
            spreadShadow.setBounds((int) (offsetX + bounds1.width() - shadowHalfWidth),
                                   Math.round(offsetY),
                                   (int) (offsetX + bounds1.width() + shadowHalfWidth),
                                   getHeight() - Math.round(offsetY));
            spreadShadow.draw(canvas);
         }

         // Both pages' more-options buttons are placed across the spread's summed width.
         int firstHeight = firstOverlay.getContentWidth(scale);
         int secondHeight = secondOverlay.getContentWidth(scale);
         int totalHeight = firstHeight + secondHeight;
         // Buttons are drawn only for positive widths; the last argument marks the second page.
         if (firstHeight > 0) {
            firstOverlay.drawButton(canvas, offsetX, offsetY, firstHeight, totalHeight, false);
         }
         if (secondHeight > 0) {
            secondOverlay.drawButton(canvas, offsetX, offsetY, secondHeight, totalHeight, true);
         }
      }

      /**
       * Called on the spread dropped during a shift and, through clearRenderState, on the current
       * spread.
       */
      public void releaseOverlays() {
         firstOverlay.release();
         secondOverlay.release();
      }
   }
}
