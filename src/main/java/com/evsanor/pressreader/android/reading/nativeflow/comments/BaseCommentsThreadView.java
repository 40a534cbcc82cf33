/*
 * Hosts an article's comment thread inside a FrameLayout, using a ViewFlipper whose current child
 * is the thread list, an AddCommentView or an AddOpinionView. Button clicks, child views and async
 * results reach the screen as Message codes. Those codes go through the Handler into
 * handleMessage2, and subclasses extend handleMessage2 after calling this version first. Every
 * RxJava subscription is observed on the main thread and collected in one CompositeDisposable.
 * load sets service, article and focus key, calls attachHandler and then fetches the thread.
 * Subclasses must assign titleView, postButton, addCommentView and addOpinionView before
 * updateTitleAndButton runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import app.article2.Article;
import app.billing3.DialogClickListener;
import app.callback.ThreadConsumer;
import app.callback.ThreadVoteConsumer;
import app.collections.CommentThreadAdapter;
import app.collections.CommentThreadAdapter.CommentTarget;
import app.content.ArticleCommentsRepository;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.authorization.DismissDialogListener;
import bus.EventBus;
import app.account.navigation.ActionCallback;
import opinion.Opinion;
import app.pageset.ServiceUpdateEvent;
import app.resources.ScreenUtils;
import app.events2.ServicePair;
import app.social.Artifact;
import app.social.Comment;
import app.social.CommentThread;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

public abstract class BaseCommentsThreadView extends FrameLayout {
	public static final int FLAG_NONE = 0;

	public Service service;
	public Article article;
	public String focusedCommentKey;
	public TextView titleView;
	public AddCommentView addCommentView;
	public CommentThread commentsThread;
	public CommentThreadAdapter adapter;
	/**
	 * Resolved once, when the view is constructed, from the app-wide component.
	 */
	public ArticleCommentsRepository repository = ((AppComponent3) AppComponent4.getInstance().appComponent).articleCommentsRepository.get();
	/**
	 * Every subscription made by this view is added here so that one clear() disposes all of them.
	 */
	public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	public TextView postButton;
	public AddOpinionView addOpinionView;
	public View progressMessageView;

	public ViewFlipper viewSwitcher;
	public Dialog progressDialog;
	public Handler handler;

	public Animation slideRightIn;
	public Animation slideRightOut;
	public Animation slideLeftIn;
	public Animation slideLeftOut;

	public BaseCommentsThreadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getContentView runs inside this constructor before subclass field initializers, so an
		// implementation must return a value that does not depend on subclass fields.
		LayoutInflater.from(context).inflate(getContentView(), this);

		progressMessageView = findViewById(R.id.progressMessage);
		viewSwitcher = findViewById(R.id.comments__view_switcher);

		// The no-argument Handler binds to the looper of the thread building the view.
		// handleMessage2's return value is ignored here; it only matters to subclass overrides.
		handler = new Handler() {
			@Override
            public void handleMessage(Message msg) {
				handleMessage2(msg);
				super.handleMessage(msg);
            };
        };

		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);

		// Page and service events are delivered on the main thread before the consumers touch
		// views.
		disposables.add(
				EventBus.instance.of(ServiceUpdateEvent.class)
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(new ThreadConsumer(this, 0)));

		disposables.add(EventBus.instance.of(ServicePair.class)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ThreadConsumer(this, 1)));
	}

	/**
	 * Returns true only when a confirmation dialog was shown, and then action runs only if the
	 * user picks Yes. On false, nothing changed or the current child is not an AddCommentView, and
	 * the caller must run the action itself.
	 */
	public boolean confirmDiscardChanges(Runnable action) {
		boolean isChanged = false;
		if (viewSwitcher.getCurrentView() instanceof AddCommentView) {
			AddCommentView view = (AddCommentView) viewSwitcher.getCurrentView();

			// When editing an existing comment, the draft is compared with commentEdit in order:
			// text, then opinion, then attachments. Each later check runs only while nothing has
			// changed yet.
			if (view.editing) {
				if (!view.commentEdit.rawText.equals(view.commentText.getText().toString())) {
					isChanged = true;
				}
				if (!isChanged) {
					boolean isOpinionChanged = false;
					if (view.commentEdit == null) {
						isOpinionChanged = (view.opinion != null);
					} else {
						// check if it's added or removed
						isOpinionChanged = ((view.opinion != null) != (view.commentEdit.opinion != null));
						// if still exists so check if it's changed
						if (!isOpinionChanged && view.opinion != null) {
							isOpinionChanged = (view.commentEdit.opinion.opinionId != view.opinion.opinionId);
						}
					}
					if (isOpinionChanged) {
						isChanged = true;
					}
				}
				if (!isChanged) {
					if (view.commentEdit != null) {
						boolean isAttachmentsChanged = false;
						// Catches added attachments. For example, original [a] and current [a, b]
						// fails on b.
						for (Artifact a : view.attachments) {
							if (!contains(view.commentEdit, a.fileId)) {
								isAttachmentsChanged = true;
								break;
							}
						}

						if (!isAttachmentsChanged) {
							// Catches removals that the loop cannot see. For example, original [a,
							// b] and current [a] passes the loop, but the counts differ, 1 against
							// 2.
							int count = view.commentEdit.artifacts == null ? 0 : view.commentEdit.artifacts.size();
							if (view.attachments.size() != count) {
								isAttachmentsChanged = true;
							}
						}
						if (isAttachmentsChanged) {
							isChanged = true;
						}
					} else {
						isChanged = !view.attachments.isEmpty();
					}
				}
			} else {
				// For a new comment, any text, any chosen opinion or any attachment counts as a
				// change.
				isChanged = !view.commentText.getText().toString().isEmpty() || view.opinion != null || !view.attachments.isEmpty();
			}

			if (isChanged) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
						R.style.Theme_Reader_Info_Dialog_Alert);

				builder.setTitle(R.string.confirmation);
				builder.setMessage(R.string.dialogs_dlg_discard_changes);
				builder.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						action.run();
					}
				});
				builder.show();
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear search by fileId. A comment with null artifacts contains nothing.
	 */
	private boolean contains(Comment comment, String fileId) {
		if (comment.artifacts != null) {
			for (Artifact a : comment.artifacts) {
				if (a.fileId.equals(fileId)) {
					return true;
				}
			}
		}
		return false;
	}

	public void hideProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Cleared even when the dialog was already gone, so the next showProgress builds a
			// fresh one.
			progressDialog = null;
		}
	}

	public final String getStringRes(int resId) {
		// Reads from the application context, not the view's context.
		return AppComponent4.getInstance().appContext.getResources().getString(resId);
	}

	/**
	 * Returns true when a code is fully handled and the subclass should stop. Codes 100006, 500001
	 * and 100009 do their work here but return false, so a subclass switch still sees them.
	 */
	public boolean handleMessage2(Message msg) {
		switch(msg.what) {
		case 200005:
			hideProgress();
			return true;
		case 200004:
			showProgress();
			return true;
		case 100006:
			// Hands the chosen opinion to the comment editor and flips back one child.
			addCommentView.setOpinion((Opinion) msg.obj);
			showPreviousPage();
			break;
		case 500001: {
			Exception e = (Exception) msg.obj;
			AppComponent4.getInstance().getTimeProvider().createMessageDialog(getContext(),
					getContext().getString(R.string.error_dialog_title), e.getMessage()).show();
			break;
		}
		case 100001: {
			// vote for a comment
			final CommentTarget target = (CommentTarget) msg.obj;
			showProgress();
			// Shows progress first. The outcome goes to ThreadVoteConsumer on success or
			// ThreadConsumer tagged 5 on error.
			disposables.add(repository.voteForComment(service, this.commentsThread.issueId, target)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ThreadVoteConsumer(this, target, 0), new ThreadConsumer(this, 5)));
			return true;
		}
		case 100002: {
			// ask before deleting a comment
			final CommentTarget target = (CommentTarget) msg.obj;
			new AlertDialog.Builder(getContext(), R.style.Theme_Reader_Info_Dialog_Alert)
					.setTitle(R.string.confirmation)
					.setMessage(R.string.dialogs_dlg_confirm_delete_comment)
					.setNegativeButton(R.string.btn_no, DismissDialogListener.dismissOnly7)
					.setPositiveButton(R.string.btn_yes, new DialogClickListener(this, target)).show();
			return true;
		}
		case 100008: {
			Comment comment = (Comment) msg.obj;
			// Passes the comment's raw text and the confirmation string to ScreenUtils.copyText.
			ScreenUtils.copyText(AppComponent4.getInstance().appContext, "", comment.rawText,
					AppComponent4.getInstance().appContext.getString(R.string.comment_url_copied_to_clipboard));
			return true;
		}
		case 100009: {
			// let the user pick a reason and report the comment
			final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			final Comment comment = (Comment) msg.obj;
			builder.setTitle(R.string.report_reason);
			// The item index becomes the reason sent to reportAbuse: 0 is spam through 4
			// irrelevant, so reordering this array changes what is reported.
			final CharSequence[] choice = {
					getStringRes(R.string.report_spam),
					getStringRes(R.string.report_unlawful),
					getStringRes(R.string.report_harassment),
					getStringRes(R.string.report_indecent),
					getStringRes(R.string.report_irrelevant)
			};

			builder.setItems(choice, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Success does nothing visible. An error shows its message in a long toast.
					disposables.add(repository.reportAbuse(service, commentsThread.articleId, comment.postId, which)
							.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
							.subscribe(() -> {
							}, error -> {
								Toast.makeText(BaseCommentsThreadView.this.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
							}));
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			builder.create().show();
			break;
		}
		case 100005: {
			// check whether the comment may be shared
			final Comment comment = (Comment) msg.obj;
			showProgress();
			disposables.add(repository.checkCommentsAccess(service, commentsThread.articleId, comment)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new ActionCallback(this, comment), new ThreadConsumer(this, 2)));
			return true;
		}
		default:
			break;
		}
		return false;
	}

	public abstract void attachHandler();
	public abstract void onCommentsUpdated(CommentTarget target);
	public abstract boolean onBackPressed();
	public abstract void populateThread();
	public abstract int getContentView();
	public abstract void refreshComment(CommentTarget target);

	public void showProgress() {
		// Posted rather than run inline, so the dialog is created on the handler's thread after
		// the current message finishes.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Skips creation while a dialog is already showing, so repeated calls do not stack
				// dialogs.
				if(progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = AppComponent4.getInstance().getTimeProvider().showProgressDialog(getContext(), "", AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, true, null);
					progressDialog.setCanceledOnTouchOutside(true);

					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling by touch outside or back drops the reference, so a later
							// showProgress creates a new dialog.
							progressDialog = null;
						}
					});
				}
			}
		});
	}

	public boolean isAddCommentShown() {
		return viewSwitcher.getCurrentView() instanceof AddCommentView;
	}

	public boolean isAddOpinionShown() {
		return viewSwitcher.getCurrentView() instanceof AddOpinionView;
	}

	/**
	 * Fields are assigned and the handler is attached before the fetch starts, because the result
	 * consumers and the child views depend on them. The thread arrives in ThreadConsumer tagged 3,
	 * and errors in ThreadConsumer tagged 4.
	 */
	public void load(Service service, Article article, String focusedCommentKey) {
		this.service = service;
		this.article = article;
		this.focusedCommentKey = focusedCommentKey;

		attachHandler();

		disposables.add(repository.getArticleComments(service, article)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new ThreadConsumer(this, 3), new ThreadConsumer(this, 4)));
	}

	/**
	 * Advances exactly one child with a left slide, so from the list it shows whatever child
	 * follows. Suggested opinions load only if that child is the AddOpinionView.
	 */
	public void showAddOpinion() {
		viewSwitcher.setInAnimation(slideLeftIn);
		viewSwitcher.setOutAnimation(slideLeftOut);
		viewSwitcher.showNext();
		updateTitleAndButton();
		if (isAddOpinionShown()) {
			addOpinionView.loadSuggestedOpinions();
		}
	}

	public void showPreviousPage() {
		viewSwitcher.setInAnimation(slideRightIn);
		viewSwitcher.setOutAnimation(slideRightOut);
		viewSwitcher.showPrevious();
		updateTitleAndButton();
	}


	public void updateTitleAndButton() {
		Resources res = AppComponent4.getInstance().appContext.getResources();
		if (isAddCommentShown()) {
			titleView.setText(R.string.new_comment);
			postButton.setText(res.getString(R.string.comment_post).toUpperCase());
			// On the two editor pages, the button is enabled only while the edited text is
			// non-empty.
			postButton.setEnabled(!TextUtils.isEmpty(addCommentView.commentText.getText().toString()));
		} else if (isAddOpinionShown()) {
			titleView.setText(R.string.add_opinion);
			postButton.setText(res.getString(R.string.create).toUpperCase());
			postButton.setEnabled(!TextUtils.isEmpty(addOpinionView.searchText.getText().toString()));
		} else {
			// The count title is skipped until commentsThread has been loaded.
			if (commentsThread != null) {
				titleView.setText(res.getString(R.string.article_comments, commentsThread.postsCount));
			}
			postButton.setText(res.getString(R.string.new_comment).toUpperCase());
			postButton.setEnabled(true);
		}
	}

	public void setService(Service newService) {
		this.service = newService;
		// Requires commentsThread to be loaded already, or this dereferences null.
		this.commentsThread.service = newService;
	}
}
