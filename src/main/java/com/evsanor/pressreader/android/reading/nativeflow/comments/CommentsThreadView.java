/*
 * Concrete comments screen built on the article_comments_layout layout, with a vertical
 * RecyclerView for the thread. The post button acts according to the current child: it posts the
 * comment, searches related opinions, or opens the composer. The back button and onBackPressed
 * first ask confirmDiscardChanges and then fall back to backAction. Extra message codes update the
 * list, the button state and the host, which it reports to through ThreadListener. Detaching drops
 * the listener and the adapter's handler and disposes every subscription.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article3.ArticleUtils;
import app.article2.Article;
import app.collections.CommentThreadAdapter.CommentTarget;
import app.di.AppComponent4;
import opinion.Opinion;
import app.social.Comment;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.SocialVoteApi;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public class CommentsThreadView extends BaseCommentsThreadView {
	public static final int FLAG_NONE = 0;
	public final RecyclerViewEx recyclerView;
	public ThreadListener listener;
	public View backButton;


	public CommentsThreadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		findViewById(R.id.content);
		recyclerView = findViewById(com.bdfm.bdmag.android.R.id.scroll_container);

		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		titleView = findViewById(com.bdfm.bdmag.android.R.id.toolbar_title);
		addCommentView = findViewById(com.bdfm.bdmag.android.R.id.add_comment_view);
		addOpinionView = findViewById(com.bdfm.bdmag.android.R.id.add_opinion_view);

		postButton = findViewById(com.bdfm.bdmag.android.R.id.add_comment);
		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAddCommentShown()) {
					addCommentView.postComment();
				} else if (isAddOpinionShown()) {
					addOpinionView.loadRelatedOpinions(commentsThread.articleId);
				} else {
					showAddComment();
				}
			}
		});

		backButton = findViewById(com.bdfm.bdmag.android.R.id.dialog_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmDiscardChanges(backAction)) {
					return;
				}
				backAction.run();
			}
		});
		updateTitleAndButton();
	}
	
	@Override
	public boolean onBackPressed() {
		if(confirmDiscardChanges(backAction)) {
			return true;
		}
		
		if(viewSwitcher.getDisplayedChild() > 0) {
			showPreviousPage();
			boolean commentsFound = viewSwitcher.getDisplayedChild() != 0 || (commentsThread != null && commentsThread.postsCount != 0);
			return commentsFound;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleMessage2(Message msg) {
		// Base codes that are fully handled stop here. This override itself always returns false.
		if (super.handleMessage2(msg)) {
			return true;
		}

		switch (msg.what) {
			case 100000: {
				int target = msg.arg1;

				showProgress();
				// Votes with the history manager's current service rather than the field service.
				// arg1 carries the vote target.
				io.reactivex.Single response = SocialVoteApi.vote(AppComponent4.getInstance().getHistoryManager().getCurrentService(),
						commentsThread.articleId, target)
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

				response.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new CommentCountUpdater(this), new ErrorHandler(this)));
				break;
			}

			case 100003: {
				final Comment comment = (Comment) msg.obj;
				// resetComment prepares a reply or new draft, and case 100004 loads an existing
				// comment for editing. Both then advance one child.
				addCommentView.resetComment(comment);
				showAddOpinion();
				break;
			}

			case 100004:
				final Comment comment = (Comment) msg.obj;
				addCommentView.setEditedComment(comment);
				showAddOpinion();
				break;

			case 200001:
				// thread loaded
				backButton.setVisibility(View.VISIBLE);
				showPreviousPage();
				recyclerView.getAdapter().notifyDataSetChanged();
				// Stores the thread's post count in the article's pageNumber before the host is
				// told.
				article.pageNumber = commentsThread.postsCount;
				listener.onArticleUpdated(article);
				break;

			case 200002:
				postButton.setEnabled(true);
				break;

			case 200003:
				postButton.setEnabled(false);
				break;

			case 200006:
				final Comment selected = (Comment) msg.obj;
				// Sends an empty profile id when the comment has no author.
				listener.onCommentSelected(selected.author != null ? selected.author.profileId : "");
				break;

			case 200007:
				listener.onOpinionAdded((Opinion) msg.obj);
				break;

			case 200008:
				showAddOpinion();
				break;
		}

		return false;
	}

	public Runnable backAction = new Runnable() {

		@Override
		public void run() {
			// On the first child it asks the host to dismiss. Otherwise it flips back one child
			// and hides the keyboard only if that lands on the list.
			if (viewSwitcher.getDisplayedChild() > 0) {
				showPreviousPage();
				boolean isHideKeyboard = viewSwitcher.getDisplayedChild() == 0;
				if(isHideKeyboard) {
					InputMethodManager imm = (InputMethodManager) AppComponent4.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
				}
			} else {
				listener.dismiss();
			}
		}
	};

	@Override
	public void refreshComment(final CommentTarget target) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		int position = target.position;
		// Negative or out-of-range positions are ignored instead of being passed to
		// notifyItemChanged.
		if (adapter != null && position >= 0 && adapter.getItemCount() > position) {
			adapter.notifyItemChanged(position);
		}
	}

	@Override
	public void attachHandler() {
		addCommentView.uiHandler = handler;
		addOpinionView.uiHandler = handler;
	}

	@Override
	public void onCommentsUpdated(CommentTarget target) {
		recyclerView.getAdapter().notifyDataSetChanged();
		listener.onArticleUpdated(article);
		updateTitleAndButton();
	}

	@Override
	public void populateThread() {
		addCommentView.setCommentsThread(commentsThread);
		// An empty thread opens the composer directly and hides back. The thread-loaded message
		// (200001) shows the back button again.
		if(commentsThread.getCommentCount() == 0) {
			showAddComment();
			backButton.setVisibility(View.GONE);
		}
		updateTitleAndButton();
		recyclerView.setVisibility(View.VISIBLE);
		recyclerView.setAdapter(adapter);
		scrollToPosition(recyclerView);
	}

	@Override
	public int getContentView() {
		return com.bdfm.bdmag.android.R.layout.article_comments_layout;
	}

	@Override
	public void onDetachedFromWindow() {
		listener = null;
		if (adapter != null) {
			adapter.handler = null;
		}

		// clear() disposes every held subscription but leaves the container reusable.
		disposables.clear();

		super.onDetachedFromWindow();
	}

	public final void showAddComment() {
		// Without the canCopy permission for the service, the host is asked to log in instead of
		// opening the composer.
		if(ArticleUtils.canCopy(service)) {
			addCommentView.resetComment(null);
			showAddOpinion();
		} else {
			listener.onLoginRequired();
		}
	}

	private void scrollToPosition(RecyclerViewEx recyclerView) {
		// No focused key gives -1 + 1, so the list scrolls to row 0. A key at position 3 scrolls
		// to row 4.
		int counter = -1;
		if (this.focusedCommentKey != null) {
			counter = commentsThread.getCommentPosition(this.focusedCommentKey);
		}
		recyclerView.scrollToPosition(counter + 1);
	}

	public void setListener(ThreadListener listener) {
		this.listener = listener;
	}

	@Override
	public void setService(Service newService) {
		super.setService(newService);
		// Requires the adapter to be set already.
		this.adapter.service = newService;
	}

	public interface ThreadListener {
		void onCommentSelected(String profileId);
		void onArticleUpdated(Article article);
		void dismiss();
		void onOpinionAdded(Opinion opinion);
		void onLoginRequired();
	}
}
