/*
 * Plays an article's audio through a MediaPlayer and reports events to a Handler as message codes:
 * 101 on error via PlayerErrorListener, 102 on completion, and 105 once prepared and started.
 * Callers run prepare to create the player, then load to set the audio URL and begin asynchronous
 * preparation; onPrepared then starts playback. For tracks over 15 seconds in articles outside the
 * main layout, a countdown timer forces completion at 15000 ms and getDuration reports 15000. Most
 * calls swallow exceptions and do nothing without a player.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.di.AppComponent4;
import io.reactivex.disposables.Disposable;
import issue.ArticleInfo;
import app.article2.Article;

public final class AudioPlayer implements PlaybackController, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    
    /**
     * Playback rate as a percentage, where 100 is normal speed.
     */
    public int speed;
    
    public final Handler handler;
    
    public MediaPlayer mediaPlayer;
    
    public ArticleInfo currentArticle;

    
    /**
     * Polls every 500 ms for 16 seconds; onPrepared, start and seekTo start it only when
     * hasPlaybackLimit holds.
     */
    public final CountDownTimer positionTimer;
    public Disposable listener;

    public AudioPlayer(Handler handler) {
        this.handler = handler;
        this.speed = 100;
        this.positionTimer = new CountDownTimer(16000L, 500L) {

            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long j2) {
                // Once the position reaches 15000 ms, the timer stops itself, halts the player and
                // runs onCompletion.
                if (AudioPlayer.this.getCurrentPosition() >= 15000L) {
                    cancel();
                    MediaPlayer mediaPlayer = AudioPlayer.this.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    AudioPlayer audioPlayer = AudioPlayer.this;
                    MediaPlayer mediaPlayer2 = audioPlayer.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        audioPlayer.onCompletion(mediaPlayer2);
                    }
                }
            }
        };
    }

    @Override
    public void release() {
        // The timer is cancelled first so a pending tick cannot call stop on the released player.
        this.positionTimer.cancel();
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public void pause() {
        // Pausing cancels the 15 second check; start later restarts it with a fresh 16 second
        // window.
        this.positionTimer.cancel();
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.pause();
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public int getSpeed() {
        return this.speed;
    }

    @Override
    public void seekTo(long j2) {
        // For limited tracks the countdown restarts on every seek, so a seek to 15000 ms or beyond
        // ends playback at the next tick.
        if (hasPlaybackLimit()) {
            this.positionTimer.cancel();
            this.positionTimer.start();
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.seekTo((int) j2);
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public boolean isPlaying() {
        boolean z = false;
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            // With no player, checkNotNull throws and the catch turns that into false.
            Intrinsics.checkNotNull(mediaPlayer2);
            z = mediaPlayer2.isPlaying();
        } catch (Throwable unused) {
        }
        return z;
    }

    @Override
    public void setSpeed(int i2) {
        this.speed = i2;
        // The stored speed always changes, but the player's rate is applied only from API 23, for
        // example 150 becomes 1.5f. Errors from a player in an unsuitable state are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null && mediaPlayer2 != null) {
                try {
                    mediaPlayer2.setPlaybackParams((new PlaybackParams()).setSpeed(i2 * 1.0f / 100));
                } catch (IllegalStateException unused) {
                }
            }
        }
    }

    @Override
    public void prepare(Context context, String language, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(language, "language");
        // The player is created only once; later calls keep the existing instance and its
        // listeners.
        if (this.mediaPlayer == null) {
            MediaPlayer mediaPlayer2 = new MediaPlayer();
            this.mediaPlayer = mediaPlayer2;
            mediaPlayer2.setAudioStreamType(3);
            MediaPlayer mediaPlayer3 = this.mediaPlayer;
            if (mediaPlayer3 != null) {
                mediaPlayer3.setWakeMode(context, 1);
            }
            MediaPlayer mediaPlayer4 = this.mediaPlayer;
            if (mediaPlayer4 != null) {
                // Errors go to PlayerErrorListener, while completion, prepared and buffering
                // events come back to this object.
                mediaPlayer4.setOnErrorListener(new PlayerErrorListener(this));
            }
            MediaPlayer mediaPlayer5 = this.mediaPlayer;
            if (mediaPlayer5 != null) {
                mediaPlayer5.setOnCompletionListener(this);
            }
            MediaPlayer mediaPlayer6 = this.mediaPlayer;
            if (mediaPlayer6 != null) {
                mediaPlayer6.setOnPreparedListener(this);
            }
            MediaPlayer mediaPlayer7 = this.mediaPlayer;
            if (mediaPlayer7 != null) {
                mediaPlayer7.setOnBufferingUpdateListener(this);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        long j2 = 0;
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer2);
            // Returns 0 when no player exists or the call fails.
            j2 = (long) mediaPlayer2.getCurrentPosition();
        } catch (Throwable unused) {
        }
        return j2;
    }

    @Override
    public long getDuration() {
        // Limited tracks report 15000 ms, matching where the timer ends playback; otherwise the
        // player's duration, or 0 on failure.
        if (hasPlaybackLimit()) {
            return 15000L;
        }
        long j2 = 0;
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer2);
            j2 = (long) mediaPlayer2.getDuration();
        } catch (Throwable unused) {
        }
        return j2;
    }

    @Override
    public void load(Context baseContext, ArticleInfo articleInfo) throws Exception {
        Intrinsics.checkNotNullParameter(baseContext, "baseContext");
        Intrinsics.checkNotNullParameter(articleInfo, "article");
        // The article is stored first so hasPlaybackLimit and ProgressLimiter see it. Without an
        // earlier prepare, no source is set and nothing plays; setDataSource exceptions reach the
        // caller.
        this.currentArticle = articleInfo;
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.setDataSource(baseContext, Uri.parse(articleInfo.audioUrl));
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {
            mediaPlayer3.prepareAsync();
        }
    }

    @Override
    public void reset() {
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.reset();
            }
        } catch (Throwable unused) {
        }
    }

    // Articles outside the main layout play at most the first 15 seconds.
    public final boolean hasPlaybackLimit() {
        ArticleInfo info = this.currentArticle;
        boolean limited = false;
        Article layout;
        boolean isPreview = info != null && (layout = info.article) != null && !layout.isMainLayout();
        if (!isPreview) {
            return false;
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        // The limit applies only to tracks longer than 15000 ms: a 12000 ms preview returns false,
        // keeps its real duration and runs no timer.
        if ((mediaPlayer2 == null ? 0 : mediaPlayer2.getDuration()) > 15000L) {
            limited = true;
        }
        return limited;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        // Reached both from a natural end and from the timer's forced stop.
        this.handler.sendMessage(Message.obtain(null, 102));
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        if (hasPlaybackLimit()) {
            this.positionTimer.start();
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
            }
        } catch (Throwable unused) {
        }
        // The remote config playback rate is applied after starting, replacing any speed set
        // before preparation.
        setSpeed(AppComponent4.getInstance().getRemoteConfig().getPlaybackRate());
        this.handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public void start() {
        // Starting also restarts the 16 second check for limited tracks.
        if (hasPlaybackLimit()) {
            this.positionTimer.start();
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i2) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
    }
}
