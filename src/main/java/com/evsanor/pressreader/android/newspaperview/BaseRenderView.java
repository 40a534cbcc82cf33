/*
 * Draws the pages of an issue and turns touch, fling, pinch and key input into changes of one
 * shared viewport held in offsetX, offsetY and zoom. Input handlers call scrollBy, handleFling,
 * snapToPage and zoomAt, which either move that viewport at once or start an inner Animation that
 * steps the same fields each frame and often ends in snapToPage. Each page is drawn by a
 * PageOverlay: BitmapPageView scales a prepared bitmap and loads cells, while TilePageView renders
 * PDF pages off the main thread into 256-pixel tiles. InteractionLock blocks input during zoom and
 * snap animations, and subclasses supply the layout host, siblings and page switching.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.gallery.IdleTimeoutActivity;
import app.common.Holder;
import app.di.AppComponent4;
import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;
import app.expunge2.Expunge;
import app.expunge2.ExpungeRenderer;
import app.util.KeyMapping;
import callbacks.ComponentCallbacksAdapter;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.Page;
import app.article2.PageRect;
import app.article2.TextBlock;
import app.article2.SinglePage;
import app.render.CellLoader;
import app.render.PageCellManager;
import app.common.TaskExecutor;
import app.resources.ScreenUtils;
import app.home2.ViewUtils;
import app.navigation.BaseNavigator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import android.graphics.Color;

/**
 * View being responsible for rendering issue pages.
 */
public abstract class BaseRenderView extends View {

    /**
     * Upper bound in pixels of the horizontal drag that snapToPage needs before it turns the page.
     * The smaller of this and a quarter of the view width is used, so with a value of 400 and a
     * view 1080 wide the threshold is 270.
     */
    public static final int edgeThreshold = ScreenUtils.dp(200);
    /**
     * Largest zoom that pinch scaling and the zoom-in key may reach. onScale clamps to it, and
     * zoomAt caps a doubled zoom at it.
     */
    public static final float maxZoom = ScreenUtils.dp(10);
    /**
     * Gap in pixels between neighbouring page boxes. Page-scroll distances, the page step of
     * PageScrollAnimation and sibling positions all add it.
     */
    public static final int pageGap = ScreenUtils.dp(12);
    /**
     * Scheduler over one shared thread, set once in the static block. Every TilePageView
     * subscribes its tile flowable on it, so the tile requests of all views start on that single
     * thread.
     */
    public static io.reactivex.Scheduler renderScheduler;

