package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import cache.MemoryCache;
import disposables.DisposableHandle;
import app.article2.CaptionLabel;
import app.article2.Page;
import subjects.EventSubject;
import util.CacheUtils;

import java.util.List;

/**
 * Per-view highlight state; wordCache holds one page of words and rectCache up to three query
 * results.
 */
public class WordHighlightState {

    public final MemoryCache<String, List<CaptionLabel>> wordCache = new MemoryCache<>(1);
    public final MemoryCache<String, List<RectF>> rectCache = new MemoryCache<>(3);
    public final EventSubject<String> queue = new EventSubject<>();

    public Page page;
    public List<RectF> rects;

    public DisposableHandle searchDisposable;
    public DisposableHandle renderDisposable;

    /**
     * Disposes the running tasks before clearing the caches, so no task writes a result into a
     * cache just emptied.
     */
    public void release() {
        if (renderDisposable != null) {
            renderDisposable.dispose();
        }
        renderDisposable = null;
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = null;
        page = null;
        rects = null;
        // Cache access is locked on the cache itself, the same lock the loader uses.
        synchronized (rectCache) {
            CacheUtils.cancelQuietly(rectCache);
        }
        synchronized (wordCache) {
            CacheUtils.cancelQuietly(wordCache);
        }
    }
}
