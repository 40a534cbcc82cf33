/*
 * Connects a MediaBrowserCompat to the given media service as soon as it is built, and exposes the
 * session's connection status, playback state, metadata, duration, position and one-shot session
 * events as LiveData. Once connected, the connection callback builds a MediaControllerCompat,
 * registers the inner controller callback and feeds it the session's current metadata and state.
 * Only after that does it publish the controller and post connected as true. The controller
 * callback turns session updates into LiveData posts, replacing null or id-less values with the
 * PlaybackDefaults placeholders. sendCommand and disconnect reach the session only after
 * onConnected has set the controller.
 */
package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.tasks2.DispatchRunnable;

import java.util.List;

public final class MediaBrowserController {
    public final MutableLiveData<Boolean> connected = new MutableLiveData<>();
    public final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    public final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playerError = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ttsCheckRequested = new MutableLiveData<>();
    public final MutableLiveData<Boolean> languageInstallRequested = new MutableLiveData<>();
    public final MutableLiveData<Integer> duration = new MutableLiveData<>();
    public final MutableLiveData<Integer> position = new MutableLiveData<>();

    public final MediaBrowserCompat browser;
    public final BrowserConnectionCallback connectionCallback;
    public MediaControllerCompat controller;

    public MediaBrowserController(Context context, ComponentName serviceName) {
        // postValue delivers later on the main thread, so observers first see these defaults after
        // the constructor returns; duration and position stay unset until the session reports
        // them.
        this.connected.postValue(false);
        this.playbackState.postValue(PlaybackDefaults.emptyPlaybackState);
        this.metadata.postValue(PlaybackDefaults.emptyMetadata);
        this.playerError.postValue(false);
        this.connectionCallback = new BrowserConnectionCallback(context);
        MediaBrowserCompat browser = new MediaBrowserCompat(context, serviceName, this.connectionCallback, null);
        // Connecting is asynchronous and its result arrives through connectionCallback, whose
        // onConnected reads the browser field for the session token.
        browser.connect();
        this.browser = browser;
    }

    /**
     * Playback is stopped only if a connection was made at some point, because the stop request
     * goes through the controller created in onConnected.
     */
    public final void disconnect() {
        this.browser.disconnect();
        MediaControllerCompat mediaControllerCompat = this.controller;
        if (mediaControllerCompat != null) {
            mediaControllerCompat.getTransportControls().stop();
        }
    }

    /**
     * The empty-command check runs only when connected, so an empty command sent before connection
     * is dropped silently instead of throwing.
     */
    public final void sendCommand(String command, Bundle args) {
        MediaControllerCompat mediaControllerCompat = this.controller;
        if (mediaControllerCompat != null) {
            if (TextUtils.isEmpty(command)) {
                throw new IllegalArgumentException("command must neither be null nor empty");
            }
            // No result receiver is passed, so the session's reply, if any, is not received.
            mediaControllerCompat.sendCommand(command, args, null);
        }
    }


    /**
     * Bridges browser connection events to the outer controller and LiveData; it owns the single
     * ControllerCallback that is registered on each new controller.
     */
    public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        public final Context context;
        public final ControllerCallback callback;

        public BrowserConnectionCallback(Context context) {
            this.context = context;
            this.callback = new ControllerCallback();
        }

        @Override
        public void onConnected() {
            MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(this.context, MediaBrowserController.this.browser.getSessionToken());
            MediaControllerCompat.Callback registeredCallback = this.callback;
            // A Handler built with no looper binds to the looper of the thread running
            // onConnected, so controller callbacks arrive on that thread.
            mediaControllerCompat.registerCallback(registeredCallback, new Handler());
            // Seeding both values means observers reflect the session at once instead of waiting
            // for its next change, and position ticking starts if it is already playing.
            this.callback.onMetadataChanged(mediaControllerCompat.getMetadata());
            this.callback.onPlaybackStateChanged(mediaControllerCompat.getPlaybackState());
            // The controller is published before connected turns true, so an observer reacting to
            // connected can already send commands.
            MediaBrowserController.this.controller = mediaControllerCompat;
            MediaBrowserController.this.connected.postValue(true);
        }

