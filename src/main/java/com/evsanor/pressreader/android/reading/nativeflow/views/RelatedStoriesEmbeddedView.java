/*
 * Variant of the related-stories strip that handles taps itself rather than through per-story
 * click listeners. showStories keeps the article list and listener. onInterceptTouchEvent then
 * treats a quick down/up as a tap, maps its point into the scrolled story list, finds the story
 * view under it and forwards that article unless the tap fell on the story's context menu. The
 * interception only observes: it never takes over events from the children.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.article2.Article;
import app.home2.ViewUtils;

import com.bdfm.bdmag.android.R;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Index i here matches child i of storiesList, because the base class rebuilds one child per
     * story in list order.
     */
    public List<Article> stories;
    public StoryListener listener;
    public long touchDownTime;

    @Override
    public void bindStoryClick(final StoryListener listener, final Article article, View storyView) {
    }

    @Override
    public void showStories(List<Article> stories, int actionBarSize, StoryListener listener) {
        this.stories = stories;
        this.listener = listener;
        super.showStories(stories, actionBarSize, listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never changes, so children keep receiving every event.
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:

                // An up within 500 ms of the last down counts as a tap. Slower releases are
                // ignored.
                if (System.currentTimeMillis() - touchDownTime <= 500) {
                    Rect rect = ViewUtils.getRelativeRect(storiesList, this);
                    // Requires storiesList to sit directly inside a HorizontalScrollView, whose
                    // horizontal scroll offset is added to the tap point.
                    int scroll = ((HorizontalScrollView) storiesList.getParent()).getScrollX();
                    // scroll adjusted coordinates
                    Point clickPointAdjusted = new Point((int) (scroll - rect.left + event.getX()), (int) (-rect.top + event.getY()));

                    for (int i = 0; i < storiesList.getChildCount(); ++i) {
                        ViewGroup storyViewContainer = (ViewGroup) storiesList.getChildAt(i);
                        // Edges are inclusive, so a shared edge picks the earlier child. A tap in
                        // the spacing between children matches no story.
                        if (clickPointAdjusted.x >= storyViewContainer.getLeft() && clickPointAdjusted.x <= storyViewContainer.getRight()) {
                            int iX = clickPointAdjusted.x - storyViewContainer.getLeft();
                            int iY = clickPointAdjusted.y - storyViewContainer.getTop(); // relative to the story view container
                            View contextMenu = storyViewContainer.findViewById(R.id.related_contextMenu);
                            Rect r = ViewUtils.getRelativeRect(contextMenu, storyViewContainer);

                            // Taps inside the context menu's rectangle are left to the menu's own
                            // listener.
                            if (!r.contains(iX, iY)) {
                                // related story body tapped, forward the click
                                listener.onStoryClicked(stories.get(i));
                            }
                            // Stops at the first story whose span contains the tap.
                            break;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Once a move starts, it asks the ancestors not to intercept the rest of this
                // gesture, so the strip keeps the scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return result;
    }
}
