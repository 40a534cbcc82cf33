/*
 * Opens the slider's page archive as an RxJava Single source and installs it into the
 * PageSliderController. subscribe picks the first archive that opens and emits it. accept takes
 * such a ZipFile, closes and replaces the controller's previous one, then evicts every cached page
 * marked loaded and posts the evicted pages to the view controller's handler. The controller's
 * zipFile and bitmapCache are the state shared between these steps and the slider.
 */
package pageslider;

import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipFile;


import app.files.FileUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.functions.Consumer;

import androidx.collection.LruCache;

import app.article2.Page;

import app.dispatch4.DispatchRunnable;

public final class ZipFileLoader implements Consumer, SingleOnSubscribe {
    public final PageSliderController pageSlider;

    public ZipFileLoader(PageSliderController pageSlider, int id) {
        this.pageSlider = pageSlider;
    }

    @Override
    public void accept(Object it) {
        PageSliderController pageSliderController = this.pageSlider;
        ZipFile zipFile = (ZipFile) it;
        // The previous archive is closed before the field is replaced, so only one stays open
        // through this path.
        FileUtils.closeQuietly(pageSliderController.zipFile);
        pageSliderController.zipFile = zipFile;
        List arrayList = new ArrayList();
        LruCache loadingIndicator = pageSliderController.bitmapCache;
        // The cache is locked while a copy of its entries is walked, so entries can be removed
        // inside the loop without disturbing the iteration.
        synchronized (loadingIndicator) {
            Map snapshot = new LinkedHashMap(pageSliderController.bitmapCache.snapshot());
            for (PageSliderController.CachedPage cachedPage : (Collection<PageSliderController.CachedPage>) snapshot.values()) {
                // Entries not marked loaded stay in the cache.
                if (cachedPage.loaded) {
                    arrayList.add(cachedPage.page);
                    pageSliderController.bitmapCache.remove(cachedPage.page);
                }
            }
        }
        // Nothing is posted when no page was evicted. Otherwise the controller is cast to
        // PageSliderView.Controller to reach its owner's handler, which runs the DispatchRunnable
        // with the evicted pages.
        if (!arrayList.isEmpty()) {
            PageSliderView.Controller sliderController = (PageSliderView.Controller) pageSliderController;
            sliderController.owner.handler.post(new DispatchRunnable(sliderController, arrayList));
        }
    }

    @Override
    public void subscribe(SingleEmitter disposable) {
        PageSliderController pageSliderController = this.pageSlider;
        Objects.requireNonNull(pageSliderController);
        ZipFile zipFile = null;
        try {
            List arrayList = new ArrayList();
            // Candidates are tried in order: the small-pages directory when flag bit 2048 is set,
            // then the pages directory when bit 16 is set. Missing or empty files are skipped, an
            // open that throws is printed and the next candidate is tried, and the loop stops at
            // the first archive that opens.
            if ((pageSliderController.publication.getFlags() & 2048) != 0) {
                arrayList.add(pageSliderController.publication.getSmallPagesDir());
            }
            if ((pageSliderController.publication.getFlags() & 16) != 0) {
                arrayList.add(pageSliderController.publication.getPagesDir());
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                File file = (File) it.next();
                // Disposal is checked before each candidate, so no archive is opened after the
                // subscriber leaves; returning here still runs the finally block.
                if (disposable.isDisposed()) {
                    return;
                }
                if (file.exists() && file.length() > 0) {
                    try {
                        zipFile = new ZipFile(file);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                if (zipFile != null) {
                    break;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // hand the archive over, or close it when the subscriber is gone
            SingleEmitter emitter = disposable;
            if (emitter.isDisposed()) {
                FileUtils.closeQuietly(zipFile);
            } else if (zipFile != null) {
                // Nothing is delivered when no file could be opened.
                emitter.onSuccess(zipFile);
            }
        }
    }
}
