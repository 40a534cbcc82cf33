/*
 * Builds the audio player screen for an issue or for the home feed. onCreateView finds the issue
 * from the controller's arguments and may open a PDF controller for it. It adds a page preview and
 * binds the view fields. It then wires PlayerViewModel LiveData to numbered observers and the
 * buttons to numbered click listeners. The view model is the shared state, and
 * ProgressChangeListener reaches it through the public viewModel field. Text-to-speech setup runs
 * from installTtsData through onActivityResult, which chains install, check and a force-English
 * command to the playback service. onDestroy cancels any issue order and disconnects the service.
 */
package app.radio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import app.article.presenter.ArticlePresenter;

import app.article.event.DataProviderEvent;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import app.common.IssueOrderHelper;

import app.controller.BaseController;

import app.di.AppComponent4;

import dialog.TtsUnsupportedListener;

import pdf.odyssey.PdfDocument;
import pdf.odyssey.PdfDocumentController;

import bus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import issue.ReadingOrigin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.dispatch.Logger;

import player.viewmodel.ArticleResultConsumer;
import player.viewmodel.PlayerStateObserver;
import player.viewmodel.PlayerViewModel;

import app.di2.Defaults;
import app.di2.AppComponent;

import touch.GestureTouchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RadioListenFragment extends BaseController {

    /**
     * Cancelled in onDestroy when it is non-null.
     */
    public IssueOrderHelper issueLoader;
    public RadioPagePreview pagePreview;
    /**
     * Created only when the issue was found, PDF is supported and the issue's PDF is valid.
     * Otherwise it stays null.
     */
    public PdfDocumentController pdfRenderer;

    // injected
    public ViewModelProvider.Factory viewModelProvider;

    // initialized in onCreateView
    public PlayerViewModel viewModel;
    public TextView playedTime;
    public TextView toolbarTitle;
    public TextView toolbarPosition;
    public ImageView toolbarMasthead;
    public ViewSwitcher articlePreviewSwitcher;
    public DotPager dotPager;
    public ImageView articlePreviewImage;
    public ImageView playbackSpeedButton;
    public SeekBar playbackProgress;
    /**
     * Looked up from the issue_cid and issue_date arguments. It stays null when there is no date
     * argument or the library has no match.
     */
    public MyLibraryItem issue;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the controller.
     */
    public final Handler handler = new Handler();

    /**
     * The args bundle is read back through getArgs in onCreateView for issue_cid and issue_date.
     */
    public RadioListenFragment(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Defaults component = Defaults.Holder.current;
        // The factory is fetched again on every view creation. The cast throws ClassCastException
        // if the current Defaults is not an AppComponent.
        viewModelProvider = ((AppComponent) component).viewModelFactoryProvider.get();
        // The container is passed only for layout params, because attachToRoot is false.
        final View view = inflater.inflate(R.layout.radio_listen, container, false);
        final String issueCid = getArgs().getString("issue_cid");
        String issueDate = getArgs().getString("issue_date");
        if (issueDate != null) {
            try {
                // Locale.US keeps the digit-only yyyyMMdd parse independent of the device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                Date date = dateFormat.parse(issueDate);

                issue = AppComponent4.getInstance().getMyLibrary().findItemByIdAndDate(issueCid, date);
            } catch (ParseException e) {
                // sneakyThrow throws by itself. The outer throw only tells the compiler this
                // branch ends, so an unparsable date crashes view creation with the original
                // ParseException.
                throw RadioListenFragment.<RuntimeException>sneakyThrow(e);
            }
        }

        if (issue != null && PdfDocument.isPDFSupported() && issue.isPdfValid()) {
            pdfRenderer = new PdfDocumentController(issue, true);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // A missing issue_cid selects the home-feed preview variant.
            if (issueCid == null) {
                pagePreview = new HomeFeedRadioPagePreview(activity);
            } else {
                pagePreview = new RadioPagePreview(activity);
            }
            // The preview fills its parent. Index 0 puts it first among the switcher parent's
            // children, so later children draw above it.
            pagePreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The switcher is looked up only inside this branch. With no activity, both it and
            // pagePreview stay null, and setupGestureDetector then attaches nothing.
            articlePreviewSwitcher = view.findViewById(R.id.article_preview_switcher);
            ViewParent parent = articlePreviewSwitcher == null ? null : articlePreviewSwitcher.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).addView(pagePreview, 0);
            }
        }
        articlePreviewImage = view.findViewById(R.id.article_preview_image);

        playbackSpeedButton = view.findViewById(R.id.playback_control_speed);

        toolbarTitle = view.findViewById(R.id.radio_toolbar_title);
        toolbarMasthead = view.findViewById(R.id.radio_toolbar_masthead);
        toolbarPosition = view.findViewById(R.id.radio_toolbar_current_position);
        dotPager = view.findViewById(R.id.dotPager);
        playbackProgress = view.findViewById(R.id.radio_playback_progress);
        playedTime = view.findViewById(R.id.radio_playback_played);

        // The view model is scoped to this controller's ViewModelStore, so a recreated view gets
        // the same PlayerViewModel instance back.
        viewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider).get(PlayerViewModel.class);

        // The integer picks which view update each observer runs; the numbers must match the
        // branches in LiveDataBinder and LiveDataObserver.
        LiveDataBinder.observe(this, 0, viewModel.articleInfo, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 11, viewModel.articleType, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 12, Transformations.map(viewModel.isPlayingData, new BooleanIdentityMapper()), getViewLifecycleOwner());
        LiveDataBinder.observe(this, 13, Transformations.map(viewModel.isPausedData, new BooleanValueMapper()), getViewLifecycleOwner());
        LiveDataBinder.observe(this, 14, viewModel.isBufferingData, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 15, viewModel.sectionItems, getViewLifecycleOwner());
        // browserProvider, titleProvider and artProvider hold LiveData that is unwrapped with
        // getValue and observed directly. They use numbers 16, 6 and 7 from the same scheme.
        viewModel.browserProvider.getValue().observe(getViewLifecycleOwner(), new LiveDataObserver(this, 16));
        LiveDataBinder.observe(this, 17, viewModel.duration, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 18, viewModel.progress, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 19, viewModel.remainingTime, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 1, viewModel.playbackRate, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 2, viewModel.selectedItem, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 3, viewModel.nowPlaying, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 4, viewModel.artwork, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 5, viewModel.isLoadingData, getViewLifecycleOwner());
        viewModel.titleProvider.getValue().observe(getViewLifecycleOwner(), new LiveDataObserver(this, 6));
        viewModel.artProvider.getValue().observe(getViewLifecycleOwner(), new LiveDataObserver(this, 7));
        LiveDataBinder.observe(this, 8, viewModel.shareInfo, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 9, viewModel.hasError, getViewLifecycleOwner());
        LiveDataBinder.observe(this, 10, viewModel.subtitle, getViewLifecycleOwner());

        // These use the controller itself as the lifecycle owner rather than the view's. Each one
        // feeds a service-connection value into the view model, selected by the second argument.
        viewModel.serviceConnection.playbackState.observe(this, new PlayerStateObserver(viewModel, 0));
        viewModel.serviceConnection.duration.observe(this, new PlayerStateObserver(viewModel, 1));
        viewModel.serviceConnection.position.observe(this, new PlayerStateObserver(viewModel, 2));
        // Set after observer 1 is registered, so the playback-rate observer also receives this
        // remote-config value.
        viewModel.playbackRate.setValue(AppComponent4.getInstance().getRemoteConfig().getPlaybackRate());

        // observeOn moves DataProviderEvent handling to the main thread.
        Disposable subscription = EventBus.INSTANCE
                .listen(DataProviderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleResultConsumer(viewModel, 0));
        // Adding the subscription to the view model's disposables ties its lifetime to the view
        // model's, not to this view's.
        viewModel.disposables.add(subscription);

        view.findViewById(R.id.radio_toolbar).setVisibility(View.VISIBLE);
        view.findViewById(R.id.playback_control_status).setVisibility(View.GONE);
        // As with the observers, the integer chooses which player action PlayerClickListener runs.
        view.findViewById(R.id.radio_toolbar_close).setOnClickListener(new PlayerClickListener(this, 0));
        view.findViewById(R.id.radio_toolbar_toc).setOnClickListener(new PlayerClickListener(this, 1));
        view.findViewById(R.id.playback_control_play).setOnClickListener(new PlayerClickListener(this, 2));
        view.findViewById(R.id.playback_control_next).setOnClickListener(new PlayerClickListener(this, 3));
        view.findViewById(R.id.playback_control_prev).setOnClickListener(new PlayerClickListener(this, 4));
        view.findViewById(R.id.playback_control_skip15).setOnClickListener(new PlayerClickListener(this, 5));
        view.findViewById(R.id.playback_control_rewind15).setOnClickListener(new PlayerClickListener(this, 6));
        // The seek bar and speed button are looked up with findViewById and get listeners only if
        // found.
        if (playbackProgress != null) {
            playbackProgress.setOnSeekBarChangeListener(new ProgressChangeListener(this));
        }
        if (playbackSpeedButton != null) {
            playbackSpeedButton.setOnClickListener(new PlayerClickListener(this, 7));
        }
        view.setOnTouchListener(ConsumingTouchListener.INSTANCE);

        return view;
    }

    /**
     * Takes a count of seconds and returns minutes:seconds, padding seconds below 10 with a zero:
     * 125 gives "2:05". Minutes are not capped, so 3725 gives "62:05".
     */
    public String formatTime(int value) {
        int minutes = value / 60;
        int seconds = value % 60;

        StringBuilder out = new StringBuilder();
        out.append(minutes);
        if (seconds < 10) {
            out.append(":0");
        } else {
            out.append(':');
        }
        out.append(seconds);
        return out.toString();
    }

    /**
     * The caller picks requestCode. onActivityResult treats 10001 as the install request and
     * follows it with a data check.
     */
    public void installTtsData(int requestCode) {
        Intent installData = new Intent();
        installData.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        try {
            // Playback is toggled before launching the installer, so the toggle has already
            // happened when the launch fails.
            viewModel.togglePlayback();
            startActivityForResult(installData, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("RadioViewController", e);

            View view = getView();
            // The dialog needs a view context, so without an attached view the method returns
            // quietly after logging.
            if (view == null) {
                return;
            }

            Context context = view.getContext();
            if (context == null) {
                return;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.error_dialog_title);
            dialog.setMessage(R.string.error_tts_not_supported);
            dialog.setCancelable(false);
            dialog.setNegativeButton(getString(R.string.btn_cancel), new TtsUnsupportedListener(this));
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // 10001 (install finished) launches the data check as 10002. A passing check sends the
        // force-English command, and any other result prompts the user. 10000 sends the
        // force-English command directly.
        switch (requestCode) {
            case REQUEST_TEXT_TO_SPEECH_INSTALL:
                try {
                    startActivityForResult(new android.content.Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), REQUEST_TEXT_TO_SPEECH_INSTALL_CHECK);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case REQUEST_TEXT_TO_SPEECH_INSTALL_CHECK:
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    sendForceEnglishCommand();
                } else {
                    // The positive and cancel buttons run DelayedAction 0 and 1. No neutral label
                    // or action is given.
                    showChoiceDialog(getString(R.string.tts_not_installed), getString(R.string.btn_ok), null, new DelayedAction(this, 0), new DelayedAction(this, 1), null);
                }
                break;
            case REQUEST_TEXT_TO_SPEECH_INSTALL_FORCE_ENGLISH:
                sendForceEnglishCommand();
                break;
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void sendForceEnglishCommand() {
        Bundle args = new Bundle();
        // The empty bundle carries no arguments. The command name must match what the playback
        // service handles.
        viewModel.serviceConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", args);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupGestureDetector(ReadingOrigin origin) {
        Activity context = getActivity();

        // Vertical swipes are enabled only when reading started from an issue.
        boolean isVerticalScrollingSupported = origin == ReadingOrigin.ISSUE;

        // Each gesture callback reads viewModel when it fires. Track gestures do nothing while
        // transport controls are null, and section gestures do nothing while the presenter is
        // null.
        Function0<Unit> previousTrack = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    transportControls.skipToNext();
                }
                return Unit.INSTANCE;
            }
        };
        Function0<Unit> nextTrack = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                MediaControllerCompat.TransportControls transportControls = viewModel.getTransportControls();
                if (transportControls != null) {
                    transportControls.skipToPrevious();
                }
                return Unit.INSTANCE;
            }
        };

        Function0<Unit> previousArticle = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ArticlePresenter articlePresenter = viewModel.presenter;
                if (articlePresenter != null) {
                    articlePresenter.previousSection();
                }
                return Unit.INSTANCE;
            }
        };
        Function0<Unit> nextArticle = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ArticlePresenter articlePresenter = viewModel.presenter;
                if (articlePresenter != null) {
                    articlePresenter.nextSection();
                }
                return Unit.INSTANCE;
            }
        };
        // Callbacks are passed in the order the SwipeGestureListener constructor takes them: two
        // track actions, then previous and next article.
        SwipeGestureListener gestureListener = new SwipeGestureListener(isVerticalScrollingSupported,
                previousTrack, nextTrack, previousArticle, nextArticle);

        GestureDetector detector = new GestureDetector(context, gestureListener);
        // Touches reach the detector only through the article preview switcher. Without it, no
        // swipe gestures are active.
        if (articlePreviewSwitcher != null) {
            articlePreviewSwitcher.setOnTouchListener(new GestureTouchListener(detector));
        }
    }

    /**
     * Request codes matched in onActivityResult to route each text-to-speech step.
     */
    private static final int REQUEST_TEXT_TO_SPEECH_INSTALL = 10001;
    private static final int REQUEST_TEXT_TO_SPEECH_INSTALL_CHECK = 10002;
    private static final int REQUEST_TEXT_TO_SPEECH_INSTALL_FORCE_ENGLISH = 10000;

    public void showChoiceDialog(String message, String positiveButton, String negativeButton, Runnable onPositiveClick, Runnable onCancelClick, Runnable onCommandClick) {
        // No dialog is shown while the controller is finishing or has no attached view with a
        // context.
        if (isFinishing()) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(null);
        dialog.setMessage(message);
        // Not cancelable, so the dialog closes only through one of its buttons.
        dialog.setCancelable(false);
        // Button slots map to callbacks in fixed order: cancel (fixed label) runs onCancelClick,
        // positive runs onPositiveClick, and the neutral slot, labelled with negativeButton, runs
        // onCommandClick.
        dialog.setNegativeButton(getString(R.string.btn_cancel), new DialogClickListener(onCancelClick, 0));
        dialog.setPositiveButton(positiveButton, new DialogClickListener(onPositiveClick, 1));
        dialog.setNeutralButton(negativeButton, new DialogClickListener(onCommandClick, 2));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending issue order so its callback does not run against a destroyed
        // controller.
        if (issueLoader != null) {
            issueLoader.cancel();
        }
        // Disconnects the playback service connection held by the view model created in
        // onCreateView.
        viewModel.serviceConnection.disconnect();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the original checked
        // exception propagates. The RuntimeException return type only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }

}
