package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;

/**
 * Article view without hashtags whose bottom padding follows the translation disclaimer's
 * visibility.
 */
@Deprecated
public class SimpleArticleView extends ArticleDetailsView {

    public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner listener) {
        super(context, attrs, null, null, listener);
    }

    @Override
    public void updateHashtagView() {
    }

    @Override
    public void onArticleReset() {
        // Hiding the disclaimer and dropping the bottom padding to zero keeps no empty gap under
        // the content.
        translationDisclaimer.setVisibility(GONE);
        scrollContainer.setPadding(
            scrollContainer.getPaddingLeft(),
            scrollContainer.getPaddingTop(),
            scrollContainer.getPaddingRight(),
                0
        );
        scrollContainer.requestLayout();
    }

    @Override
    public void onPause() {
        // The disclaimer shows again and 40dp of bottom padding keeps it from covering the end of
        // the scroll content.
        translationDisclaimer.setVisibility(VISIBLE);
        scrollContainer.setPadding(
            scrollContainer.getPaddingLeft(),
            scrollContainer.getPaddingTop(),
            scrollContainer.getPaddingRight(),
            ScreenUtils.dpToPx(40)
        );
        scrollContainer.requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void onDetachedFromWindow() {
        // Subscriptions are cleared after the superclass detach so nothing updates a view that has
        // left the window.
        super.onDetachedFromWindow();
        clearSubscriptions();
    }

}
