/*
 * SAX start handler for rect elements. It attaches each rect's x, y, w and h as a Rect to the most
 * recently added word label. On a label's first rect, it also derives the label's textSize.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import app.article2.CaptionLabel;

import java.util.List;

import org.xml.sax.Attributes;

public class RectStartListener implements StartElementListener {

    public final List words;

    public RectStartListener(WordHighlightState state, List words) {
        this.words = words;
    }

    @Override
    public void start(Attributes attributes) {
        // Relies on a word element having already appended the enclosing label. With an empty list
        // this call throws.
        CaptionLabel label = (CaptionLabel) words.get(words.size() - 1);
        int left = Integer.parseInt(attributes.getValue("x"));
        int top = Integer.parseInt(attributes.getValue("y"));
        int width = Integer.parseInt(attributes.getValue("w"));
        int height = Integer.parseInt(attributes.getValue("h"));
        Rect r = new Rect(left, top, left + width, top + height);
        label.lines.add(r);
        if (label.lines.size() == 1) {
            String text = label.text;
            float fullWidth = CaptionLabel.textPaint.measureText(text);
            // textSize is the ratio of box width to unscaled measured text width. For example, a
            // 120-pixel box for text that measures 60 gives 2.0, which later scales measured
            // offsets into page coordinates.
            label.textSize = label.lines.get(0).width() / fullWidth;
        }
    }
}
