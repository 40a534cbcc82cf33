/*
 * Adds a vertical bounce overscroll effect to a NestedScrollView and uses it, together with normal
 * scrolling, to drive an article screen's parallax. While overscrolling, the offset moves the
 * article's image container and overlay. A release far enough past either edge also reports an
 * extra state to the ActionHandler state listener. Normal scrolling moves the header at half speed
 * and records the furthest visible bottom edge; on phones it also feeds the toolbar tinter and
 * marks when the bottom is reached. Both paths cast the listener to
 * ArticleDetailsView.ParallaxListener, and a handler message with code 1 is rescheduled 300 ms out
 * as overscrolling updates or ends.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import cache.NestedScrollOverScrollAdapter;
import app.callback.ActionHandler;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import app.resources.ScreenUtils;
import app.feed.UiUpdateTask;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public class ParallaxOverScrollView extends NestedScrollView {
    public static final int DEFAULT_SCROLL = 0;
    public ParallaxOverScrollListener scrollListener;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 1 && scrollListener != null) {
                    getScrollY();
                }
            }
        }
    };

    public ParallaxOverScrollView(Context context) {
        super(context);
        initParallax();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParallax();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParallax();
    }

    public final void initParallax() {
        // Every constructor calls this, so each instance gets the effect; the decorator reaches
        // this view through NestedScrollOverScrollAdapter.
        final IOverScrollDecor effect = new VerticalOverScrollBounceEffectDecorator(new NestedScrollOverScrollAdapter(this)) {
            /** A release at least 96 dp past the start first reports state 4 (go back), past the end state 5 (dismiss). */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int state = getCurrentState();
                // Translation is in pixels and dividing by density gives dp, so 300 px at density
                // 3 is 100 dp, which passes the 96 dp threshold.
                float offset = getView().getTranslationY() / getView().getResources().getDisplayMetrics().density;
                // ACTION_CANCEL counts as a release, just like ACTION_UP.
                boolean released = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
                if (released && state == IOverScrollState.STATE_DRAG_START_SIDE && offset >= 96) {
                    mStateListener.onOverScrollStateChange(this, state, 4);
                } else if (released && state == IOverScrollState.STATE_DRAG_END_SIDE && -offset >= 96) {
                    mStateListener.onOverScrollStateChange(this, state, 5);
                }
                // The extra state is reported before the decorator handles the same release
                // itself.
                return super.onTouch(v, event);
            }
        };
        effect.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor source, int state, float offset) {
                // This only reschedules when message 1 is already pending, pushing it to 300 ms
                // after the latest update; if none is pending, nothing is queued here.
                if (scrollHandler != null && scrollHandler.hasMessages(1)) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
                if (scrollListener != null) {
                    // the listener is the article view's parallax listener
                    ArticleDetailsView.ParallaxListener listener = (ArticleDetailsView.ParallaxListener) scrollListener;
                    // The image container and overlay follow the overscroll offset one to one.
                    listener.articleView.imageContainer.setTranslationY(offset);
                    listener.articleView.imageOverlay.setTranslationY(offset);
                }
            }

            public void onOverScrollEnd() {
                // Unlike an update, the end of an overscroll always queues message 1 for 300 ms
                // later and replaces any pending one.
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
        // ActionHandler receives the decorator's own state changes as well as the extra states 4
        // and 5 from onTouch.
        effect.setOverScrollStateListener(new ActionHandler(this));
    }

    public void setListener(ParallaxOverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onDetachedFromWindow() {
        if (scrollHandler != null) {
            scrollHandler.removeMessages(1);
            // After this, later overscroll callbacks queue nothing. initParallax is not run again,
            // so a reattached view has no handler.
            scrollHandler = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            int dy = t - oldt;
            ArticleDetailsView.ParallaxListener listener = (ArticleDetailsView.ParallaxListener) scrollListener;
            // The header moves at half the scroll offset using integer division, so t = 301 gives
            // 150; negative values clamp to 0.
            listener.articleView.headerView.setTranslationY(Math.max(0, t / 2));
            ArticleDetailsView articleView = listener.articleView;
            // maxScrollExtent keeps the largest viewport bottom seen so far, which is height plus
            // offset; it never decreases.
            articleView.maxScrollExtent = Math.max(articleView.maxScrollExtent, listener.scrollView.getHeight() + t);
            if (!ScreenUtils.isTablet()) {
                listener.tinter.onScroll(t, dy);
                // scrolled to the bottom of the content
                if (listener.scrollView.getHeight() + t == listener.scrollView.getChildAt(0).getHeight()) {
                    // The tinter must be a ToolbarController. The end check needs an exact match:
                    // an 800 px viewport over 2000 px of content fires only at t = 1200. It then
                    // sets the flag and posts UiUpdateTask on the tinter's view 500 ms later.
                    ArticleDetailsView.ToolbarController toolbarTinter = (ArticleDetailsView.ToolbarController) listener.tinter;
                    toolbarTinter.scrolledToEnd = true;
                    toolbarTinter.view.postDelayed(new UiUpdateTask(toolbarTinter), 500L);
                }
            }
        }
    }

    public interface ParallaxOverScrollListener {
    }
}
