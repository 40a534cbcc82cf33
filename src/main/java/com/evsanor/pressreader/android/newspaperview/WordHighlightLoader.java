/*
 * Builds highlight rectangles on one page for a search query. The page's word list comes from the
 * shared word cache. Failing that, the page's words XML is extracted from the issue's index
 * archive into a temp cache directory, parsed with WordStartListener and RectStartListener, and
 * cached under the page number. Every word that contains any query token gets one rectangle per
 * token occurrence per line box, positioned by measured text width times the label's scale. The
 * result goes into rectCache under rectsKey and the Completable completes. Disposal is checked
 * between stages and inside the loops; a disposed run returns without storing rects or completing.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import app.files.FileUtils;
import app.article2.CaptionLabel;
import app.article2.Page;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import app.common.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WordHighlightLoader implements CompletableOnSubscribe {

    public final WordHighlightState state;
    public final Page page;
    public final String query;
    public final String rectsKey;

    public WordHighlightLoader(WordHighlightState state, Page page, String query, String rectsKey) {
        this.state = state;
        this.page = page;
        this.query = query;
        this.rectsKey = rectsKey;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        List<CaptionLabel> words;
        // The cache key is the page number as a string. wordCache holds one entry, so a page
        // change triggers another lookup and load.
        String key = "" + page.pageNumber;
        synchronized (state.wordCache) {
            words = state.wordCache.get(key);
        }
        if (emitter.isDisposed()) {
            return;
        }
        if (words == null) {
            File source = page.layout.getLibraryItem().getIndexDir();
            // The extracted file name joins the issue code and page number; for page 5 it ends in
            // "_p5.words.xml".
            File dest = new File(StorageUtils.getCacheSubdir("temp/index_word_highlight"),
                    String.format(Locale.US, "%s_p%s.words.xml", page.layout.getLibraryItem().getIssueCode(),
                            Integer.valueOf(page.pageNumber)));
            // Extraction runs only if the archive exists and is non-empty and the file was not
            // already extracted. Extraction errors are printed, and the code goes on with whatever
            // file exists.
            if (source.exists() && source.length() != 0 && !dest.exists()) {
                try {
                    ArrayList<String> names = new ArrayList<>();
                    names.add(dest.getName());
                    FileUtils.extractEntries(source, dest.getParentFile(), names, false,
                            emitter);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            // A missing file, or one whose parsing fails partway, leaves an empty or partial list.
            // That list is still cached, so the page is not parsed again until the entry is
            // evicted.
            words = new ArrayList<>();
            if (dest.exists()) {
                BufferedInputStream stream = null;
                try {
                    stream = new BufferedInputStream(new FileInputStream(dest));
                    RootElement root = new RootElement("words");
                    // Word elements create labels, and nested rect elements attach line boxes to
                    // the latest label.
                    root.getChild("word").setStartElementListener(new WordStartListener(state, words));
                    root.getChild("word").getChild("rect").setStartElementListener(new RectStartListener(state, words));
                    Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(stream);
                }
            }
            synchronized (state.wordCache) {
                state.wordCache.put(key, words);
            }
        }
        if (emitter.isDisposed()) {
            return;
        }

        ArrayList<RectF> rects = new ArrayList<>();
        for (CaptionLabel label : words) {
            if (emitter.isDisposed()) {
                return;
            }
            boolean matches = false;
            String text = label.text;
            // A word matches if its lowercased text contains any space-separated token of the
            // lowercased query. Words with no text or no line boxes are skipped. A query with
            // consecutive spaces yields an empty token, which every non-empty word contains.
            if (text != null && text.length() != 0 && !label.lines.isEmpty()) {
                for (String part : query.toLowerCase().split(" ")) {
                    if (label.text.toLowerCase().contains(part)) {
                        matches = true;
                        break;
                    }
                }
            }
            if (matches) {
                ArrayList<RectF> labelRects = new ArrayList<>();
                for (String part : query.split(" ")) {
                    // The token's width is measured as typed, while matching below ignores case.
                    float partWidth = CaptionLabel.textPaint.measureText(part);
                    if (emitter.isDisposed()) {
                        break;
                    }
                    // an empty token would match at every index and never advance past the end
                    if (part.isEmpty()) {
                        continue;
                    }
                    int index = 0;
                    while (true) {
                        index = label.text.toLowerCase().indexOf(part.toLowerCase(), index);
                        if (index == -1 || emitter.isDisposed()) {
                            break;
                        }
                        // horizontal offset of the match inside the word, scaled to page coordinates
                        float offset = CaptionLabel.textPaint.measureText(label.text, 0, index);
                        // Each match produces one rectangle per line box of the word, spanning
                        // that line's full height. For example, textSize 2.0, offset 10, token
                        // width 30 and line.left 100 give left 120 and right 180.
                        for (Rect line : label.lines) {
                            RectF rect = new RectF();
                            rect.left = label.textSize * offset + line.left;
                            rect.top = line.top;
                            rect.bottom = line.bottom;
                            rect.right = label.textSize * partWidth + rect.left;
                            labelRects.add(rect);
                        }
                        // Advancing by one character lets overlapping matches each get a
                        // rectangle; "aa" in "aaa" matches at 0 and 1.
                        index++;
                    }
                }
                rects.addAll(labelRects);
            }
        }

        if (emitter.isDisposed()) {
            return;
        }
        synchronized (state.rectCache) {
            // rectCache keeps results for up to three keys.
            state.rectCache.put(rectsKey, rects);
        }
        emitter.onComplete();
    }
}
