/*
 * Lets the user write, edit and send an article comment with photo or video attachments and an
 * optional opinion. setEditedComment and resetComment fill or clear the shared form state
 * (commentEdit, editing, attachments, opinion). postComment then reads that state to build either
 * a CommentService request or, when offline, a Single built on the repository. Each Rx
 * subscription is collected in disposables, and results reach CommentConsumer or ActionCallback on
 * the main thread. Text changes and posting signal the owner through uiHandler.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.di.AppComponent3;
import app.di.AppComponent4;

import app.actions.ClickDispatcher;
import app.callback.CommentClickListener;
import app.callback.CommentConsumer;
import app.gift.campaign.CampaignClickListener;
import app.common.NetworkUtils;
import app.content.ArticleCommentsRepository;
import app.content.CommentUpdateMapper;
import app.content.PostCommentCallable;
import listeners.OpinionHolderClickListener;
import app.account.navigation.ActionCallback;
import app.settings2.AppConfig;
import app.social.Artifact;
import app.social.Comment;
import app.social.CommentThread;
import toasts.Toaster;
import app.tasks.BackgroundTask;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.CommentService;

import java.util.ArrayList;

import opinion.Opinion;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.Single;

public class AddCommentView extends FrameLayout {

  public static final int DEFAULT_TYPE = 0;

  /**
   * Thread being commented on, which supplies the service, issue id, article id and title for each
   * post. While it is null, postComment only hides the keyboard and returns.
   */
  public CommentThread commentsThread;
  public ArticleCommentsRepository commentsRepository;
  /**
   * Attached opinion, or null for none. postComment sends its text and id only when it is set, and
   * resetComment clears it.
   */
  public Opinion opinion;
  public AppConfig appConfig;

  public TextView opinionText;
  public TextView countView;
  public TextView commentText;
  public View opinionHolder;
  public LinearLayout attachmentList;
  public ProgressBar uploadProgress;

  // Threading
  public Handler uiHandler;
  /**
   * Collects the post and upload subscriptions started by this view.
   */
  public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  /**
   * Comment whose postId is sent with the post, or null for no postId. resetComment also stores
   * its argument here while turning editing off.
   */
  public Comment commentEdit;
  public ArrayList<Artifact> attachments = new ArrayList<>();
  /**
   * Selects the EditComment action over PostComment. Only setEditedComment sets it to true.
   */
  public boolean editing;

  public AddCommentView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The app component is cast to AppComponent3 to reach its providers, and the repository and
    // config are fetched once for the view's lifetime.
    AppComponent3 container = (AppComponent3) AppComponent4.getInstance().appComponent;
    commentsRepository = container.articleCommentsRepository.get();
    appConfig = container.appConfiguration.get();

    // The inflation must come first, because each findViewById below searches the views it
    // attaches to this frame.
    LayoutInflater.from(context).inflate(R.layout.article_comments_add_view, this);

    View btnCamera = findViewById(R.id.comment_add_photo);
    View btnAttachVideo = findViewById(R.id.comment_add_video);
    View btnOpinions = findViewById(R.id.comment_add_opinion);
    attachmentList = findViewById(R.id.attachment_list);
    opinionText = findViewById(R.id.opinion_text);
    countView = findViewById(R.id.count);
    opinionHolder = findViewById(R.id.opinion_holder);
    commentText = findViewById(R.id.comment_text);
    uploadProgress = findViewById(R.id.upload_progress);

    uploadProgress.setMax(100);
    // When the opinion feature flag is off, the opinion button is GONE and takes no space.
    btnOpinions.setVisibility(appConfig.featureFlags.isOpinionEnabled ?
            VISIBLE : GONE);

    commentText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (uiHandler != null) {
          // 200002 enables the action button, 200003 disables it
          uiHandler.sendEmptyMessage(s.length() > 0 ? 200002 : 200003);
        }
      }
    });

    // All four controls share one listener class, and the index selects the action: 0 camera, 1
    // video, 2 opinions, 3 remove opinion.
    btnCamera.setOnClickListener(new CommentClickListener(this, 0));
    btnAttachVideo.setOnClickListener(new CommentClickListener(this, 1));
    btnOpinions.setOnClickListener(new CommentClickListener(this, 2));
    findViewById(R.id.bottom_panel).setOnClickListener(CampaignClickListener.SHOW_COMMENTS);

    opinionHolder.setOnClickListener(OpinionHolderClickListener.INSTANCE);

    findViewById(R.id.remove_opinion).setOnClickListener(new CommentClickListener(this,
            3));
  }

  /**
   * Returns the current connection state and, as a side effect, shows an error toast when offline.
   */
  public final boolean checkConnection() {
    boolean connected = NetworkUtils.isConnected();
    if (!connected) {
      Context context = getContext();
      Context appContext = AppComponent4.getInstance().appContext;
      Toaster.show(appContext, R.string.error_problem_internet_connection, context, 1);
    }
    return connected;
  }

  /**
   * The keyboard is hidden before the thread check, so it closes even when nothing is posted.
   * uiHandler is used below without a null check, so it must already be set.
   */
  public void postComment() {
    Context appContext = AppComponent4.getInstance().appContext;
    InputMethodManager inputManager =
            (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0);

    if (commentsThread == null) {
      return;
    }

    uiHandler.sendEmptyMessage(200004);

    CommentThread thread = commentsThread;
    Service service = thread.service;
    String text = commentText.getText().toString();
    String action = editing ? "EditComment" : "PostComment";
    Single request;
    if (NetworkUtils.isConnected()) {
      // Builds one &fileIds= pair per attachment in list order. For example, ids 7 and 9 give
      // &fileIds=7&fileIds=9.
      String fileIds = "";
      for (Artifact attachment : attachments) {
        fileIds = new StringBuilder().append(fileIds).append("&fileIds=")
                .append(String.valueOf(attachment.fileId)).toString();
      }
      // postId goes only when commentEdit is set, and the opinion text and id go only when an
      // opinion is attached.
      request = CommentService.postComment(service, action, thread.issueId,
              commentEdit != null ? commentEdit.postId : null, thread.articleId, thread.articleTitle, text,
              opinion != null ? opinion.text : null, opinion != null ? String.valueOf(opinion.opinionId) : null,
              fileIds);
    } else {
      // no connection: hand the comment to the repository instead of sending it now
      PostCommentCallable callable = new PostCommentCallable(commentsRepository, editing, commentEdit,
              action, thread, text, opinion, attachments);
      // Without subscribeOn, the callable runs on the thread that subscribes, which is the caller
      // of postComment. Its result then passes through CommentUpdateMapper with the same editing
      // state, text, opinion and attachments.
      request = new SingleFromCallable<>(callable).map(new CommentUpdateMapper(editing, commentEdit, text, opinion,
              attachments, thread));
    }

    // Results are observed on the main thread; slot 0 of CommentConsumer handles success and
    // slot 1 handles failure.
    disposables.add(request
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new CommentConsumer(this, 0),
                    new CommentConsumer(this, 1)));
  }

  /**
   * Inflates one preview row without attaching it (attachToRoot false), so the caller decides
   * where it goes. Taps on the image reach ClickDispatcher along with the row and its artifact.
   */
  public final ImageView createAttachmentPreview(final Artifact ar, final ViewGroup parent) {
    final View preview = LayoutInflater.from(attachmentList.getContext())
            .inflate(R.layout.add_comment_attachment_preview, parent, false);
    final ImageView imgView = preview.findViewById(R.id.preview);
    imgView.setOnClickListener(new ClickDispatcher(this, preview, ar));
    return imgView;
  }

  /**
   * Loads an existing comment into the form: it copies the artifacts, rebuilds the previews,
   * restores the opinion and shows rawText parsed as HTML. An opinion already on the view stays
   * when the comment has none.
   */
  public void setEditedComment(Comment comment) {
    commentEdit = comment;
    editing = true;
    attachments.clear();
    if (comment.artifacts != null) {
      attachments.addAll(comment.artifacts);
    }
    attachmentList.removeAllViews();
    attachmentList.setVisibility(attachments.size() > 0 ? VISIBLE : GONE);
    for (Artifact attachment : attachments) {
      ImageView iv = createAttachmentPreview(attachment, attachmentList);
      // The ImageView already sits in the inflated row, so the row (its parent) is what gets
      // added. Android refuses to add a view that already has a parent.
      attachmentList.addView((View) iv.getParent());

      // request the preview with its size capped at the maximum dimension
      RequestManager manager = Glide.with(iv.getContext());
      // Each w<digits>-h<digits> part of the URL is rewritten with both sides capped at
      // Artifact.screenWidth. For example, a 2000x1500 preview with screenWidth 1080 requests
      // w1080-h1080, while an 800x600 preview stays w800-h600.
      manager.load(attachment.previewUrl.replaceAll("w[0-9]+-h[0-9]+", String.format("w%s-h%s",
              attachment.previewWidth > Artifact.screenWidth ? Artifact.screenWidth : attachment.previewWidth,
              attachment.previewHeight > Artifact.screenWidth ? Artifact.screenWidth : attachment.previewHeight))).into(iv);
    }

    if (comment.opinion != null) {
      setOpinion(comment.opinion);
    }
    commentText.setText(Html.fromHtml(comment.rawText));
  }

  public void resetComment(Comment comment) {
    editing = false;
    commentEdit = comment;
    attachments.clear();
    attachmentList.removeAllViews();
    commentText.setText("");
    opinion = null;
    opinionHolder.setVisibility(GONE);
  }

  /**
   * Shows the progress bar first, then uploads on the io scheduler off the UI thread and delivers the
   * result on the main thread. Success goes to ActionCallback and failure to slot 2 of CommentConsumer.
   */
  public void uploadAttachment(Uri fileUri) {
    uploadProgress.setVisibility(VISIBLE);
    BackgroundTask callable = new BackgroundTask(this, fileUri);
    this.disposables.add(
            new SingleFromCallable<>(callable)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ActionCallback(this, fileUri),
                            new CommentConsumer(this, 2)));
  }

  public void setCommentsThread(CommentThread commentsThread) {
    this.commentsThread = commentsThread;
  }

  /**
   * Shows the opinion's follower count and text in the holder. opinion must not be null.
   */
  public void setOpinion(Opinion opinion) {
    this.opinion = opinion;
    opinionHolder.setVisibility(VISIBLE);
    countView.setText(String.valueOf(opinion.followerCount));
    opinionText.setText(opinion.text);
  }
}
