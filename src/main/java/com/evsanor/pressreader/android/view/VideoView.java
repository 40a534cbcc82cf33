package com.evsanor.pressreader.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.analytics.TrackerBroadcaster;
import app.article2.MediaRegion;
import app.di.AppComponent4;
import app.gallery.PageKey;
import app.home2.VideoCompletionListener;
import app.home2.VideoResizeAnimator;
import app.home2.VideoRestoreAnimator;
import app.resources.ScreenUtils;

/**
 * Native player for video and audio media of a page. It sits over the page at the media's bounds
 * and can be expanded to the screen size and back with an animation; the first start and the
 * completion of playback are tracked as page views.
 */
public class VideoView extends BaseVideoView {
    private static final long ANIMATION_MS = 300L;

    public final TrackerBroadcaster tracker;
    public final boolean audioOnly;
    public final PageKey pageKey;
    public final android.widget.VideoView player;
    /** Layout over the page, kept while expanded so that collapsing can go back to it. */
    public ViewGroup.MarginLayoutParams inlineLayoutParams;
    public boolean started;

    public VideoView(Context context, RectF bounds, boolean audioOnly, BaseVideoView.Listener listener, PageKey pageKey) {
        super(context);
        this.tracker = AppComponent4.getInstance().trackerBroadcaster;
        this.audioOnly = audioOnly;
        this.pageKey = pageKey;
        this.listener = listener;
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(context);
        controller.setAnchorView(this);
        player.setMediaController(controller);
        PlaybackListener playback = new PlaybackListener(this);
        player.setOnPreparedListener(playback);
        player.setOnCompletionListener(new VideoCompletionListener(playback));
        updateBounds(bounds);
    }

    @Override
    public void updateBounds(RectF bounds) {
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams((int) (bounds.right - bounds.left), (int) (bounds.bottom - bounds.top));
        lp.leftMargin = (int) bounds.left;
        lp.topMargin = (int) bounds.top;
        inlineLayoutParams = lp;
        setLayoutParams(new CoordinatorLayout.LayoutParams(lp));
    }

    @Override
    public boolean isExpanded() {
        return fullscreen || expanded;
    }

    @Override
    public void loadVideo(String url) {
        loaded = true;
        player.setVideoURI(Uri.parse(url));
        player.start();
    }

    @Override
    public void release(ViewGroup view) {
        player.stopPlayback();
        loaded = false;
    }

    /** Grows from the layout over the page to the screen size. */
    public void expand() {
        if (expanded || inlineLayoutParams == null) return;
        expanded = true;
        animateTo(true);
    }

    /** Shrinks from the screen size back to the layout over the page. */
    public void collapse() {
        if (!expanded || inlineLayoutParams == null) return;
        expanded = false;
        animateTo(false);
    }

    private void animateTo(boolean expand) {
        Point screen = ScreenUtils.getScreenSize(getContext());
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        ViewGroup.MarginLayoutParams params = new CoordinatorLayout.LayoutParams(inlineLayoutParams);
        animator.addUpdateListener(expand
                ? new VideoRestoreAnimator(this, animator, params, screen)
                : new VideoResizeAnimator(this, animator, params, screen));
        animator.start();
    }

    /** Tracks the first start of playback; completion is tracked by VideoCompletionListener. */
    public static final class PlaybackListener implements MediaPlayer.OnPreparedListener {
        public final VideoView videoView;

        public PlaybackListener(VideoView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            VideoView videoView = this.videoView;
            if (!videoView.started) {
                videoView.started = true;
                MediaRegion.Category category = videoView.audioOnly ? MediaRegion.Category.audio : MediaRegion.Category.video;
                PageKey key = videoView.pageKey;
                videoView.tracker.trackPageView(category, "firstStart", key.issueDate, key.issueSlug, key.pageNumber);
            }
        }
    }
}