        @Override
        public void onConnectionSuspended() {
            // The controller is kept, so commands still go to it while the connection is
            // suspended.
            MediaBrowserController.this.connected.postValue(false);
        }

        @Override
        public void onConnectionFailed() {
            MediaBrowserController.this.connected.postValue(false);
        }
    }

    /**
     * Converts session callbacks into LiveData values and keeps the latest playback state so the
     * position can be estimated between session updates.
     */
    public final class ControllerCallback extends MediaControllerCompat.Callback {
        public PlaybackStateCompat playbackState;
        /**
         * Position ticks always run on the main looper, whatever thread delivers the callbacks.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            if (mediaMetadataCompat != null) {
                // The duration is posted as an int even when the metadata lacks a media id and is
                // replaced below.
                MediaBrowserController.this.duration.postValue((int) mediaMetadataCompat.getLong("android.media.metadata.DURATION"));
            }

            String mediaId = mediaMetadataCompat == null ? null : mediaMetadataCompat.getString("android.media.metadata.MEDIA_ID");
            // Metadata without a media id, or null, is published as emptyMetadata, so observers
            // never receive null.
            MediaBrowserController.this.metadata.postValue(mediaId == null ? PlaybackDefaults.emptyMetadata : mediaMetadataCompat);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            // The state is stored before updatePosition runs, because that method reads this field
            // rather than the argument.
            this.playbackState = playbackStateCompat;
            if ((playbackStateCompat == null ? false : playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING))
                this.updatePosition();
            MediaBrowserController.this.playbackState.postValue(playbackStateCompat == null ? PlaybackDefaults.emptyPlaybackState : playbackStateCompat);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> list) {
        }

        @Override
        public void onSessionDestroyed() {
            // A destroyed session is reported the same way as a failed connection, which turns
            // connected false.
            MediaBrowserController.this.connectionCallback.onConnectionFailed();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            // Events are set on the calling thread rather than posted, unlike state updates;
            // unknown events are ignored.
            if (event != null) {
                switch (event) {
                    case "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED":
                        MediaBrowserController.this.languageInstallRequested.setValue(true);
                        break;
                    case "SESSION_PLAYER_UNKNOWN_ERROR":
                        MediaBrowserController.this.playerError.setValue(true);
                        break;
                    case "SESSION_CHECK_TTS_INSTALLED":
                        MediaBrowserController.this.ttsCheckRequested.setValue(true);
                        break;
                }
            }
        }

        /**
         * Estimates the current position in seconds from the last reported state and, while
         * playing, schedules a DispatchRunnable wrapping this callback one second later.
         */
        public final void updatePosition() {
            PlaybackStateCompat playbackStateCompat = this.playbackState;
            if (playbackStateCompat != null) {
                if (playbackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    long timeDiff = SystemClock.elapsedRealtime() - playbackStateCompat.getLastPositionUpdateTime();
                    // Worked example: a position of 30000 ms at speed 1.0, updated 2500 ms ago,
                    // gives 32500 ms; 32500/1000 is 32.5f, which rounds to 33 seconds.
                    float next = playbackStateCompat.getPosition() + playbackStateCompat.getPlaybackSpeed() * (float) timeDiff;
                    MediaBrowserController.this.position.postValue(Math.round(next / 1000));
                }
            }

            PlaybackStateCompat playbackStateCompat2 = this.playbackState;
            // The one-second reschedule continues only while the state is playing. Buffering
            // resets the position to 0, and any other state leaves the position as it is and posts
            // no further tick.
            if ((playbackStateCompat2 == null ? false : playbackStateCompat2.getState() == PlaybackStateCompat.STATE_PLAYING)) {
                this.handler.postDelayed(new DispatchRunnable(this), 1000L);
            } else {
                PlaybackStateCompat playbackStateCompat3 = this.playbackState;
                if ((playbackStateCompat3 == null ? false : playbackStateCompat3.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
                    MediaBrowserController.this.position.postValue(0);
                }
            }
        }
    }
}
