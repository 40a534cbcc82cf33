/*
 * Feeds a RecyclerView that shows one article's comment thread. Row 0 is a header with the article
 * title and the article's vote totals, and each later row n shows comment n-1 of the thread.
 * CommentViewHolder fills a row with the author, a relative or absolute post date, the HTML body
 * (shortened when it is long), image and video strips, an optional opinion block and a background
 * colour chosen by the vote balance. It then attaches small listener objects that post messages to
 * the adapter's shared Handler. updateVoteIndicators is shared by the header and the comment rows,
 * and the static date formats feed formatDate.
 */
package app.collections;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.opinion.OpinionListBinder;
import com.evsanor.pressreader.android.reading.simple.ArticleGallery;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

import app.article2.ArticleImage;
import app.di.AppComponent4;
import app.home2.RecycleAwareAdapter;
import app.home2.ViewHolderBase;
import app.publications2.ViewClickListener;
import app.reading2.TextStyles;
import app.resources.ScreenUtils;
import app.social.Artifact;
import app.social.ArtifactRequest;
import app.social.Comment;
import app.social.CommentThread;
import app.social.VideoArtifact;
import app.text.LinkMovementMethod;
import app.home2.ViewUtils;
import article.gallery.ArticleGalleryAdapter;
import opinion.Opinion;
import opinion.OpinionViewHolder;
import thumbnails.ThumbnailGlideModule;

import java.util.ArrayList;
import java.util.List;

public class CommentThreadAdapter extends RecycleAwareAdapter {

    /**
     * Both formats are built once, when the class loads, from the application context, so they
     * follow the date and time settings in force at that moment.
     */
    public static final java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(AppComponent4.getInstance().appContext);
    public static final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(AppComponent4.getInstance().appContext);

