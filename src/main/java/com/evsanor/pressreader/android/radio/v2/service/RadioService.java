package com.evsanor.pressreader.android.radio.v2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

import app.di2.AppComponent;
import app.di2.Defaults;
import app.player.PlayerSession;
import kotlin.Unit;
import radio.NewspaperRadioRepository;

import com.bdfm.bdmag.android.R;

/**
 * The radio's media-browser service: it holds the media session that the listen screen's
 * MediaBrowserController connects to. Playback itself runs in PlayerSession; while it plays the
 * service stays in the foreground with the session's notification, and a pause leaves the
 * foreground (keeping the notification).
 */
public final class RadioService extends MediaBrowserServiceCompat {
    private static final String CHANNEL_ID = "radio_playback";
    private static final int NOTIFICATION_ID = 4201;

    public MediaSessionCompat session;
    public PlayerSession playerSession;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "RadioService");
        setSessionToken(session.getSessionToken());
        NewspaperRadioRepository repository = ((AppComponent) Defaults.Holder.current).schedulerProvider.get();
        playerSession = new PlayerSession(this, session, repository,
                () -> { stopForeground(true); stopSelf(); return Unit.INSTANCE; },
                this::buildNotification,
                notification -> { startForeground(NOTIFICATION_ID, notification); return Unit.INSTANCE; },
                () -> { stopForeground(false); return Unit.INSTANCE; });
    }

    /** The player notification: the current item's title and subtitle, tapping it opens the listen screen's session activity. */
    public Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.radio_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        MediaMetadataCompat metadata = session.getController().getMetadata();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentIntent(session.getController().getSessionActivity())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.getSessionToken()));
        if (metadata != null) {
            builder.setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        }
        return builder.build();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Only this app's own listen screen connects; other packages get no root.
        return getPackageName().equals(clientPackageName) ? new BrowserRoot("radio_root", null) : null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The radio plays one issue or feed at a time, chosen by COMMAND_INIT_RADIO_PROVIDER; there is no browsable tree.
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void onDestroy() {
        playerSession.stopPlayback();
        session.release();
        super.onDestroy();
    }
}
