package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A video shown over a page or inside an article: the web-embedded one (VideoWebView) and the
 * native one (VideoView). Inline views fill their parent; the others are placed over the page at
 * the bounds the page gives them, unless they are expanded to fullscreen.
 */
public abstract class BaseVideoView extends FrameLayout {

    /** Told about fullscreen changes; the article screen passes its own kind. */
    public interface Listener {
    }

    /** Told when the view asks to be taken off its page. */
    public interface RemoveListener {
        void onRemove();
    }

    public Listener listener;
    public RemoveListener removeListener;
    public boolean fullscreen;
    public boolean expanded;
    public boolean loaded;
    /** Placed over the page rather than laid out in it; small floating media can be detached. */
    public boolean floating = true;
    /** While locked, touches on the video are not passed on to the page under it. */
    public boolean locked;
    public boolean inline;

    public BaseVideoView(Context context) {
        super(context);
    }

    public abstract void updateBounds(RectF bounds);

    public abstract void loadVideo(String url);

    /** Stops playback and takes off what the view added to the given host. */
    public abstract void release(ViewGroup view);

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isInline() {
        return inline;
    }

    /** Follows the page's bounds while the view sits over the page. */
    public void setBounds(RectF bounds) {
        if (!inline && !isExpanded()) {
            updateBounds(bounds);
        }
    }

    public void detach(ViewGroup parent) {
        release(parent);
    }
}
