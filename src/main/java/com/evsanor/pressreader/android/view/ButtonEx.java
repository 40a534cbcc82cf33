package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button made of an optional icon and a label, which can be switched between two states
 * (for example follow / following) and can show a spinner while its action runs.
 */
public class ButtonEx extends LinearLayout {

    public final ImageView iconView;
    public final TextView textView;
    public final ProgressBar progressView;

    public ButtonEx(Context context) {
        this(context, null);
    }

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(GONE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the label and icon (0 hides the icon) and marks the button selected or not.
     */
    public void setState(int textResId, int iconResId, boolean selected) {
        if (textResId != 0) {
            textView.setText(textResId);
        }
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
        setSelected(selected);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextAllCaps(boolean allCaps) {
        textView.setAllCaps(allCaps);
    }

    /**
     * While loading the label and icon give way to a spinner and clicks are ignored.
     */
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? INVISIBLE : VISIBLE);
        if (iconView.getDrawable() != null) {
            iconView.setVisibility(loading ? GONE : VISIBLE);
        }
        setEnabled(!loading);
    }

    public boolean isLoading() {
        return progressView.getVisibility() == View.VISIBLE;
    }
}