    /**
     * Counters are filled from the bump_it and dump_it format strings. The down icon is tinted red
     * only for a vote of -1, and the up icon green only for a vote of 1; otherwise each icon takes
     * the colour resource passed in. The header passes black and comment rows pass grey_1.
     */
    public static void updateVoteIndicators(int currentVote, int likeVotes, int hateVotes, ImageView voteUpImage, ImageView voteDownImage, TextView voteUpCount, TextView voteDownCount, int enabledButtonColorResourses) {
        Resources resources = AppComponent4.getInstance().appContext.getResources();
        voteUpCount.setText(resources.getString(R.string.bump_it_counter, likeVotes));
        voteDownCount.setText(resources.getString(R.string.dump_it_counter, hateVotes));

        Drawable dislikeDrawable = voteDownImage.getDrawable();
        // mutate() gives this ImageView its own drawable state, so the colour filter does not
        // spread to other views that load the same drawable resource.
        dislikeDrawable.mutate().setColorFilter
                (
                        currentVote == -1
                                ? resources.getColor(R.color.red)
                                : resources.getColor(enabledButtonColorResourses),
                        PorterDuff.Mode.SRC_IN);

        Drawable likeDrawable = voteUpImage.getDrawable();
        likeDrawable.mutate().setColorFilter
                (
                        currentVote == 1
                                ? resources.getColor(R.color.green)
                                : resources.getColor(enabledButtonColorResourses),
                        PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the header; every other position is a comment row.
        return (position == 0) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row, so an empty thread still yields one row.
        return thread.getCommentCount() + 1;
    }

    public Handler handler;
    public CommentThread thread;
    public Service service;

    public CommentThreadAdapter(CommentThread thread, Handler handler, Service service) {
        this.thread = thread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(" Adapter ").append(CommentThreadAdapter.class.getName());
        buf.append(" CommentThreadAdapter");
        buf.append(" Count ").append(getItemCount());

        return buf.toString();
    }

    /**
     * Message payload combining a comment, a vote value (1 or -1 from the vote buttons, 0 from the
     * delete menu entry) and a position. The vote listeners fill in the comment index plus one,
     * which is the comment's adapter row because the header holds row 0.
     */
    public static class CommentTarget {

        public Comment comment;
        public int vote;
        public int position;

        public CommentTarget(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /**
     * Common base for rows that receive comment data; onBindViewHolder calls the four-argument
     * bind with the comment index, not the adapter position.
     */
    public abstract static class CommentBaseViewHolder extends ViewHolderBase {

        public abstract void bind(int position, Comment comment, Handler handler, Service service);

        public CommentBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the view types 2 and 3 created in onCreateViewHolder; both bind overloads leave
     * the row untouched.
     */
    public static class PlaceholderViewHolder extends CommentBaseViewHolder {

        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {
        }

        @Override
        public void bind() {
        }

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one comment row and binds a Comment into them. bindDetails draws the
     * content, and bind then adds the click listeners and vote state.
     */
    public static class CommentViewHolder extends CommentBaseViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            header = itemView.findViewById(R.id.comment_layout_header);
            commentLayout = itemView.findViewById(R.id.comment_layout);
            images = (CommentsImages) itemView.findViewById(R.id.comment_images);
            videos = (CommentsImages) itemView.findViewById(R.id.comment_videos);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            postDate = (TextView) itemView.findViewById(R.id.post_date);
            contextMenu = itemView.findViewById(R.id.context_menu);
            text = (TextView) itemView.findViewById(R.id.text);
            textMore = (TextView) itemView.findViewById(R.id.text_more);
            voteDownLayout = itemView.findViewById(R.id.ll_vote_down);
            voteUpLayout = itemView.findViewById(R.id.ll_vote_up);
            opinionContainer = (ViewGroup) itemView.findViewById(R.id.opinion_root_container);
            actionFrame = itemView.findViewById(R.id.comment_action_frame);
            // The reply, vote and counter views are looked up only when the layout has an action
            // frame. bind uses all of them without checks, so a layout used here needs that frame.
            if (actionFrame != null) {
                // The click target is the parent of the reply view, so the whole container around
                // it responds to taps.
                replyLayout = (View) itemView.findViewById(R.id.reply).getParent();
                voteUpImage = (ImageView) itemView.findViewById(R.id.vote_up);
                voteDownImage = (ImageView) itemView.findViewById(R.id.vote_down);
                voteUpCount = (TextView) itemView.findViewById(R.id.vote_up_count);
                voteDownCount = (TextView) itemView.findViewById(R.id.vote_down_count);
            }
        }

        public final View header;

        public View commentLayout;

        public CommentsImages images;
        public CommentsImages videos;
        public AvatarView avatar;
        public TextView username;
        public TextView postDate;
        public final View contextMenu;
        public TextView text;
        public final TextView textMore;
        public View replyLayout;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public View voteUpLayout;
        public View voteDownLayout;
        public final ViewGroup opinionContainer;

        public OpinionViewHolder opinion;
        /**
         * The flag is read once, when the holder is created, so holders that already exist keep
         * the value they were built with.
         */
        public final boolean opinionsEnabled = AppComponent4.getInstance().getAppSettings().featureFlags.isOpinionEnabled;
        public View divider;

        @Override
        public void bind() {
            // The no-argument overload only releases the avatar image; the comment content is set
            // through the four-argument bind.
            ThumbnailGlideModule.clearView(itemView.getContext(), avatar);
        }

        @Override
        public void bind(int position, Comment comment, Handler handler, Service service) {

            // bindDetails is called with measuring set to false, so link handling, text shortening
            // and the media click listeners are all installed.
            bindDetails(position, comment, false);

            ((View) voteUpImage.getParent()).setOnClickListener(new UpvoteClickListener(this, comment, handler, position));
            ((View) voteDownImage.getParent()).setOnClickListener(new DownvoteClickListener(this, comment, handler, position));
            replyLayout.setOnClickListener(new ReplyClickListener(this, handler, comment));
            contextMenu.setOnClickListener(new CommentMenuListener(this, handler, comment, service));

            // The opinion field was set or cleared by bindDetails just above. This second binding
            // sends opinion clicks to the handler through OpinionListener, after the one
            // bindDetails attached, which clicks the row.
            if (opinion != null) {
                OpinionListBinder.bindClickListeners(opinion, new OpinionListener(this, handler));
            }

            updateVoteIndicators(
                    comment.currentVote,
                    comment.likeVotes,
                    comment.hateVotes,
                    voteUpImage,
                    voteDownImage,
                    voteUpCount,
                    voteDownCount,
                    R.color.grey_1);
            // The counter text follows the same rule as the icon tint: green for 1, red for -1,
            // grey_1 otherwise.
            voteUpCount.setTextColor(comment.currentVote == 1 ? itemView.getResources().getColor(R.color.green)
                    : itemView.getResources().getColor(R.color.grey_1));
            voteDownCount.setTextColor(comment.currentVote == -1 ? itemView.getResources().getColor(R.color.red)
                    : itemView.getResources().getColor(R.color.grey_1));

            // When the timestamp equals the comment's userAccountNumber, both vote containers are
            // disabled.
            boolean isTheSameUser = service.timestamp == comment.userAccountNumber;
            ((View) voteUpImage.getParent()).setEnabled(!isTheSameUser);
            ((View) voteDownImage.getParent()).setEnabled(!isTheSameUser);
        }

        public final boolean votingEnabled = AppComponent4.getInstance().getAppSettings().featureFlags.isVoteEnabled;
        public final View actionFrame;

        /**
         * Draws the comment's content into the row. When measuring is true, the link movement
         * method, the text shortening with its More button and the image and video click listeners
         * are skipped, and the full body is set.
         */
        public void bindDetails(int position, Comment comment, boolean measuring) {

            if (divider != null) {
                // Only the first comment (index 0) shows its divider. INVISIBLE rather than GONE
                // keeps the divider's space in every other row, so all rows keep the same layout.
                divider.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            }
            TextStyles textStyles = TextStyles.instance;
            textStyles.applyByLineStyle(username);
            textStyles.applyByLineStyle(postDate);
            textStyles.applyCaptionStyle(text);
            textStyles.applyCaptionStyle(textMore);

            ViewUtils.setVisible(voteUpLayout, votingEnabled);
            ViewUtils.setVisible(voteDownLayout, votingEnabled);

            String userName = comment.getAuthorName();
            long timestamp = comment.postTimestamp;
            username.setText(userName);
            // A postTimestamp of -1 marks a comment without a post time, which shows the
            // not_posted_yet text instead of a date.
            postDate.setText(
                    timestamp != -1
                            ? formatDate(timestamp)
                            : postDate.getResources().getString(R.string.not_posted_yet)
            );

            avatar.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            // When the comment has no author object, the avatar gets an empty photo URL and only
            // the name.
            avatar.setProfile(userName, comment.author != null ? comment.author.photoUrl : "");
            header.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);

            if (actionFrame != null) {
                actionFrame.setVisibility(comment.deleted ? View.GONE : View.VISIBLE);
            }
            // More starts hidden on every bind, because holders are reused; only the shortening
            // branch below shows it again.
            textMore.setVisibility(View.GONE);
            text.setEllipsize(TextUtils.TruncateAt.END);
            if (!measuring) {
                // Web addresses are turned into links, but their default click is turned off. The
                // custom movement method catches a tap on a link and asks for confirmation in a
                // dialog before leaving the app.
                text.setAutoLinkMask(Linkify.WEB_URLS);
                text.setLinksClickable(false);
                text.setMovementMethod(LinkMovementMethod.getInstance(new LinkMovementMethod.LinkClickListener() {
                    @Override
                    public void onClick(final String url) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext(), R.style.Theme_Reader_Info_Dialog_Alert);
                        builder.setTitle(R.string.app_name);
                        String message = itemView.getContext().getString(R.string.navigate_external_link, url);
                        builder.setMessage(message);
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
                                // The dialog is dismissed before the launch is attempted. If no
                                // activity can handle the URL, the exception is only printed.
                                try {
                                    Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                                    activityIntent.setData(Uri.parse(url));
                                    itemView.getContext().startActivity(activityIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.show();
                    }
                }));
            }

            String str;

            // The body is built as HTML. A deleted comment shows the italic deleted_comment text.
            // A reply whose parent still exists gets a bold @name prefix; the parent name is
            // HTML-escaped, but rawText is inserted as it is and read as HTML later. Any other
            // comment uses rawText alone.
            if (comment.deleted) {
                str = String.format(
                        "<i>%s</i>",
                        itemView.getResources().getString(R.string.deleted_comment)
                );
            } else if (comment.parent != null && !comment.parent.deleted) {
                str = String.format(
                        "<b>@%s</b> %s",
                        TextUtils.htmlEncode(comment.parent.getAuthorName()),
                        comment.rawText
                );
            } else {
                str = comment.rawText;
            }

            if (!measuring) {
                String truncatedText = str;
                // The text view's width is 0 until it has been laid out. In that case the loop
                // tries each ancestor's inner width (width minus left and right padding) until one
                // is positive.
                int availableWidth = text.getWidth();
                View parentView = (View) text.getParent();
                // walk up the hierarchy until a laid-out ancestor gives a usable width
                while (availableWidth <= 0 && parentView != null) {
                    availableWidth = parentView.getWidth() - parentView.getPaddingLeft() - parentView.getPaddingRight();
                    parentView = (View) parentView.getParent();
                }
                // No ancestor had a usable width, so the screen width is used instead. For
                // example, a screen 1080 wide, comment paddings of 40 and 20, and a leftover
                // availableWidth of -10 give 1080 - 40 - 20 - 10 = 1010.
                if (availableWidth <= 0) {
                    float displayWidth = ScreenUtils.getScreenSize(AppComponent4.getInstance().appContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight() + availableWidth;
                    availableWidth = (int) displayWidth;
                }

                // The layout uses a spacing multiplier of 1, 1 pixel of extra spacing and includes
                // font padding. It exists only to count lines, so it is never drawn.
                StaticLayout layout = new StaticLayout(truncatedText, text.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
                // More than 10 lines: the text is cut at the last space before the end of line 8
                // (index 7), or at that line end when there is no space, and an ellipsis is
                // appended. Lines are measured on the HTML source string, not on the rendered text.
                if (layout.getLineCount() > 10) {
                    textMore.setVisibility(View.VISIBLE);
                    int cut = truncatedText.lastIndexOf(" ", layout.getLineEnd(7) - 1);
                    truncatedText = truncatedText.substring(0, cut >= 0 ? cut : layout.getLineEnd(7)) + "\u2026";
                    text.setText(Html.fromHtml(truncatedText));
                } else {
                    text.setText(Html.fromHtml(str));
                }

                // The More listener receives the full body string, not the shortened one. It is
                // attached on every non-measuring bind, even when More stays hidden.
                ViewClickListener viewClickListener = new ViewClickListener(this, str);
                textMore.setOnClickListener(viewClickListener);
            } else {
                text.setText(Html.fromHtml(str));
            }

            int background;
            // The background is grey_9 for a deleted comment. Equal like and hate counts
            // (including 0 and 0) use comment.avatarBackground. Otherwise the larger count wins:
            // for example, 3 likes and 1 hate give comment_like.
            background = comment.deleted ? R.color.grey_9
                    : (comment.likeVotes == comment.hateVotes
                    ? comment.avatarBackground
                    : (comment.likeVotes > comment.hateVotes ? R.color.comment_like : R.color.comment_hate));
            commentLayout.setBackgroundResource(background);

            // The cast applies to density before the multiplication. With a density of 2.75, a
            // top-level comment gets 2 * 20 = 40 pixels of left padding and a reply gets 80.
            commentLayout.setPadding(
                    (int) ScreenUtils.density * 20 * (comment.parent == null ? 1 : 2),
                    commentLayout.getPaddingTop(),
                    commentLayout.getPaddingRight(),
                    commentLayout.getPaddingBottom());

            // The width is computed after the left padding has just been set, so the media strips
            // account for the reply indentation. It starts from the full screen width, not the
            // measured row.
            int imagesWidth = ScreenUtils.getScreenSize(AppComponent4.getInstance().appContext).x - commentLayout.getPaddingLeft() - commentLayout.getPaddingRight();
            // Both strips are emptied on every bind, so a recycled row never shows the previous
            // comment's media.
            images.removeAllViews();
            videos.removeAllViews();
            // Images and videos are shown only when the general artifacts list is non-empty, in
            // addition to their own lists being non-empty.
            boolean hasArtifacts = comment.artifacts != null && comment.artifacts.size() > 0;

            if (hasArtifacts && comment.images != null && comment.images.size() > 0) {
                // The tap listener below captures this list, so the gallery pages through the same
                // requests that were shown, and opens at the index of the tapped item.
                final List<ArticleImage> items = new ArrayList<ArticleImage>(comment.images.size());
                for (Artifact img : comment.images) {
                    items.add(new ArtifactRequest(img));
                }

                if (!measuring) {
                    images.setListener(new ArticleImages.OnImageClickListener() {
                        @Override
                        public void onImageClick(ArticleImage item) {
                            if (item != null) {
                                Dialog dialog = new Dialog(itemView.getContext(), android.R.style.Theme_Black_NoTitleBar);
                                ArticleGallery gallery = new ArticleGallery(itemView.getContext(), null);

                                dialog.setContentView(gallery);

                                // The gallery dialog is full screen with no title bar; its dismiss
                                // listener is given this holder and the gallery.
                                dialog.setOnDismissListener(new GalleryDismissListener(CommentViewHolder.this, gallery));

                                gallery.setAdapter(new ArticleGalleryAdapter(gallery, items, null));
                                gallery.setCurrentItem(items.indexOf(item));

                                dialog.show();
                            }
                        }
                    });
                }
                images.setImages(items, null, null, imagesWidth);
            }

            if (hasArtifacts && comment.videoArtifacts != null && comment.videoArtifacts.size() > 0) {
                List<ArticleImage> items2 = new ArrayList<ArticleImage>();
                for (Artifact video : comment.videoArtifacts) {
                    items2.add(new ArtifactRequest(video));
                }

                if (!measuring) {
                    videos.setListener(new ArticleImages.OnImageClickListener() {
                        @Override
                        public void onImageClick(ArticleImage item) {
                            // Each item here was built from videoArtifacts above, which is what
                            // these casts rely on. Starting an activity from the application
                            // context, rather than an activity, needs FLAG_ACTIVITY_NEW_TASK.
                            final VideoArtifact video = (VideoArtifact) ((ArtifactRequest) item).artifact;
                            AppComponent4.getInstance().appContext.startActivity(
                                    new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(video.videoUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    });
                }
                videos.setImages(items2, null, null, imagesWidth);
            }

            // When the container is missing or opinions are disabled, neither the container nor
            // the opinion field is changed.
            if (opinionContainer != null && opinionsEnabled) {
                if (comment.opinion != null) {
                    opinionContainer.setVisibility(View.VISIBLE);

                    // A new OpinionViewHolder is created on every bind rather than reused from the
                    // previous comment.
                    opinion = new OpinionViewHolder(opinionContainer);
                    opinion.bind(comment.opinion);

                    OpinionListBinder.bindClickListeners(opinion, new OpinionListBinder.OpinionItemListener() {
                        @Override
                        public void onItemSelected(Opinion item) {
                            // Selecting an opinion item in this listener forwards the tap as a
                            // click on the whole comment row.
                            itemView.performClick();
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                } else {
                    // Hiding the container is posted to run later, while the opinion reference is
                    // cleared at once, so bind sees null and skips the handler binding.
                    opinionContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            opinionContainer.setVisibility(View.GONE);
                        }
                    });
                    opinion = null;
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // View type 1 is the header, 2 is the show-more row, 3 is an empty row of zero height, and
        // any other value is a comment row.
        if (viewType == 1) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.article_comments_header, parent, false));
        } else if (viewType == 2) {
            holder = new PlaceholderViewHolder(inflater.inflate(R.layout.article_comment_show_more, parent, false));
        } else if (viewType == 3) {
            View view = new View(parent.getContext());
            // A zero height with full width makes this placeholder take no vertical space in a
            // LinearLayout parent.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            holder = new PlaceholderViewHolder(view);
        } else {
            holder = new CommentViewHolder(inflater.inflate(R.layout.article_comments_comment, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            CommentThread thread = this.thread;
            mHolder.title.setText(thread.articleTitle);
            ViewUtils.setVisible(mHolder.voteRootView, mHolder.votingEnabled);
            updateVoteIndicators(
                    thread.currentArticleVote,
                    thread.likeVotes,
                    thread.hateVotes,
                    mHolder.voteUpImage,
                    mHolder.voteDownImage,
                    mHolder.voteUpCount,
                    mHolder.voteDownCount,
                    R.color.black);

            LinearLayout.LayoutParams params;
            // The bar weights are the raw vote counts, so the two bars share the width in
            // proportion. For example, 30 likes and 10 hates give a 3:1 split.
            params = (LinearLayout.LayoutParams) mHolder.voteBarUp.getLayoutParams();
            params.weight = thread.likeVotes;
            mHolder.voteBarUp.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) mHolder.voteBarDown.getLayoutParams();
            params.weight = thread.hateVotes;
            mHolder.voteBarDown.setLayoutParams(params);

            ((ViewGroup) mHolder.voteUpImage.getParent()).setOnClickListener(new ForwardClickListener(mHolder));
            ((ViewGroup) mHolder.voteDownImage.getParent()).setOnClickListener(new BackwardClickListener(mHolder));

        } else {
            CommentViewHolder mHolder = (CommentViewHolder) holder;
            // Subtracting 1 maps the adapter row to the thread's comment index, because of the
            // header at row 0.
            Comment comment = thread.getComment(position - 1);
            mHolder.bind(position - 1, comment, handler, this.service);
        }
    }

    /**
     * An inner class, so each header holder keeps a reference to the adapter that created it, in
     * the adapter field.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final CommentThreadAdapter adapter = CommentThreadAdapter.this;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            title = ((TextView) itemView.findViewById(R.id.article_title));
            voteUpCount = (TextView) itemView.findViewById(R.id.vote_up_count);
            voteDownCount = (TextView) itemView.findViewById(R.id.vote_down_count);
            voteUpImage = (ImageView) itemView.findViewById(R.id.vote_up_image);
            voteDownImage = (ImageView) itemView.findViewById(R.id.vote_down_image);
            voteBarUp = (ImageView) itemView.findViewById(R.id.vote_bar_up);
            voteBarDown = (ImageView) itemView.findViewById(R.id.vote_bar_down);
            voteRootView = itemView.findViewById(R.id.vote_root_view);
        }

        public final boolean votingEnabled = AppComponent4.getInstance().getAppSettings().featureFlags.isVoteEnabled;
        public TextView title;
        public TextView voteUpCount;
        public TextView voteDownCount;
        public ImageView voteUpImage;
        public ImageView voteDownImage;
        public ImageView voteBarUp;
        public ImageView voteBarDown;
        public View voteRootView;
    }

    private static String formatDate(long date) {
        // Elapsed whole hours come from integer division. For example, 90 minutes ago gives 1, so
        // the text is hours_ago with 1; 30 minutes ago gives 0, so minutes_ago with 30; 24 hours
        // or more gives the full date and time.
        int duration = (int) ((System.currentTimeMillis() - date) / (60 * 60 * 1000));
        if (duration > 23) {
            return getFullDateString(date);
        } else {
            return duration > 0 ? AppComponent4.getInstance().appContext.getResources().getString(R.string.hours_ago, duration) :
                    AppComponent4.getInstance().appContext.getResources().getString(R.string.minutes_ago, (int) ((System.currentTimeMillis() - date) / (60 * 1000)));
        }
    }

    private static String getFullDateString(long time) {
        // The result is a bullet, the medium date, a non-breaking space (which keeps date and time
        // on one line) and then the time.
        return String.format("\u2022 %s\u00a0%s", dateFormat.format(time), timeFormat.format(time));
    }
}
