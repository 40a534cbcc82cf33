/*
 * Custom ViewGroup that shows a list of tags as TextViews in wrapped lines, up to lineCount lines.
 * onMeasure does the real work: it reuses current children in order, then pooled or new views,
 * sets each tag's text (with an optional " · " separator and a clickable span), measures it, and
 * stops at the first tag that no longer fits. It writes each kept child's measured size into its
 * layout params and sizes the panel to its widest line. onLayout then places children from those
 * layout params, so it relies on the preceding measure pass. Views no longer needed go to
 * unusedTextViews for later reuse, and the setters store a value and request a new layout.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.article2.Tag;
import app.gallery.StyleableIds;
import app.home2.ColorClickableSpan;

import java.util.ArrayList;
import java.util.List;

public class TagsPanel extends ViewGroup {

    public Typeface typeface;
    /**
     * Text size in pixels; it is applied only when greater than zero, otherwise views keep their
     * current size.
     */
    public float textSize;
    public ColorStateList textColor;
    /**
     * Zero means no cap, so every tag is considered for display.
     */
    public int maxTagCount = 0;
    public int verticalSpacing;
    public int horizontalSpacing;
    public int topPadding;
    public int bottomPadding;
    /**
     * Number of lines tags may occupy; tags that would start a further line are dropped.
     */
    public int lineCount = 1;
    public boolean showSeparator;
    public Drawable tagBackground;

    public List<Tag> tags;
    public TagClickListener listener;

    /**
     * Pool of detached TextViews; views removed during measure are added here and handed out again
     * by getUnusedTextView.
     */
    public List<TextView> unusedTextViews = new ArrayList();

    /**
     * Built from code, all settings stay at field defaults: zero spacing and padding, one line, no
     * cap, and no separator, since showSeparator is false unless the XML path sets it.
     */
    public TagsPanel(Context context) {
        super(context);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index from StyleableIds.TagsPanel, each falling back to the
        // field's current value, except the separator which defaults to true.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.TagsPanel);
        verticalSpacing = ta.getDimensionPixelOffset(7, verticalSpacing);
        horizontalSpacing = ta.getDimensionPixelOffset(0, horizontalSpacing);
        topPadding = ta.getDimensionPixelOffset(6, topPadding);
        bottomPadding = ta.getDimensionPixelOffset(5, bottomPadding);
        lineCount = ta.getInteger(1, lineCount);
        maxTagCount = ta.getInteger(2, maxTagCount);
        showSeparator = ta.getBoolean(3, true);
        tagBackground = ta.getDrawable(4);
        ta.recycle();
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Number of tags to show: with maxTagCount 3 and five tags it returns 3; with maxTagCount 0 it
     * returns 5; with no tag list it returns 0.
     */
    private int getRenderTagCount() {
            if (tags != null) {
                int tagCount = maxTagCount;
                int totalCount = tags.size();

                int renderCount = (tagCount != 0) ? Math.min(tagCount, totalCount) : totalCount;
                return renderCount;
            }
        return 0;
    }

    /**
     * Uses the explicit color when one was set, else a color from the tags_panel_text_color
     * resource, so the result is never null.
     */
    private ColorStateList getTextColor() {
        if (textColor == null) {
            return ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(getContext(), R.color.tags_panel_text_color));
        }

        return textColor;
    }

    /**
     * Clickable span over a tag name whose click runs the action bound in onMeasure; with a tag
     * background the underline is turned off.
     */
    public class TagSpan extends ColorClickableSpan {
        public Runnable action;

        @Override
        public void onClick(View widget) {
            if (action != null) {
                action.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (tagBackground != null) {
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Takes the oldest pooled view if any; only newly created views get padding, ellipsizing, a
     * transparent highlight and a background, which pooled views keep from their creation.
     */
    public TextView getUnusedTextView() {
        TextView tv = null;
        if (unusedTextViews.size() > 0) {
            tv = unusedTextViews.remove(0);
        } else {
            tv = new TextView(getContext());
            tv.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            tv.setPadding(0, topPadding, 0, bottomPadding);
            tv.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTypeface(typeface);
            tv.setTextColor(getTextColor().getDefaultColor());
            tv.setEllipsize(TextUtils.TruncateAt.END);

            int transparent = 0;
            // A transparent highlight keeps tapping a linked tag from painting a selection color
            // behind it.
            tv.setHighlightColor(transparent);

            if (tagBackground != null) {
                // Each tag gets its own mutated copy of the background, so a state change on one
                // tag's drawable does not reach the others.
                tv.setBackground(tagBackground.getConstantState().newDrawable().mutate());
            }
        }

        // Current size, color and typeface are applied to pooled and new views alike, so values
        // changed by the setters reach reused views.
        applyTextStyle(tv);

        return tv;
    }

    public void applyTextStyle(TextView tv) {
        if (textSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        tv.setTextColor(getTextColor().getDefaultColor());
        tv.setTypeface(typeface);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();

        int lineIndex = 0;
        int lineHeight = 0;
        int lineTop = top;
        int lineLeft = left;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int width = child.getLayoutParams().width;
            int height = child.getLayoutParams().height;

            lineHeight = Math.max(lineHeight, height);
            if (lineLeft + width > right) {
                lineIndex++;
                if (lineIndex < lineCount) {
                    lineLeft = left;
                    lineTop += lineHeight + verticalSpacing;
                    lineHeight = 0;
                } else {
                    // Once the line limit is reached, this child and all later children are left
                    // where they were.
                    return;
                }
            }

            child.layout(lineLeft, lineTop, lineLeft + width, lineTop + height);
            lineLeft += width + horizontalSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Current children are snapshotted so they can be reused by position; entries taken for
        // reuse are nulled, and whatever remains is pooled at the end.
        int oldViewCount = getChildCount();
        TextView[] oldViews = new TextView[oldViewCount];
        for (int i = 0; i < getChildCount(); i++) {
            oldViews[i] = (TextView) getChildAt(i);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight;

        // Width available for tags inside the horizontal padding.
        int oldWidth = width - getPaddingLeft() - getPaddingRight();
        int renderedTagCount = getRenderTagCount();

        // With no room or nothing to show, the panel measures zero high and only as wide as its
        // horizontal padding, and all old children are pooled below.
        if (oldWidth > 0 && renderedTagCount > 0) {
            int oldViewIndex = 0;
            int lineIndex = 0;
            int lineHeight = 0;
            int viewHeight = 0;
            int remainWidth = oldWidth;
            int minRemainWidth = oldWidth;

            for (int tagIndex = 0; tagIndex < renderedTagCount; tagIndex++) {
                Tag tag = tags.get(tagIndex);
                TextView tv = null;

                if (oldViewIndex < oldViewCount) {
                    tv = oldViews[oldViewIndex];
                    oldViews[oldViewIndex] = null;
                    oldViewIndex++;

                    applyTextStyle(tv);
                } else {
                    tv = getUnusedTextView();
                    // addViewInLayout adds the view without requesting another layout pass while
                    // measuring.
                    addViewInLayout(tv, -1, generateDefaultLayoutParams(), true);
                }

                // The first tag never gets a separator, so "A", "B" render as "A" and " · B".
                boolean separatorNeeded = (showSeparator && tagIndex != 0);
                String desiredText = separatorNeeded ? " · " + tag.tagName : tag.tagName;

                // Text and spans are rebuilt only when the displayed string differs from the
                // wanted one.
                if (tv.getText() == null || !desiredText.equals(tv.getText().toString())) {
                    CharSequence newText = desiredText;

                    if (isClickable()) {
                        TagSpan colorSpan = null;
                        // An existing TagSpan on the view is reused rather than allocating a new
                        // one.
                        if (tv.getText() instanceof SpannableString) {
                            SpannableString ss = (SpannableString) tv.getText();
                            TagSpan[] tagSpans = ss.getSpans(0, ss.length(), TagSpan.class);
                            if (tagSpans.length > 0) {
                                colorSpan = tagSpans[0];
                            }
                        }
                        if (colorSpan == null) {
                            colorSpan = new TagSpan();
                        }

                        ColorStateList colorStateList = getTextColor();
                        if (colorStateList == null || !colorStateList.equals(colorSpan.colors)) {
                            colorSpan.colors = colorStateList;
                            colorSpan.color = colorStateList.getDefaultColor();
                        }

                        // The action is rebound on every rebuild so a reused view reports the tag
                        // it now shows, and it reads listener at click time.
                        colorSpan.action = () -> {
                            if (listener != null) {
                                listener.onTagClick(tag);
                            }
                        };

                        SpannableStringBuilder builder = new SpannableStringBuilder(desiredText);
                        // Starting the span at 3 skips the three characters of " · ", so only the
                        // tag name is clickable.
                        builder.setSpan(colorSpan, separatorNeeded ? 3 : 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        newText = builder;
                    }

                    tv.setText(newText);
                    // LinkMovementMethod is what delivers taps to the ClickableSpan; without it a
                    // click would not reach the span.
                    tv.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);
                    ViewGroup.LayoutParams lp = tv.getLayoutParams();
                    if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tv.requestLayout();
                    }
                } else if (tv.getText() instanceof Spanned) {
                    // Same text: only refresh the link color of the existing span
                    Spanned spanned = (Spanned) tv.getText();
                    TagSpan[] tagSpans = spanned.getSpans(0, spanned.length(), TagSpan.class);
                    if (tagSpans.length > 0) {
                        TagSpan colorSpan = tagSpans[0];
                        ColorStateList colorStateList = getTextColor();
                        if (colorStateList == null || !colorStateList.equals(colorSpan.colors)) {
                            colorSpan.colors = colorStateList;
                            colorSpan.color = colorStateList.getDefaultColor();
                        }
                    }
                }

                // AT_MOST caps each tag at the content width, so a long tag created here is
                // ellipsized at the end instead of overflowing.
                int widthSpecMode = MeasureSpec.AT_MOST;
                int heightSpecMode = MeasureSpec.UNSPECIFIED;
                tv.measure(
                        MeasureSpec.makeMeasureSpec(oldWidth, widthSpecMode),
                        MeasureSpec.makeMeasureSpec(0, heightSpecMode));

                // Every tag after the first on a line pays horizontalSpacing. For example, with 300 px of
                // room, tags 120 and 150 px wide and spacing 10: 300−120=180, then 180−160=20, so
                // both fit on one line.
                int nextItemWidth = tv.getMeasuredWidth() + (tagIndex == 0 ? 0 : horizontalSpacing);
                if (remainWidth < nextItemWidth) {
                    // Wrap to the next line, or drop the rest once the line limit is reached
                    if (lineIndex + 1 < lineCount) {
                        lineIndex++;
                        remainWidth = oldWidth;
                        // The first tag on a new line is charged no spacing.
                        nextItemWidth = tv.getMeasuredWidth();
                        viewHeight += lineHeight;
                        lineHeight = 0;
                    } else {
                        // The tag that does not fit is pooled and the loop ends, so no later tag
                        // is shown even if it would be narrower.
                        unusedTextViews.add(tv);
                        removeViewInLayout(tv);
                        break;
                    }
                }

                lineHeight = Math.max(lineHeight, tv.getMeasuredHeight());
                // The measured size is stored in the layout params because onLayout reads its
                // sizes from them.
                tv.setLayoutParams(new ViewGroup.LayoutParams(tv.getMeasuredWidth(), tv.getMeasuredHeight()));
                remainWidth -= nextItemWidth;
                // Tracks the smallest space left on any line, which is how much the widest line
                // falls short of the content width.
                minRemainWidth = Math.min(minRemainWidth, remainWidth);
            }

            viewHeight += verticalSpacing * lineIndex + lineHeight;
            viewHeight += getPaddingTop() + getPaddingBottom();

            // The panel shrinks to its widest line: a 320 px spec with 20 px padding and a minimum
            // leftover of 20 measures 300 wide.
            width -= minRemainWidth;
            parentHeight = viewHeight;
        } else {
            parentHeight = 0;
            width -= oldWidth;
        }

        setMeasuredDimension(width, parentHeight);

        // Old children not reused this pass, as when there are fewer tags than before, are
        // detached and pooled.
        for (int i = 0; i < oldViews.length; i++) {
            if (oldViews[i] != null) {
                unusedTextViews.add(oldViews[i]);
                removeViewInLayout(oldViews[i]);
            }
        }
    }

    /**
     * The list is stored without comparison, so every call triggers a new layout.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        requestLayout();
    }

    public void setExplicitTextColor(ColorStateList textColor) {
        // Null always triggers a relayout and falls back to the resource color.
        if (textColor == null || !textColor.equals(this.textColor)) {
            this.textColor = textColor;
            requestLayout();
        }
    }

    public void setExplicitTextSize(float textSize) {
        if (this.textSize != textSize) {
            this.textSize = textSize;
            requestLayout();
        }
    }

    public void setLineCount(int lineCount) {
        if (this.lineCount != lineCount) {
            this.lineCount = lineCount;
            requestLayout();
        }
    }

    public void setMaxTagCount(int maxArticleTagCount) {
        if (maxTagCount != maxArticleTagCount) {
            this.maxTagCount = maxArticleTagCount;
            requestLayout();
        }
    }

    /**
     * No relayout is needed because span actions read the listener only when clicked.
     */
    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Typefaces are compared by reference.
     */
    public void setFontStyle(Typeface t) {
        if (typeface != t) {
            typeface = t;
            requestLayout();
        }
    }

    public interface TagClickListener {
        void onTagClick(Tag tag);
    }
}
