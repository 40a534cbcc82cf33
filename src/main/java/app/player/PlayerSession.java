/*
 * Connects a MediaSessionCompat to the app's article players. Controller commands arrive in
 * SessionCallback, which on the init command builds an article presenter from the extras, picks a
 * PlaybackController and subscribes ControllerAction consumers. The player reports back through
 * Handler messages handled by MessageHandler, while audio focus, phone calls and noisy-audio
 * broadcasts pause or resume it. Most paths end in updatePlaybackState or updateMetadata, which
 * publish position, speed, state and article details and drive the owner's notification callbacks.
 * Player and presenter stay null until the init command, so each use checks them.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.article.event.DataProviderEvent;
import app.article.presenter.ArticlePresenter;
import app.article.presenter.ArticlePresenterImpl;
import app.article.presenter.RadioArticlesPresenter;
import app.article.presenter.RadioIssuePresenter;
import app.article2.Article;
import app.audio.AudioPlayer;
import app.audio.PlaybackController;
import app.audio.ProgressLimiter;
import app.audio.TtsPlayerController;
import app.audio2.AudioFocusManager;
import app.status.CompletionCallback;
import app.di.AppComponent4;
import app.feed2.BaseFeed;
import app.navigation.BaseNavigator;
import app.social.ConfigHolder;
import app.styles.UrlRequest;

import io.reactivex.internal.functions.Functions;

import com.evsanor.pressreader.android.core.Service;

import androidx.core.content.ContextCompat;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;

import issue.ArticleInfo;
import issue.RadioPreconditions;

import kotlin.Unit;

import radio.NewspaperRadioRepository;

import bus.EventBus;
import reactive.RetryPolicy;

import receiver.DelegatingReceiver;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import android.content.pm.PackageManager;

public final class PlayerSession implements AudioFocusManager.AudioFocusListener {

    public final Context context;
    public final MediaSessionCompat session;
    public final NewspaperRadioRepository sessionNotifier;
    /**
     * Callbacks supplied by the owner: onStopRequested runs for a stop command,
     * notificationProvider builds the notification, onNotification receives it while playing, and
     * onPauseRequested runs whenever a state is published while not playing.
     */
    public final Function0<Unit> onStopRequested;
    public final Function0<Notification> notificationProvider;
    public final Function1<Notification, Unit> onNotification;
    public final Function0<Unit> onPauseRequested;
    public AudioFocusManager audioFocusHelper;
    public BroadcastReceiver noisyReceiver;

    /**
     * Set when a call starts during playback, so the end of the call restarts it; cleared once
     * playback restarts.
     */
    public boolean resumeAfterNoise;

    /**
     * Both stay null until COMMAND_INIT_RADIO_PROVIDER is handled; every reader checks them for
     * null.
     */
    public PlaybackController player;
    public ArticlePresenter article;

    /**
     * Duration of the current item, copied into the metadata by updateMetadata; 0 until the player
     * reports it.
     */
    public long duration;
    public ArticleInfo currentItem;

    /**
     * Receives commands and transport controls from the session's media controllers.
     */
    public final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            // The presenter is built only while article is null, so repeating the command leaves
            // the first presenter and player in place.
            if (Objects.equals(command, "COMMAND_INIT_RADIO_PROVIDER")) {
                if (article == null) {
                    String issueCId = extras == null ? null : extras.getString("issue_cid");
                    String issueArticleId = extras == null ? null : extras.getString("issue_article_id");
                    // Extras without issue_cid name a shared object instead; null extras fall
                    // through to the issue branch.
                    if (!(extras == null || extras.containsKey("issue_cid"))) {
                        BaseNavigator pageCache = AppComponent4.getInstance().getPageCache();
                        // The shared object is removed from the page cache, so it can be taken
                        // only once; getInt gives 0 when the key is missing.
                        int extra = extras.getInt("shared_object_key");
                        Object remove = pageCache.sharedObjects.remove(Integer.valueOf(extra));
                        // Anything other than a BaseFeed or Article leaves article null, and the
                        // steps below then build just a player.
                        if (remove instanceof BaseFeed) {
                            PlayerSession playerSession = PlayerSession.this;
                            BaseFeed feed = (BaseFeed) remove;
                            ConfigHolder configHolder = ConfigHolder.getHolder().getValue();
                            final RadioArticlesPresenter radioArticlesPresenter = new RadioArticlesPresenter(issueArticleId, feed, configHolder != null ? configHolder.cachedKey : null);
                            playerSession.article = radioArticlesPresenter;
                        } else if (remove instanceof Article) {
                            PlayerSession.this.article = new ArticlePresenterImpl((Article) remove);
                        }
                    } else {
                        RadioPreconditions preconditions = new RadioPreconditions(issueArticleId,
                                extras == null ? 0 : extras.getInt("issue_page", 0));
                        String articleLanguage = extras == null ? null : extras.getString("issue_article_language", null);
                        Date date;
                        try {
                            // Parsing uses yyyyMMdd in the US locale; a missing or unparseable
                            // issue_date, including null extras, falls back to the current date.
                            date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(extras == null ? null : extras.getString("issue_date"));
                        } catch (Exception e) {
                            date = new Date();
                        }

                        Service service = AppComponent4.getInstance().getHistoryManager()
                                .getService(extras != null ? extras.getString("issue_service_name") : null);
                        PlayerSession.this.article = new RadioIssuePresenter(
                                AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(issueCId, date), service,
                                PlayerSession.this.sessionNotifier, articleLanguage, issueCId, date, preconditions);
                    }

                    PlayerSession playerSession = PlayerSession.this;
                    ArticlePresenter articlePresenter = playerSession.article;
                    // Presenters read with the on-device voice (local TTS on) play through
                    // TtsPlayerController; any other presenter, or none, gets an AudioPlayer.
                    playerSession.player = (articlePresenter == null || !articlePresenter.hasSubscription() ? 0 : 1) != 0
                            ? new TtsPlayerController(new Handler(new MessageHandler())) : new AudioPlayer(new Handler(new MessageHandler()));
                    playerSession = PlayerSession.this;
                    articlePresenter = playerSession.article;
                    if (articlePresenter != null) {
                        // Kind 0 reloads the player whenever the presenter reports a new article.
                        articlePresenter.subscribeArticles(new ControllerAction(playerSession, 0));
                    }

                    // Runs after the player is created, since setForceEnglish does nothing without
                    // one.
                    PlayerSession.this.setForceEnglish(false);
                    articlePresenter = PlayerSession.this.article;
                    if (articlePresenter != null) {
                        EventBus eventBus = EventBus.INSTANCE;
                        DataProviderEvent dataProviderEvent = new DataProviderEvent(articlePresenter);
                        // Announces the new presenter on the app event bus.
                        eventBus.events.onNext(dataProviderEvent);
                    }

                    playerSession = PlayerSession.this;
                    articlePresenter = playerSession.article;
                    if (articlePresenter != null) {
                        ControllerAction controllerAction = new ControllerAction(playerSession, 1);
                        Consumer<Throwable> errorConsumer = Functions.ON_ERROR_MISSING;
                        // Kind 1 reopens the current article on each load request, observed on the
                        // main thread; errors go to RxJava's missing-handler consumer, which
                        // reports them through RxJavaPlugins.
                        articlePresenter.loadRequests.observeOn(AndroidSchedulers.mainThread()).subscribe(controllerAction, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                }
            } else if (Objects.equals(command, "COMMAND_TTS_FORCE_ENGLISH")) {
                // Prepares the existing player again with the presenter's language and the force
                // flag set.
                PlayerSession.this.setForceEnglish(true);
            }

        }

        @Override
        public void onPause() {
            PlayerSession.this.stopPlayback();
        }

        @Override
        public void onPlay() {
            PlayerSession.this.startPlayback();
        }

        @Override
        public void onSeekTo(long pos) {
            PlaybackController playbackController = player;
            if (playbackController != null) {
                playbackController.seekTo(pos);
            }
            // Flag 1 makes the published state follow isPlaying, so the 0 passed here is ignored.
            updatePlaybackStateFor(PlayerSession.this, 0, 1);
        }

        @Override
        public void onFastForward() {
            PlaybackController playbackController = player;
            if (playbackController != null) {
                // Example: position 50000 with duration 60000 gives 65000, which is clamped to
                // 60000 only when the player is an AudioPlayer.
                long newPos = playbackController.getCurrentPosition() + 15000L;
                if (newPos > playbackController.getDuration() && playbackController instanceof AudioPlayer) {
                    newPos = ((AudioPlayer) playbackController).getDuration();
                }
                playbackController.seekTo(newPos);
                updatePlaybackStateFor(PlayerSession.this, 0, 1);
            }
        }

        @Override
        public void onRewind() {
            PlaybackController playbackController = player;
            if (playbackController != null) {
                long newPos = playbackController.getCurrentPosition() - 15000L;
                // Example: position 10000 gives -5000, which is raised to 0 only for an
                // AudioPlayer; other players get the negative value.
                if (newPos < 0 && playbackController instanceof AudioPlayer) {
                    newPos = 0L;
                }
                playbackController.seekTo(newPos);
                updatePlaybackStateFor(PlayerSession.this, 0, 1);
            }
        }

        @Override
        @SuppressLint({"RestrictedApi"})
        public void onSetPlaybackSpeed(float speed) {
            PlaybackController playbackController = player;
            if (playbackController != null) {
                // The float is truncated, so 150.7 reaches the player as 150; updatePlaybackState
                // later divides the player's speed by 100.
                playbackController.setSpeed((int)speed);
            }

            updatePlaybackStateFor(PlayerSession.this, 0, 1);
        }

        @Override
        public void onSkipToNext() {
            // Skipping forward moves to the next article and skipping back to the previous one.
            ArticlePresenter articlePresenter = article;
            if (articlePresenter != null) {
                articlePresenter.onNextRequested(Boolean.TRUE);
            }

        }

        @Override
        public void onSkipToPrevious() {
            ArticlePresenter articlePresenter = article;
            if (articlePresenter != null) {
                articlePresenter.movePrevious();
            }

        }

        @Override
        public void onStop() {
            // Stopping is left to the owner's callback rather than handled by the player here.
            onStopRequested.invoke();
        }
    }

    /**
     * Pauses playback while a call is off the hook and restarts it after the call if it was
     * playing when the call began.
     */
    public final class PhoneStateListener2 implements AudioFocusManager.CallStateListener {
        @Override
        public void onCallStateChanged(boolean isOffhook) {
            if (isOffhook) {
                PlaybackController player = PlayerSession.this.player;
                // Captured before stopPlayback so it reflects whether the player was playing when
                // the call started.
                resumeAfterNoise = player != null && player.isPlaying();
                PlayerSession.this.stopPlayback();
            } else if (resumeAfterNoise && !isOffhook) {
                PlaybackController player = PlayerSession.this.player;
                if (player != null && !player.isPlaying()) {
                    // startPlayback still checks the call state and may not start; the flag is
                    // cleared either way.
                    PlayerSession.this.startPlayback();
                    resumeAfterNoise = false;
                }
            }
        }
    }

    /**
     * Handles messages the players send through their Handlers; every message returns true, so the
     * Handler's own handleMessage is not called.
     */
    public final class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;

            switch(what) {
                // Codes 101, 103 and 104 are forwarded to controllers as named session events with
                // no extras.
                case 101:
                    session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null);
                    break;
                case 102:
                    ArticlePresenter presenter = article;
                    if (presenter != null) {
                        // Code 102 goes to the presenter's onTailReached; without a presenter it
                        // is dropped.
                        presenter.onTailReached();
                    }
                    break;
                case 103:
                    session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null);
                    break;
                case 104:
                    session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null);
                    break;
                case 105: {
                    PlaybackController playbackController = player;
                    AudioPlayer audioPlayer;
                    // Code 105 records the player's duration; without a player the duration is 0.
                    duration = playbackController != null ? playbackController.getDuration() : 0L;
                    // Too short a duration means the player doesn't know it yet, so it is fetched from the audio URL
                    if (duration < 1000L) {
                        playbackController = player;
                        if (playbackController instanceof AudioPlayer) {
                            audioPlayer = (AudioPlayer)playbackController;
                        } else {
                            audioPlayer = null;
                        }

                        if (audioPlayer != null) {
                            PositionUpdater positionUpdater = new PositionUpdater(PlayerSession.this);
                            boolean hasUrl;
                            if (!TextUtils.isEmpty(audioPlayer.currentArticle != null ? audioPlayer.currentArticle.audioUrl : null)) {
                                hasUrl = true;
                            } else {
                                hasUrl = false;
                            }

                            if (hasUrl) {
                                // The fetch applies only to an AudioPlayer with a non-empty audio
                                // URL, and any earlier fetch subscription on that player is
                                // disposed first.
                                Disposable listener = audioPlayer.listener;
                                if (listener != null) {
                                    listener.dispose();
                                }

                                String articleUrl;
                                if (audioPlayer.currentArticle != null && audioPlayer.currentArticle.audioUrl != null) {
                                    articleUrl = audioPlayer.currentArticle.audioUrl;
                                } else {
                                    articleUrl = "";
                                }

                                ProgressLimiter limiter = new ProgressLimiter(audioPlayer, positionUpdater);
                                UrlRequest urlRequest = new UrlRequest(articleUrl, 0);
                                Single<Long> request = Single.fromCallable(urlRequest);
                                // The URL request runs on the io scheduler and its result arrives
                                // on the main thread. Retries follow RetryPolicy(3, 5000), the
                                // outcome goes to a CompletionCallback with the ProgressLimiter,
                                // and the Disposable is kept on the player.
                                audioPlayer.listener = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .retryWhen(new RetryPolicy(3, 5000)).subscribe((io.reactivex.functions.BiConsumer<Long, Throwable>) new CompletionCallback(limiter, 2));
                            }
                        }
                    }

                    // After any fetch is started, focus is requested, and the state and the
                    // current item's metadata are published with the duration known so far.
                    audioFocusHelper.requestFocus(context, PlayerSession.this);
                    updatePlaybackStateFor(PlayerSession.this, 0, 1);
                    ArticleInfo item = currentItem;
                    if (item != null) {
                        updateMetadata(item);
                    }
                    break;
                }
                case 106: {
                    PlaybackController audioPlayer = player;
                    if (audioPlayer != null) {
                        // Code 106 only refreshes the duration and republishes the metadata,
                        // without touching focus or state.
                        duration = audioPlayer.getDuration();
                    } else {
                        duration = 0L;
                    }

                    ArticleInfo item = currentItem;
                    if (item != null) {
                        updateMetadata(item);
                    }
                    break;
                }
            }

            return true;
        }

        public MessageHandler() {
        }
    }

    /**
     * Publishes a playback state. When bit 1 of flags is set, the given state is replaced by 3 if
     * the player is playing and 2 otherwise, so (session, 0, 1) while paused publishes 2.
     */
    public static final void updatePlaybackStateFor(PlayerSession playerSession, int state, int flags) {
        boolean isPlaying;

        if ((flags & 1) != 0) {
            PlaybackController playbackController = playerSession.player;
            if (playbackController != null && playbackController.isPlaying()) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }

            if (isPlaying) {
                state = 3;
            } else {
                state = 2;
            }
        }

        playerSession.updatePlaybackState(state);
    }

    /**
     * Wires the audio focus manager with the call listener, installs SessionCallback on the
     * session and registers the noisy-audio receiver; the receiver field is always null at this
     * point, so registration always happens.
     */
    public PlayerSession(Context context, MediaSessionCompat session, NewspaperRadioRepository sessionNotifier, Function0<Unit> onStopRequested, Function0<? extends Notification> notificationProvider, Function1<? super Notification, Unit> onNotification, Function0<Unit> onPauseRequested) {
        this.context = context;
        this.session = session;
        this.sessionNotifier = sessionNotifier;
        this.onStopRequested = onStopRequested;
        this.notificationProvider = (Function0<Notification>)notificationProvider;
        this.onNotification = (Function1<Notification, Unit>) onNotification;
        this.onPauseRequested = onPauseRequested;
        AudioFocusManager audioFocusManager = new AudioFocusManager(context);
        audioFocusManager.callStateListener = new PhoneStateListener2();
        this.audioFocusHelper = audioFocusManager;
        session.setCallback(new SessionCallback(), null);
        if (noisyReceiver == null) {
            noisyReceiver = new DelegatingReceiver(new StopPlaybackAction(this));
            IntentFilter filter = new IntentFilter();
            // This broadcast is sent when audio output is about to become noisy, such as when
            // headphones are unplugged, and it stops playback through StopPlaybackAction.
            filter.addAction("android.media.AUDIO_BECOMING_NOISY");
            context.registerReceiver(noisyReceiver, filter);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus change values -1 and -2 deactivate the session and stop playback; any other value
        // activates it and starts playback.
        if (focusChange == -2 || focusChange == -1) {
            session.setActive(false);
            stopPlayback();
        } else {
            session.setActive(true);
            startPlayback();
        }
        // The provider is called after the change is applied; its return value is not used here.
        notificationProvider.invoke();
    }

    public final void setForceEnglish(boolean value) {
        PlaybackController playbackController = player;
        if (playbackController != null) {
            Context context = this.context;
            ArticlePresenter presenter = this.article;
            // Hands the presenter's language ISO code (or null when there is no presenter) and the
            // force flag to prepare.
            playbackController.prepare(context, presenter == null ? null : presenter.getLanguageIso(), value);
        }
    }

    public final void stopPlayback() {
        // Order: abandon focus, pause, deactivate the session, then publish the state derived from
        // isPlaying.
        audioFocusHelper.abandonFocus(context);
        PlaybackController playbackController = player;
        if (playbackController != null) {
            playbackController.pause();
        }
        session.setActive(false);
        updatePlaybackStateFor(this,0, 1);
    }

    public final void startPlayback() {
        AudioFocusManager audioFocusManager = audioFocusHelper;
        Context context = audioFocusManager.context;
        boolean hasPermission;
        // Before Android M, permissions are granted at install time, so only newer releases need
        // the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        } else {
            hasPermission = true;
        }

        // Without the phone state permission the call state is not checked
        boolean callIdle;
        if (hasPermission) {
            TelephonyManager telephonyManager = audioFocusManager.telephonyManager;
            // With the permission, playback starts only when a telephony manager exists and
            // reports call state 0; a null manager blocks playback.
            if (telephonyManager != null && telephonyManager.getCallState() == 0) {
                callIdle = true;
            } else {
                callIdle = false;
            }
        } else {
            callIdle = true;
        }

        // When the check fails nothing happens: no focus request and no state change.
        if (callIdle) {
            audioFocusHelper.requestFocus(this.context, this);
            session.setActive(true);
            PlaybackController playbackController = player;
            if (playbackController != null) {
                playbackController.start();
            }

            updatePlaybackStateFor(this, 0, 1);
        }
    }

    /**
     * Publishes the item's id, audio URL, title, subtitle and caption with the current duration
     * field, so callers set duration first; no artwork is sent.
     */
    public final void updateMetadata(ArticleInfo item) {
        MediaSessionCompat mediaSession = this.session;

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", item.articleId);
        builder.putString("android.media.metadata.MEDIA_URI", item.audioUrl);
        builder.putString("android.media.metadata.TITLE", item.title);
        builder.putString("android.media.metadata.ARTIST", item.subtitle);
        builder.putString("android.media.metadata.ALBUM", item.caption);
        builder.putBitmap("android.media.metadata.ART", null);
        builder.putLong("android.media.metadata.DURATION", this.duration);

        MediaMetadataCompat metadata = builder.build();
        mediaSession.setMetadata(metadata);
    }

    public final void updatePlaybackState(int state) {
        PlaybackController playbackController = player;

        // With no player nothing is published, including from updatePlaybackStateFor.
        if (playbackController != null) {
            ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
            // The position is stamped with elapsedRealtime so controllers can extrapolate it while
            // playing; speed is divided by 100, so a player speed of 150 is shown as 1.5.
            long currentPosition = playbackController.getCurrentPosition();
            float speed = playbackController.getSpeed() / 100.0F;
            long updateTime = SystemClock.elapsedRealtime();
            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(state, currentPosition, speed, updateTime).setBufferedPosition(0L).setActions(1078L).setActiveQueueItemId(-1L).build();
            session.setPlaybackState(playbackState);

            // While playing, a fresh notification is handed to onNotification; when not playing,
            // onPauseRequested always runs, and for state 2 the provider is also called first.
            if (playbackController.isPlaying()) {
                Notification notification = notificationProvider.invoke();
                if (notification != null) {
                    onNotification.invoke(notification);
                }
            } else {
                if (state == 2) {
                    notificationProvider.invoke();
                }
                onPauseRequested.invoke();
            }
        }
    }
}
