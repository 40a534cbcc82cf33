/*
 * Base for per-page overlay layers: it holds one page's data, builds clickable highlights and
 * article bubbles from it, draws them and a corner button onto a canvas, and loads the page
 * raster. setPageData installs a page after release, which recycles the bitmap and nulls the built
 * lists so buildItems and prepareQueue rebuild for the new page. drawItems turns the visible
 * canvas into page coordinates, skips hidden or off-screen items, fades the rest by shared
 * animators and reports the drawn rectangles. Subclasses supply drawing, page activity, the host
 * activity and renderer binding.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.article2.MediaRegion;
import app.article2.Article;
import app.article2.PageLink;
import app.article2.Page;
import app.article2.PageRect;
import app.article2.TextBlock;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import app.common.NetworkUtils;
import app.di.AppComponent4;
import app.gallery.IdleTimeoutActivity;
import app.home2.CommentBubble;
import pdf.odyssey.PdfDocumentController;
import app.render.PageBitmaps;
import app.resources.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public abstract class PageOverlay {
    /**
     * Icon edge of 24 dp; the corner bitmaps are 2.1 times that, truncated to int, and the icon
     * sits iconMargin in from the page corner.
     */
    public static final int iconSize = ScreenUtils.dp(24);
    public static final int bitmapSize = (int)(iconSize * 2.1);
    public static final int iconMargin = ScreenUtils.dp(2);

    /**
     * Five shared animators, each running 0 to 60; drawItems divides the current value by 60 to
     * get an alpha from 0 to 1. They are static, so every overlay reads the same phase.
     */
    public static final ValueAnimator[] animators = new ValueAnimator[] {
        ValueAnimator.ofInt(0, 12 * 5), ValueAnimator.ofInt(0, 12 * 5),
        ValueAnimator.ofInt(0, 12 * 5), ValueAnimator.ofInt(0, 12 * 5), ValueAnimator.ofInt(0, 12 * 5)};

    public volatile float scale = 1.0f;
    public final List<RectF> rects = new ArrayList<RectF>();

    public Page pageData;
    /**
     * Item drawn as selected: drawItems passes true for the overlay equal to this.
     */
    public RenderItem callback;
    public ConcurrentLinkedQueue<TextBubbleHighlight> pendingItems;
    /**
     * Built once by buildItems; null means not yet built, and release sets it back to null.
     */
    public List<RegionHighlight> overlays;
    /** The search-word highlights of this page, made on the first search shown on it. */
    public WordHighlightState wordState;
    public volatile Bitmap bitmap;
    /**
     * Translucent corner triangles: A fills the top-left half of its square, B the top-right half.
     */
    public Bitmap bitmapA, bitmapB;
    /**
     * Read once at construction; when false, drawButton draws nothing.
     */
    public final boolean shadowEnabled;
    public RenderHost loader;
    /**
     * Screen area of the corner bitmap last drawn by drawButton.
     */
    public RectF hitRect;
    public Drawable icon;
    public boolean hasService;

    public PageOverlay() {
        AppComponent4 application = AppComponent4.getInstance();
        Resources res = application.appContext.getResources();

        shadowEnabled = application.getAppSettings().viewSettings.shadowEnabled;
        int shadowColor = res.getColor(R.color.grey_light_7);

        hitRect = new RectF();

        icon = res.getDrawable(R.drawable.ic_more_vert_24dp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
        // Alpha 60 out of 255 keeps the corner shadow faint.
        paint.setAlpha(60);

        bitmapA = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        // The path runs down the left edge and then to the top-right corner, closing into a right
        // triangle over the top-left half.
        path.moveTo(0, 0);
        path.lineTo(0, bitmapSize);
        path.lineTo(bitmapSize, 0);
        new Canvas(bitmapA).drawPath(path, paint);

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Rotating 90 degrees and letting createBitmap re-fit the bounds moves the right angle to
        // the top-right corner.
        bitmapB = Bitmap.createBitmap(bitmapA, 0, 0, bitmapA.getWidth(), bitmapA.getHeight(), matrix, true);
    }

    public abstract void draw(Canvas canvas, float x, float y, float scale, boolean landscape);
    public abstract boolean isPageActive();
    public abstract IdleTimeoutActivity getHost();
    public abstract void bindRenderer(BaseRenderView.TileSet tileSet);

    /**
     * Replaces the queue on every call, dropping earlier bubbles; a null page leaves it empty.
     * Articles are queued only if the item is not archived and articles are enabled in settings,
     * and only those on a positive page number whose title block has a non-null first region.
     */
    public void prepareQueue(){
        pendingItems = new ConcurrentLinkedQueue<TextBubbleHighlight>();
        Page page = pageData;
        if(page != null){
            boolean isArchive = page != null && page.layout != null &&
                    page.layout.getLibraryItem() != null && page.layout.getLibraryItem().isArchived;
            boolean areasEnabled = !isArchive && AppComponent4.getInstance().getAppSettings().features.articlesEnabled;
            if (areasEnabled && page.areas != null && page.areas.size() > 0) {
                for (Article area : page.areas) {
                    TextBlock titleBlock = area.findTitleBlock(false);
                    if (area.pageNumber > 0 && titleBlock != null && titleBlock.regions != null &&
                            !titleBlock.regions.isEmpty() && titleBlock.regions.get(0) != null) {
                        pendingItems.add(new TextBubbleHighlight(area));
                    }
                }
            }
        }
    }

    /**
     * Without the remote-config flag or an active subscription, comment bubbles and mode 0
     * highlights (the article titles from buildItems) are hidden and all else shows. Any
     * NullPointerException in the check, such as from a null host, hides the item.
     */
    public static boolean isItemEnabled(IdleTimeoutActivity arg, RenderItem item){
        try {
            boolean isSubOrPress = AppComponent4.getInstance().getRemoteConfig().enabled || arg.getSubscription().isActive();
            if(!isSubOrPress){
                if(item instanceof CommentBubble) return false;
                if(item instanceof RegionHighlight) if(((RegionHighlight)item).mode == 0) return false;
            }
        }
        catch (NullPointerException ex){
            return false;
        }
        return true;
    }

    public void buildItems(){
        // Runs only while overlays is null, so later calls do nothing until release clears it;
        // with no areas, links or text blocks the list stays empty but non-null.
        if(overlays != null || pageData == null) return;
        boolean linksDisabled = AppComponent4.getInstance().getReaderManager().isLinksDisabled();
        overlays = new ArrayList<RegionHighlight>();

        if(pageData.areas != null && pageData.areas.size() > 0
                || pageData.links != null && pageData.links.size() > 0
                || pageData.textBlocks != null && pageData.textBlocks.size() > 0) {

            if (pageData.links != null && pageData.links.size() > 0) {
                for (PageLink link : pageData.links) {
                    // With links disabled, phone, email and URL links are dropped before any
                    // geometry is built.
                    if(linksDisabled) {
                        if(link.type.equalsIgnoreCase("Phone")
                                || link.type.equalsIgnoreCase("Email")
                                || link.type.equalsIgnoreCase("Url")) continue;
                    }
                    if(link.type.equalsIgnoreCase("Phone")) {
                        // Phone links only make sense on devices that can place calls
                        Context context = AppComponent4.getInstance().appContext;
                        boolean hasTelephony = false;
                        // A failing feature query leaves hasTelephony false, so the phone link is
                        // skipped.
                        try {
                            hasTelephony = context.getPackageManager().hasSystemFeature("android.hardware.telephony");
                        } catch (Exception ex) {
                        }
                        if(!hasTelephony) continue;
                    }
                    if (link.rects != null && link.rects.size() > 0) {
                        // Merges consecutive rects sharing a bottom edge into one highlight
                        // spanning their outermost left and right; the top stays that of the
                        // first. E.g. x 10 width 50 and x 70 width 30, both ending at y 120,
                        // become left 10, right 100; a rect ending at 140 then flushes that run
                        // and starts a new one.
                        Rect rect = null;
                        for (PageRect region : link.rects) {
                            if (rect == null) {
                                rect = region.toRect();
                            }
                            else if (rect.bottom == region.y + region.height) {
                                rect.right = Math.max(rect.right, region.x + region.width);
                                rect.left = Math.min(rect.left, region.x);

                            }
                            else {
                                overlays.add(new RegionHighlight(new RectF(rect), 1, link));
                                rect = region.toRect();
                            }
                        }
                        // Flushes the last merged run.
                        if (rect != null)
                            overlays.add(new RegionHighlight(new RectF(rect), 1, link));
                    }
                }
            }

            // Article renderers and previous/next links get mode 1 like page links; each title
            // region gets mode 0.
            if (pageData.areas != null) {
                for (Article area : pageData.areas) {
                    if (area.renderer != null && area.renderer.layoutRect != null)
                        overlays.add(new RegionHighlight(area.renderer.layoutRect.toRectF(1.0f), 1, area.renderer));
                    if (area.prevLink != null && area.prevLink.layoutRect != null)
                        overlays.add(new RegionHighlight(area.prevLink.layoutRect.toRectF(1.0f), 1, area.prevLink));
                    if (area.nextLink != null && area.nextLink.layoutRect != null)
                        overlays.add(new RegionHighlight(area.nextLink.layoutRect.toRectF(1.0f), 1, area.nextLink));

                    TextBlock titleBlock = area.findTitleBlock(false);
                    List<PageRect> regions;

                    if (titleBlock != null && (regions = titleBlock.regions) != null && regions.size() > 0)
                        for (PageRect region : regions)
                            overlays.add(new RegionHighlight(new RectF(region.toRect()), 0, area));
                }
            }
            
            // Text-block highlights (mode 3) are added only if the network is connected at build
            // time; as the list is built once, they stay absent until release forces a rebuild.
            if (NetworkUtils.isConnected() && pageData.textBlocks != null){
                for(MediaRegion analytics: pageData.textBlocks)
                    overlays.add(new RegionHighlight(new RectF(analytics.layoutRect.toRect()), 3, analytics));
            }
        }
    }

    public final void drawItems(Collection<? extends RenderItem> drawOverlays, Canvas canvas, float x, float y, float scale, float viewScale, List<RectF> drawnRects){
        // Cleared first so the list holds only what this pass drew, even when nothing is drawn.
        if(drawnRects != null) drawnRects.clear();
        if(drawOverlays == null || drawOverlays.isEmpty()) return;
        if(pageData == null) return;
        PageRect bounds = pageData.bounds;
        // Page origin on the canvas: bounds.x 10 at scale 2 with x 5 gives 25.
        float pageX = bounds.x * scale + x;
        float pageY = bounds.y * scale + y;

        // Canvas bounds shifted into page-relative coordinates for hitTest: a 1080-wide canvas
        // with pageX 25 spans -25 to 1055. This local shadows the field hitRect.
        RectF hitRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        hitRect.offset(-pageX, -pageY);
        int index = 0;
        for(RenderItem overlay: drawOverlays){
            if(!isItemEnabled(getHost(), overlay)) continue;
            if(overlay.hitTest(hitRect, scale)){

                int animatorId;

                // Only RegionHighlights outside modes 1 and 3 advance index, spreading over
                // animators in groups of five: indexes 0-4 use animator 0, 5-9 use 1, and 25 wraps
                // back to 0. Every other item uses animator 0.
                if(overlay instanceof RegionHighlight && ((RegionHighlight) overlay).mode != 1 && ((RegionHighlight) overlay).mode != 3){
                    animatorId = (index / animators.length) % animators.length;
                    index++;
                }
                else animatorId = 0;

                // An animated value of 30 gives alpha 0.5.
                float alpha = (Integer)animators[animatorId].getAnimatedValue() * 1f / 60f;
                RectF rc = overlay.drawItem(canvas, pageX, pageY, scale, viewScale, overlay.equals(callback), alpha);
                // Only non-null rectangles returned by drawItem are reported back.
                if(drawnRects != null && rc != null) drawnRects.add(rc);
            }
        }
    }

    /**
     * In horizontal orientation the icon and triangle B go at the top-right of the page, otherwise
     * the icon and triangle A at the top-left; the triangle's area becomes hitRect for taps.
     */
    public void drawButton(Canvas canvas, float offset, float pageOffset, int contentSize, int width, boolean horzOrient){
        if(!shadowEnabled) return;
        int x = (int)offset;
        int y = (int)pageOffset;
        int iconX;
        if(horzOrient) iconX = x + width - iconSize - iconMargin;
        else iconX = x + iconMargin;
        icon.setBounds(iconX, y + iconMargin, iconX + iconSize, y + iconMargin + iconSize);
        icon.draw(canvas);
        Bitmap bmp = null;

        if(horzOrient) bmp = bitmapB;
        else bmp = bitmapA;

        if(bmp != null){
            canvas.drawBitmap(bmp, horzOrient ? width + offset - bmp.getWidth() : offset, pageOffset, null);
            int bmpX = (int)offset;
            if(horzOrient)
                bmpX = (int)(width + offset - bmp.getWidth());
            hitRect.set(bmpX, pageOffset, bmpX + bmp.getWidth(), pageOffset + bmp.getHeight());
        }
    }

    /**
     * Width of the page bounds at the given scale, truncated; 0 without page data.
     */
    public int getContentWidth(float scale){
        if(pageData == null) return 0;
        return (int)pageData.bounds.toRectF(scale).width();
    }

    /**
     * Needs pageData with a layout and library item. Layer 0 is converted to RGB_565 if needed;
     * layer 1, when present, is drawn over it scaled to layer 0's width and then recycled. With
     * only layer 1, that layer is converted and returned instead.
     */
    public Bitmap loadBitmap(int sampleFactor) {
        Bitmap[] bitmaps = PageBitmaps.loadPageBitmaps(pageData.layout.getLibraryItem().getPagesDir(), sampleFactor);
        if(bitmaps == null || bitmaps.length == 0) return null;
        try {
            if (bitmaps[0] != null && bitmaps[0].getConfig() != Bitmap.Config.RGB_565) {
                // Convert to RGB_565
                Bitmap newBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(), bitmaps[0].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmaps[0], 0, 0, paint);

                // The source is recycled once copied, so only the converted bitmap stays
                // referenced.
                bitmaps[0].recycle();
                bitmaps[0] = newBitmap;
            }

            if (bitmaps[0] != null && bitmaps[1] != null) {
                Canvas canvas = new Canvas(bitmaps[0] != null ? bitmaps[0] : bitmaps[1]);
                Matrix drawMatrix = new Matrix();
                if (bitmaps[0].getWidth() != bitmaps[1].getWidth()) {
                    // E.g. layer 0 at 1000 px wide and layer 1 at 500 px gives a uniform scale of
                    // 2.
                    float scale = (float) bitmaps[0].getWidth() / bitmaps[1].getWidth();
                    drawMatrix.postScale(scale, scale);
                }
                canvas.drawBitmap(bitmaps[1], drawMatrix, new Paint());
                bitmaps[1].recycle();
                bitmaps[1] = null;
            } else if (bitmaps[1] != null && bitmaps[1].getConfig() != Bitmap.Config.RGB_565) {
                // Convert to RGB_565
                Bitmap newBitmap = Bitmap.createBitmap(bitmaps[1].getWidth(), bitmaps[1].getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmaps[1], 0, 0, paint);

                bitmaps[1].recycle();
                bitmaps[1] = newBitmap;
            }
        } catch (OutOfMemoryError e) {
        }

        // Layer 0 is preferred; an OutOfMemoryError above skips the remaining steps, and the slots
        // are returned as they stand.
        return bitmaps[0] != null ? bitmaps[0] : bitmaps[1];
    }

    /**
     * Hidden with no page or an inactive page. An active page is hidden only when its service
     * works offline and a controller is present that has not yet loaded this page number.
     */
    public boolean shouldHide(PdfDocumentController controller){
        if(pageData == null) return true;
        if(isPageActive())
            return hasService && controller != null && !controller.isPageLoaded(pageData.pageNumber);
        return true;
    }

    public boolean isOnPage(PdfDocumentController controller){
        // Expects pageData to be set.
        return controller != null && controller.isPageLoaded(pageData.pageNumber);
    }

    /**
     * Releases the loader, recycles the bitmap and empties the lists, leaving overlays and
     * pendingItems null so buildItems and prepareQueue start over. The old bitmap must not be used
     * afterwards.
     */
    public void release(){
        if(loader != null) loader.release();
        loader = null;
        callback = null;
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        if(overlays != null){
            overlays.clear();
            overlays = null;
        }
        if(pendingItems != null){
            pendingItems.clear();
            pendingItems = null;
        }
        pageData = null;
    }



    public void setPageData(Page value){
        // The same page with a bitmap already loaded keeps its state; any other case, including
        // the same page without a bitmap, goes through release first.
        if(pageData == value && bitmap != null) return;

        release();

        pageData = value;

        Service service = null;
        if(pageData != null && pageData.layout != null && pageData.layout.getLibraryItem() != null)
            service = AppComponent4.getInstance().getHistoryManager().findService(pageData.layout.getLibraryItem().getServiceName());
        // True only when the history manager finds the item's service and that service reports
        // offline.
        hasService = service != null && service.getOffline();

    }

    // Ticks every 100 ms on the main thread until the page is active or the view is gone
    public io.reactivex.disposables.Disposable scheduleRefresh(WeakReference<View> ref){
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Zero initial delay and a 100 ms period on the computation scheduler; observeOn hands
        // each tick to the main thread.
        io.reactivex.Observable<Long> stream = io.reactivex.Observable.interval(Math.max(0L, 0L), Math.max(0L, 100L), unit, scheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // takeUntil with a predicate emits the tick that satisfies it before completing, so the
        // final tick still reaches the consumer.
        io.reactivex.Observable<Long> untilStale = stream.takeUntil(new ViewRefreshSubscriber(this, ref, 0));
        // Disposing the returned handle stops the ticks early.
        return untilStale.subscribe(new ViewRefreshSubscriber(this, ref, 1));
    }

}
