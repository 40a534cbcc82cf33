/*
 * Drives the article parallax from plain scrolling. The header moves at half the scroll offset,
 * the article's maxScrollExtent grows to the furthest visible bottom, and on phones the toolbar
 * tinter is fed and told when the end is reached.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import app.home2.ToolbarTinter;
import app.dispatch6.CursorMapper;
import app.resources.ScreenUtils;
import app.feed.UiUpdateTask;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Same parallax and tint logic as ParallaxOverScrollView, but with no overscroll effect; the
 * listener must be a ParallaxScrollListener.
 */
public class ParallaxScrollView extends NestedScrollView {
    public ParallaxScrollListener scrollListener;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(ParallaxScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            int dy = t - oldt;
            // The listener is unpacked as a CursorMapper whose receiver is the article view, whose
            // argument is this scroll view and whose extra is the toolbar tinter. Any other shape
            // throws ClassCastException.
            CursorMapper listener = (CursorMapper) scrollListener;
            ArticleDetailsView articleView = (ArticleDetailsView) listener.receiver;
            FrameLayout scrollView = (ParallaxScrollView) listener.argument;
            ToolbarTinter tinter = (ToolbarTinter) listener.extra;
            // t / 2 truncates, so t = 5 moves the header by 2.
            articleView.headerView.setTranslationY(Math.max(0, t / 2));
            articleView.maxScrollExtent = Math.max(articleView.maxScrollExtent, scrollView.getHeight() + t);
            if (!ScreenUtils.isTablet()) {
                tinter.onScroll(t, dy);
                // scrolled to the bottom of the content
                if (scrollView.getHeight() + t == scrollView.getChildAt(0).getHeight()) {
                    // The end is found only on an exact match: a 600 px viewport over 1500 px of
                    // content reaches it at t = 900. The flag is then set and UiUpdateTask runs
                    // 500 ms later.
                    ArticleDetailsView.ToolbarController toolbarTinter = (ArticleDetailsView.ToolbarController) tinter;
                    toolbarTinter.scrolledToEnd = true;
                    toolbarTinter.view.postDelayed(new UiUpdateTask(toolbarTinter), 500L);
                }
            }
        }
    }

    /**
     * A marker interface with no methods; the casts in onScrollChanged decide what an
     * implementation must be.
     */
    public interface ParallaxScrollListener {
    }
}
