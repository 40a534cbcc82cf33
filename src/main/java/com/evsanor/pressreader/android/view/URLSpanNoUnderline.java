/*
 * Link span drawn without an underline, plus a helper that attaches one over the range of each
 * URLSpan in a Spannable and returns the same object.
 */
package com.evsanor.pressreader.android.view;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    public static Spannable replaceUrlSpans(Spannable text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            URLSpanNoUnderline n = new URLSpanNoUnderline(span.getURL());
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The existing spans are left in place; the new span is added alongside them with
            // flags 0.
            text.setSpan(n, start, end, 0);
        }

        return text;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
