/*
 * SAX start handler for word elements. It appends a CaptionLabel built from the element's text
 * attribute, which later rect elements fill with line boxes.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.sax.StartElementListener;

import app.article2.CaptionLabel;

import java.util.List;

import org.xml.sax.Attributes;

public class WordStartListener implements StartElementListener {

    public final List words;

    public WordStartListener(WordHighlightState state, List words) {
        this.words = words;
    }

    @Override
    public void start(Attributes attributes) {
        words.add(new CaptionLabel(attributes.getValue("text")));
    }
}
