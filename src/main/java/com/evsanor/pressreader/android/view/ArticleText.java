package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's text as a column of text views (title, subtitle, byline, caption and the paragraphs).
 * A long press selects the pressed paragraph; "select all" adds every text view. Selected views are
 * highlighted, and the selected text is their text in reading order.
 */
public class ArticleText extends LinearLayout {

    /** Selection modes: one paragraph at a time (DEFAULT_MODE) or the selection as it stands (MODE). */
    public static final int DEFAULT_MODE = 0;
    public static final int MODE = 1;

    /** Highlight of a selected text view. */
    public static final int SELECTION_COLOR = Color.argb(0x66, 0x33, 0x99, 0xFF);

    /** Receives the text's events; the article details view's callbacks. */
    public interface Listener {
    }

    public Listener listener;
    public TextView titleView;
    public TextView subtitleView;
    public TextView bylineView;
    public TextView captionView;

    /** Selected text views with their highlight spans. */
    public final List<TextView> selectedViews = new ArrayList<>();
    public final List<BackgroundColorSpan> selectionSpans = new ArrayList<>();

    public ArticleText(Context context) {
        this(context, null);
    }

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getLocalizedString(int resId) {
        return getString(resId);
    }

    /** Starts a new selection at the pressed text view. */
    public void startSelection(TextView textView) {
        selectAllText(textView);
    }

    /** Adds a whole text view to the selection; null or already selected views are skipped. */
    public void selectAllText(TextView textView) {
        if (textView == null || selectedViews.contains(textView) || textView.getText() == null) {
            return;
        }
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        BackgroundColorSpan span = new BackgroundColorSpan(SELECTION_COLOR);
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        selectedViews.add(textView);
        selectionSpans.add(span);
    }

    /** Removes the highlight from every selected view and empties the selection. */
    public void resetSelection() {
        for (int i = 0; i < selectedViews.size(); i++) {
            CharSequence text = selectedViews.get(i).getText();
            if (text instanceof Spannable) {
                ((Spannable) text).removeSpan(selectionSpans.get(i));
            }
        }
        selectedViews.clear();
        selectionSpans.clear();
    }

    /** Called when the selection menu closes: the selection is dropped. */
    public void release() {
        resetSelection();
    }

    /**
     * The selected text: title, subtitle, byline and caption first, then the paragraphs in the
     * order they are laid out, one line each.
     */
    public static String getSelectedText(ArticleText articleText) {
        List<TextView> ordered = new ArrayList<>();
        TextView[] header = {articleText.titleView, articleText.subtitleView, articleText.bylineView, articleText.captionView};
        for (TextView view : header) {
            if (view != null && articleText.selectedViews.contains(view) && !ordered.contains(view)) {
                ordered.add(view);
            }
        }
        for (int i = 0; i < articleText.getChildCount(); i++) {
            View child = articleText.getChildAt(i);
            if (child instanceof TextView && articleText.selectedViews.contains(child) && !ordered.contains(child)) {
                ordered.add((TextView) child);
            }
        }
        for (TextView view : articleText.selectedViews) {
            if (!ordered.contains(view)) {
                ordered.add(view);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (TextView view : ordered) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(view.getText());
        }
        return sb.toString();
    }
}
