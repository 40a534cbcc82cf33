/*
 * When playback finishes, reports a "complete" page-view event for the video view's page. The
 * event is filed under the audio category when the view plays audio only and under video
 * otherwise. It carries the issue date, slug and page number from the view's page key.
 */
package app.home2;

import android.media.MediaPlayer;

import app.analytics.TrackerBroadcaster;
import app.article2.MediaRegion;
import app.gallery.PageKey;

import com.evsanor.pressreader.android.view.VideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoView.PlaybackListener listener;

    public VideoCompletionListener(VideoView.PlaybackListener playbackListener) {
        this.listener = playbackListener;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VideoView videoView = this.listener.videoView;
        TrackerBroadcaster trackerBroadcaster = videoView.tracker;
        MediaRegion.Category category = videoView.audioOnly ? MediaRegion.Category.audio : MediaRegion.Category.video;
        PageKey pageKey = videoView.pageKey;
        trackerBroadcaster.trackPageView(category, "complete", pageKey.issueDate, pageKey.issueSlug, pageKey.pageNumber);
    }
}
