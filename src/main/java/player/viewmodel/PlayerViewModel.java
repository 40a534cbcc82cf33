/*
 * Androidx ViewModel for media playback that exposes playback, article and section state as
 * LiveData and drives a media session through lazily obtained transport controls. Helper classes
 * write into its public fields. PlayerStateObserver fills the playback flags, duration and
 * progress. ArticleResultConsumer installs the presenter and fills artwork, article info, sections
 * and errors, adding its subscriptions to the shared composite disposable. canOpen either allows
 * opening an article or publishes an issue purchase request, and onCleared tears down
 * subscriptions, the service connection and tracking in a fixed order.
 */
package player.viewmodel;

import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.article.event.ArticleChangedEvent;

import app.article.presenter.ArticlePresenter;

import app.article2.Article;

import app.article2.Issue;

import app.common.SearchViewModel;

import app.player.MediaBrowserController;

import app.readingmap.PageViewTracker;

import com.evsanor.pressreader.android.core.Service;

import issue.ArticleInfo;

import issue.ReaderSource;

import issue.IssueBuyingRequest;

import issue.ReadingOrigin;

import issue.IssueSection;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PlayerViewModel extends ViewModel implements ArticleSelectionHandler {
    /**
     * ArticleResultConsumer sets this from the provider event; it is null until then, and every
     * use here checks for null.
     */
    public ArticlePresenter presenter;
    /**
     * Whole seconds written by PlayerStateObserver; 0 means not yet known and makes remaining time
     * 0.
     */
    public int durationSeconds;
    /**
     * Mirrors the last PLAYING or PAUSED state and picks pause or play in togglePlayback.
     */
    public boolean playing;
    public final MediaBrowserController serviceConnection;
    public final SearchViewModel serviceManager;
    public final PageViewTracker readingMapHelper;
    /**
     * Each Lazy reads a serviceConnection member on first access and caches that reference, so a
     * later reassignment of the member is not seen through it.
     */
    public final Lazy<MutableLiveData<Boolean>> browserProvider;
    /**
     * Computed once; if the controller is still null on first access, null is cached and
     * getTransportControls keeps returning null.
     */
    public final Lazy transportControls;
    public final Lazy<MutableLiveData<Boolean>> titleProvider;
    public final Lazy<MutableLiveData<Boolean>> artProvider;
    public final MutableLiveData<Boolean> isPaused;
    /**
     * Each ...Data field is the same object as its MutableLiveData partner, typed as read-only
     * LiveData.
     */
    public final LiveData<Boolean> isPausedData;
    public final MutableLiveData<Boolean> isBuffering;
    public final LiveData<Boolean> isBufferingData;
    public final MutableLiveData<Boolean> isPlaying;
    public final LiveData<Boolean> isPlayingData;
    public final MutableLiveData<Integer> progress;
    public final LiveData<Integer> progressData;
    public final MutableLiveData<Integer> duration;
    public final LiveData<Integer> durationData;
    public final MutableLiveData<Integer> remainingTime;
    public final LiveData<Integer> remainingTimeData;
    public final MutableLiveData<Boolean> isLoading;
    public final LiveData<Boolean> isLoadingData;
    public final MutableLiveData<Bitmap> artwork;
    public final LiveData<Bitmap> artworkData;
    public final MutableLiveData<ArticleChangedEvent> nowPlaying;
    public final LiveData<ArticleChangedEvent> nowPlayingData;
    public final MutableLiveData<ReaderSource> articleInfo;
    public final LiveData<ReaderSource> articleInfoData;
    public final MutableLiveData<Integer> playbackRate;
    public final LiveData<Integer> playbackRateData;
    public final MutableLiveData<List<IssueSection>> sectionItems;
    public final LiveData<List<IssueSection>> sectionItemsData;
    public final MutableLiveData<IssueSection> selectedItem;
    public final LiveData<IssueSection> selectedItemData;
    public final MutableLiveData<ReadingOrigin> articleType;
    public final LiveData<ReadingOrigin> articleTypeData;
    public final MutableLiveData<IssueBuyingRequest> shareInfo;
    public final LiveData<IssueBuyingRequest> shareInfoData;
    public final MutableLiveData<Boolean> hasError;
    public final LiveData<Boolean> hasErrorData;
    public final MutableLiveData<String> subtitle;
    public final LiveData<String> subtitleData;
    /**
     * Collects the subscriptions ArticleResultConsumer creates; onCleared clears it first.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public int selectedIndex;
    /** Set once the media service was asked to set up the radio provider. */
    public boolean radioInitialized;
    /**
     * The same instance is handed to unsubscribe in onCleared, which removes subscriptions by
     * callback.
     */
    public final ChildrenCallback childrenCallback;

    public PlayerViewModel(MediaBrowserController serviceConnection, SearchViewModel serviceManager,
            PageViewTracker readingMapHelper) {
        super();
        this.serviceConnection = serviceConnection;
        this.serviceManager = serviceManager;
        this.readingMapHelper = readingMapHelper;
        browserProvider = LazyKt.lazy(() -> this.serviceConnection.connected);
        transportControls = LazyKt.lazy(() -> {
            MediaControllerCompat controller = this.serviceConnection.controller;
            return controller == null ? null : controller.getTransportControls();
        });
        titleProvider = LazyKt.lazy(() -> this.serviceConnection.ttsCheckRequested);
        artProvider = LazyKt.lazy(() -> this.serviceConnection.languageInstallRequested);
        isPaused = new MutableLiveData<>();
        isPausedData = isPaused;
        isBuffering = new MutableLiveData<>();
        isBufferingData = isBuffering;
        isPlaying = new MutableLiveData<>();
        isPlayingData = isPlaying;
        progress = new MutableLiveData<>();
        progressData = progress;
        duration = new MutableLiveData<>();
        durationData = duration;
        remainingTime = new MutableLiveData<>();
        remainingTimeData = remainingTime;
        isLoading = new MutableLiveData<>();
        isLoadingData = isLoading;
        artwork = new MutableLiveData<>();
        artworkData = artwork;
        nowPlaying = new MutableLiveData<>();
        nowPlayingData = nowPlaying;
        articleInfo = new MutableLiveData<>();
        articleInfoData = articleInfo;
        playbackRate = new MutableLiveData<>();
        playbackRateData = playbackRate;
        sectionItems = new MutableLiveData<>();
        sectionItemsData = sectionItems;
        selectedItem = new MutableLiveData<>();
        selectedItemData = selectedItem;
        articleType = new MutableLiveData<>();
        articleTypeData = articleType;
        shareInfo = new MutableLiveData<>();
        shareInfoData = shareInfo;
        hasError = new MutableLiveData<>();
        hasErrorData = hasError;
        subtitle = new MutableLiveData<>();
        subtitleData = subtitle;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        selectedIndex = -1;
        childrenCallback = new ChildrenCallback();
    }

    /**
     * Returns true when the article has no Article data or uses the main layout. Otherwise it
     * pauses playback if controls exist, publishes an IssueBuyingRequest through shareInfo when a
     * default service exists, and returns false.
     */
    @Override
    public boolean canOpen(ArticleInfo article) {
        Article articleData = article.article;
        if (articleData != null && !articleData.isMainLayout()) {
            MediaControllerCompat.TransportControls controls = getTransportControls();
            if (controls != null) {
                controls.pause();
            }
            Service service = serviceManager.getDefaultService();
            if (service != null) {
                // The id is the issue cid followed by its date digits, e.g. cid ab and digits 77
                // give ab77; a missing issue formats both parts as null, giving nullnull.
                Object[] parts = new Object[2];
                Issue issueForId = article.article.issue;
                parts[0] = issueForId == null ? null : issueForId.getCid();
                Issue issueForDate = article.article.issue;
                parts[1] = issueForDate != null ? issueForDate.getDateDigits() : null;
                String cid = String.format("%s%s", parts);
                IssueBuyingRequest request = new IssueBuyingRequest(cid, service);
                shareInfo.setValue(request);
            }
            return false;
        }
        return true;
    }

    /**
     * Order: clear subscriptions first so stream callbacks stop before the service goes away. Then
     * disconnect, release the browser subscription and flush page views. Last, the presenter saves
     * its state if one was set.
     */
    @Override
    public void onCleared() {
        disposables.clear();
        serviceConnection.disconnect();
        MediaBrowserCompat browser = serviceConnection.browser;
        // The subscription is released under the literal id "parentId".
        browser.unsubscribe("parentId", childrenCallback);
        readingMapHelper.flush();
        ArticlePresenter current = presenter;
        if (current != null) {
            current.saveState();
        }
    }

    /**
     * Returns the lazily computed controls, or null when no media controller existed at first
     * access.
     */
    public final MediaControllerCompat.TransportControls getTransportControls() {
        return (MediaControllerCompat.TransportControls) transportControls.getValue();
    }

    /**
     * Decides by the playing field rather than by querying the session, so it follows the last
     * state the observer saw; it does nothing when no controls exist.
     */
    public final void togglePlayback() {
        if (playing) {
            MediaControllerCompat.TransportControls controls = getTransportControls();
            if (controls != null) {
                controls.pause();
            }
        } else {
            MediaControllerCompat.TransportControls controls = getTransportControls();
            if (controls != null) {
                controls.play();
            }
        }
    }
}
