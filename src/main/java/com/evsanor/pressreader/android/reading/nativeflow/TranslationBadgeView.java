package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.common.Result;

/**
 * Badge over translated content: a spinner while a translation runs, then a label saying the text
 * is translated (or that translating failed). Hidden while no translation was asked for.
 */
public class TranslationBadgeView extends LinearLayout {

    /** Whether the shown translation was asked for by the reader or made automatically. */
    public enum BadgeMode {
        TRANSLATION,
        AUTO_TRANSLATION
    }

    public final ProgressBar progress;
    public final TextView label;
    public BadgeMode mode = BadgeMode.TRANSLATION;
    public Result<Boolean> state = new Result.Idle<>();

    public TranslationBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateState(state);
    }

    public void setMode(BadgeMode mode) {
        this.mode = mode;
        updateState(state);
    }

    /** Idle hides the badge; Loading spins; Success and Failure say how the translation went. */
    public void updateState(Result<Boolean> state) {
        this.state = state;
        if (state == null || state instanceof Result.Idle) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean loading = state instanceof Result.Loading;
        progress.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            label.setText(R.string.translation_badge_translating);
        } else if (state instanceof Result.Success) {
            label.setText(mode == BadgeMode.AUTO_TRANSLATION ? R.string.translation_badge_auto : R.string.article_translated_badge);
        } else {
            label.setText(R.string.translation_badge_failed);
        }
    }
}
