package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.q_2;

import app.tasks2.DispatchRunnable;

import java.util.List;

/**
 * Exposes the media session's connection, state, metadata, events and progress as observable
 * values, connecting to the service as soon as it is constructed.
 */
public final class MediaBrowserController {
    public final q_2<Boolean> connected = new q_2<>();
    public final q_2<PlaybackStateCompat> playbackState = new q_2<>();
    public final q_2<MediaMetadataCompat> metadata = new q_2<>();
    public final q_2<Boolean> playerError = new q_2<>();
    public final q_2<Boolean> ttsCheckRequested = new q_2<>();
    public final q_2<Boolean> languageInstallRequested = new q_2<>();
    public final q_2<Integer> duration = new q_2<>();
    public final q_2<Integer> position = new q_2<>();

    public final MediaBrowserCompat browser;
    public final BrowserConnectionCallback connectionCallback;
    public MediaControllerCompat controller;

    /**
     * Initial values are set before connecting so observers never see null for connection, state,
     * metadata or error.
     */
    public MediaBrowserController(Context context, ComponentName serviceName) {
        this.connected.l(false);
        this.playbackState.l(PlaybackDefaults.emptyPlaybackState);
        this.metadata.l(PlaybackDefaults.emptyMetadata);
        this.playerError.l(false);
        this.connectionCallback = new BrowserConnectionCallback(context);
        MediaBrowserCompat browser = new MediaBrowserCompat(context, serviceName, this.connectionCallback, null);
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
        ((MediaBrowserCompat.e_2) browser.a).b.connect();
        this.browser = browser;
    }

    /**
     * Disconnecting the browser alone does not halt playback; the transport controls are also told
     * to stop when a controller exists.
     */
    public final void disconnect() {
        this.browser.a();
        MediaControllerCompat mediaControllerCompat = this.controller;
        if (mediaControllerCompat != null) {
            MediaControllerCompat.f_2 f_2 = (MediaControllerCompat.f_2) mediaControllerCompat.c();
            f_2.a.stop();
        }
    }

    /**
     * Commands sent before the connection completes are silently dropped; an empty command only
     * throws once a controller exists.
     */
    public final void sendCommand(String command, Bundle args) {
        MediaControllerCompat mediaControllerCompat = this.controller;
        if (mediaControllerCompat != null) {
            if (TextUtils.isEmpty(command)) {
                throw new IllegalArgumentException("command must neither be null nor empty");
            }
            ((MediaControllerCompat.MediaControllerImplApi21) mediaControllerCompat.a).a.sendCommand(command, args, null);
        }
    }


    /**
     * Builds the controller once the browser reports a connection, and reports suspension or
     * failure as disconnected.
     */
    public final class BrowserConnectionCallback extends MediaBrowserCompat.c_2 {
        public final Context context;
        public final ControllerCallback callback;

        public BrowserConnectionCallback(Context context) {
            this.context = context;
            this.callback = new ControllerCallback();
        }

        @Override
        public void a() {
            MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(this.context, MediaBrowserController.this.browser.b());
            MediaControllerCompat.a_2 registeredCallback = this.callback;
            if (registeredCallback == null) {
                throw new IllegalArgumentException("callback must not be null");
            }
            // Registering the same callback twice only logs a warning, so a repeated connect does
            // not duplicate notifications.
            if (mediaControllerCompat.b.putIfAbsent(registeredCallback, Boolean.TRUE) != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered");
            } else {
                Handler handler = new Handler();
                (registeredCallback.b = registeredCallback.new b_2(handler.getLooper())).a = true;
                MediaControllerCompat.MediaControllerImplApi21 controllerImpl = (MediaControllerCompat.MediaControllerImplApi21) mediaControllerCompat.a;
                controllerImpl.a.registerCallback(registeredCallback.a, handler);
                synchronized (controllerImpl.b) {
                    // Without an extra binder yet, the callback is queued and attached later; with
                    // one, it is attached now and told about the extra binder immediately.
                    if (controllerImpl.e.b() != null) {
                        MediaControllerCompat.MediaControllerImplApi21.a_2 extraCallback = new MediaControllerCompat.MediaControllerImplApi21.a_2(registeredCallback);
                        controllerImpl.d.put(registeredCallback, extraCallback);
                        registeredCallback.c = extraCallback;
                        try {
                            controllerImpl.e.b().o(extraCallback);
                            registeredCallback.f(13, null, null);
                        } catch (RemoteException e) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", e);
                        }
                    } else {
                        registeredCallback.c = null;
                        controllerImpl.c.add(registeredCallback);
                    }
                }
            }
            // Current metadata and state are pushed by hand because registration alone does not
            // replay the values already present.
            this.callback.a(mediaControllerCompat.a());
            this.callback.b(mediaControllerCompat.b());
            // The controller is published before the connected flag so observers reacting to it
            // can already send commands.
            MediaBrowserController.this.controller = mediaControllerCompat;
            MediaBrowserController.this.connected.l(true);
        }

