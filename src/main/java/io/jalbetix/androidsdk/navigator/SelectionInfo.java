/*
 * Holds one text selection: its text, the rectangles it covers, its start and end locators, and a
 * list of strings named highlights. The JsonClass annotation lets Moshi find
 * SelectionInfoJsonAdapter for this class.
 */
package io.jalbetix.androidsdk.navigator;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonClass;

import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;

/**
 * Information about a text selection
 */
@JsonClass(generateAdapter = true)
public final class SelectionInfo {
    private final String content;
    private final List<Rect> rects;
    private final Locator start;
    private final Locator end;
    private final List<String> highlights;

    /**
     * Every argument must be non-null or construction fails. The two lists are stored by reference
     * rather than copied, so later changes to them show through the getters.
     */
    public SelectionInfo(String content, List<Rect> rects, Locator start, Locator end, List<String> highlights) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(rects, "rects");
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");
        Intrinsics.checkNotNullParameter(highlights, "highlights");
        this.content = content;
        this.rects = rects;
        this.start = start;
        this.end = end;
        this.highlights = highlights;
    }

    public final String getContent() {
        return this.content;
    }

    public final Locator getEnd() {
        return this.end;
    }

    public final List<String> getHighlights() {
        return this.highlights;
    }

    public final List<Rect> getRects() {
        return this.rects;
    }

    public final Locator getStart() {
        return this.start;
    }
}
