/*
 * Shared state for word highlighting. It holds LRU caches of parsed words and computed rectangles,
 * a query subject, the current page and rects, and two subscriptions. release disposes both
 * subscriptions, clears page and rects, and empties both caches, locking each cache's own monitor
 * as the loader does.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import androidx.collection.LruCache;
import io.reactivex.disposables.Disposable;
import app.article2.CaptionLabel;
import app.article2.Page;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class WordHighlightState {

    /**
     * Both caches use the default entry size of 1. Capacity therefore counts entries: one page of
     * words and three sets of rectangles.
     */
    public final LruCache<String, List<CaptionLabel>> wordCache = new LruCache<>(1);
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public final PublishSubject<String> queue = PublishSubject.create();

    public Page page;
    public List<RectF> rects;

    public Disposable searchDisposable;
    public Disposable renderDisposable;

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
        synchronized (rectCache) {
            rectCache.evictAll();
        }
        synchronized (wordCache) {
            wordCache.evictAll();
        }
    }
}