        @Override
        public void b() {
            MediaBrowserController.this.connected.l(false);
        }

        @Override
        public void c() {
            MediaBrowserController.this.connected.l(false);
        }
    }

    /**
     * Turns session callbacks into observable updates and, while playing, refreshes the position
     * every second on the main thread.
     */
    public final class ControllerCallback extends MediaControllerCompat.a_2 {
        public PlaybackStateCompat playbackState;
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void a(MediaMetadataCompat mediaMetadataCompat) {
            // Duration is in milliseconds and is narrowed to int; a null metadata leaves the
            // previous duration in place.
            if (mediaMetadataCompat != null) {
                MediaBrowserController.this.duration.l((int) mediaMetadataCompat.a.getLong("android.media.metadata.DURATION", 0L));
            }

            // Metadata without a media id is replaced by the empty placeholder so observers never
            // receive null.
            String mediaId = mediaMetadataCompat == null ? null : mediaMetadataCompat.b("android.media.metadata.MEDIA_ID");
            MediaBrowserController.this.metadata.l(mediaId == null ? PlaybackDefaults.emptyMetadata : mediaMetadataCompat);
        }

        @Override
        public void b(PlaybackStateCompat playbackStateCompat) {
            this.playbackState = playbackStateCompat;
            // Starting the position loop here means every state change to playing posts another
            // repeating loop.
            if ((playbackStateCompat == null ? false : playbackStateCompat.a == PlaybackStateCompat.STATE_PLAYING))
                this.updatePosition();
            MediaBrowserController.this.playbackState.l(playbackStateCompat == null ? PlaybackDefaults.emptyPlaybackState : playbackStateCompat);
        }

        @Override
        public void c(List<MediaSessionCompat.QueueItem> list) {
        }

        @Override
        public void d() {
            // A destroyed session is handled the same as a lost connection.
            MediaBrowserController.this.connectionCallback.c();
        }

        @Override
        public void e(String event, Bundle extras) {
            // Events use the "k" setter rather than "l", unlike state updates; unknown events are
            // ignored.
            if (event != null) {
                switch (event) {
                    case "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED":
                        MediaBrowserController.this.languageInstallRequested.k(true);
                        break;
                    case "SESSION_PLAYER_UNKNOWN_ERROR":
                        MediaBrowserController.this.playerError.k(true);
                        break;
                    case "SESSION_CHECK_TTS_INSTALLED":
                        MediaBrowserController.this.ttsCheckRequested.k(true);
                        break;
                }
            }
        }

        /**
         * Extrapolates position from the last reported state: for example 5000 ms plus speed 1.0
         * times 2500 ms elapsed gives 7500 ms, published as 8 seconds.
         */
        public final void updatePosition() {
            PlaybackStateCompat playbackStateCompat = this.playbackState;
            if (playbackStateCompat != null) {
                if (playbackStateCompat.a == PlaybackStateCompat.STATE_PLAYING) {
                    long timeDiff = SystemClock.elapsedRealtime() - playbackStateCompat.h;
                    float next = playbackStateCompat.b + playbackStateCompat.d * (float) timeDiff;
                    MediaBrowserController.this.position.l(Math.round(next / 1000));
                }
            }

            PlaybackStateCompat playbackStateCompat2 = this.playbackState;
            if ((playbackStateCompat2 == null ? false : playbackStateCompat2.a == PlaybackStateCompat.STATE_PLAYING)) {
                // Reschedules itself only while still playing, so pausing or stopping ends the
                // loop.
                this.handler.postDelayed(new DispatchRunnable(this), 1000L);
            } else {
                PlaybackStateCompat playbackStateCompat3 = this.playbackState;
                // Buffering resets the shown position to zero.
                if ((playbackStateCompat3 == null ? false : playbackStateCompat3.a == PlaybackStateCompat.STATE_BUFFERING)) {
                    MediaBrowserController.this.position.l(0);
                }
            }
        }
    }
}
