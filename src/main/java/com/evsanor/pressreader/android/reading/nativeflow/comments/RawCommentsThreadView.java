/*
 * Shows a short comment thread inside an article as plain child views of a LinearLayout instead of
 * a scrolling list. loadComments builds row view holders from the thread adapter on an io
 * scheduler, then binds and appends them on the main thread, in emission order. Handler messages
 * from the rows and the superclass go through handleMessage2, which opens the composer, a profile
 * or an opinion, or toggles the post button. Every use of listener casts it to AddCommentListener,
 * so the instance passed in must be one. release must run on teardown to stop pending row loads
 * and detach the adapter's handler.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.search.SearchQuery;

import app.article3.ArticleUtils;
import app.collections.CommentThreadAdapter.CommentBaseViewHolder;
import app.collections.CommentThreadAdapter.CommentTarget;
import app.collections.CommentThreadAdapter.CommentViewHolder;
import app.social.Comment;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.AddCommentListener;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.view.AvatarView;


import io.reactivex.functions.Consumer;
import thumbnails.ThumbnailGlideModule;

import opinion.Opinion;


public class RawCommentsThreadView extends BaseCommentsThreadView {

    /**
     * Used both as the numeric zero and as the adapter view type for an ordinary comment row.
     */
    public final static int ZERO = 0;
    /**
     * Holds the subscriptions started by loadComments; release clears them, and the emitter loop
     * checks isDisposed so that clearing stops it.
     */
    public io.reactivex.disposables.CompositeDisposable commentRowLoads = new io.reactivex.disposables.CompositeDisposable();
    public AvatarView avatar;
    public TextView title;
    public LinearLayout commentsList;
    public Listener listener;
    public final Service service2;
    public View arrowView;


    public interface Listener {
        /**
         * Opens the comment composer: empty for a null comment, else editing it (100004) or
         * starting over from it (100003).
         */
        void showAddCommentView(Comment comment, int replyStatus);
    }

    public RawCommentsThreadView(Context context, AttributeSet attributeSet,
                                 Listener listener, Service service) {
        super(context, attributeSet);
        this.listener = listener;
        title = findViewById(R.id.raw_comments_title);
        commentsList = findViewById(R.id.comments_list);
        arrowView = findViewById(R.id.comments_arrow);
        avatar = findViewById(R.id.avatar);

        service2 = service;
        // With no service the avatar is left unset. TextUtils.isEmpty treats null as empty, so a
        // null or empty nickname falls back to legacyName.
        if (service != null) {
            String name = TextUtils.isEmpty(service.nickname) ? service.legacyName : service.nickname;
            avatar.setAvatar(name, service.language);
        }

        findViewById(R.id.write_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a null comment with status 0 opens an empty composer; when the check
                // fails, the article view is asked to request a login instead.
                if (ArticleUtils.canCopy(service2)) {
                    ((AddCommentListener) RawCommentsThreadView.this.listener).showAddCommentView(null, 0);
                } else {
                    ArticleDetailsView.requestLogin(((AddCommentListener) RawCommentsThreadView.this.listener).view);
                }
            }
        });
    }

    /**
     * Handed to confirmDiscardChanges. It steps the view switcher back one page when it is past
     * the first child, otherwise closes the comments and refreshes the article title.
     */
    public Runnable backPressAction = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousPage();
            } else {
                ((AddCommentListener) RawCommentsThreadView.this.listener).view.listener.closeComments();
                ((AddCommentListener) RawCommentsThreadView.this.listener).view.updateTitle();
            }
        }
    };

    /**
     * Returns true when the press is consumed: either the discard check takes it, or the switcher
     * steps back a page. False lets the caller handle it.
     */
    @Override
    public boolean onBackPressed() {
        if (confirmDiscardChanges(backPressAction)) {
            return true;
        }

        if (viewSwitcher.getDisplayedChild() > 0) {
            showPreviousPage();
            return true;
        }

        return false;
    }

    @Override
    public void attachHandler() {
    }

    /**
     * The superclass gets the message first and wins if it handles it. For codes handled here, and
     * for unknown ones, the method still returns false.
     */
    @Override
    public boolean handleMessage2(Message msg) {
        if (super.handleMessage2(msg)) {
            return true;
        }
        switch (msg.what) {
            case 100003:
                ((AddCommentListener) listener).showAddCommentView((Comment) msg.obj, 100003);
                break;
            case 100004:
                ((AddCommentListener) listener).showAddCommentView((Comment) msg.obj, msg.what);
                break;
            case 200006:
                ((AddCommentListener) listener).view.listener.showProfile(SearchQuery.forProfile(((Comment) msg.obj).author != null ? ((Comment) msg.obj).author.profileId : ""));
                break;
            case 200007:
                ((AddCommentListener) listener).view.listener.showFullOpinion((Opinion) msg.obj);
                break;
            case 200008:
                showAddOpinion();
                break;
            case 200001:
                // Shows the comments area, rebuilds the rows, copies postsCount into the article's
                // commentCount, then closes comments and updates the title so the new count is
                // shown.
                LinearLayout commentsView = (LinearLayout) findViewById(R.id.comments_view);
                commentsView.setVisibility(VISIBLE);

                loadComments();

                // Update the article's comment count
                this.article.commentCount = this.commentsThread.postsCount;
                ((AddCommentListener) listener).view.listener.closeComments();
                ((AddCommentListener) listener).view.updateTitle();
                break;
            case 200002:
                this.postButton.setEnabled(true);
                break;
            case 200003:
                this.postButton.setEnabled(false);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * target.position is one higher than the row index used here. For example, position 3 replaces
     * child 2 with a freshly created row bound to comment 2. The index must exist in commentsList.
     * When getComment returns null, the new row is swapped in unbound.
     */
    @Override
    public void refreshComment(CommentTarget target) {
        int position = target.position - 1;
        CommentViewHolder holder = (CommentViewHolder) adapter.onCreateViewHolder(commentsList, ZERO);
        Comment comment = commentsThread.getComment(position);
        if (comment != null) {
            comment.avatarBackground = R.color.grey_4;
            holder.bind(position, comment, handler, service2);
        }

        commentsList.removeViewAt(position);
        commentsList.addView(holder.itemView, position);
    }

    /**
     * Ignores the target and rebuilds every row.
     */
    @Override
    public void onCommentsUpdated(CommentTarget target) {
        loadComments();
        ((AddCommentListener) listener).view.updateTitle();
    }

    @Override
    public void populateThread() {
        LinearLayout commentsView = (LinearLayout) findViewById(R.id.comments_view);
        commentsView.setVisibility(VISIBLE);

        loadComments();
    }

    /**
     * Detaches the adapter's handler so rows can no longer post messages, stops the superclass's
     * and this view's pending loads, and clears the avatar image through the Glide module.
     */
    public void release() {
        if (adapter != null) {
            adapter.handler = null;
        }

        disposables.clear();
        commentRowLoads.clear();
        ThumbnailGlideModule.clearView(getContext(), avatar);
    }

    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    // Shows at most 10 comments, followed by a "show more" item when there are more
    public final void loadComments() {
        // The title and arrow are hidden when postsCount is 0, while the rows below are sized from
        // getCommentCount.
        final int count = commentsThread.postsCount;
        final int viewState = count > ZERO ? VISIBLE : GONE;
        title.setVisibility(viewState);
        arrowView.setVisibility(viewState);
        title.setText(getResources().getString(R.string.article_comments, count));

        commentsList.removeAllViews();
        // Holders are created on Schedulers.io and delivered as (index, holder) pairs. Binding and
        // addView happen on the main thread. Rows from a single load arrive in index order.
        commentRowLoads.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Pair<Integer, CommentBaseViewHolder>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Pair<Integer, CommentBaseViewHolder>> e) throws Exception {
                // Caps the rows at 10. For example, 25 comments give rows 0 to 9 plus a show-more
                // row at index 10, while 4 comments give rows 0 to 3 and no show-more row.
                int size = commentsThread.getCommentCount() > 10 ? 10 : commentsThread.getCommentCount();
                if (size == ZERO) {
                    // An empty thread gets one row of view type 3 at index 0 and no comment rows.
                    e.onNext(new Pair(0, (CommentBaseViewHolder) adapter.onCreateViewHolder(commentsList, 3)));
                    return;
                }

                for (int i = 0; i < size; i++) {
                    e.onNext(new Pair(i, (CommentViewHolder) adapter.onCreateViewHolder(commentsList, ZERO)));
                    if (e.isDisposed()) {
                        break;
                    }
                }

                if (commentsThread.getCommentCount() > 10) {
                    // View type 2 is the show-more row; its button opens the full comment list for
                    // the article view's article.
                    CommentBaseViewHolder holder = (CommentBaseViewHolder) adapter.onCreateViewHolder(commentsList, 2);
                    holder.itemView.findViewById(R.id.show_more_comments).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((AddCommentListener) listener).view.listener.showAllComments(((AddCommentListener) listener).view.article);
                        }
                    });
                    // The consumer still looks up comment 10 for this holder and binds it only if
                    // getComment returns one.
                    e.onNext(new Pair(10, holder));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Integer, CommentBaseViewHolder>>() {
            @Override
            public void accept(Pair<Integer, CommentBaseViewHolder> pair) throws Exception {
                final int position = pair.first;
                // A null comment leaves the holder unbound, but its view is still appended.
                Comment comment = commentsThread.getComment(position);
                if (comment != null) {
                    comment.avatarBackground = R.color.grey_4;
                    pair.second.bind(position, comment, handler, service2);
                }
                commentsList.addView(pair.second.itemView);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                t.printStackTrace();
            }
        }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
    }
}