    /**
     * Vertical glow size in pixels. OverscrollAnimation sets it to plus or minus 100 and shrinks
     * it each frame, and onDraw uses it to size the top or bottom glow.
     */
    public float verticalOverscroll;
    /**
     * Horizontal translation of the content in pixels. At 0 the content's left edge lines up with
     * the view. Scrolling into the content makes it negative, and the snap and bounds logic pulls
     * positive values back to 0.
     */
    public float offsetX;
    /**
     * Vertical translation in pixels. clampScrollY keeps it between 0 and the view height minus
     * the scaled content height, so a negative value means the content is scrolled up.
     */
    public float offsetY;
    /**
     * TouchListener feeds every touch event to these detectors. Either may be left null, and then
     * that step is skipped.
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Whether the last pinch ended in the fit state. onScaleEnd updates it and reports changes
     * through onFitChanged, and the host's getOffset and the sibling lookups take it as their
     * argument.
     */
    public boolean fitMode;
    public String searchText;
    /**
     * Receives page, tap and scroll events. notifyScrollChanged calls it without a null check, so
     * it must be set before the first scroll or zoom animation frame.
     */
    public RenderViewListener listener;
    /**
     * Optional. notifyScrollChanged informs it at most once every 2000 ms.
     */
    public ReadingMapListener readingMapListener;
    public long lastReadingMapTime;
    /**
     * Filled lazily by getPdfCacheDir from the controller's book. It stays null while that lookup
     * fails, so the lookup runs again on the next call.
     */
    public File pdfCacheDirectory;
    /**
     * Previous key event. onKeyDown uses it to recognise two quick presses of the same up or down
     * key as a zoom gesture. It is cleared while input is locked, so a blocked press cannot be
     * paired.
     */
    public KeyEvent lastKeyEvent;
    /**
     * Makes createPageRenderer pick TilePageView over BitmapPageView, and makes hasPdfContent true
     * whatever the library item reports.
     */
    public boolean isPdf;
    public PdfDocumentController controller;
    /**
     * Time of the last scrollBy. isReadyForScroll waits until 600 ms have passed since it.
     */
    public long lastScrollTime;
    /**
     * Page that most zoom, snap and state logic measures against. Many methods return early, or do
     * nothing, while it is null.
     */
    public Page currentPage;
    public long scalingStartTime;
    /**
     * True during pinches and zoom animations. It suppresses overscroll glows, search highlights
     * and tile requests, and in BitmapPageView the pending items. setIsScaling records the time it
     * was switched on.
     */
    public boolean isScaling;
    /**
     * Scale from page layout units to screen pixels: a page rect of width w is w * zoom pixels
     * wide.
     */
    public float zoom;
    /**
     * Right-to-left reading order. It changes which page of a spread counts as the first one and
     * how the spread offset is measured.
     */
    public boolean rightToLeft;
    /**
     * When set, drawHighlights fills the regions and body regions of highlightedArticle with
     * highlightPaint.
     */
    public boolean highlightCurrentArticle;
    public Article highlightedArticle;
    /**
     * Each edge flag makes onDraw paint the glow on that edge. The left and right flags are set
     * and cleared by the parent-animation listeners in animateLeftEdge and animateRightEdge.
     */
    public boolean leftEdgeActive;
    public boolean topEdgeActive;
    public boolean bottomEdgeActive;
    public boolean rightEdgeActive;
    /**
     * Last scroll deltas passed to scrollBy, not positions. Their signs give snapToPage the drag
     * direction, and whichever is larger decides whether an overscroll glow is horizontal or
     * vertical.
     */
    public float lastX;
    public float lastY;
    /**
     * Horizontal glow size. OverscrollAnimation sets and decays it like verticalOverscroll, and
     * onDraw reads it for the left and right edges.
     */
    public float horizontalOverscroll;
    public final Paint bitmapPaint = new Paint();
    public final Paint tilePaint = new Paint(2);
    public final Paint textPaint = new Paint();
    /**
     * The constructor gives it alpha 3 of 255. renderPageToBitmap composites the watermark layer
     * with it, so that layer shows very faintly.
     */
    public final Paint pageShadowPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public final Paint backgroundFillPaint = new Paint();
    /**
     * BitmapPageView fills each page with it before drawing bitmaps, so uncovered areas show
     * white.
     */
    public final Paint whitePaint = new Paint();
    // Used to prevent view from performing any animations which may conflict with newspaper view animation
    public boolean notAnimating = true;
    public int backgroundColor = -1;
    public int defaultBackgroundColor = -3355444;
    /**
     * Fill for a TilePageView page that has no rendered content while getOrOpenDocument with false
     * returns null.
     */
    public Paint defaultPaint = new Paint();
    /**
     * Pending disk writes of rendered page bitmaps, oldest first. All access synchronizes on this
     * list, because cacheBitmap runs on render threads while clearBitmapCache runs on the main
     * thread.
     */
    public final List<CacheEntry> bitmapCache = new ArrayList<>();
    public Boolean newspaperFitsWindows = getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows);
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. At any trim level it
     * disposes pending render work and cache writes.
     */
    public final ComponentCallbacksAdapter trimMemoryListener = new ComponentCallbacksAdapter() {
        @Override
        public void onTrimMemory(int level) {
            BaseRenderView.this.renderCache.clear();
            BaseRenderView.this.clearBitmapCache();
        }
    };
    /**
     * Input gate read by isInteractionAllowed. The zoom, snap, pinch and long-press paths set it,
     * and the end of a zoom animation sets lockUntil to 0 to release it at once.
     */
    public final InteractionLock interactionLock = new InteractionLock();
    /**
     * Holds the disposables of render work. Clearing it disposes them, as happens on trim, on
     * detach and in clearRenderState.
     */
    public io.reactivex.disposables.CompositeDisposable renderCache;
    /**
     * drawOverscroll draws both drawables: the glow over the whole overscroll area and the edge as
     * a 10 px strip.
     */
    public final Drawable edgeDrawable;
    public final Drawable glowDrawable;
    /**
     * Supplies the watermark text that renderPageToBitmap stamps on PDF pages when the reading
     * settings ask for it.
     */
    public Watermark textRenderer;

    static {
        // Wrapping a single-thread executor as an RxJava scheduler gives one render thread shared
        // by every instance of this class.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        io.reactivex.Scheduler defaultScheduler = io.reactivex.schedulers.Schedulers.single();
        renderScheduler = new io.reactivex.internal.schedulers.ExecutorScheduler(executor, false);
    }

    /**
     * Needs the app component to be in place, since the constructor reads the app context, the
     * settings and resources.
     */
    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusability lets the view receive key events, which onKeyDown maps to focus moves,
        // flings and zooms.
        setFocusable(true);
        setFocusableInTouchMode(true);
        renderCache = new io.reactivex.disposables.CompositeDisposable();
        edgeDrawable = getResources().getDrawable(R.drawable.overscroll_edge);
        glowDrawable = getResources().getDrawable(R.drawable.overscroll_glow);
        // The highlight colour is read through the application context rather than through this
        // view's context.
        highlightPaint.setColor(AppComponent4.getInstance().appContext.getResources().getColor(R.color.highlight_article));
        backgroundFillPaint.setColor(backgroundColor);
        defaultPaint.setColor(defaultBackgroundColor);
        whitePaint.setColor(-1);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(50.0F);
        pageShadowPaint.setAlpha(3);
        // The Watermark is built once per view, from the reading settings as they are at
        // construction time.
        textRenderer = new Watermark(AppComponent4.getInstance().getAppSettings().readingSettings);
    }

    /**
     * Static accessor that lets nested render code reach the lazily created cache directory.
     */
    public static File pdfCacheDirOf(BaseRenderView view) {
        return view.getPdfCacheDir();
    }

    /**
     * Queues a write of a rendered page bitmap to file. Nothing is queued if the file already has
     * content, or if a write for the same path (compared case-insensitively) is already queued.
     * The caller keeps its bitmap, because only an RGB_565 copy is handed to the writer.
     */
    public static void cacheBitmap(BaseRenderView view, Bitmap bitmap, File file) {
        // File.length returns 0 for a missing file as well, so both missing and empty files count
        // as not cached.
        if (file.length() <= 0L) {
            synchronized (view.bitmapCache) {
                for (CacheEntry entry : view.bitmapCache) {
                    if (file.getAbsolutePath().equalsIgnoreCase(entry.file.getAbsolutePath())) {
                        return;
                    }
                }

                // Evict old cache entries to keep the cache size in bounds.
                while (view.bitmapCache.size() > 5) {
                    // Runs while more than 5 entries exist, so after the add below the list holds
                    // at most 6. Disposing an evicted entry's writer stops that write if it has
                    // not finished.
                    CacheEntry evicted = view.bitmapCache.remove(0);
                    try {
                        io.reactivex.disposables.Disposable disposable = evicted.disposable;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        evicted.disposable = null;
                        evicted.file = null;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Write a copy of the bitmap so the caller keeps ownership of the original.
                Bitmap copy;
                try {
                    // RGB_565 drops alpha and halves memory compared with ARGB_8888. If the copy
                    // fails, for example on low memory, or returns null, the call ends without
                    // caching.
                    copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                } catch (Throwable t) {
                    return;
                }
                if (copy == null) {
                    return;
                }
                CacheEntry entry = new CacheEntry();
                entry.file = file;
                BitmapFileWriter task = new BitmapFileWriter(view, file, copy);
                // The write runs on the IO scheduler, and onErrorComplete swallows its errors. The
                // disposable is kept so that eviction and clearBitmapCache can cancel it.
                entry.disposable = io.reactivex.Completable.create(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete().subscribe();
                view.bitmapCache.add(entry);
            }
        }
    }

    /**
     * A missing controller or a failing lookup is caught and printed, and the result is left null.
     */
    private File getPdfCacheDir() {
        if (pdfCacheDirectory == null) {
            try {
                pdfCacheDirectory = controller.book.getSubDir("/pdfcache/");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return pdfCacheDirectory;
    }

    /**
     * Reports the host's isAnimating value in right-to-left mode and its hasOverlays value
     * otherwise. isPageAligned and computeSnapOffset use the result as their first-page-of-spread
     * test.
     */
    public final boolean isFirstPageVisible(PageLayoutHost box) {
        return rightToLeft ? box.isAnimating() : box.hasOverlays();
    }

    public boolean fitsDisplayBox() {
        return !getDisplayBox().canScroll(zoom);
    }

    /**
     * True for the spread view at the first page while not at fit zoom. Offsets are then
     * measured from the spread gap instead of the box margin.
     */
    public final boolean isPageAligned(PageLayoutHost box) {
        // Needs all three conditions: spread mode, the first-page test of isFirstPageVisible, and
        // content that can still scroll.
        return !isSinglePageMode() && isFirstPageVisible(box) && !fitsDisplayBox();
    }

    /**
     * Input is allowed once the current time reaches lockUntil. A lock that ends more than 5000 ms
     * in the future is ignored as well. Example: lockFor(600) at time t blocks input until t +
     * 600.
     */
    public boolean isInteractionAllowed() {
        InteractionLock lock = this.interactionLock;
        return System.currentTimeMillis() >= lock.lockUntil || Math.abs(System.currentTimeMillis() - lock.lockUntil) > 5000L;
    }

    /**
     * Records the scroll time for isReadyForScroll and tells readingMapListener at most once every
     * 2000 ms. It reports offsetX to listener on every call.
     */
    public void notifyScrollChanged() {
        lastScrollTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastReadingMapTime > 2000L) {
            if (readingMapListener != null) {
                readingMapListener.onReadingMapUpdated();
            }
            lastReadingMapTime = System.currentTimeMillis();
        }
        // Called on every offset change, including each ZoomAnimation frame, so listener must not
        // be null by then.
        listener.onScrollPositionChanged(offsetX);
    }

    /**
     * Disposes pending render work and drops the highlighted article. The highlight flag is left
     * as it is.
     */
    public void clearRenderState() {
        renderCache.clear();
        highlightedArticle = null;
    }

    /**
     * Reapplies a state taken by getRenderViewState. It switches to the saved page when that page
     * is not already on screen, through the abstract setCurrentPage. For a state saved while the
     * content could not scroll, it then restores the offsets and zoom, clamped to the current box.
     */
    public void restoreRenderViewState(RenderViewState state) {
        if (state.page != null) {
            boolean visible = false;
            // Scans every overlay of the host. An overlay with a null page never matches.
            for (PageOverlay overlay : getDisplayBox().getOverlays()) {
                Page page = overlay.pageData;
                if (page != null && state.page.pageNumber == page.pageNumber) {
                    visible = true;
                    break;
                }
            }
            if (!visible) {
                setCurrentPage(state.page);
            }
            if (state.zoomFits) {
                Page page = state.page;
                if (page != null && state.displayBox != null) {
                    float savedX = state.savedX;
                    float savedY = state.savedY;
                    float savedZoom = state.savedZoom;
                    // For right-to-left layouts, the saved x is shifted by the change in content
                    // width since saving.
                    if (page.layout.isRtl()) {
                        savedX -= state.contentWidth - getViewWidth();
                        if (Math.abs(offsetX) + getViewWidth() > getDisplayBoxWidth()) {
                            offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                        }
                    }
                    if (state.page.isLeftSide()) {
                        boolean singlePage = isSinglePageMode();
                        // When the view has switched between single and spread mode since saving,
                        // the saved x belongs to the other layout, so it is rebuilt as a negative
                        // distance into the page.
                        if (singlePage != state.isSinglePage) {
                            float distance;
                            if (state.isSinglePage) {
                                // A state saved in single mode measures how far savedX lies from
                                // the box width: savedX -300 with a box 800 wide gives |-300 -
                                // 800| = 1100.
                                distance = Math.abs(state.savedX - state.boxWidth);
                            } else {
                                PageOverlay[] overlays = state.displayBox.getOverlays();
                                if (overlays[0] != null && overlays[0].pageData != null) {
                                    // The spread view saved the offset into the left page.
                                    // Example: width 800 at zoom 1 with savedX -900 gives a
                                    // distance of |800 - 900| = 100.
                                    distance = Math.abs(overlays[0].pageData.bounds.width * state.savedZoom + state.savedX);
                                } else {
                                    // Without a left page, half the saved box width is used as the
                                    // page width.
                                    distance = Math.abs(state.boxWidth / 2.0F + state.savedX);
                                }
                            }
                            savedX = distance * -1.0F;
                        }
                    }
                    // The offsets and zoom are applied together before clamping, so the clamps
                    // below work on the restored values.
                    offsetX = savedX;
                    offsetY = savedY;
                    zoom = savedZoom;
                    // Keeps the view from extending past the box's right edge. Example: box 1600,
                    // view 800 and savedX -1000 give 1800 > 1600, so offsetX becomes -800.
                    if (Math.abs(savedX) + getViewWidth() > getDisplayBoxWidth()) {
                        offsetX = (getDisplayBoxWidth() - getViewWidth()) * -1.0F;
                    }
                    // The same clamp applied vertically, using the host's height value.
                    if (Math.abs(offsetY) + getViewHeight() > getDisplayBoxHeight()) {
                        offsetY = (getDisplayBoxHeight() - getViewHeight()) * -1.0F;
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * Stores the zoom per view class and library item. A zoom of zero or less removes the stored
     * value. A positive zoom below the host's minimum scale, or a call with no current page, is
     * ignored. Example: with a minimum of 0.5, zoom 0.4 stores nothing and zoom 0 clears the key.
     */
    public void saveZoom(float zoom) {
        if (currentPage != null && !(zoom > 0.0F && zoom < getDisplayBox().getMinScale())) {
            SharedPreferences prefs = AppComponent4.getInstance().getRemoteConfig().viewPrefs;
            // The key combines "Zoom", this runtime class name and the item's cid, so each view
            // subclass keeps its own value per issue.
            String key = "Zoom" + getClass().getName() + currentPage.layout.getLibraryItem().getCid();
            if (zoom <= 0.0F) {
                prefs.edit().remove(key).apply();
            } else {
                prefs.edit().putFloat(key, zoom).apply();
            }
        }
    }

    /**
     * Moves the viewport by a delta in pixels and returns the subclass's hasScrollAvailable
     * answer. That answer is taken after the move but before the vertical clamp. GestureListener
     * uses a true result to turn later flings into plain snaps.
     */
    public boolean scrollBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;

        lastX = dx;
        lastY = dy;

        boolean result = hasScrollAvailable();

        // Only the vertical axis is clamped here; horizontal limits come from snapToPage and the
        // animations.
        clampScrollY();
        notifyScrollChanged();
        invalidate();

        return result;
    }

    public boolean isZoomAllowed() {
        return AppComponent4.getInstance().getAppSettings().zoomConfig.allowed;
    }

    /**
     * Starts an animated move to the next page or spread and returns whether it started. It needs
     * a current page, and either zoom allowed or a next page to exist. It refuses while an earlier
     * animation is still running.
     */
    public boolean scrollToNextPage(int velocityX) {
        if (currentPage != null && (isZoomAllowed() || (isSinglePageMode() ? !currentPage.isLastInRow() : !currentPage.isLastPage()))) {
            listener.onScrollStart();
            // Make sure we don't have it animated twice
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }
            // The subclass is told to disable the next spread before the scroll animation begins.
            setNextSpreadEnabled(false);
            float moveOffset;
            // The move offset is built from host values, by a formula that depends on whether the
            // content can scroll at the current zoom.
            if (fitsDisplayBox()) {
                moveOffset = getDisplayBox().getCurrentPage() + (getDisplayBox().isZoomed() ? pageGap : 0);
            } else {
                moveOffset = getViewWidth() + pageGap - getDisplayBox().getPageCount()
                        - getDisplayBox().getPageAt(getDisplayBox().getOffset(getDisplayBox().isZoomed()));
            }
            float distance = offsetX + moveOffset;
            // Passes the raw velocity when its size exceeds 10000, otherwise the negated distance.
            // PageScrollAnimation reads the sign as the direction and, from 8000 up, the size as a
            // page count. A call with velocity 0, as snapToPage makes, always uses the distance.
            setCurrentPageAnimated(Math.abs(velocityX) > 10000 ? velocityX : -distance);
            return true;
        }
        return false;
    }

    /**
     * Shows an informational dialog when the hosting activity is found and is not finishing. The
     * Holder flag makes every OK click after the first do nothing.
     */
    public void showNoZoomsDialog() {
        Activity activity = BaseNavigator.findActivity(getContext());
        if (activity != null && !activity.isFinishing()) {
            Holder<Boolean> isShown = new Holder<>(Boolean.FALSE);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dlg_title_tip);
            builder.setMessage(R.string.dlg_no_zooms_available_yet);
            builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isShown.value) {
                        return;
                    }
                    isShown.value = Boolean.TRUE;
                    if (activity.isFinishing()) {
                        return;
                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Mirror of scrollToNextPage for the previous page. It needs zoom allowed, or a current page
     * that is not the first.
     */
    public boolean scrollToPreviousPage(int velocityX) {
        if (currentPage != null && (isZoomAllowed() || !currentPage.isFirstPage())) {
            listener.onScrollStart();
            // Make sure we don't have it animated twice
            Animation animation = getAnimation();
            if (animation != null && !animation.hasEnded()) {
                return false;
            }
            setPrevSpreadEnabled(false);
            float moveOffset;
            if (fitsDisplayBox()) {
                moveOffset = getViewWidth() + (getDisplayBox().isZoomed() ? pageGap : 0);
            } else {
                moveOffset = getDisplayBox().getPageAt(getDisplayBox().getOffset(getDisplayBox().isZoomed()))
                        + getDisplayBox().getCurrentPage() + getDisplayBox().getPageCount() + pageGap;
            }
            float distance = -offsetX + moveOffset;
            // The velocity is used when half of it divided by zoom exceeds the distance: velocity
            // 3000 at zoom 1 gives 1500, which wins over a distance of 900.
            setCurrentPageAnimated(Math.abs(velocityX) / zoom / 2.0F > distance ? velocityX : distance);
            return true;
        }
        return false;
    }

    /**
     * Keeps offsetY between 0 and the lowest position that still shows the content's bottom edge.
     * When a vertical drag hits either limit while the content cannot scroll, it also starts a
     * parent overscroll animation.
     */
    public void clampScrollY() {
        // Minimum height available in the canvas for vertical movement.
        float minHeight = getViewHeight() - getCenterOffsetY(currentPage, zoom);
        // Host height at the current zoom. The lowest allowed offsetY is minHeight minus this: a
        // view 1000 high with centering 0 and content 1500 high gives -500.
        int pageOffsetY = getDisplayBox().getPageForY(zoom);

        // Content above the top, or content shorter than the usable height, resets offsetY to 0.
        if (!(offsetY > 0.0F) && !(pageOffsetY < minHeight)) {
            if (offsetY < minHeight - getDisplayBox().getPageForY(zoom)) {
                // The glow animation runs only for a mostly vertical drag that is not part of a
                // pinch.
                if (!isScaling && Math.abs(lastY) > Math.abs(lastX) && fitsDisplayBox()) {
                    startParentAnimation(new AnimationFlagListener(this));
                }
                offsetY = minHeight - getDisplayBox().getPageForY(zoom);
            }
        } else {
            if (!isScaling && Math.abs(lastY) > Math.abs(lastX) && fitsDisplayBox()) {
                startParentAnimation(new RenderViewAnimationListener(this));
            }
            offsetY = 0.0F;
        }
    }

    /**
     * Without PDF content, a dialog explains that zooming is unavailable. Otherwise zoomAt aims at
     * the article's title.
     */
    public void scrollToArticle(Article article) {
        if (!hasPdfContent()) {
            showNoZoomsDialog();
            return;
        }
        if (article != null) {
            zoomAt(getDisplayBox(), getDisplayBox().isZoomed(), article, 0.0F, 0.0F, null);
        }
    }

    /**
     * Brings the viewport to a resting position after a drag, fling or pinch, and returns whether
     * it started a move. In order: a drag past the threshold turns the page, smart zoom may pick a
     * word rect to align to, and otherwise an OffsetAnimation pulls the content back inside its
     * limits.
     */
    public boolean snapToPage(PageLayoutHost box, SnapRequest request) {
        boolean scrollForward = request.forward;
        boolean fromFling = request.fromFling;

        // Offset relative to the content's start, from getRelativeOffset. The int cast drops
        // fractions.
        int relativeOffset = (int) getRelativeOffset(box);

        // Requests marked fromFling skip the drag-distance page turn.
        if (!fromFling) {
            // Determine the minimum threshold for page move.
            int minThreshold = Math.min(edgeThreshold, getViewWidth() / 4);
            // At the first page of a spread the offset is measured from the spread gap, so the
            // spread offset is added back.
            if (isPageAligned(box)) {
                relativeOffset = (int) (getSpreadOffset(box) + relativeOffset);
            }
            // A rightward drag that moved the start past the threshold goes to the previous page.
            // If that refuses, snapping continues.
            if (lastX > 0.0F && relativeOffset > minThreshold) {
                if (scrollToPreviousPage(0)) {
                    return true;
                }
            } else if (lastX < 0.0F) {
                int viewWidth = getViewWidth();
                int contentRight = box.getCurrentPage() + relativeOffset;
                // For a leftward drag, the free space on the right must exceed the threshold. That
                // space is the view width minus the content's right edge (host width value plus
                // relative offset) and minus twice the host margin value.
                if (viewWidth - (box.getPageCount() * 2 + contentRight) > minThreshold && scrollToNextPage(0)) {
                    return true;
                }
            }
        }

        PageRect focusRect = null;
        Page wordPage = null;
        // Word snapping needs a current page, a forward request, smart zoom enabled in the remote
        // config, and content that cannot scroll.
        if (currentPage != null && scrollForward && AppComponent4.getInstance().getRemoteConfig().isSmartZoom() && fitsDisplayBox()) {
            wordPage = findPageAt(box);
            // The focus point is the viewport's top left, in page units, of the page that
            // findPageAt picks.
            PointF focusPoint = computeFocusPoint(wordPage);
            if (wordPage != null) {
                float contentZoom = zoom;
                float posX = focusPoint.x;
                float posY = focusPoint.y;
                List<PageRect> pageRectList = new ArrayList<>();
                List<Article> articles = wordPage.areas;
                if (articles != null) {
                    for (Article article : articles) {
                        List<PageRect> regions = article.regions;
                        if (regions != null && !regions.isEmpty()) {
                            pageRectList.addAll(regions);
                        }
                    }
                }
                // The page's findClosest chooses among the regions of all its articles, measured
                // from that focus point in page units.
                PageRect rect = wordPage.findClosest(this, pageRectList, contentZoom, posX, posY);
                if (rect != null) {
                    // A negative velocity accepts only a rect whose left edge is at or right of
                    // the focus x, and a positive one only a rect at or left of it. No velocity,
                    // or zero, accepts any rect.
                    Float velocity = request.velocity;
                    // Only snap to a word rect lying in the direction of the fling
                    if (velocity == null
                            || (!(velocity < 0.0F) || !(rect.toRect().left < focusPoint.x))
                            && (!(request.velocity > 0.0F) || !(rect.toRect().left > focusPoint.x))) {
                        focusRect = rect;
                    }
                }
            }
        }

        // With no rect chosen, computeSnapOffset uses its spread and edge rules. dy brings the
        // page back inside the vertical limits.
        float dx = computeSnapOffset(box, wordPage, focusRect);
        float dy = getAdjustmentY();

        // Moves under one pixel on both axes count as settled: the view only redraws and false is
        // returned.
        if ((int) dx == 0 && (int) dy == 0) {
            invalidate();
            return false;
        }

        clearAnimation();

        // OffsetAnimation sets 500 ms itself; the duration set below replaces it.
        Animation animation = new OffsetAnimation(dx, dy);
        int duration = 0;
        if (focusRect != null) {
            duration = 150;
        }
        // 500 ms for a plain snap, 650 ms when aligning to a word rect.
        duration += 500;
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());

        // Block interaction until the animation has finished
        if (!request.animated) {
            // Only requests with animated false, as sent at the end of a pinch, lock input.
            // Default requests do not.
            interactionLock.lockFor(animation.getDuration());
        }

        startAnimation(animation);
        return true;
    }

    @Override
    public void clearAnimation() {
        // The view is marked idle before the clear, so the tile requests in TilePageView.draw are
        // allowed again.
        notAnimating = true;
        super.clearAnimation();
    }

    /**
     * Where spread content starts. In left-to-right mode it is the spread gap. In right-to-left
     * mode it is the view width minus that gap minus the host width at the fit offset.
     */
    public final float getSpreadOffset(PageLayoutHost box) {
        return rightToLeft
                ? getViewWidth() - DoublePageNewspaperView.spreadGap - box.getPageForX(box.getOffset(fitMode))
                : DoublePageNewspaperView.spreadGap;
    }

    /**
     * offsetX measured from the content's start. It is measured from the spread offset when
     * isPageAligned holds, otherwise from the host's getPageCount value, which computeSnapOffset
     * also uses as the margin.
     */
    public final float getRelativeOffset(PageLayoutHost box) {
        return offsetX - (isPageAligned(box) ? getSpreadOffset(box) : box.getPageCount());
    }

    /**
     * Position value of the next or previous sibling host at its fit offset. PageScrollAnimation
     * adds it to single-page distances.
     */
    public int getSiblingScrollOffset(boolean next) {
        return next
                ? getSiblingBoxNext().getPageAt(getSiblingBoxNext().getOffset(fitMode))
                : getSiblingBoxPrev().getPageAt(getSiblingBoxPrev().getOffset(fitMode));
    }

    /**
     * Ready only when no pinch runs, more than 600 ms have passed both since the pinch began and
     * since the last scroll, and no animation is running. The differences are taken as absolute
     * values, so a timestamp slightly in the future also counts.
     */
    public boolean isReadyForScroll() {
        boolean settled = false;
        if (!isScaling && Math.abs(scalingStartTime - System.currentTimeMillis()) > 600L) {
            if (Math.abs(lastScrollTime - System.currentTimeMillis()) <= 600L) {
                return false;
            }
            Animation animation = getAnimation();
            if (animation == null || animation.hasEnded()) {
                settled = true;
            }
        }
        return settled;
    }

    /**
     * Vertical move in pixels that would bring offsetY back inside its limits, or 0 when it is
     * already inside or there is no page. Example: height 1000, a page 2000 high at zoom 1 and
     * offsetY -1200 give 1000 - 2000 + 1200 = 200.
     */
    public float getAdjustmentY() {
        if (currentPage == null) {
            return 0.0F;
        }
        // Uses the laid-out height minus padding, not getViewHeight, so the result reflects only
        // the current layout.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (offsetY > 0.0F) {
            return -offsetY;
        }
        float viewHeight = height;
        int pageHeight = currentPage.bounds.height;
        // For a page shorter than the view the lower limit is positive, so any offsetY of 0 or
        // less returns a move down to that limit.
        if (offsetY < viewHeight - pageHeight * zoom) {
            return viewHeight - pageHeight * zoom - offsetY;
        }
        return 0.0F;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    /**
     * Reads the host's getLayoutMode value as the content height used by the clamps in
     * restoreRenderViewState.
     */
    public float getDisplayBoxHeight() {
        return getDisplayBox().getLayoutMode();
    }

    /**
     * Reads the host's getCurrentPage value as the content width, which many scroll and snap
     * calculations use.
     */
    public float getDisplayBoxWidth() {
        return getDisplayBox().getCurrentPage();
    }

    /**
     * Right edge of the current box in view pixels, gap included.
     */
    public float getDisplayBoxXRight() {
        return offsetX + pageGap + getDisplayBox().getPageForX(zoom);
    }

    public RenderViewListener getListener() {
        return listener;
    }

    /**
     * Casts the parent; a parent of another type raises ClassCastException.
     */
    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    /**
     * Synthetic page numbered 0 that shares the current layout and bounds. It is offered only when
     * zoom is allowed, and a current page must be set.
     */
    public SinglePage getPage0() {
        if (isZoomAllowed()) {
            Page page = currentPage;
            return new SinglePage(0, page.layout, page.bounds);
        }
        return null;
    }

    /**
     * Synthetic page numbered one past the layout's page count, sharing the current layout and
     * bounds. It is null unless zoom is allowed.
     */
    public SinglePage getPageNPlus1() {
        if (isZoomAllowed()) {
            Page page = currentPage;
            return new SinglePage(currentPage.layout.getPages().size() + 1, page.layout, page.bounds);
        }
        return null;
    }

    /**
     * Captures the offsets, zoom, mode and box sizes, and picks the page the viewport mostly
     * shows. It returns null when the subclass has no host.
     */
    public RenderViewState getRenderViewState() {
        RenderViewState state = new RenderViewState();
        state.savedX = offsetX;
        state.savedY = offsetY;
        state.savedZoom = zoom;
        state.zoomFits = fitsDisplayBox();
        state.isSinglePage = isSinglePageMode();
        state.boxWidth = getDisplayBoxWidth();
        state.displayBox = getDisplayBox();
        // Content width without padding. restoreRenderViewState compares it with the width at
        // restore time for right-to-left layouts.
        state.contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        PageLayoutHost displayBox = state.displayBox;
        if (displayBox == null) {
            return null;
        }

        PageOverlay[] overlays = displayBox.getOverlays();
        PageOverlay leftOverlay = overlays[0];
        PageOverlay rightOverlay = overlays.length > 1 ? overlays[1] : null;

        Page page;
        // Single mode takes the left overlay's page. Spread mode falls back to the right page when
        // the left one is empty.
        if (isSinglePageMode()) {
            page = leftOverlay.pageData;
        } else {
            page = leftOverlay.pageData;
            if (page == null && rightOverlay != null) {
                page = rightOverlay.pageData;
            } else if (rightOverlay == null || rightOverlay.pageData != null) {
                boolean rtl = page.layout.isRtl();
                // While the content cannot scroll, the page is chosen by how far offsetX has moved
                // into the left page.
                if (fitsDisplayBox()) {
                    // Example with a left page 800 wide, zoom 1 and a measured width of 1080. An
                    // |offsetX| of 800 or more picks the right page, and so does 530 or more (800
                    // - 270). From 620 (800 - 180), savedX is also set to -800.
                    if (Math.abs(offsetX) >= leftOverlay.pageData.bounds.width * zoom) {
                        page = rightOverlay.pageData;
                    } else if (Math.abs(offsetX) >= leftOverlay.pageData.bounds.width * zoom - getMeasuredWidth() / 4.0F) {
                        if (Math.abs(offsetX) >= leftOverlay.pageData.bounds.width * zoom - getMeasuredWidth() / 6.0F) {
                            state.savedX = leftOverlay.pageData.bounds.width * -1 * zoom;
                        }
                        page = rightOverlay.pageData;
                    } else {
                        page = leftOverlay.pageData;
                    }
                } else if (rtl) {
                    // While the content can scroll, right-to-left picks the right page and
                    // left-to-right the left page.
                    page = rightOverlay.pageData;
                } else {
                    page = leftOverlay.pageData;
                }
            }
        }
        state.page = page;
        return state;
    }

    /**
     * Zoom to use when zooming without an action. It takes the stored per-issue zoom if positive,
     * else screen density times the page's first number over 100, and at least 1.1 times the
     * current zoom. Example: density 2 and numbers[0] 150 give 3.0; at current zoom 3 the result
     * is 3.3.
     */
    public float getSavedZoom() {
        float savedZoom = ScreenUtils.density * currentPage.numbers[0] / 100.0F;
        float stored = AppComponent4.getInstance().getRemoteConfig().viewPrefs
                .getFloat("Zoom" + getClass().getName() + currentPage.layout.getLibraryItem().getCid(), savedZoom);
        if (stored > 0.0F) {
            savedZoom = stored;
        }
        double result = savedZoom;
        float currentZoom = zoom;
        return result < currentZoom * 1.1 ? 1.1F * currentZoom : savedZoom;
    }

    /**
     * Width of the next sibling at its fit offset. It is 0 when there is no sibling or the
     * sibling's width value is not positive.
     */
    public float getSiblingNextWidth() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getCurrentPage() > 0) {
            return getSiblingBoxNext().getPageForX(getSiblingBoxNext().getOffset(fitMode));
        }
        return 0.0F;
    }

    /**
     * Left edge in view pixels where the next sibling starts, right after this box and the gap. It
     * is 0 when there is no sibling.
     */
    public float getSiblingNextX() {
        if (getSiblingBoxNext() != null && getSiblingBoxNext().getCurrentPage() > 0) {
            return offsetX + pageGap + getDisplayBox().getPageForX(zoom);
        }
        return 0.0F;
    }

    /**
     * Left edge of the previous sibling, one gap and its own width before this box. It is 0 when
     * there is no sibling.
     */
    public float getSiblingPrevX() {
        if (getSiblingBoxPrev() != null && getSiblingBoxPrev().getCurrentPage() > 0) {
            return offsetX - pageGap - getSiblingBoxPrev().getPageForX(getSiblingBoxPrev().getOffset(fitMode));
        }
        return 0.0F;
    }

    /**
     * Usable height in pixels, whether or not layout has happened yet. On phones the measured size
     * is used before layout. A size whose aspect contradicts the orientation is discarded; the
     * display size is used instead, or the raw display size read by reflection. Landscape returns
     * the shorter side and portrait the longer, minus vertical padding.
     */
    public int getViewHeight() {
        int width;
        if (!ScreenUtils.isTablet() && getWidth() == 0) {
            width = getMeasuredWidth();
        } else {
            width = getWidth();
        }
        int height;
        if (!ScreenUtils.isTablet() && getHeight() == 0) {
            height = getMeasuredHeight();
        } else {
            height = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;

        // The measured size may still reflect the previous orientation.
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE && width < height)
                || (orientation == Configuration.ORIENTATION_PORTRAIT && width > height)) {
            // Setting height to 0 sends the code to the display-size fallbacks below.
            height = 0;
        }

        if (height == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        if (height == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                // Only the min and max of the two values are used at the end, so the order in
                // which the raw sizes land in width and height does not change the result.
                Method rawWidth = Display.class.getMethod("getRawWidth");
                width = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                height = (Integer) rawWidth.invoke(display);
            } catch (Exception e) {
            }
        }

        // Example: in portrait, a 1080 by 1920 size with 100 px of vertical padding gives 1820.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.min(width, height) - getPaddingTop() - getPaddingBottom();
        } else {
            return Math.max(width, height) - getPaddingTop() - getPaddingBottom();
        }
    }

    /**
     * Usable width in pixels, resolved like getViewHeight. Landscape returns the longer side and
     * portrait the shorter, minus horizontal padding.
     */
    public int getViewWidth() {
        int width;
        if (!ScreenUtils.isTablet() && getWidth() == 0) {
            width = getMeasuredWidth();
        } else {
            width = getWidth();
        }
        int height;
        if (!ScreenUtils.isTablet() && getHeight() == 0) {
            height = getMeasuredHeight();
        } else {
            height = getHeight();
        }
        int orientation = getResources().getConfiguration().orientation;

        // The measured size may still reflect the previous orientation.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && width < height) {
            // A phone in landscape that still measures as portrait takes its height as its width.
            // A tablet falls back to the display size instead.
            if (!ScreenUtils.isTablet()) {
                width = height;
            } else {
                width = 0;
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && width > height) {
            width = 0;
        }

        if (width == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        if (width == 0) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            try {
                Method rawWidth = Display.class.getMethod("getRawWidth");
                width = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                height = (Integer) rawWidth.invoke(display);
            } catch (Exception e) {
            }
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.max(width, height) - getPaddingLeft() - getPaddingRight();
        } else {
            return Math.min(width, height) - getPaddingLeft() - getPaddingRight();
        }
    }

    @Override
    public float getX() {
        // Returns the scroll offset instead of the view's position, so any caller of getX on this
        // view receives offsetX.
        return offsetX;
    }

    /**
     * True when the view was marked as PDF, or when the current page's library item reports a PDF.
     * Each link of that chain is null-checked.
     */
    public boolean hasPdfContent() {
        boolean isPdfContent = currentPage != null
                && currentPage.layout != null
                && currentPage.layout.getLibraryItem() != null
                && currentPage.layout.getLibraryItem().hasPdf();

        return isPdf || isPdfContent;
    }

    /**
     * Cancels every pending cache write and empties the list, all under the list's lock.
     */
    public final void clearBitmapCache() {
        synchronized (bitmapCache) {
            for (CacheEntry entry : bitmapCache) {
                io.reactivex.disposables.Disposable disposable = entry.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                entry.disposable = null;
                entry.file = null;
            }
            bitmapCache.clear();
        }
    }

    /**
     * Picks the overlay type for new pages from isPdf.
     */
    public PageOverlay createPageRenderer() {
        return isPdf ? new TilePageView() : new BitmapPageView();
    }

    /**
     * Expands a rectangle outward to multiples of 256, keeping left and top at 0 or above.
     * Example: (300, 10, 700, 520) becomes (256, 0, 768, 768). A right edge already on a multiple,
     * such as 512, stays where it is.
     */
    public Rect alignToTileGrid(Rect input) {
        Rect aligned = new Rect();
        aligned.left = Math.max(0, input.left / 256 * 256);
        int right = input.right;
        aligned.right = right / 256 * 256 + (right % 256 != 0 ? 256 : 0);
        aligned.top = Math.max(0, input.top / 256 * 256);
        int bottom = input.bottom;
        aligned.bottom = bottom / 256 * 256 + (bottom % 256 == 0 ? 0 : 256);
        return aligned;
    }

    public final void drawOverscroll(Canvas c, int left, int top, int right, int bottom) {
        // The top margin is subtracted so the glow starts above the margin. The layout params must
        // be MarginLayoutParams, or the cast fails.
        int adjustedTop = top - ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin;
        glowDrawable.setBounds(left, adjustedTop, right, bottom);
        // The edge strip is 10 px tall, measured from the adjusted top.
        edgeDrawable.setBounds(left, adjustedTop, right, adjustedTop + 10);
        glowDrawable.draw(c);
        edgeDrawable.draw(c);
    }

    /**
     * Runs a 1000 ms overscroll animation on the parent, which leaves this view's own animation
     * untouched. Clearing the parent first replaces a running glow. The listener lets callers
     * toggle the edge flags.
     */
    public final void startParentAnimation(Animation.AnimationListener listener) {
        View parent = (View) getParent();
        parent.clearAnimation();
        // Its constructor sets both overscroll sizes from the signs of the last scroll deltas.
        Animation animation = new OverscrollAnimation(lastX, lastY);
        animation.setDuration(1000L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(listener);
        parent.startAnimation(animation);
    }

    /**
     * The parameters shadow the fields: offsetX and offsetY here are the page's drawing origin,
     * and scale is the zoom to draw at.
     */
    public void drawHighlights(Canvas canvas, float offsetX, float offsetY, float scale) {
        if (highlightCurrentArticle) {
            Article article = highlightedArticle;
            if (article != null) {
                List<PageRect> regions = article.regions;
                // Article regions are drawn first, then the body block regions, each scaled to
                // pixels and moved to the page origin.
                if (regions != null && regions.size() > 0) {
                    List<PageRect> regionList = article.regions;
                    if (regionList.size() > 0) {
                        for (PageRect region : regionList) {
                            RectF rect = region.toRectF(scale);
                            rect.offset(offsetX, offsetY);
                            canvas.drawRect(rect, highlightPaint);
                        }
                    }
                }
                if (article.getBodyBlock() != null && article.getBodyBlock().regions != null) {
                    for (PageRect region : article.getBodyBlock().regions) {
                        RectF rect = region.toRectF(scale);
                        rect.offset(offsetX, offsetY);
                        canvas.drawRect(rect, highlightPaint);
                    }
                }
            }
        }
    }

    /**
     * Shows the left glow through a parent animation when the last scroll was mostly horizontal
     * and no pinch is running. The flag is set when the animation starts and cleared when it ends.
     */
    public void animateLeftEdge() {
        if (!isScaling && Math.abs(lastX) > Math.abs(lastY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.leftEdgeActive = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    BaseRenderView.this.leftEdgeActive = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    public void onAnimationEnd() {
        // The view is idle again, and the redraw lets TilePageView.draw request sharp tiles now
        // that the animation is over.
        notAnimating = true;
        super.onAnimationEnd();
        invalidate();
    }

    @Override
    public void onAnimationStart() {
        // Blocks tile requests while any animation on this view runs.
        notAnimating = false;
        super.onAnimationStart();
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Navigation heights from ViewUtils are added to the system insets before they become
        // padding, and that padding feeds getViewWidth and getViewHeight.
        int top = ViewUtils.getTopNavigationHeight();
        int bottom = ViewUtils.getBottomNavigationHeight();
        WindowInsets res = super.onApplyWindowInsets(insets);
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop() + top,
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom() + bottom);
        return res;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so trims reach only attached views.
        getContext().registerComponentCallbacks(trimMemoryListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pending writes and renders are cancelled before the callback is removed.
        clearBitmapCache();
        renderCache.clear();
        getContext().unregisterComponentCallbacks(trimMemoryListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas c) {
        // Draws only the overscroll glows. The same drawOverscroll draws all four edges by
        // rotating the canvas. For the left edge it moves the origin to the bottom and rotates -90
        // degrees, so the glow's length runs up the view's left side.
        if (leftEdgeActive) {
            c.save();
            c.translate(0.0F, getHeight());
            c.rotate(-90.0F);
            // Half the horizontal overscroll sets how far the glow reaches into the view.
            drawOverscroll(c, getPaddingTop(), 0, getHeight() - getPaddingTop() - getPaddingBottom(), (int) horizontalOverscroll / 2);
            c.restore();
        } else if (rightEdgeActive) {
            c.save();
            // The right edge rotates 90 degrees, with the origin moved past the right side by half
            // the overscroll.
            c.translate(getWidth() + (int) horizontalOverscroll / 2, 0.0F);
            c.rotate(90.0F);
            drawOverscroll(c, getPaddingTop(), (int) horizontalOverscroll / 2, getHeight() - getPaddingTop() - getPaddingBottom(), 0);
            c.restore();
        }

        if (topEdgeActive) {
            // The top glow is drawn directly below the top padding, as tall as the vertical
            // overscroll.
            drawOverscroll(c, 0, getPaddingTop(), getWidth(), getPaddingTop() + (int) verticalOverscroll);
        } else if (bottomEdgeActive) {
            c.save();
            // The bottom glow is the top glow turned 180 degrees about the bottom right corner.
            c.translate(getWidth(), getHeight() + (int) verticalOverscroll);
            c.rotate(-180.0F);
            drawOverscroll(c, 0, getPaddingBottom() + (int) verticalOverscroll, getWidth(), getPaddingBottom());
            c.restore();
        }
    }

    /**
     * Turns D-pad and keyboard input into focus moves between overlay items, page navigation,
     * flings and zoom steps, and returns whether the key was consumed. Key codes are mapped
     * through KeyMapping, and the overlay that owns the focused item drives most branches.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isInteractionAllowed()) {
            lastKeyEvent = null;
            return super.onKeyDown(keyCode, event);
        }
        int mappedKeyCode = KeyMapping.mapKeyCode(event);

        // Two quick up/down presses act as a zoom gesture
        boolean isRepeated = false;
        // A second press of the same up or down key within 250 ms of the previous one, with no
        // auto-repeat on either, counts as a double press. Later steps use it to zoom in or out.
        if (lastKeyEvent != null && Math.abs(lastKeyEvent.getEventTime() - event.getEventTime()) <= 250L) {
            int code = KeyMapping.mapKeyCode(event);
            if (code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN) {
                isRepeated = event.getKeyCode() == lastKeyEvent.getKeyCode() && event.getRepeatCount() == 0
                        && lastKeyEvent.getRepeatCount() == event.getRepeatCount();
            }
        }

        // Stored even when this press is a double press, so a third press within 250 ms pairs
        // again.
        lastKeyEvent = event;

        // Active overlay: the first one holding a focused item. If none does, it is the second
        // overlay when its page is the one findPageAt reports, otherwise the first.
        PageOverlay pageOverlay = null;
        for (PageOverlay overlay : getDisplayBox().getOverlays()) {
            if (overlay.callback != null) {
                pageOverlay = overlay;
                break;
            }
        }

        if (pageOverlay == null) {
            PageOverlay firstOverlay = getDisplayBox().getOverlays()[0];
            PageOverlay secondOverlay = getDisplayBox().getOverlays().length > 1 ? getDisplayBox().getOverlays()[1] : null;
            if (secondOverlay != null) {
                Page page = secondOverlay.pageData;
                if (page == null || page != findPageAt(getDisplayBox())) {
                    pageOverlay = firstOverlay;
                } else {
                    pageOverlay = secondOverlay;
                }
            } else {
                pageOverlay = firstOverlay;
            }
        }

        // Only one overlay keeps a focused item; the others lose theirs, together with any article
        // highlight.
        for (PageOverlay overlay : getDisplayBox().getOverlays()) {
            if (pageOverlay != overlay && overlay.callback != null) {
                overlay.callback = null;
                highlightCurrentArticle = false;
                highlightedArticle = null;
                invalidate();
            }
        }

        // A long press of centre or enter clears all focus, locks input for 1500 ms, and passes a
        // long press at (-1, -1) to handleTap.
        if (event.isLongPress()) {
            int code = KeyMapping.mapKeyCode(event);
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                for (PageOverlay overlay : getDisplayBox().getOverlays()) {
                    if (overlay.callback != null) {
                        overlay.callback = null;
                        highlightCurrentArticle = false;
                        highlightedArticle = null;
                        invalidate();
                    }
                }
                interactionLock.lockFor(1500L);
                handleTap(pageOverlay, -1.0F, -1.0F, true, true);
                return true;
            }
        }

        // Single presses first try to move or toggle the focus among the page's overlay items.
        if (!isRepeated) {
            RenderItem previousFocus = pageOverlay.callback;
            PointF focusPoint = computeFocusPoint(pageOverlay.pageData);
            float currentZoom = zoom;

            // Move the focus between the overlay items of the page
            boolean handled = false;
            if (pageOverlay.pageData != null) {
                List<RegionHighlight> items = pageOverlay.overlays;
                if (items != null && !items.isEmpty()) {
                    int code = KeyMapping.mapKeyCode(event);
                    // Centre or enter with no focus picks the item whose bounds match the rect
                    // that findClosest returns for the viewport's top left. When the viewport sits
                    // at (0, 0) it picks the navigator's first item. With a focus present, centre
                    // or enter clears it.
                    if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) {
                        OverlayNavigator navigator = new OverlayNavigator(pageOverlay.overlays);
                        if (pageOverlay.callback == null) {
                            ArrayList<PageRect> pageRects = new ArrayList<>();
                            for (RenderItem item : pageOverlay.overlays) {
                                pageRects.add(new PageRect(item.getBounds()));
                            }
                            float posX = focusPoint.x;
                            PageRect closest;
                            if (posX == 0.0F && focusPoint.y == 0.0F) {
                                closest = new PageRect(navigator.first().getBounds());
                            } else {
                                closest = pageOverlay.pageData.findClosest(this, pageRects, currentZoom, posX, focusPoint.y);
                            }
                            if (closest != null) {
                                for (RenderItem item : pageOverlay.overlays) {
                                    Rect rect = closest.toRect();
                                    RectF bounds = item.getBounds();
                                    // PageRect holds integers, so bounds are compared after
                                    // truncating the item's float bounds.
                                    if (rect.left == (int) bounds.left && rect.top == (int) bounds.top
                                            && rect.right == (int) bounds.right && rect.bottom == (int) bounds.bottom) {
                                        pageOverlay.callback = item;
                                        break;
                                    }
                                }
                                // When no item matched exactly, the navigator's first item takes
                                // the focus.
                                if (pageOverlay.callback == null) {
                                    pageOverlay.callback = navigator.first();
                                }
                                handled = true;
                            }
                        } else {
                            pageOverlay.callback = null;
                            handled = true;
                        }
                    } else if (code != KeyEvent.KEYCODE_ESCAPE) {
                        // Arrow keys move the focus to the neighbouring item in that direction.
                        // The flags passed to navigate are, in order, left, right, up and down.
                        if (pageOverlay.callback != null) {
                            RenderItem next;
                            switch (KeyMapping.mapKeyCode(event)) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    next = new OverlayNavigator(pageOverlay.overlays).navigate(pageOverlay.callback, false, false, true, false);
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    next = new OverlayNavigator(pageOverlay.overlays).navigate(pageOverlay.callback, false, false, false, true);
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    next = new OverlayNavigator(pageOverlay.overlays).navigate(pageOverlay.callback, true, false, false, false);
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    next = new OverlayNavigator(pageOverlay.overlays).navigate(pageOverlay.callback, false, true, false, false);
                                    break;
                                default:
                                    next = null;
                                    break;
                            }
                            if (next != null) {
                                pageOverlay.callback = next;
                                handled = true;
                            }
                        }
                    } else if (pageOverlay.callback != null) {
                        // Escape drops the focus.
                        pageOverlay.callback = null;
                        handled = true;
                    }
                }
            }

            // Leaving the top or bottom edge of the page navigates to the sibling spread
            boolean swipe = false;
            // When the focus did not change, up at the very top or down at the bottom of the page
            // navigates to the neighbouring spread through the listener.
            if (!handled && listener != null) {
                int code = KeyMapping.mapKeyCode(event);
                if (code == KeyEvent.KEYCODE_DPAD_UP) {
                    swipe = offsetY == 0.0F;
                } else if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Page page = pageOverlay.pageData;
                    // Down counts as at the bottom within 10 px: a page 2000 high at zoom 1, a
                    // view 1000 high and offsetY -995 give 2000 <= 2005.
                    swipe = page != null && page.bounds.height * zoom <= Math.abs(offsetY) + getViewHeight() + 10.0F;
                }
            }

            boolean consumed;
            if (swipe) {
                if (pageOverlay.callback != null) {
                    pageOverlay.callback = null;
                    highlightCurrentArticle = false;
                    highlightedArticle = null;
                    invalidate();
                }
                boolean up = KeyMapping.mapKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP;
                boolean down = KeyMapping.mapKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN;
                listener.onSwipeNavigate(pageOverlay, false, false, up, down);
                consumed = true;
            } else {
                // When an item had focus and the focus could not move further, an arrow hands the
                // focus to the first item of the other page, if that page has items.
                if (!handled && previousFocus != null) {
                    switch (KeyMapping.mapKeyCode(event)) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            // Move the focus to the first item of the other page
                            for (PageOverlay overlay : getDisplayBox().getOverlays()) {
                                if (pageOverlay == overlay || overlay.pageData == null) {
                                    continue;
                                }
                                List<RegionHighlight> overlayItems = overlay.overlays;
                                overlay.callback = overlayItems != null && !overlayItems.isEmpty() ? overlay.overlays.get(0) : null;
                                pageOverlay = overlay;
                                handled = overlay.callback != null;
                                break;
                            }
                            for (PageOverlay overlay : getDisplayBox().getOverlays()) {
                                if (pageOverlay != overlay && overlay.callback != null) {
                                    overlay.callback = null;
                                    highlightCurrentArticle = false;
                                    highlightedArticle = null;
                                    invalidate();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // After a focus change, the article behind the item is highlighted if the item's
                // tag is an Article, and the view animates toward the item.
                if (handled) {
                    highlightCurrentArticle = false;
                    highlightedArticle = null;
                    RenderItem item = pageOverlay.callback;
                    if (item != null && item.getBounds() != null) {
                        if (item.getTag() instanceof Article) {
                            highlightCurrentArticle = true;
                            highlightedArticle = (Article) item.getTag();
                        }
                        // Scroll the newly focused item into view
                        if (previousFocus == null || !item.getBounds().equals(previousFocus.getBounds())) {
                            PageRect pageRect = new PageRect(item.getBounds());
                            float dx = computeSnapOffset(getDisplayBox(), pageOverlay.pageData, pageRect);
                            // Move that puts the item's top 10 page units below the view top.
                            // Example: top 410, zoom 2 and offsetY -300 give -500, which at -800
                            // leaves the top 20 px from the view's edge.
                            float dy = (Math.max(0, pageRect.toRect().top - 10) * zoom + offsetY) * -1.0F;
                            if ((int) dx != 0 || (int) dy != 0) {
                                clearAnimation();
                                Animation animation = new ViewTransformAnimation(this, dx, dy);
                                // Focus moves animate for 650 ms.
                                animation.setDuration(650);
                                animation.setInterpolator(new DecelerateInterpolator());
                                startAnimation(animation);
                            }
                        }
                    }
                    // Enter or centre on an item that already had focus posts that item's tag to a
                    // DelayedKeyDispatch run 300 ms later.
                    if (listener != null && (KeyMapping.mapKeyCode(event) == KeyEvent.KEYCODE_ENTER
                            || KeyMapping.mapKeyCode(event) == KeyEvent.KEYCODE_DPAD_CENTER) && previousFocus != null) {
                        Object tag = previousFocus.getTag();
                        postDelayed(new DelayedKeyDispatch(this, tag), 300L);
                    }
                    invalidate();
                    consumed = true;
                } else {
                    consumed = false;
                }
            }
            if (consumed) {
                return true;
            }
        }

        int code = KeyMapping.mapKeyCode(event);
        // With an item focused, zoom keys, page keys and double presses go to the superclass with
        // the mapped code instead of zooming.
        if (pageOverlay.callback != null && (isRepeated
                || code == KeyEvent.KEYCODE_PAGE_UP || code == KeyEvent.KEYCODE_PAGE_DOWN
                || code == KeyEvent.KEYCODE_ZOOM_IN || code == KeyEvent.KEYCODE_ZOOM_OUT)) {
            return super.onKeyDown(mappedKeyCode, event);
        }

        // Remaining keys: page and zoom keys zoom around the view centre, arrows fling by 240 dp
        // along their axis, and a double press of up or down zooms in or out.
        switch (code) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Centre and enter without a focused item are consumed with no action.
                return true;
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_ZOOM_IN:
                return zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in");
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_ZOOM_OUT:
                return zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out");
            case KeyEvent.KEYCODE_DPAD_UP:
                return isRepeated
                        ? zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "in")
                        : handleFling(0.0F, ScreenUtils.dp(240), false);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return isRepeated
                        ? zoomAt(getDisplayBox(), true, null, getWidth() / 2, getHeight() / 2, "out")
                        : handleFling(0.0F, -ScreenUtils.dp(240), false);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handleFling(ScreenUtils.dp(240), 0.0F, false);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleFling(-ScreenUtils.dp(240), 0.0F, false);
            default:
                return super.onKeyDown(mappedKeyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops parent views from intercepting the rest of the gesture, so drags stay with this
        // view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    public void animateRightEdge() {
        if (!isScaling && Math.abs(lastX) > Math.abs(lastY)) {
            startParentAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseRenderView.this.rightEdgeActive = false;
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    BaseRenderView.this.rightEdgeActive = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Draws the search term's rectangles on a page once the term has at least 3 characters after
     * trimming and no pinch is running. Rectangles are cached per page and term in the overlay's
     * WordHighlightState. On a miss, a load starts on the IO scheduler and the last known
     * rectangles are drawn in the meantime.
     */
    public void drawSearchHighlights(PageOverlay pageOverlay, Canvas canvas, Page page, float offsetX, float offsetY, float zoom) {
        if (!isScaling && page != null && !TextUtils.isEmpty(searchText)) {
            String searchTerm = searchText.trim();
            if (searchTerm.length() < 3) {
                return;
            }
            if (pageOverlay.wordState == null) {
                pageOverlay.wordState = new WordHighlightState();
            }
            WordHighlightState state = pageOverlay.wordState;
            // Any pending load of this overlay is disposed at the start of every call.
            io.reactivex.disposables.Disposable pendingRender = state.renderDisposable;
            if (pendingRender != null) {
                pendingRender.dispose();
            }
            state.renderDisposable = null;
            // A page change releases the old state and subscribes a WordHighlightUpdater to its
            // queue on the main thread.
            if (state.page != page) {
                state.release();
                state.searchDisposable = state.queue.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WordHighlightUpdater(state, this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
            }
            state.page = page;

            // Cache key, for example "4_paris" for page 4 and the term "paris".
            String key = page.pageNumber + "_" + searchTerm;
            List<RectF> rectList = null;
            boolean cached = false;
            // The cache is read under its own lock, since loads run on the IO scheduler.
            synchronized (state.rectCache) {
                rectList = state.rectCache.get(key);
                if (rectList != null) {
                    state.rects = rectList;
                    io.reactivex.disposables.Disposable render = state.renderDisposable;
                    if (render != null) {
                        render.dispose();
                        state.renderDisposable = null;
                    }
                    cached = true;
                }
            }
            if (!cached) {
                if (TextUtils.isEmpty(searchTerm)) {
                    state.rects = null;
                }
                if (!TextUtils.isEmpty(searchTerm)) {
                    WordHighlightLoader task = new WordHighlightLoader(state, page, searchTerm, key);
                    state.renderDisposable = io.reactivex.Completable.create(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new WordSearchResultConsumer(state), new WordSearchErrorConsumer(state));
                }
                rectList = state.rects;
            }

            // The rects are in page units, so they are scaled by zoom and moved to the page origin
            // before drawing.
            if (rectList != null && !rectList.isEmpty()) {
                RegionHighlight item = new RegionHighlight(2);
                for (RectF rect : rectList) {
                    item.drawRegion(canvas,
                            new RectF(rect.left * zoom + offsetX, rect.top * zoom + offsetY, rect.right * zoom + offsetX, rect.bottom * zoom + offsetY),
                            zoom, 1.0F);
                }
            }
        }
    }

    /**
     * Horizontal move in pixels that brings the content to a resting position. It first tries to
     * align a chosen word rect with the view's edge. Failing that, it applies its spread and edge
     * rules. It returns 0 without a current page.
     */
    public float computeSnapOffset(PageLayoutHost box, Page wordPage, PageRect rect) {
        float dx = 0.0F;
        if (currentPage == null) {
            return 0.0F;
        }
        int viewWidth = getViewWidth();
        float relativeOffset = getRelativeOffset(box);

        // Try to snap to the word rect first
        if (wordPage != null && rect != null && relativeOffset != 0.0F
                && Math.abs(relativeOffset) != Math.abs(box.getPageForX(zoom) - getWidth())) {
            // rect.x is in page units. In left-to-right layouts, the target places the rect's left
            // edge 5 units from the view's left.
            float left = rect.x;
            float xOffset;
            if (wordPage.layout.isRtl()) {
                // Right-to-left layouts place the rect's right edge 10 units inside the view's
                // right edge instead.
                xOffset = getWidth() / zoom - rect.width - 15.0F;
            } else {
                xOffset = 0.0F;
            }
            float target;
            // On the right page of a two-page spread, the left page's width is added, plus the
            // 10 px pad.
            if (wordPage.isLeftSide() && !isSinglePageMode() && !isFirstPageVisible(box)) {
                float pageLeft = currentPage.bounds.width + left - 10.0F;
                target = xOffset * zoom + (pageLeft * zoom + relativeOffset + 10.0F) * -1.0F;
            } else {
                // Example in left-to-right: rect.x 205, zoom 2 and relative offset -100 give
                // pageLeft 200 and a target of -(400 - 100) = -300. The rect's left then lands 410
                // - 400 = 10 px from the view's left.
                float pageLeft = left - 5.0F;
                target = xOffset * zoom + (pageLeft * zoom + relativeOffset) * -1.0F;
            }
            float nextRelativeOffset = target + relativeOffset;
            float visibleRight = Math.abs(nextRelativeOffset) + getWidth();
            // The target is kept only if it is non-zero, keeps the content's start at or left of
            // the view's edge, and leaves 10 units of content to the right of the visible area.
            boolean rectRenderable = 10.0F * zoom + visibleRight <= box.getPageForX(zoom);
            if (target != 0.0F && nextRelativeOffset <= 0.0F && rectRenderable) {
                return target;
            }
        }

        int pageWidth = box.getCurrentPage();
        boolean fits = fitsDisplayBox();
        int margin = box.getPageCount();
        float spreadOffset = getSpreadOffset(box);
        if (!isSinglePageMode() && isFirstPageVisible(box)) {
            if (rightToLeft) {
                if (!fits) {
                    // Right-to-left with scrollable content: a positive offset returns to 0.
                    // Otherwise, when the spread offset plus the box width fits inside the view,
                    // the margin value is subtracted.
                    if (offsetX > 0.0F) {
                        dx = -offsetX;
                    } else if (!(spreadOffset + pageWidth > viewWidth)) {
                        dx = -margin;
                    }
                    return dx;
                }
                // Right-to-left with non-scrollable content: only a positive offset is undone.
                return offsetX > 0.0F ? -offsetX : dx;
            }
            if (!fits) {
                // Left-to-right with scrollable content: returns the view width minus the box
                // width, the spread offset and the relative offset when that is positive, else 0.
                float distance = viewWidth - pageWidth - spreadOffset - relativeOffset;
                return distance > 0.0F ? distance : dx;
            }
            float minOffset = viewWidth - pageWidth;
            // Left-to-right with non-scrollable content: a start left of the lowest allowed value,
            // view width minus box width, is pulled back to it.
            return relativeOffset < minOffset ? minOffset - relativeOffset : dx;
        }
        // Elsewhere, with non-scrollable content at or left of its start: a start past the lowest
        // value is pulled back, otherwise the host margin value is returned. Example: view 1080,
        // box 2000 and relative -1000 give a lowest value of -920 and a move of 80.
        if (!(relativeOffset > 0.0F) && fits) {
            float minOffset = viewWidth - pageWidth;
            if (relativeOffset < minOffset) {
                return minOffset - relativeOffset;
            }
            return margin;
        }
        // Any other case moves the relative offset back to 0.
        return -relativeOffset;
    }

    /**
     * Top inset that centres a page shorter than the view vertically, or 0 when the page fills the
     * view. Example: measured height 1200, padding 100 in total and content 800 give (1100 - 800)
     * / 2 = 150.
     */
    public float getCenterOffsetY(Page page, float zoom) {
        if (page != null) {
            float contentHeight = page.bounds.height * zoom;
            int measuredHeight = getMeasuredHeight();
            int paddingTop = getPaddingTop();
            return Math.max(0.0F, (measuredHeight - (getPaddingBottom() + paddingTop) - contentHeight) / 2.0F);
        }
        return 0.0F;
    }

    /**
     * Takes over from View's background handling, and only positive values are accepted.
     * Subtracting 2^24 turns an RGB value below 2^24 into the matching opaque ARGB colour for the
     * page fill.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (color > 0) {
            backgroundColor = color - 16777216;
            backgroundFillPaint.setColor(backgroundColor);
        }
    }

    public void setController(PdfDocumentController controller) {
        this.controller = controller;
    }

    public final void setCurrentPage(Page page) {
        setCurrentPage(page, false);
    }

    /**
     * Cancels any running animation, then scrolls with a PageScrollAnimation and snaps with a
     * plain request once it ends. The final position therefore follows snapToPage's rules.
     */
    public void setCurrentPageAnimated(float distance) {
        clearAnimation();
        Animation animation = new PageScrollAnimation(distance);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.snapToPage(view.getDisplayBox(), new SnapRequest(false, false));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void setHighlightCurrentArticle(boolean highlight, Article article) {
        highlightCurrentArticle = highlight;
        highlightedArticle = article;
        invalidate();
    }

    /**
     * The start time is recorded only when scaling turns on; isReadyForScroll reads it.
     */
    public void setIsScaling(boolean isScaling) {
        this.isScaling = isScaling;
        if (isScaling) {
            scalingStartTime = System.currentTimeMillis();
        }
    }

    public void setListener(RenderViewListener listener) {
        this.listener = listener;
    }

    /**
     * Applies new top and bottom padding and clears the side padding. When the content is scrolled
     * beyond the new top padding, offsetY shifts by the change so the content stays in place.
     * Example: top padding going from 100 to 40 adds 60 to offsetY.
     */
    public void setPaddingTop(int paddingBefore, int paddingAfter) {
        int silentOffset = getPaddingTop() - paddingBefore;

        setPadding(0, paddingBefore, 0, paddingAfter);

        if (Math.abs(offsetY) > Math.abs(getPaddingTop())) {
            offsetY += (float) silentOffset;
        }

        // Stops any host scroll. For scrollable content it also resets zoom and offsetX from the
        // host's values and clamps vertically.
        getDisplayBox().stopScroll();
        if (!fitsDisplayBox()) {
            zoom = getDisplayBox().getOffset(getDisplayBox().isZoomed());
            offsetX = getDisplayBox().getPageCount();
            clampScrollY();
        }
        invalidate();
    }

    public void setPdf(boolean isPdf) {
        this.isPdf = isPdf;
    }

    public void setReadingMapListener(ReadingMapListener readingMapListener) {
        this.readingMapListener = readingMapListener;
    }

    public void setRightToLeftOrientation(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setScale(ScaleSpec spec) {
        setIsScaling(true);
        interactionLock.lockFor(600L);
        clearAnimation();
        throw null;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public void startAnimation(Animation animation) {
        // The view is marked busy before starting, so TilePageView.draw holds tile requests back.
        notAnimating = false;
        super.startAnimation(animation);
    }

    /**
     * Viewport top left in page units for the given page. A non-negative offsetX gives x 0. On the
     * right page of a spread, x is measured from that page by adding the current page's scaled
     * width first. Example: width 800, zoom 2 and offsetX -1800 give |(1600 - 1800) / 2| = 100.
     */
    public PointF computeFocusPoint(Page requestedPage) {
        PageOverlay[] overlays = getDisplayBox().getOverlays();
        if (offsetX >= 0.0F) {
            float focusY = Math.abs(offsetY / zoom);
            return new PointF(0.0F, focusY);
        }
        PageOverlay rightOverlay;
        if (overlays.length > 1 && overlays[0].pageData != null) {
            rightOverlay = overlays[1];
        } else {
            rightOverlay = null;
        }
        if (requestedPage != null && rightOverlay != null && rightOverlay.pageData == requestedPage) {
            float focusX = Math.abs((currentPage.bounds.width * zoom + offsetX) / zoom);
            float focusY = Math.abs(offsetY / zoom);
            return new PointF(focusX, focusY);
        }
        float focusX = Math.abs(offsetX / zoom);
        float focusY = Math.abs(offsetY / zoom);
        return new PointF(focusX, focusY);
    }

    /**
     * The page of the spread that the viewport mostly shows. Outside fit zoom or in single page
     * mode, the current or left page is returned.
     */
    public Page findPageAt(PageLayoutHost box) {
        // For content that can scroll, or when there is no current page, the current page is
        // returned.
        if (currentPage != null && fitsDisplayBox()) {
            // Horizontal position relative to the host margin value.
            int xRef = (int) (offsetX - box.getPageCount());
            PageOverlay[] overlays = box.getOverlays();
            PageOverlay leftOverlay = overlays[0];
            PageOverlay rightOverlay = overlays.length > 1 ? overlays[1] : null;
            if (isSinglePageMode()) {
                return leftOverlay.pageData;
            }

            // Is the leftmost edge within the left page?
            boolean withinLeftPage = leftOverlay.pageData != null
                    && Math.abs(xRef) <= leftOverlay.pageData.bounds.width * zoom;

            // Is the border between the pages close to the viewport?
            boolean nearBorder = false;
            if (leftOverlay.pageData != null && withinLeftPage) {
                float distance = Math.abs(xRef);
                // The border counts as near when the view's reach plus the distance covers the
                // left page; the reach is 40% of the view width but at least 100 px. Example:
                // width 1080 gives 432, so a page 800 wide at zoom 1 with xRef -400 gives 832 >=
                // 800, and the right page is chosen.
                if (Math.max(100.0F, getWidth() * 0.4F) + distance >= leftOverlay.pageData.bounds.width * zoom) {
                    nearBorder = true;
                }
            } else {
                nearBorder = true;
            }

            // nearBorder is set whenever the start is outside the left page. So this returns the
            // left page when the start lies inside it and the border is still far away.
            if (leftOverlay.pageData != null && !nearBorder
                    && (withinLeftPage || Math.abs(Math.abs(offsetX) - leftOverlay.pageData.bounds.width * zoom) < zoom * 75.0F)) {
                return leftOverlay.pageData;
            }
            return rightOverlay.pageData;
        }
        return currentPage;
    }

    /**
     * Animates to a new zoom around a focus point, or to an article's title, and returns whether
     * an animation started. With no current page it returns true without acting. The action "in"
     * or "out" steps the zoom, an empty action switches between the fit value and a saved zoom,
     * and any other action returns false.
     */
    public boolean zoomAt(PageLayoutHost box, boolean forceFit, Article article, float origFocusX, float origFocusY, String action) {
        Article targetArticle = article;
        if (currentPage == null) {
            return true;
        }

        // Calculate the focus point in page coordinates
        float focusX = (origFocusX - offsetX) / zoom;
        // Focus point in page units. Example: tap (540, 900), offsets (-100, -200), no padding and
        // zoom 2 give (320, 550).
        float focusY = (origFocusY - offsetY - getPaddingTop()) / zoom;

        // While the content cannot scroll, the host is reset, and a zoom more than 1.7 times the
        // host's fit value is saved.
        if (fitsDisplayBox()) {
            getDisplayBox().reset();
            float fitsPageScale = box.getOffset(forceFit);
            float currentZoom = zoom;
            if (currentZoom / fitsPageScale > 1.7F) {
                saveZoom(currentZoom);
            }
        }

        float nextScale;
        if (TextUtils.isEmpty(action)) {
            // Without an action, scrollable content zooms to getSavedZoom and other content to the
            // host's fit value.
            if (!fitsDisplayBox()) {
                nextScale = getSavedZoom();
            } else {
                nextScale = box.getOffset(forceFit);
            }
        } else if ("in".equals(action)) {
            // "in" goes up to the host's fit value first, then doubles, capped at maxZoom: zoom
            // 1.5 with fit 1 becomes 3.
            if (zoom < box.getOffset(true)) {
                nextScale = box.getOffset(true);
            } else {
                nextScale = Math.min(maxZoom, zoom * 2.0F);
            }
        } else if ("out".equals(action)) {
            // "out" at the fit value (within 0.001) drops to the host's getScale value. Otherwise
            // it halves, but not below the fit value.
            if (zoom < box.getOffset(true) + 0.001F) {
                nextScale = box.getScale();
            } else {
                nextScale = Math.max(box.getOffset(true), zoom / 2.0F);
            }
        } else {
            nextScale = 0.0F;
        }

        if (nextScale == 0.0F) {
            return false;
        }

        // The default target keeps the focus point at the view's centre.
        float targetOffsetX = getViewWidth() / 2 - focusX * nextScale;
        float targetOffsetY = getViewHeight() / 2 - focusY * nextScale;

        boolean keepOffsetX;
        boolean keepOffsetY;

        // If the tap happened on an article, move its title to the top left corner of the view.
        if (article != null || !fitsDisplayBox() && AppComponent4.getInstance().getRemoteConfig().isSmartZoom()) {
            // With an article, or with smart zoom while the content can scroll, the zoom aims at
            // an article's title instead.
            PageOverlay[] overlays = box.getOverlays();
            PageOverlay leftOverlay = overlays[0];
            PageOverlay rightOverlay = overlays.length > 1 ? overlays[1] : null;

            Page page;
            if (article != null) {
                page = article.thumbnail;
            } else if (isSinglePageMode()) {
                page = leftOverlay.pageData;
            } else {
                page = leftOverlay.pageData;
                // In spread mode the left page is taken when the focus lies within its width,
                // otherwise the right page.
                if (page == null || !(focusX <= page.bounds.width)) {
                    page = rightOverlay.pageData;
                }
            }

            if (page != null) {
                float articleXOffset;
                // On a two-page spread's left-side page other than the first, coordinates are
                // shifted by the leading page's width to be relative to that page.
                if (!isSinglePageMode() && page.isLeftSide() && !page.isFirstPage()) {
                    // In spread mode, for a left-side page that is not the first, the focus is
                    // made relative by subtracting the left overlay page's width, or the current
                    // page's width when that overlay is empty.
                    Page leadingPage = leftOverlay.pageData;
                    articleXOffset = (leadingPage == null ? currentPage : leadingPage).bounds.width;
                } else {
                    articleXOffset = 0.0F;
                }
                float pageFocusX = focusX - articleXOffset;
                PointF focusPoint = new PointF(pageFocusX, focusY);
                if (article == null) {
                    // Without an explicit article, the article under the focus point is used.
                    targetArticle = page.hitTest(focusPoint.x, focusPoint.y);
                }
                if (targetArticle != null && targetArticle.findTitleBlock(false) != null
                        && targetArticle.findTitleBlock(false).regions != null
                        && !targetArticle.findTitleBlock(false).regions.isEmpty()) {
                    Rect titleRegion = targetArticle.findTitleBlock(false).regions.get(0).toRect();
                    if (targetArticle.findTitleBlock(false) != null && targetArticle.findTitleBlock(false).regions != null
                            && !targetArticle.findTitleBlock(false).regions.isEmpty()) {
                        Rect unionRect = targetArticle.findTitleBlock(false).regions.get(0).toRect();
                        // The title and article regions are merged. A title that reaches into the
                        // body is replaced by the body bounds alone.
                        ArrayList<PageRect> regions = new ArrayList<>(targetArticle.findTitleBlock(false).regions);
                        List<PageRect> articleRegions = targetArticle.regions;
                        if (articleRegions != null) {
                            regions.addAll(articleRegions);
                        }
                        Rect bodyBounds = targetArticle.getRegion(false);
                        Rect titleBounds = Article.unionRect(targetArticle.findTitleBlock(false).regions);
                        // If the title reaches into the body, use the body bounds only
                        if (bodyBounds != null && titleBounds != null && titleBounds.bottom >= bodyBounds.top) {
                            regions.clear();
                            unionRect = bodyBounds;
                        }
                        // Left-to-right layouts extend the union's top and left edges;
                        // right-to-left layouts extend its top and right edges.
                        for (PageRect region : regions) {
                            Rect intRect = region.toRect();
                            unionRect.top = Math.min(unionRect.top, intRect.top);
                            if (page.layout.isRtl()) {
                                unionRect.right = Math.max(unionRect.right, intRect.right);
                                continue;
                            }
                            unionRect.left = Math.min(unionRect.left, intRect.left);
                        }
                        focusPoint = new PointF(focusPoint.x, focusPoint.y);
                        if (page.layout.isRtl()) {
                            int pageWidth = page.bounds.width;
                            int right = unionRect.right;
                            // Right-to-left aims 10 units right of the union when at least 70
                            // units of page remain there, else at the page's right edge.
                            focusPoint.x = pageWidth - right >= 70 ? right + 10 : pageWidth;
                        } else {
                            int left = unionRect.left;
                            // Left-to-right aims 10 units left of the union when it starts at 35
                            // or more, else at 0. Vertically it aims 10 units above when the top
                            // is at 30 or more, else at 0.
                            focusPoint.x = left >= 35 ? left - 10 : 0.0F;
                        }
                        int top = unionRect.top;
                        focusPoint.y = top >= 30 ? top - 10 : 0.0F;
                    }
                    // The final focus takes the first title region's top as y, and as x the
                    // smaller of the computed x and that region's left.
                    focusPoint = new PointF(Math.min(focusPoint.x, titleRegion.left), titleRegion.top);
                }

                // A focus that moved puts the target at the view's left edge, or at its right edge
                // in right-to-left layouts. An unchanged focus keeps the centred target.
                if (Math.abs(pageFocusX - focusPoint.x) > 1e-07) {
                    if (!isSinglePageMode() && page.isLeftSide()) {
                        focusPoint.x += articleXOffset;
                    }
                    float adjustedFocusX = focusPoint.x;
                    targetOffsetX = -(page.layout.isRtl() ? adjustedFocusX - getWidth() / nextScale : adjustedFocusX) * nextScale;
                    keepOffsetX = false;
                } else {
                    keepOffsetX = true;
                }
                if (Math.abs(focusY - focusPoint.y) > 1e-07) {
                    targetOffsetY = -focusPoint.y * nextScale;
                    keepOffsetY = false;
                } else {
                    keepOffsetY = true;
                }
            } else {
                keepOffsetX = true;
                keepOffsetY = true;
            }
        } else {
            keepOffsetX = true;
            keepOffsetY = true;
        }

        // Keep the scaled canvas within the viewable area.
        int contentWidth = box.getPageForX(nextScale);
        // Content width and height at the new zoom, from the host, clamp the targets below.
        int contentHeight = box.getPageForY(nextScale);
        // Taller content keeps a non-positive target within [view height - content height, 0]; a
        // positive target is reset to 0 only when kept. Shorter content is pinned to 0.
        if (getViewHeight() < contentHeight) {
            if (!(targetOffsetY > 0.0F)) {
                if (getViewHeight() - targetOffsetY > contentHeight) {
                    targetOffsetY = -(contentHeight - getViewHeight());
                }
            } else if (keepOffsetY) {
                targetOffsetY = 0.0F;
            }
        } else {
            targetOffsetY = 0.0F;
        }

        // Horizontal clamp for wide content that can scroll. A target at or past the host's start
        // value snaps to that value at the new zoom, and content that would leave space on the
        // right is pulled back. In spread mode the first and last pages get special starts.
        if (getViewWidth() < contentWidth && !fitsDisplayBox()) {
            int viewWidth = getViewWidth();
            int halfWidth = box.getPageForX(nextScale) / 2;
            if (targetOffsetX >= box.getPageAt(zoom)) {
                targetOffsetX = box.getPageAt(nextScale);
            } else {
                float visibleWidth = viewWidth - targetOffsetX;
                if (!(visibleWidth > contentWidth)) {
                    if (!isSinglePageMode()) {
                        if (rightToLeft && currentPage.isLastPage() && targetOffsetX - getSpreadOffset(box) < 0.0F
                                || currentPage.isFirstPage() && targetOffsetX - box.getPageAt(zoom) < 0.0F
                                || currentPage.isFirstPage() && targetOffsetX - DoublePageNewspaperView.spreadGap < 0.0F) {
                            targetOffsetX = 0.0F;
                        } else if (currentPage.isLastPage() && visibleWidth > halfWidth) {
                            targetOffsetX = viewWidth - halfWidth;
                        }
                    }
                } else {
                    targetOffsetX = -(contentWidth - viewWidth);
                }
            }
        } else if (keepOffsetX) {
            // A kept x target goes to the spread offset on the first page of a spread (the last
            // page in right-to-left). Otherwise it goes to the host's start value at the new zoom.
            targetOffsetX = !isSinglePageMode() && (rightToLeft ? currentPage.isLastPage() : currentPage.isFirstPage())
                    ? getSpreadOffset(box)
                    : box.getPageAt(nextScale);
        }

        setIsScaling(true);
        // Input is locked for 600 ms. The end of the animation clears the lock early by setting
        // lockUntil to 0.
        interactionLock.lockFor(600L);

        clearAnimation();

        // The 500 ms animation moves the offsets and zoom together. When it ends, scaling stops
        // and the subclass gets onZoomComplete.
        Animation zoomAnimation = new ZoomAnimation(targetOffsetX, targetOffsetY, nextScale);
        zoomAnimation.setDuration(500L);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView.this.setIsScaling(false);
                BaseRenderView view = BaseRenderView.this;
                view.interactionLock.lockUntil = 0L;
                view.onZoomComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(zoomAnimation);
        return true;
    }

    /**
     * Starts a fling from gesture or key velocities and returns whether it handled it. Velocities
     * are divided by density, may be locked to one axis, are ignored below 200 and are capped at
     * 2000 per axis. The fling then snaps, turns the page or runs a BoundsAnimation.
     */
    public boolean handleFling(float rawVelocityX, float rawVelocityY, boolean animateVertical) {
        float density = getContext().getResources().getDisplayMetrics().density;
        float velocityX = rawVelocityX / density;
        float velocityY = rawVelocityY / density;

        if (velocityY != 0.0 && velocityX != 0.0 && fitsDisplayBox()) {
            // Axis lock when both axes move: a ratio of 3 or more drops the weaker axis. Example:
            // raw (3000, 600) at density 2 gives (1500, 300), a ratio of 5, so only x remains.
            float ratio = Math.abs(velocityX / velocityY);
            float threshold = 3;
            if (ratio >= threshold) {
                velocityY = 0.0F;
            } else if (Math.abs(velocityY / velocityX) >= threshold) {
                velocityX = 0.0F;
            }
        }

        // When both axes are below 200 after scaling, it is not a fling.
        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) < 200.0F) {
            return false;
        }

        clearAnimation();

        if (velocityX > 2000.0F) {
            velocityX = 2000.0F;
        } else if (velocityX < -2000.0F) {
            velocityX = -2000.0F;
        }
        if (velocityY > 2000.0F) {
            velocityY = 2000.0F;
        } else if (velocityY < -2000.0F) {
            velocityY = -2000.0F;
        }

        // Horizontal fling while zoomed in: snap back to the canvas bounds
        if (fitsDisplayBox() && Math.abs(velocityX) >= Math.abs(velocityY)) {
            // Content already past its start and flung right, or past its end and flung left, only
            // snaps back.
            float currentX = offsetX;
            if ((currentX > 0.0F) & (velocityX > 0.0F)) {
                snapToPage(getDisplayBox(), new SnapRequest(false, false));
                return true;
            }
            if ((currentX + getDisplayBox().getCurrentPage() < getViewWidth()) & (velocityX < 0.0F)) {
                snapToPage(getDisplayBox(), new SnapRequest(false, false));
                return true;
            }
        }

        // Horizontal fling in fit mode moves to the sibling page
        if (!fitsDisplayBox() && Math.abs(velocityX) >= Math.abs(velocityY)) {
            // Scrollable content turns the page on a mostly horizontal fling. The raw velocity is
            // passed on so fast flings can skip pages; if the page turn refuses, handling
            // continues.
            if (velocityX > 0.0F && scrollToPreviousPage((int) rawVelocityX)) {
                return true;
            }
            if (velocityX < 0.0F && scrollToNextPage((int) rawVelocityX)) {
                return true;
            }
        }

        if (!isSinglePageMode()) {
            int width = getWidth();
            // A spread no wider than the view cannot scroll sideways, so it only snaps.
            if (getDisplayBoxWidth() <= width) {
                // A spread no wider than the view snaps, with word alignment allowed.
                snapToPage(getDisplayBox(), new SnapRequest(true, false));
                return true;
            }
        }

        SnapRequest request = new SnapRequest(animateVertical, false);
        // The capped velocity lets snapToPage pick a word rect in the fling's direction once the
        // animation ends.
        request.velocity = velocityX;

        Animation animation = new BoundsAnimation(velocityX, velocityY);
        // 1500 ms decelerating glide; every frame stays within the content's bounds.
        animation.setDuration(1500L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                BaseRenderView view = BaseRenderView.this;
                view.snapToPage(view.getDisplayBox(), request);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        startAnimation(animation);
        return true;
    }

    /**
     * Finds the article at (x, y) in page units and reports it to the listener with the raw touch
     * point. For each article in list order, it checks the title regions, then the body regions,
     * then the article's own regions. Only if none match does it check every article's figures.
     * Edges count as inside, and with no hit a null article is reported.
     */
    public void dispatchArticleTap(MotionEvent event, Page page, float x, float y) {
        List<Article> articles = page.areas;
        if (articles != null && articles.size() > 0) {
            for (Article article : articles) {
                TextBlock titleBlock = article.findTitleBlock(false);
                if (titleBlock != null) {
                    List<PageRect> regions = titleBlock.regions;
                    if (regions != null) {
                        for (PageRect region : regions) {
                            int left = region.x;
                            if (!(x < left) && !(x > left + region.width)) {
                                int top = region.y;
                                if (!(y < top) && !(y > top + region.height)) {
                                    listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageNumber);
                                    return;
                                }
                            }
                        }
                    }
                }
                if (article.getBodyBlock() != null && article.getBodyBlock().regions != null) {
                    for (PageRect region : article.getBodyBlock().regions) {
                        int left = region.x;
                        if (!(x < left) && !(x > left + region.width)) {
                            int top = region.y;
                            if (!(y < top) && !(y > top + region.height)) {
                                listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageNumber);
                                return;
                            }
                        }
                    }
                }
                for (PageRect region : article.regions) {
                    int left = region.x;
                    if (!(x < left) && !(x > left + region.width)) {
                        int top = region.y;
                        if (!(y < top) && !(y > top + region.height)) {
                            listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageNumber);
                            return;
                        }
                    }
                }
            }
            for (Article article : articles) {
                for (ArticleImage item : article.collectFigures()) {
                    PageRect bounds = item.layoutRect;
                    if (bounds != null) {
                        int left = bounds.x;
                        if (!(x < left) && !(x > left + bounds.width)) {
                            int top = bounds.y;
                            if (!(y < top) && !(y > top + bounds.height)) {
                                listener.onArticleTap(article, new PointF(event.getX(), event.getY()), page.pageNumber);
                                return;
                            }
                        }
                    }
                }
            }
        }
        listener.onArticleTap(null, new PointF(event.getX(), event.getY()), page.pageNumber);
    }

    /**
     * Resolves a tap at a point measured from the page's scaled origin. It tries badge icons
     * first, then overlay items, then the page hit rect, and finally a long press on the page. It
     * returns whether anything took the tap.
     */
    public boolean handleTap(PageOverlay pageOverlay, float posX, float posY, boolean isLongPress, boolean checkItems) {
        if (checkItems && pageOverlay.isPageActive()) {
            if (listener != null) {
                ConcurrentLinkedQueue<TextBubbleHighlight> pendingItems = pageOverlay.pendingItems;
                if (pendingItems != null) {
                    for (TextBubbleHighlight item : pendingItems) {
                        // Items the host activity disables are skipped.
                        if (!PageOverlay.isItemEnabled((IdleTimeoutActivity) BaseNavigator.findActivity(getContext()), item)) {
                            continue;
                        }
                        float canvasZoom = zoom;
                        Bitmap icon = item.bitmap;
                        // A badge's icon is centred on its item's right edge and sits above its
                        // top. Example: right 100, top 50, zoom 2 and a 40 px icon give a hit when
                        // x is in (180, 220) and y is in (60, 100).
                        if (icon != null && posX > item.bounds.right * canvasZoom - icon.getWidth() / 2
                                && posX < item.bounds.right * canvasZoom + item.bitmap.getWidth() / 2
                                && posY > item.bounds.top * canvasZoom - item.bitmap.getHeight()
                                && posY < item.bounds.top * canvasZoom) {
                            listener.onArticleBadgeClicked(item.comment);
                            return true;
                        }
                    }
                }
            }
            if (listener != null) {
                List<RegionHighlight> overlays = pageOverlay.overlays;
                if (overlays != null) {
                    for (RegionHighlight item : overlays) {
                        if (!PageOverlay.isItemEnabled((IdleTimeoutActivity) BaseNavigator.findActivity(getContext()), item)) {
                            continue;
                        }
                        float canvasZoom = zoom;
                        RectF rect = item.bounds;
                        // Overlay items hit-test their bounds scaled by zoom, with the edges
                        // excluded.
                        if (posX > rect.left * canvasZoom && posX < rect.right * canvasZoom
                                && posY > rect.top * canvasZoom && posY < rect.bottom * canvasZoom) {
                            listener.onReadingMapClicked(item.payload);
                            return true;
                        }
                    }
                }
            }
        }

        // Converts to view coordinates by adding the scroll offset, the vertical centering and the
        // top padding before testing the page hit rect.
        float xx = posX + offsetX;
        float yy = getCenterOffsetY(currentPage, zoom) + posY + getPaddingTop();
        if (listener != null && pageOverlay.hitRect.contains(xx, yy)) {
            listener.onArticleTap(null, new PointF(xx, yy), pageOverlay.pageData.pageNumber);
            return true;
        }
        // When nothing was hit, a long press reports the page and a short tap returns false.
        if (listener != null && isLongPress) {
            listener.onPageLongPress(pageOverlay.pageData);
            return true;
        }
        return false;
    }

    /**
     * Called when a zoom animation ends, after scaling stops and the input lock is cleared.
     */
    public abstract void onZoomComplete();

    public abstract void onLayoutRefresh();

    /**
     * scrollToNextPage calls it with false before the scroll animation starts.
     */
    public abstract void setNextSpreadEnabled(boolean enabled);

    public abstract void setPrevSpreadEnabled(boolean enabled);

    /**
     * Spread versus single page decides how pages are paired in most calculations.
     */
    public abstract boolean isSinglePageMode();

    public abstract void onFitChanged(boolean fits);

    /**
     * Answer returned by scrollBy; GestureListener disables flings when it is true.
     */
    public abstract boolean hasScrollAvailable();

    /**
     * Host of the current page or spread. Almost every size and position in this class comes from
     * it.
     */
    public abstract PageLayoutHost getDisplayBox();

    public abstract PageLayoutHost getPageDisplayView();

    public abstract ReadingMapEntry[] getRenderViewReadingMapData();

    public abstract PageLayoutHost getSiblingBoxNext();

    public abstract PageLayoutHost getSiblingBoxPrev();

    public abstract void setCurrentPage(Page page, boolean animated);

    public abstract void handleLongPress(MotionEvent event);

    /**
     * Turns detector callbacks into scrolls, flings and long presses. A drag that scrollBy reports
     * as scrollable turns a later fling into a plain snap.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        public boolean flingEnabled;

        @Override
        public boolean onDown(MotionEvent event) {
            // Every new touch re-enables flings and stops a running fling glide.
            flingEnabled = true;
            Animation animation = BaseRenderView.this.getAnimation();
            if (animation != null && animation instanceof BoundsAnimation) {
                BaseRenderView.this.clearAnimation();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // While flings are enabled the velocity goes to handleFling. Its true argument allows
            // the final snap to align to a word rect.
            if (flingEnabled) {
                return BaseRenderView.this.handleFling(velocityX, velocityY, true);
            }
            BaseRenderView view = BaseRenderView.this;
            // With flings disabled, it snaps with word alignment allowed and the drag-distance
            // page turn skipped.
            view.snapToPage(view.getDisplayBox(), new SnapRequest(true, true));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            BaseRenderView.this.handleLongPress(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags are ignored while input is locked, so a zoom or snap animation is not
            // disturbed.
            if (!BaseRenderView.this.isInteractionAllowed()) {
                return false;
            }
            BaseRenderView.this.clearAnimation();
            // Lock the scroll to one axis when the movement is mostly along it
            float ratio = Math.abs(distanceX / distanceY);
            float threshold = 3;
            // Axis lock at a ratio of 3. Float division by a zero delta gives infinity, which
            // locks to the other axis. Two zero deltas give NaN and leave both unchanged.
            if (ratio >= threshold) {
                distanceY = 0.0F;
            } else if (Math.abs(distanceY / distanceX) >= threshold) {
                distanceX = 0.0F;
            }
            // The deltas are negated so the content follows the finger.
            if (BaseRenderView.this.scrollBy(-distanceX, -distanceY)) {
                flingEnabled = false;
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent event) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Single taps are not consumed here.
            return false;
        }
    }

    /**
     * OnTouchListener that feeds both detectors and snaps when a gesture ends without being
     * consumed.
     */
    public class TouchListener implements View.OnTouchListener {
        /**
         * Creating the listener resets the scaling flag.
         */
        public TouchListener() {
            BaseRenderView.this.setIsScaling(false);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events that arrive during a lock are not consumed, and neither detector sees them.
            boolean allowed = BaseRenderView.this.isInteractionAllowed();
            boolean snapped = false;
            if (!allowed) {
                return false;
            }
            ScaleGestureDetector scaleDetector = BaseRenderView.this.scaleDetector;
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
            GestureDetector gestureDetector = BaseRenderView.this.gestureDetector;
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                return true;
            }
            // A lift that the gesture detector did not consume triggers a snap. fromFling mirrors
            // whether the content cannot scroll, and true skips drag-distance page turns.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BaseRenderView view = BaseRenderView.this;
                if (view.snapToPage(view.getDisplayBox(), new SnapRequest(false, BaseRenderView.this.fitsDisplayBox()))) {
                    snapped = true;
                }
            }
            return snapped;
        }
    }

    /**
     * Pinch handling: scales around the fingers, and on release snaps, saves the zoom and may
     * settle on the minimum scale.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float nextZoom = detector.getScaleFactor() * zoom;
            // The zoom is clamped to the host's getScale value below and to maxZoom above.
            if (nextZoom <= getDisplayBox().getScale()) {
                nextZoom = getDisplayBox().getScale();
            } else if (nextZoom >= maxZoom) {
                nextZoom = maxZoom;
            }

            // Keep the focus point at the same position on screen
            float adjustmentFocusX = detector.getFocusX() - (detector.getFocusX() - offsetX) * nextZoom / zoom - offsetX;
            float adjustmentFocusY = detector.getFocusY() - (detector.getFocusY() - offsetY) * nextZoom / zoom - offsetY;

            // Example: focus x 500, offsetX -100, zoom going from 1 to 2. The adjustment is 500 -
            // 600 * 2 + 100 = -600, so offsetX becomes -700, and page x 600 maps to 1200 - 700 =
            // 500 again.
            zoom = nextZoom;

            scrollBy(adjustmentFocusX, adjustmentFocusY);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Pinches that start outside the host's content are refused.
            if (!getDisplayBox().containsPoint(detector.getFocusX(), detector.getFocusY())) {
                return false;
            }
            setIsScaling(true);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            setIsScaling(false);

            SnapRequest request = new SnapRequest(false, true);
            // animated false makes the snap lock input for its duration.
            request.animated = false;
            snapToPage(getDisplayBox(), request);

            // Sets lockUntil to 128 ms from now, which replaces any lock the snap just set.
            interactionLock.lockFor(128L);

            // saveZoom ignores a zoom below the minimum scale.
            saveZoom(zoom);

            if (zoom < getDisplayBox().getMinScale() * 1.1F) {
                boolean currentFitState = false;
                // The fit state is true when the host's scale differs from its minimum by 10% or
                // more while the zoom is within 10% of the minimum.
                if (!(Math.abs(getDisplayBox().getMinScale() - getDisplayBox().getScale()) / getDisplayBox().getMinScale() < 0.1F)
                        && Math.abs(getDisplayBox().getMinScale() - zoom) / getDisplayBox().getMinScale() < 0.1F) {
                    currentFitState = true;
                }
                if (currentFitState != fitMode) {
                    fitMode = currentFitState;
                    onFitChanged(currentFitState);
                }

                // In the fit state with the zoom within 0.1 of the minimum, the view animates to
                // the minimum with x at 0 and clears the saved zoom.
                if (currentFitState && Math.abs(zoom - getDisplayBox().getMinScale()) < 0.1F) {
                    setIsScaling(true);
                    interactionLock.lockFor(600L);
                    clearAnimation();

                    saveZoom(0.0F);

                    Animation zoomAnimation = new ZoomAnimation(0.0F, offsetY, getDisplayBox().getMinScale());
                    zoomAnimation.setDuration(500L);
                    zoomAnimation.setInterpolator(new DecelerateInterpolator());
                    zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            BaseRenderView.this.setIsScaling(false);
                            BaseRenderView view = BaseRenderView.this;
                            view.interactionLock.lockUntil = 0L;
                            view.onZoomComplete();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    startAnimation(zoomAnimation);
                }
            }

            // A zoom exactly at the fit value resets the host.
            if (zoom == getDisplayBox().getOffset(fitMode)) {
                getDisplayBox().reset();
            }
        }
    }

    /**
     * Overlay for non-PDF pages. It draws a prepared page bitmap, a 3 by 3 grid of tile bitmaps
     * when present, and cells that PageCellManager loads for the visible area. While cells load,
     * it falls back to cuts from the page bitmap.
     */
    public class BitmapPageView extends PageOverlay {

        public BaseRenderView renderView() {
            return BaseRenderView.this;
        }
        /**
         * Zoom at which cells are drawn at scale 1, set in setPageData from the page's first
         * number over 100.
         */
        public float baseZoom;
        /**
         * Created lazily on the first detailed draw, and released in release.
         */
        public PageCellManager tileRenderer;
        /**
         * Work started through BackgroundTileSplitter. Once it is non-null, the work is not
         * started again until release clears it.
         */
        public io.reactivex.disposables.Disposable pendingLoad;
        /**
         * Volatile grid read by draw. tileWidth and tileHeight give each tile's size at base zoom.
         */
        public volatile Bitmap[][] tileBitmaps;
        public volatile int tileHeight;
        public volatile int tileWidth;
        /**
         * Page bitmap load started by bindRenderer; it is disposed when a new load starts or on
         * release.
         */
        public io.reactivex.disposables.Disposable pendingRender;
        /**
         * A cell can arrive off the main thread, so the redraw is requested with postInvalidate.
         */
        public final PageCellManager.PageCellListener tileListener = new PageCellManager.PageCellListener() {
            @Override
            public void onCellDispatched(PageCellManager.Cell cell) {
                // A tile came in from the cache: draw the page again with it.
                BaseRenderView.this.postInvalidate();
            }
        };

        @Override
        public void draw(Canvas canvas, float zoom, float left, float top, boolean fast) {
            // Paints white, then either detailed content or the whole bitmap scaled, then items
            // and search highlights once content exists.
            if (pageData == null) {
                return;
            }
            // Detail rendering is skipped while a zoom animation is running
            boolean skipDetail;
            // Fast draws skip detail only while a pinch animation runs; other draws take the plain
            // bitmap path.
            if (fast) {
                BaseRenderView view = BaseRenderView.this;
                skipDetail = view.isScaling && view.getAnimation() != null && !BaseRenderView.this.getAnimation().hasEnded();
            } else {
                skipDetail = true;
            }

            RectF bounds = pageData.bounds.toRectF(zoom);
            bounds.offset(left, top);
            canvas.drawRect(bounds, BaseRenderView.this.whitePaint);

            boolean drawn = isPageActive();
            float pageZoom = baseZoom;
            // Below half the base zoom, the plain scaled bitmap is drawn instead.
            if (!(zoom < 0.5F * pageZoom) && !skipDetail) {
                Paint paint = BaseRenderView.this.bitmapPaint;
                // Scale from base-zoom tiles to the current zoom: zoom 3 with base 1.5 gives 2.
                float scale = zoom / pageZoom;

                // Tile splitting is started once per overlay.
                if (pendingLoad == null) {
                    BackgroundTileSplitter splitter = new BackgroundTileSplitter(this);
                    pendingLoad = io.reactivex.Completable.create(splitter).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .subscribe(new RenderInvalidateTask(this), new OverlayErrorPrinter(this));
                }

                if (tileBitmaps == null && bitmap != null) {
                    Matrix matrix = new Matrix();
                    // The page bitmap's scale times zoom maps its pixels to screen pixels.
                    float explicitScale = this.scale * zoom;
                    matrix.postScale(explicitScale, explicitScale);
                    matrix.postTranslate(left, top);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }

                // Walks the grid row by row. The matrix moves one tile right per column, and at
                // each row end moves back three tiles and down one row.
                if (tileBitmaps != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(left, top);

                    for (int row = 0; row < 3; row++) {
                        for (int col = 0; col < 3; col++) {
                            if (tileBitmaps[row][col] != null) {
                                canvas.drawBitmap(tileBitmaps[row][col], matrix, paint);
                            } else if (bitmap != null) {
                                // A missing tile is filled with the matching full-width strip of
                                // the page bitmap, clipped to the page bottom. Example: tileHeight
                                // 600, base 1.5 and bitmap scale 0.5 give source rows 800 to 1600
                                // for row 1.
                                Rect source = new Rect();
                                source.left = 0;
                                source.right = bitmap.getWidth();
                                source.top = Math.round((float) tileHeight * row / (baseZoom * this.scale));
                                float height = tileHeight;
                                int nextRow = row + 1;
                                source.bottom = Math.round(height * nextRow / (baseZoom * this.scale));

                                RectF dest = new RectF();
                                dest.left = left;
                                dest.right = pageData.bounds.width * zoom + left;
                                dest.top = tileHeight * row * scale + top;
                                dest.bottom = tileHeight * nextRow * scale + top;

                                float contentBottom = pageData.bounds.height * zoom + top;
                                if (dest.bottom > contentBottom) {
                                    dest.bottom = contentBottom;
                                }

                                canvas.drawBitmap(bitmap, source, dest, null);
                            }
                            matrix.postTranslate(tileWidth * scale, 0.0F);
                        }
                        matrix.postTranslate(-(float) tileWidth * 3.0F * scale, tileHeight * scale);
                    }
                }

                if (tileRenderer == null) {
                    tileRenderer = new PageCellManager(pageData);
                    tileRenderer.listener = tileListener;
                }

                PageCellManager manager = tileRenderer;
                if (manager != null) {
                    // Cells are stored at base zoom, so they are scaled by zoom / baseZoom.
                    float cellScale = zoom / baseZoom;

                    // Visible area in page pixels at the current zoom.
                    RectF screenSize = new RectF(-left, -top, BaseRenderView.this.getWidth() - left,
                            BaseRenderView.this.getHeight() - top);
                    PageCellManager.CellRange range = manager.new CellRange(screenSize, zoom);
                    // Row-major walk over the range; the cursor advances before the cell is used.
                    while (range.curRow < range.rowEnd && range.curCol < range.colEnd) {
                        PageCellManager.Cell cell = manager.cells[range.curRow][range.curCol];
                        range.curCol++;
                        if (range.curCol == range.colEnd) {
                            range.curCol = range.colStart;
                            range.curRow++;
                        }

                        // A missing cell is queued on the shared executor, and its loading mark
                        // keeps later draws from queuing it again.
                        if (cell.bitmap == null && !cell.loading) {
                            cell.loading = true;
                            TaskExecutor.shared.executor.execute(new CellLoader(cell));
                        }

                        Bitmap cellBitmap = cell.bitmap;
                        if (cellBitmap != null) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(cellScale, cellScale);
                            Rect cellBounds = cell.bounds;
                            matrix.postTranslate(cellBounds.left * zoom + left, cellBounds.top * zoom + top);
                            canvas.drawBitmap(cellBitmap, matrix, BaseRenderView.this.bitmapPaint);
                            drawn = true;
                            continue;
                        }

                        // A cell that has not loaded yet is filled with a cut of the page bitmap,
                        // clipped at the page's right and bottom.
                        if (bitmap != null) {
                            Rect source = new Rect();
                            source.left = (int) (cell.bounds.left / this.scale);
                            source.right = (int) (cell.bounds.right / this.scale);
                            source.top = (int) (cell.bounds.top / this.scale);
                            source.bottom = (int) (cell.bounds.bottom / this.scale);

                            RectF dest = new RectF();
                            Rect cellBounds = cell.bounds;
                            dest.left = cellBounds.left * zoom + left;
                            dest.right = cellBounds.right * zoom + left;

                            PageRect pageBounds = pageData.bounds;
                            float contentRight = pageBounds.width * zoom + left;
                            if (dest.right > contentRight) {
                                dest.right = contentRight;
                            }

                            dest.top = cellBounds.top * zoom + top;
                            dest.bottom = cellBounds.bottom * zoom + top;

                            float contentBottom = pageBounds.height * zoom + top;
                            if (dest.bottom > contentBottom) {
                                dest.bottom = contentBottom;
                            }

                            canvas.drawBitmap(bitmap, source, dest, BaseRenderView.this.tilePaint);
                        }
                    }
                }
            } else {
                Matrix matrix = new Matrix();
                matrix.postScale(this.scale * zoom, this.scale * zoom);
                matrix.postTranslate(left, top);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, BaseRenderView.this.bitmapPaint);
                }
            }

            // Items, pending items (not during a pinch) and search highlights are drawn only when
            // content exists.
            if (drawn) {
                drawItems(overlays, canvas, left, top, zoom, 1.0F, rects);
                BaseRenderView view = BaseRenderView.this;
                if (!view.isScaling) {
                    float minScale = view.getDisplayBox().getScale();
                    drawItems(pendingItems, canvas, left, top, zoom, minScale, null);
                }
                BaseRenderView.this.drawSearchHighlights(this, canvas, pageData, left, top, zoom);
            }
        }

        @Override
        public IdleTimeoutActivity getHost() {
            return (IdleTimeoutActivity) BaseNavigator.findActivity(BaseRenderView.this.getContext());
        }

        @Override
        public boolean isPageActive() {
            // Active once a page bitmap or a tile grid exists.
            return bitmap != null || tileBitmaps != null;
        }

        /**
         * Loads the page bitmap for the request on the computation scheduler and installs it on
         * the main thread, replacing any earlier load. A result is kept only if the overlay still
         * shows that page number.
         */
        @Override
        public void bindRenderer(TileSet request) {
            if (pageData == null) {
                return;
            }
            io.reactivex.disposables.Disposable pending = pendingRender;
            if (pending != null) {
                pending.dispose();
            }
            Callable loader = new Callable() {
                @Override
                public Object call() throws Exception {
                    Bitmap result = BitmapPageView.this.loadBitmap(request.pageIndex);
                    // The page changed while loading
                    if (BitmapPageView.this.pageData.pageNumber != request.pageIndex) {
                        // Throwing makes the Single fail, so a stale bitmap never reaches the
                        // consumer.
                        throw new RuntimeException();
                    }
                    return result;
                }
            };
            io.reactivex.Single single = io.reactivex.Single.fromCallable(loader);
            io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
            // Loads on the computation scheduler and delivers on the main thread.
            io.reactivex.Single scheduled = single.subscribeOn(scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            io.reactivex.functions.Consumer onLoaded = new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object value) throws Exception {
                    Bitmap newBitmap = (Bitmap) value;
                    TileSet tileSet = request;
                    if (tileSet != null) {
                        PageOverlay overlay = BitmapPageView.this;
                        Page page = overlay.pageData;
                        // Checked again on the main thread, because the page can change between
                        // load and delivery.
                        if (page != null && tileSet.pageIndex == page.pageNumber && newBitmap != null) {
                            Bitmap oldBitmap = overlay.bitmap;
                            BitmapPageView.this.bitmap = newBitmap;
                            // Scale of the bitmap relative to the page layout size
                            if (BitmapPageView.this.bitmap != null) {
                                PageOverlay current = BitmapPageView.this;
                                // The scale is page width over bitmap width: a page 800 wide and a
                                // bitmap 1600 wide give 0.5.
                                current.scale = (float) current.pageData.bounds.width / current.bitmap.getWidth();
                            } else {
                                BitmapPageView.this.scale = 1.0F;
                            }
                            BaseRenderView.this.postInvalidate();
                            // The old bitmap is recycled after the new one is installed and a
                            // redraw is posted.
                            if (oldBitmap != null) {
                                oldBitmap.recycle();
                            }
                        }
                    }
                }
            };
            io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onLoaded, onError);
            scheduled.subscribe(observer);
            pendingRender = observer;
        }

        /**
         * Frees everything: it cancels loads, stops the cell manager, recycles cell and tile
         * bitmaps, and closes the manager's zip file.
         */
        @Override
        public void release() {
            super.release();
            io.reactivex.disposables.Disposable render = pendingRender;
            if (render != null) {
                render.dispose();
                pendingRender = null;
            }
            io.reactivex.disposables.Disposable load = pendingLoad;
            if (load != null) {
                load.dispose();
                pendingLoad = null;
            }
            PageCellManager manager = tileRenderer;
            if (manager != null) {
                // The manager is marked released and its redraw listener detached before its cells
                // are recycled.
                manager.released = true;
                manager.listener = null;
                for (int row = 0; row < manager.rowCount; row++) {
                    for (int col = 0; col < manager.columnCount; col++) {
                        PageCellManager.Cell cell = manager.cells[row][col];
                        Bitmap cellBitmap = cell.bitmap;
                        if (cellBitmap != null) {
                            cellBitmap.recycle();
                            cell.bitmap = null;
                        }
                    }
                }
                // Close failures are ignored, and the reference is cleared either way.
                ZipFile zipFile = manager.zipFile;
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                    }
                    manager.zipFile = null;
                }
                tileRenderer = null;
            }
            if (tileBitmaps != null) {
                Bitmap[][] rows = tileBitmaps;
                for (Bitmap[] row : rows) {
                    for (Bitmap tile : row) {
                        if (tile != null) {
                            tile.recycle();
                        }
                    }
                }
                tileBitmaps = null;
            }
        }

        @Override
        public void setPageData(Page page) {
            super.setPageData(page);
            Page current = pageData;
            if (current != null) {
                // numbers[0] is divided by 100, so 150 gives a base zoom of 1.5.
                baseZoom = current.numbers[0] / 100.0F;
            }
        }
    }

    /**
     * Overlay for PDF pages. Each idle draw requests 256-pixel tiles of the visible area at the
     * current zoom through a debounced flowable that a TileRenderer subscribes to. A whole-page
     * render can also be split into renderedTiles.
     */
    public class TilePageView extends PageOverlay {
        /**
         * Whole-page load started by bindRenderer.
         */
        public io.reactivex.disposables.Disposable tileRenderDisposable;
        public Bitmap bitmapBuffer;
        /**
         * Sharp tiles shown over the page; they are drawn only while the content cannot scroll and
         * only when their page matches.
         */
        public volatile TileSet visibleTiles;
        /**
         * Tiles being rendered right now. While it is set, a new request stops the document's
         * render first.
         */
        public volatile TileSet renderingTiles;
        /**
         * Full-page tiles from applyTileBitmap, guarded by tileLock.
         */
        public TileSet renderedTiles;
        /**
         * Last tile set emitted, used to avoid emitting the same request twice.
         */
        public volatile TileSet pendingRequest;
        /**
         * Set once tileFlowable's subscription reaches renderScheduler. It is null before that and
         * after release.
         */
        public io.reactivex.FlowableEmitter<? super TileSet> tileEmitter;
        public io.reactivex.disposables.Disposable tileSubscription;
        /**
         * Guards renderedTiles between the render thread and draws.
         */
        public Object tileLock = new Object();
        /**
         * Tile requests, keeping only the latest under backpressure, moved to the computation
         * scheduler and debounced by 50 ms. A burst during a drag therefore yields one request
         * after 50 ms of quiet.
         */
        public final io.reactivex.Flowable<TileSet> tileFlowable;

        public TilePageView() {
            io.reactivex.FlowableOnSubscribe onSubscribe = new io.reactivex.FlowableOnSubscribe<TileSet>() {
                @Override
                public void subscribe(io.reactivex.FlowableEmitter<TileSet> emitter) throws Exception {
                    TilePageView.this.tileEmitter = emitter;
                }
            };
            io.reactivex.BackpressureStrategy mode = io.reactivex.BackpressureStrategy.LATEST;
            int bufferSize = io.reactivex.Flowable.bufferSize();
            Objects.requireNonNull(mode, "mode is null");
            tileFlowable = io.reactivex.Flowable.create(onSubscribe, mode).subscribeOn(BaseRenderView.renderScheduler).observeOn(io.reactivex.schedulers.Schedulers.computation()).onBackpressureLatest().debounce(50L, TimeUnit.MILLISECONDS);
        }

        /**
         * Installs a rendered page bitmap if the request still matches the page. A bitmap larger
         * than 256 on either side is split into 256-pixel tiles, which are copied to ARGB_8888
         * under tileLock; the source is then recycled, leaving bitmap null and renderedTiles in
         * use. Returns whether the request is still current.
         */
        public static boolean applyTileBitmap(TilePageView view, io.reactivex.FlowableEmitter emitter, TileSet request, Bitmap canvasBitmap) {
            if (view.isRequestCurrent(request, emitter)) {
                // scale maps bitmap pixels to page units, and request.scale stores its inverse.
                view.scale = (float) view.pageData.bounds.width / canvasBitmap.getWidth();
                request.scale = 1.0F / view.scale;
                try {
                    // Split large bitmaps into tiles
                    if (view.isRequestCurrent(request, emitter) && !canvasBitmap.isRecycled()
                            && (canvasBitmap.getWidth() > 256 || canvasBitmap.getHeight() > 256)) {
                        TileSet mergedTiles = new TileSet(request.pageIndex, new Rect(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight()), request.scale);
                        // Example: a 1000 by 1400 bitmap gives 4 by 6 = 24 tiles.
                        view.addTilesForRect(mergedTiles.bounds, mergedTiles.tiles, canvasBitmap.getWidth(), canvasBitmap.getHeight(), 256);
                        for (Tile tile : mergedTiles.tiles) {
                            if (!view.isRequestCurrent(request, emitter)) {
                                break;
                            }
                            // Cropping stops as soon as the request goes stale.
                            tile.bitmap = view.cropTile(tile, canvasBitmap, mergedTiles.bounds, canvasBitmap.getWidth(), canvasBitmap.getHeight());
                        }
                        if (view.isRequestCurrent(request, emitter) && !request.hasMissingTiles()) {
                            synchronized (view.tileLock) {
                                view.renderedTiles = mergedTiles;
                                for (Tile tile : mergedTiles.tiles) {
                                    tile.bitmap = tile.bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }
                            }
                            canvasBitmap.recycle();
                            canvasBitmap = null;
                        } else {
                            // Otherwise the new tiles are recycled and the whole bitmap is kept.
                            mergedTiles.recycleTiles();
                        }
                    }
                } catch (Error e) {
                    // An Error thrown while splitting, such as running out of memory, is printed
                    // and the whole bitmap is kept.
                    e.printStackTrace();
                }
                if (view.isRequestCurrent(request, emitter)) {
                    Bitmap oldBitmap = view.bitmap;
                    view.bitmap = canvasBitmap;
                    if (oldBitmap != null) {
                        try {
                            if (!oldBitmap.isRecycled()) {
                                oldBitmap.recycle();
                            }
                        } catch (Throwable t) {
                        }
                    }
                }
            } else {
                // A stale result is recycled at once.
                canvasBitmap.recycle();
            }
            return view.isRequestCurrent(request, emitter);
        }

        /**
         * Renders a page into bitmap at the request's scale, optionally stamps a watermark, and
         * queues the result for the disk cache. The method is synchronized on the overlay, so
         * renders of one overlay do not overlap. It returns whether the page rendered and the
         * request stayed current.
         */
        public static boolean renderPageToBitmap(TilePageView view, io.reactivex.FlowableEmitter emitter, TileSet request, Bitmap bitmap, File file) {
            boolean rendered;
            synchronized (view) {
                boolean cancelled = emitter.isCancelled();
                rendered = false;
                if (!cancelled && view.isRequestCurrent(request, view.tileEmitter)) {
                    PdfDocument document = view.renderView().controller.getOrOpenDocument(request.pageIndex, true);
                    if (document != null && !document.isReleased()) {
                        // The mutable copy is taken before the white fill and the render, and the
                        // watermark text is drawn on it.
                        Bitmap mutableBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Canvas mutableCanvas = new Canvas(mutableBitmap);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(-1);

                        boolean pageRendered;
                        try {
                            int pageIndex = request.pageIndex;
                            float scale = request.scale;
                            // Renders with the view's background colour; an exception thrown here
                            // makes the method return false.
                            pageRendered = document.renderPageToBitmapWithBackground(bitmap,
                                    pageIndex, scale, scale, view.renderView().backgroundColor);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            return false;
                        }

                        try {
                            // The request got cancelled while rendering
                            if (emitter.isCancelled() || !view.isRequestCurrent(request, view.tileEmitter)) {
                                // If the request was cancelled or went stale during rendering, the
                                // result is dropped and not cached.
                                return false;
                            }
                            if (!pageRendered) {
                                return false;
                            }
                            // Stamp the watermark on top of the rendered bitmap
                            if (AppComponent4.getInstance().getAppSettings().readingSettings.isAddWatermark) {
                                Service service = AppComponent4.getInstance().getHistoryManager()
                                        .getService(view.renderView().currentPage.layout.getLibraryItem().getServiceName());
                                String watermarkText = view.renderView().textRenderer.textFor(service);
                                // Watermark grid: 2 columns at x 0 and at half width, and 3 rows
                                // at 0, half and full height, with the first row moved down by the
                                // text size. Column 0 jitters 0 to 49 px right and down; column 1
                                // jitters -50 to 49 px on both axes.
                                for (int x = 0; x < 2; x++) {
                                    for (int y = 0; y < 3; y++) {
                                        int xRef = bitmap.getWidth() * x / 2;
                                        Random random = new Random();
                                        int yShift = 50;
                                        float xPosition = random.nextInt((x == 0 ? 0 : 50) + 50) - (x == 0 ? 0 : 50) + xRef;
                                        float yPosition = (y == 0 ? view.renderView().textPaint.getTextSize() : 0.0F)
                                                + bitmap.getHeight() * y / 2;
                                        int yJitter = new Random().nextInt(50 + (x == 0 ? 0 : 50));
                                        if (x == 0) {
                                            yShift = 0;
                                        }
                                        mutableCanvas.drawText(watermarkText, xPosition, yPosition + (yJitter - yShift), view.renderView().textPaint);
                                    }
                                }
                                // The whole layer is composited at alpha 3, so the text shows very
                                // faintly.
                                canvas.drawBitmap(mutableBitmap, 0.0F, 0.0F, view.renderView().pageShadowPaint);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            // A failure while stamping returns the render result without caching.
                            return pageRendered;
                        }

                        // Cache the rendered bitmap
                        try {
                            // A failure in caching does not change the result.
                            BaseRenderView.cacheBitmap(view.renderView(), bitmap, file);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        rendered = pageRendered;
                    }
                }
            }
            return rendered;
        }

        /**
         * Draws the page when it overlaps the canvas horizontally. Until rendered it shows a
         * placeholder fill; after that it draws the full-page tiles or the whole bitmap, then
         * sharp visible tiles. While the view is idle it then requests new tiles for the visible
         * area.
         */
        @Override
        public void draw(Canvas canvas, float zoom, float offsetX, float offsetY, boolean fast) {
            Page page = pageData;
            if (page == null) {
                return;
            }
            RectF bounds = page.bounds.toRectF(zoom);
            if (!(bounds.width() + offsetX < 0.0F) && !(offsetX > canvas.getWidth())) {
                boolean drawn = isPageActive();
                try {
                    if (!drawn) {
                        bounds.offset(offsetX, offsetY);
                        // Placeholder: the background fill when getOrOpenDocument with false finds
                        // the document, the default fill otherwise.
                        canvas.drawRect(bounds,
                                BaseRenderView.this.controller.getOrOpenDocument(pageData.pageNumber, false) != null
                                        ? BaseRenderView.this.backgroundFillPaint
                                        : BaseRenderView.this.defaultPaint);
                    } else {
                        boolean tiled;
                        // Drawn under tileLock, so applyTileBitmap cannot swap the tiles mid-draw.
                        synchronized (tileLock) {
                            TileSet rendered = renderedTiles;
                            if (rendered != null && !rendered.hasMissingTiles()) {
                                TileSet tiles = renderedTiles;
                                // Tiles stored at their set's scale are scaled to the current
                                // zoom.
                                float scale = zoom / tiles.scale;
                                for (Tile tile : tiles.tiles) {
                                    Bitmap tileBitmap = tile.bitmap;
                                    if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(scale, scale);
                                        Rect tileBounds = tile.bounds;
                                        matrix.postTranslate(tileBounds.left * scale + offsetX, tileBounds.top * scale + offsetY);
                                        canvas.drawBitmap(tileBitmap, matrix, BaseRenderView.this.bitmapPaint);
                                        drawn = true;
                                    }
                                }
                                tiled = true;
                            } else {
                                tiled = false;
                            }
                        }
                        if (!tiled) {
                            Matrix matrix = new Matrix();
                            float scale = this.scale * zoom;
                            matrix.postScale(scale, scale);
                            matrix.postTranslate(offsetX, offsetY);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                canvas.drawBitmap(bitmap, matrix, BaseRenderView.this.tilePaint);
                            }
                        }
                    }
                    if (BaseRenderView.this.fitsDisplayBox() && visibleTiles != null && visibleTiles.pageIndex == pageData.pageNumber) {
                        float scale = zoom / visibleTiles.scale;
                        for (Tile tile : visibleTiles.tiles) {
                            Bitmap tileBitmap = tile.bitmap;
                            if (tileBitmap != null && !tileBitmap.isRecycled()) {
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                Rect tileBounds = tile.bounds;
                                matrix.postTranslate(tileBounds.left * scale + offsetX, tileBounds.top * scale + offsetY);
                                canvas.drawBitmap(tileBitmap, matrix, BaseRenderView.this.bitmapPaint);
                                drawn = true;
                            }
                        }
                    }
                } catch (IllegalArgumentException ex) {
                }

                // Request sharp tiles for the visible area once the view is idle
                BaseRenderView view = BaseRenderView.this;
                // Tiles are requested only from fast draws, while no pinch and no animation is
                // running and the content cannot scroll.
                if (!view.isScaling && fast && view.notAnimating && view.fitsDisplayBox()) {
                    int pageNumber = pageData.pageNumber;
                    int left = (int) -offsetX;
                    int top = (int) -offsetY;
                    PdfDocument document = BaseRenderView.this.controller.getOrOpenDocument(pageNumber, true);
                    if (document != null && !BaseRenderView.this.isScaling) {
                        int pageWidth = (int) (document.getWidth(pageNumber) * zoom);
                        int pageHeight = (int) (document.getHeight(pageNumber) * zoom);
                        // Visible area in page pixels, clipped to the page size at this zoom.
                        // Example: a 1080 by 1920 view at offsets (-300, -500) on a page 2000 by
                        // 3000 gives (300, 500, 1380, 2420), which aligns to (256, 256, 1536,
                        // 2560).
                        Rect visibleRect = new Rect(left, top, Math.min(BaseRenderView.this.getWidth() + left, pageWidth),
                                Math.min(BaseRenderView.this.getHeight() + top, pageHeight));
                        Rect alignedRect = BaseRenderView.this.alignToTileGrid(visibleRect);
                        TileSet tileSet = new TileSet(pageNumber, alignedRect, zoom);
                        // TileSet equality ignores the tiles themselves, so a request with the
                        // same area, page and zoom as one already shown, in work or pending is not
                        // sent again.
                        if (!tileSet.equals(visibleTiles) && !tileSet.equals(renderingTiles) && !tileSet.equals(pendingRequest)) {
                            // The tiles are built from the unaligned rectangle.
                            addTilesForRect(visibleRect, tileSet.tiles, pageWidth, pageHeight, 256);
                            if (tileSet.tiles.size() != 0) {
                                if (renderingTiles != null) {
                                    // An older render still in progress is stopped before the new
                                    // request goes out.
                                    BaseRenderView.this.controller.getOrOpenDocument(tileSet.pageIndex, false).stopRenderBitmap();
                                }
                                io.reactivex.FlowableEmitter emitter = tileEmitter;
                                if (emitter != null && !emitter.isCancelled()) {
                                    try {
                                        // Recorded before emitting; an IllegalStateException from
                                        // emitting is printed.
                                        pendingRequest = tileSet;
                                        tileEmitter.onNext(tileSet);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                // Items, search highlights and expunge shapes are drawn only when there is content
                // under them.
                if (drawn) {
                    drawItems(overlays, canvas, offsetX, offsetY, zoom, 1.0F, rects);
                    float minScale = BaseRenderView.this.getDisplayBox().getScale();
                    drawItems(pendingItems, canvas, offsetX, offsetY, zoom, minScale, null);
                    BaseRenderView.this.drawSearchHighlights(this, canvas, pageData, offsetX, offsetY, zoom);
                    List<Expunge> expunges = pageData.items;
                    if (expunges != null) {
                        for (Expunge expunge : expunges) {
                            PageRect pageBounds = pageData.bounds;
                            // Expunges are drawn relative to the origin of the page bounds at the
                            // current zoom.
                            ExpungeRenderer.draw(expunge, canvas, pageBounds.x * zoom + offsetX, pageBounds.y * zoom + offsetY, zoom);
                        }
                    }
                }
            }
        }

        @Override
        public IdleTimeoutActivity getHost() {
            return (IdleTimeoutActivity) BaseNavigator.findActivity(BaseRenderView.this.getContext());
        }

        @Override
        public boolean isPageActive() {
            // Active with a page bitmap, or with a complete set of rendered tiles.
            synchronized (tileLock) {
                if (bitmap == null) {
                    TileSet rendered = renderedTiles;
                    if (rendered == null || rendered.hasMissingTiles()) {
                        return false;
                    }
                }
                return true;
            }
        }

        /**
         * Starts a whole-page load of the tile set through PageLoadMapper, replacing any earlier
         * one. A true result on the main thread triggers a redraw.
         */
        @Override
        public void bindRenderer(TileSet tileSet) {
            if (pageData == null) {
                return;
            }
            io.reactivex.disposables.Disposable disposable = tileRenderDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            TileSet[] requests = {tileSet};
            int bufferSize = io.reactivex.Flowable.bufferSize();
            TileSet request = requests[0];
            Objects.requireNonNull(request, "item is null");
            // The trampoline scheduler makes the subscription happen on the calling thread.
            tileRenderDisposable = io.reactivex.Flowable.just(request).flatMap(new PageLoadMapper(this)).subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object modified) throws Exception {
                            if ((Boolean) modified) {
                                BaseRenderView.this.postInvalidate();
                            }
                        }
                    }, new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object throwable) throws Exception {
                            ((Throwable) throwable).printStackTrace();
                        }
                    });
        }

        @Override
        public void release() {
            super.release();
            // Disposing the subscription and clearing the emitter make setPageData subscribe
            // again.
            io.reactivex.disposables.Disposable subscription = tileSubscription;
            if (subscription != null) {
                subscription.dispose();
                tileEmitter = null;
            }
            io.reactivex.disposables.Disposable disposable = tileRenderDisposable;
            if (disposable != null) {
                disposable.dispose();
                tileRenderDisposable = null;
            }
            // Recycles the visible tiles and the full-page tiles, the latter under tileLock.
            if (visibleTiles != null) {
                visibleTiles.recycleTiles();
                visibleTiles = null;
            }
            synchronized (tileLock) {
                TileSet rendered = renderedTiles;
                if (rendered != null) {
                    rendered.recycleTiles();
                    renderedTiles = null;
                }
            }
        }

        @Override
        public void setPageData(Page page) {
            super.setPageData(page);
            // Subscribes only while no emitter exists. The callback that stores the emitter runs
            // later on renderScheduler, so draws check the emitter for null.
            if (tileEmitter == null) {
                tileSubscription = tileFlowable.subscribe(new TileRenderer(this), new TileErrorPrinter(this));
            }
        }

        /**
         * Adds a Tile for every tileSize square that overlaps the rectangle and is not already in
         * the list by bounds. The index range is widened by one tile per side, clamped to the
         * page's tile counts, and filtered by intersection. Example: rect (300, 0, 700, 256), size
         * 256 and a page 1000 square add the tiles at x 256 and 512 in row 0.
         */
        public final void addTilesForRect(Rect rectangle, List<Tile> existingTiles, int pageWidth, int pageHeight, int tileSize) {
            float size = tileSize;
            int tilesHeight = (int) Math.ceil(pageHeight / size);
            int tilesWidth = (int) Math.ceil(pageWidth / size);

            int startX = Math.max(rectangle.left / tileSize - 1, 0);
            int startY = Math.max(rectangle.top / tileSize - 1, 0);
            int endX = Math.min(rectangle.right / tileSize + 1, tilesWidth);
            int endY = Math.min(rectangle.bottom / tileSize + 1, tilesHeight);

            // Only add tiles which are not in the list yet
            List<Tile> tempExistingTiles = new ArrayList<>();
            // New squares are compared against a snapshot, so tiles added during this call are not
            // checked again.
            tempExistingTiles.addAll(existingTiles);
            for (int y = startY; y < tilesHeight && y < endY; y++) {
                for (int x = startX; x < tilesWidth && x < endX; x++) {
                    Rect newRect = new Rect();
                    newRect.left = x * tileSize;
                    newRect.top = y * tileSize;
                    // Edge tiles keep the full size even past the page; cropTile trims them.
                    newRect.right = newRect.left + tileSize;
                    newRect.bottom = newRect.top + tileSize;

                    if (Rect.intersects(rectangle, newRect)) {
                        boolean exists = false;
                        if (!tempExistingTiles.isEmpty()) {
                            for (Tile t : tempExistingTiles) {
                                if (t.bounds.equals(newRect)) {
                                    exists = true;
                                    break;
                                }
                            }
                        }
                        if (!exists) {
                            existingTiles.add(new Tile(newRect));
                        }
                    }
                }
            }
        }

        /**
         * Cuts a tile out of a bitmap whose origin is aoi's top left, trimming tiles that stick
         * out past the page. It returns null for missing inputs, a recycled bitmap, a tile outside
         * the bitmap or starting before aoi, or any failure. Example: page width 1000 and tile
         * left 768 give width 232.
         */
        public final Bitmap cropTile(Tile tile, Bitmap modifyBitmap, Rect aoi, int pageWidth, int pageHeight) {
            if (aoi != null && tile.bounds != null && modifyBitmap != null) {
                try {
                    if (!modifyBitmap.isRecycled()) {
                        int width = tile.bounds.right < pageWidth ? tile.bounds.width() : pageWidth - tile.bounds.left;
                        int height = tile.bounds.bottom < pageHeight ? tile.bounds.height() : pageHeight - tile.bounds.top;
                        if (tile.bounds.left - aoi.left + width <= modifyBitmap.getWidth()
                                && tile.bounds.top - aoi.top + height <= modifyBitmap.getHeight()) {
                            if (tile.bounds.left >= aoi.left && tile.bounds.top >= aoi.top) {
                                return Bitmap.createBitmap(modifyBitmap, tile.bounds.left - aoi.left, tile.bounds.top - aoi.top, width, height);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Current while the emitter, if there is one, is not cancelled and the overlay still shows
         * the request's page number.
         */
        public final boolean isRequestCurrent(TileSet tileSet, io.reactivex.FlowableEmitter<?> emitter) {
            if (emitter != null && emitter.isCancelled()) {
                return false;
            }
            Page page = pageData;
            return page != null && tileSet.pageIndex == page.pageNumber;
        }

        public BaseRenderView renderView() {
            return BaseRenderView.this;
        }
    }

    /**
     * Scrolls by a precomputed distance over 500 to 1000 ms, possibly across several pages,
     * counting the pages it passes.
     */
    public class PageScrollAnimation extends Animation {
        public int pagesPassed;
        public float interpolated = 0.0F;
        public int distanceMoved;
        public boolean backward;
        public int pageStep;
        public int pageCount;
        public int absPageCount;
        public float distance;

        /**
         * The argument is a velocity: its sign picks the direction, and from 8000 up its size
         * picks how many pages to move.
         */
        public PageScrollAnimation(float velocity) {
            float moved = distanceMoved;
            distanceMoved = (int) (Math.abs(BaseRenderView.this.offsetX) + moved);
            backward = velocity < 0.0F;
            // One page step is the host's width value plus the gap.
            pageStep = BaseRenderView.this.getDisplayBox().getCurrentPage() + pageGap;
            // Fast flings skip several pages at once
            pageCount = Math.abs(velocity) < 8000.0F
                    ? backward ? -1 : 1
                    : (int) (velocity / (pageStep * 4.0F) + (backward ? -0.5 : 0.5));
            // Example: velocity -9000 with a page step of 1000 gives -2.25 - 0.5 = -2.75,
            // truncated to -2.
            boolean singlePage = BaseRenderView.this.isSinglePageMode();
            if (backward) {
                // A negative direction is capped by the pages after the current one, halved in
                // spread mode. A positive direction is capped by page number minus 1, or half the
                // page number in spread mode.
                int remaining = BaseRenderView.this.currentPage.layout.getPages().size() - BaseRenderView.this.currentPage.pageNumber;
                if (!singlePage) {
                    remaining /= 2;
                }
                if (Math.abs(pageCount) > remaining) {
                    pageCount = -remaining;
                }
            } else {
                int number = BaseRenderView.this.currentPage.pageNumber;
                int remaining;
                if (!singlePage) {
                    remaining = number / 2;
                } else {
                    remaining = number - 1;
                }
                if (Math.abs(pageCount) > remaining) {
                    pageCount = remaining;
                }
            }
            float total;
            // One page uses the sibling offsets. More pages use page count times page step,
            // counted from the host's margin value.
            if ((absPageCount = Math.abs(pageCount)) < 2) {
                if (!backward) {
                    total = BaseRenderView.this.getViewWidth() - BaseRenderView.this.offsetX + pageGap - BaseRenderView.this.getSiblingScrollOffset(false);
                } else {
                    total = -BaseRenderView.this.getDisplayBox().getCurrentPage() - BaseRenderView.this.offsetX - pageGap
                            + BaseRenderView.this.getSiblingScrollOffset(true);
                }
            } else {
                total = pageCount * pageStep - BaseRenderView.this.offsetX + BaseRenderView.this.getDisplayBox().getPageCount();
            }
            distance = total;
            int duration = 500;
            // The duration is 750 ms for 2 pages, 1000 ms for more than 3, and 500 ms otherwise,
            // including 3.
            if (absPageCount == 2) {
                duration = (int) (500 * 1.5);
            } else if (absPageCount > 3) {
                duration = 1000;
            }
            setDuration(duration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Moves by the fraction of progress since the last frame, so the frames add up to the
            // full distance.
            float diff = interpolatedTime - interpolated;
            interpolated = interpolatedTime;
            float dx = distance * diff;
            float moved = distanceMoved;
            // A page is counted each time the accumulated movement reaches a page step, and the
            // count then restarts.
            if ((distanceMoved = (int) (Math.abs(dx) + moved)) >= pageStep) {
                distanceMoved = 0;
                pagesPassed++;
            }
            BaseRenderView.this.scrollBy(dx, 0.0F);
        }
    }

    /**
     * Moves by totalDx and totalDy over the animation through scrollBy, in steps proportional to
     * the interpolated progress.
     */
    public class OffsetAnimation extends Animation {
        public final float totalDx;
        public final float totalDy;
        public float interpolated;

        public OffsetAnimation(float dx, float dy) {
            totalDx = dx;
            totalDy = dy;
            interpolated = 0.0F;
            setDuration(500L);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float diff = interpolatedTime - interpolated;
            interpolated = interpolatedTime;
            BaseRenderView.this.scrollBy(totalDx * diff, totalDy * diff);
        }
    }

    /**
     * Fling glide. Each frame moves by the velocity times the progress since the last frame, so
     * the whole animation moves at most the velocity value in pixels, clamped to the content
     * bounds.
     */
    public class BoundsAnimation extends Animation {
        public final float velocityX;
        public final float velocityY;
        public float interpolated;

        public BoundsAnimation(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            interpolated = 0.0F;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            BaseRenderView view = BaseRenderView.this;
            if (view.currentPage == null) {
                return;
            }
            float diff = interpolatedTime - interpolated;
            interpolated = interpolatedTime;

            int width = view.getWidth();
            int height = BaseRenderView.this.getHeight() - BaseRenderView.this.getPaddingTop()
                    - BaseRenderView.this.getPaddingBottom();
            // The host's width value and the page height at the current zoom set the bounds.
            float screenWidth = BaseRenderView.this.getDisplayBoxWidth();
            float screenHeight = view.currentPage.bounds.height * view.zoom;

            // Keep the horizontal movement within the canvas bounds
            float dx = velocityX * diff;
            float viewWidth = width;
            // Content no wider than the view does not move sideways.
            if (screenWidth <= viewWidth) {
                dx = 0.0F;
            } else {
                float currentX = view.offsetX;
                // A start that would pass 0 stops at 0, and an end that would pass the right edge
                // stops at view width minus content width.
                if (currentX + dx > 0.0F) {
                    dx = -currentX;
                } else {
                    float minX = viewWidth - screenWidth;
                    if (currentX + dx < minX) {
                        dx = minX - currentX;
                    }
                }
            }

            // Keep the vertical movement within the canvas bounds
            float dy = velocityY * diff;
            float currentY = view.offsetY;
            if (currentY + dy > 0.0F) {
                dy = -currentY;
            } else {
                // Vertically, the offset stays between 0 and the height minus the scaled page
                // height.
                float minY = height - screenHeight;
                if (currentY + dy < minY) {
                    dy = minY - currentY;
                }
            }

            // Moves under one pixel on both axes are skipped.
            if ((int) dx != 0 || (int) dy != 0) {
                view.scrollBy(dx, dy);
            }
        }
    }

    /**
     * Interpolates the offsets and zoom linearly by interpolated time, from their values at
     * construction to the targets, and lands exactly on the targets at the end.
     */
    public class ZoomAnimation extends Animation {
        public final float targetX;
        public final float targetY;
        public final float targetZoom;
        public final float startX;
        public final float startY;
        public final float startZoom;
        /**
         * Change in vertical centering between the target zoom and the start zoom, applied while
         * zooming out.
         */
        public float centerOffsetDelta;
        public boolean exceedsViewHeight;

        public ZoomAnimation(float targetX, float targetY, float targetZoom) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.targetZoom = targetZoom;
            startX = BaseRenderView.this.offsetX;
            startY = BaseRenderView.this.offsetY;
            startZoom = BaseRenderView.this.zoom;
            centerOffsetDelta = BaseRenderView.this.getCenterOffsetY(BaseRenderView.this.currentPage, targetZoom)
                    - BaseRenderView.this.getCenterOffsetY(BaseRenderView.this.currentPage, BaseRenderView.this.zoom);
            // Whether the content at the target zoom reaches the view height; only then is the
            // centering corrected.
            exceedsViewHeight = BaseRenderView.this.getDisplayBox().getPageForY(targetZoom) >= BaseRenderView.this.getViewHeight();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // The last frame sets the exact targets.
            if (interpolatedTime == 1.0) {
                BaseRenderView view = BaseRenderView.this;
                view.offsetX = targetX;
                view.offsetY = targetY;
                view.zoom = targetZoom;
            } else {
                BaseRenderView view = BaseRenderView.this;
                view.offsetX = (targetX - startX) * interpolatedTime + startX;
                view.offsetY = (targetY - startY) * interpolatedTime + startY;
                view.zoom = (targetZoom - startZoom) * interpolatedTime + startZoom;
                if (exceedsViewHeight) {
                    float centerOffset = view.getCenterOffsetY(view.currentPage, view.zoom);
                    if (targetZoom < view.zoom) {
                        // While zooming out content that reaches the view height, offsetY is
                        // corrected by the centering offsets.
                        view.offsetY = centerOffsetDelta * interpolatedTime + view.offsetY - centerOffset;
                    }
                }
            }
            // Each frame reports the scroll and redraws.
            BaseRenderView.this.notifyScrollChanged();
            BaseRenderView.this.invalidate();
        }
    }

    /**
     * Decays the overscroll glows that its constructor sets.
     */
    public class OverscrollAnimation extends Animation {
        public OverscrollAnimation(float velocityX, float velocityY) {
            // Both sizes start at 100 px with the signs of the last deltas; a delta of zero counts
            // as negative.
            BaseRenderView.this.horizontalOverscroll = velocityX > 0.0F ? 100.0F : -100.0F;
            BaseRenderView.this.verticalOverscroll = velocityY > 0.0F ? 100.0F : -100.0F;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame multiplies by (1 - t), so the values drop fast: after frames at t 0.5 and
            // 0.8, 100 becomes 10.
            float remaining = 1.0F - interpolatedTime;
            BaseRenderView view = BaseRenderView.this;
            view.horizontalOverscroll *= remaining;
            view.verticalOverscroll *= remaining;
            view.invalidate();
        }
    }

    /**
     * Snapshot taken by getRenderViewState and reapplied by restoreRenderViewState.
     */
    public static class RenderViewState {
        public float savedX;
        public float savedY;
        public float savedZoom;
        public boolean zoomFits;
        public Page page;
        public boolean isSinglePage;
        /**
         * The host's width value and the content width at save time.
         */
        public float boxWidth;
        public float contentWidth;
        public PageLayoutHost displayBox;
    }

    /**
     * Tiles of one page at one scale, covering bounds.
     */
    public static class TileSet {
        public final List<Tile> tiles = new ArrayList<>();
        public final int pageIndex;
        public final Rect bounds;
        /**
         * Scale the tiles were rendered at; drawing scales them by zoom / scale.
         */
        public float scale;

        public TileSet(int pageIndex, Rect bounds, float scale) {
            this.pageIndex = pageIndex;
            this.bounds = bounds;
            this.scale = scale;
        }

        /**
         * True if any tile lacks a live bitmap; an empty set counts as complete.
         */
        public boolean hasMissingTiles() {
            for (Tile tile : tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    continue;
                }
                return true;
            }
            return false;
        }

        /**
         * Recycles every bitmap and empties the list.
         */
        public void recycleTiles() {
            for (Tile tile : tiles) {
                Bitmap bitmap = tile.bitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            tiles.clear();
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj != null && obj instanceof TileSet) {
                TileSet other = (TileSet) obj;
                // Only the page, scale and bounds are compared, not the tiles.
                if (pageIndex == other.pageIndex && scale == other.scale && bounds.equals(other.bounds)) {
                    result = true;
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return String.format("Page %d %s", Integer.valueOf(pageIndex), bounds);
        }
    }

    /**
     * Square area in page pixels, with its bitmap once cropped or rendered.
     */
    public static class Tile {
        public Bitmap bitmap;
        public final Rect bounds;

        public Tile(Rect bounds) {
            this.bounds = bounds;
        }
    }

    public static class ScaleSpec {
    }

    public interface ReadingMapListener {
        void onReadingMapUpdated();
    }

    public interface RenderViewListener {
        void onPageChanged(Page page);

        void onScrollStart();

        void onScrollPositionChanged(float offset);

        void onArticleBadgeClicked(Article article);

        void onPageLongPress(Page page);

        void onArticleTap(Article article, PointF point, int pageNumber);

        /**
         * Key navigation sends forward and skip as false, with up and down giving the direction.
         */
        void onSwipeNavigate(PageOverlay page, boolean forward, boolean skip, boolean up, boolean down);

        void onReadingMapClicked(Object data);
    }

    /**
     * Options for snapToPage.
     */
    public static class SnapRequest {
        /**
         * Fling velocity used to choose a word rect in the fling's direction; null accepts any
         * rect.
         */
        public Float velocity;
        /**
         * Allows aligning to a word rect.
         */
        public boolean forward;
        /**
         * Skips page turns based on drag distance.
         */
        public boolean fromFling;
        /**
         * False makes snapToPage lock input for the duration of the snap.
         */
        public boolean animated;

        public SnapRequest(boolean forward, boolean fromFling) {
            this.forward = forward;
            this.fromFling = fromFling;
            this.animated = true;
        }
    }

    /**
     * A queued cache write and its target file; both are cleared when the entry is evicted.
     */
    public static class CacheEntry {
        public io.reactivex.disposables.Disposable disposable;
        public File file;

        public CacheEntry() {
        }
    }

    /**
     * Time-based input lock read by isInteractionAllowed.
     */
    public static class InteractionLock {
        public long lockUntil;

        /**
         * Replaces any earlier lock rather than extending it: lockFor(600) followed by
         * lockFor(128) leaves 128 ms.
         */
        public void lockFor(long duration) {
            lockUntil = System.currentTimeMillis() + duration;
        }
    }
}
