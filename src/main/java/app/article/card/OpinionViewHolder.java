/*
 * Binds an opinion card from a LeadersItem. It shows the title, a map image requested from the
 * active service's base URL at the page width and 180dp height, tag labels, an optional featured
 * comment and a support button. It also fills four sections read from the item's raw JSON: up to
 * three leaders, up to five recent supporters, up to three related opinions and zero to two
 * featured articles. On every bind, each section is either hidden or cleared and rebuilt, so a
 * recycled holder does not keep rows from the previous opinion. Row click listeners carry the
 * FlowBlockListener passed to bind. showUserListDialog opens a paged list of an opinion's leaders
 * or followers, fetched 50 at a time.
 */
package app.article.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import android.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.opinion.OpinionListBinder;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.ButtonEx;

import app.article.ArticleSizes;
import app.article.TextStyler;
import app.collections.CommentThreadAdapter;
import app.content.ResultMapper;
import app.social.SizedList;
import app.di.AppComponent4;
import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.items.FeedItem;
import app.items.LeadersItem;
import app.article2.Article;
import app.article2.TextBlock;
import services.ServiceHolder;
import opinion.Opinion;
import paging.PagedListLoader;
import paging.PagingAdapter;
import pdf.odyssey.PdfDocumentController;
import app.reading2.PageSelector;
import app.reading2.TextStyles;
import app.resources.ScreenUtils;
import social.ProfileSummary;
import thumbnails.ThumbnailGlideModule;
import app.home2.ViewUtils;
import app.collections.ui2.ListDialogBuilder;
import app.collections.ui2.UserViewHolder;
import resources.OnlineResource;

import java.util.Locale;

public class OpinionViewHolder extends ParallaxViewHolder {
	public static final int VIEW_TYPE = 0;
	public final ImageView mapImage;
	public final TextView titleView;
	public final TextView countView;
	public final ButtonEx supportButton;

	/**
	 * Set by the full bind and read by updateSupportState and SupportClickListener, so the full
	 * bind must run before either of those.
	 */
	public LeadersItem opinion;
	public final ViewGroup tagsContainer;
	public final ViewGroup featuredCommentContainer;

	public OpinionViewHolder(View itemView) {
		super(itemView);
		mapImage = itemView.findViewById(R.id.opinion_map);
		titleView = itemView.findViewById(R.id.opinion_title);
		countView = itemView.findViewById(R.id.opinion_count);
		supportButton = itemView.findViewById(R.id.opinion_btn_support);
		tagsContainer = itemView.findViewById(R.id.opinion_tags);
		featuredCommentContainer = itemView.findViewById(R.id.opinion_featured_comment_container);
	}

	@Override
	public void bind() {
		// The no-argument bind only clears the map image. Everything else is bound by the overload
		// below.
		ThumbnailGlideModule.clearView(itemView.getContext(), mapImage);
	}

	@Override
	public void bind(Service service, FeedItem item, FlowBlockListener listener, PdfDocumentController pdfController,
					 PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
		opinion = (LeadersItem) item;

		if (titleView != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(28));
		}
		titleView.setText(opinion.feedInfo.text);

		Opinion feedInfo = opinion.feedInfo;
		int width = pageSelector.width;
		int height = ScreenUtils.dpToPx(180);
		// The visible width sent to the map endpoint equals the requested width, so the whole map
		// image is treated as visible.
		Glide.with(itemView.getContext())
				.load(String.format(Locale.US, "%sopinions/%d/map?width=%d&height=%d&visibleWidth=%d",
						OnlineResource.onlineViewResource.getBaseUrl(AppComponent4.getInstance().getServiceManager().getActiveService()),
						feedInfo.opinionId, width, height, width))
				.into(mapImage);

		// Tags are cleared when new ones exist; a recycled holder with an empty leaders list
		// hides the tag container.
		if (opinion.leaders.size() > 0) {
			tagsContainer.setVisibility(View.VISIBLE);
			tagsContainer.removeAllViews();

			// One inflated label per element of the leaders list, each read as a string. The
			// element itself goes to the tag click listener.
			for (JsonElement jsonElement : opinion.leaders) {
				View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_trend_label, tagsContainer, false);

				tagsContainer.addView(view);
				TextView title = view.findViewById(R.id.title);
				title.setText(jsonElement.getAsString());
				title.setSingleLine();
				view.setOnClickListener(new TagClickListener(this, listener, jsonElement));
			}
		} else {
			tagsContainer.setVisibility(View.GONE);
		}

		if (opinion.members != null) {
			featuredCommentContainer.setVisibility(View.VISIBLE);

			// Child 0 of the container is kept. A preview added at index 1 by an earlier bind is
			// dropped before a new one is inflated and added.
			if (featuredCommentContainer.getChildCount() > 1) {
				featuredCommentContainer.removeViewAt(1);
			}
			CommentThreadAdapter.CommentViewHolder holder = new CommentThreadAdapter.CommentViewHolder(
					LayoutInflater.from(featuredCommentContainer.getContext())
							.inflate(R.layout.article_comments_comment_preview, featuredCommentContainer, false));
			featuredCommentContainer.addView(holder.itemView);
			holder.bindDetails(0, opinion.members, true);
			holder.commentLayout.setBackgroundResource(R.color.transparent);
			holder.itemView.findViewById(R.id.comment_triangle).setVisibility(View.GONE);
			holder.itemView.findViewById(R.id.write_comment).setVisibility(View.GONE);
		} else {
			featuredCommentContainer.setVisibility(View.GONE);
		}

		// Runs after opinion has been assigned above, because it reads opinion.feedInfo.
		updateSupportState();
		supportButton.setOnClickListener(new SupportClickListener(this));

		ViewGroup leaderList = itemView.findViewById(R.id.leader_list);
		View leaderContainer = (View) leaderList.getParent();
		leaderContainer.setVisibility(View.GONE);

		// The "Leaders" key must be present. A value that is not an array leaves the leader
		// section hidden.
		JsonElement leadersElement = opinion.json.get("Leaders");
		if (leadersElement.isJsonArray()) {
			JsonArray jsonArray = leadersElement.getAsJsonArray();
			if (jsonArray.size() > 0) {
				leaderContainer.setVisibility(View.VISIBLE);
				View seeAll = itemView.findViewById(R.id.leader_see_all);
				// At most three leader rows are drawn, so "see all" appears only beyond three. For
				// 7 leaders: three rows, two dividers, the count "(7)" and a visible "see all".
				seeAll.setVisibility(jsonArray.size() > 3 ? View.VISIBLE : View.GONE);
				seeAll.setOnClickListener(new OpinionLeadersClickListener(this, listener, jsonArray));

				TextView count = itemView.findViewById(R.id.leader_count);
				count.setText(String.format("(%d)", jsonArray.size()));

				leaderList.removeAllViews();

				for (int i = 0; i < jsonArray.size(); i++) {
					if (i >= 3) {
						break;
					}

					// Dividers go only between rows, never before the first one.
					if (i > 0) {
						leaderList.addView(ViewUtils.createDivider(itemView.getContext()));
					}

					View leaderItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_header_leader_item, leaderList, false);
					leaderList.addView(leaderItem);

					JsonObject leader = jsonArray.get(i).getAsJsonObject();
					String nickname = leader.get("Nickname").getAsString();
					String profileName = leader.get("ProfileName").getAsString();
					String photoUrl = leader.get("PhotoUrl").getAsString();
					AvatarView avatarView = leaderItem.findViewById(R.id.avatar);
					avatarView.setAvatar(nickname, photoUrl);
					TextView leaderTitle = leaderItem.findViewById(R.id.title);
					leaderTitle.setText(nickname);

					JsonElement locationElement = leader.get("UserLocation");
					TextView locationTextView = leaderItem.findViewById(R.id.location);
					// A JSON null or an object for the location hides the location line. Each row
					// is freshly inflated, so this does not carry over to later binds.
					if (locationElement.isJsonPrimitive()) {
						locationTextView.setText(locationElement.getAsString());
					} else {
						locationTextView.setVisibility(View.GONE);
					}

					TextView likeCount = leaderItem.findViewById(R.id.count);
					likeCount.setText(String.format("+%d", leader.get("NumberOfRecruitedPeople").getAsLong()));

					leaderItem.setOnClickListener(new TextActionListener(this, listener, profileName));
				}
			}
		}

		// The follower total drives the supporter section, while the avatars come from
		// "RecentlyJoined" and are capped at five. "See all" is shown only above five followers.
		int count = opinion.json.get("NumberOfFollowers").getAsInt();
		if (count > 0) {
			View supporterSeeAll = itemView.findViewById(R.id.supporter_see_all);
			supporterSeeAll.setVisibility(count > 5 ? View.VISIBLE : View.GONE);
			supporterSeeAll.setOnClickListener(new SupportersClickListener(this, listener, count));

			TextView supporterCount = itemView.findViewById(R.id.supporter_count);
			supporterCount.setText(String.format("(%d)", count));
			supporterCount.setVisibility(View.VISIBLE);

			ViewGroup supporterList = itemView.findViewById(R.id.supporter_list);
			supporterList.setVisibility(View.VISIBLE);

			// Rows left by a previous bind are removed before the new ones are added.
			supporterList.removeAllViews();

			JsonArray jsonArray = opinion.json.getAsJsonArray("RecentlyJoined");
			for (int i = 0; i < jsonArray.size(); i++) {
				if (i >= 5) {
					break;
				}

				// Zero-width, weight-1 spaces sit between avatars, so in a LinearLayout the
				// avatars spread evenly across the row. Three supporters give: avatar, space,
				// avatar, space, avatar.
				if (i > 0) {
					Space space = new Space(itemView.getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(1));
					params.weight = 1;
					space.setLayoutParams(params);

					supporterList.addView(space);
				}

				View supportItem = LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_header_supporter_item, supporterList, false);
				supporterList.addView(supportItem);

				JsonObject supporter = jsonArray.get(i).getAsJsonObject();
				String nickname = supporter.get("Nickname").getAsString();
				String profileName = supporter.get("ProfileName").getAsString();
				String photoUrl = supporter.get("PhotoUrl").getAsString();
				AvatarView imageView = supportItem.findViewById(R.id.avatar);
				imageView.setAvatar(nickname, photoUrl);

				supportItem.setOnClickListener(new SupporterClickListener(this, listener, profileName));
			}
		} else {
			itemView.findViewById(R.id.supporter_see_all).setVisibility(View.GONE);
			itemView.findViewById(R.id.supporter_count).setVisibility(View.GONE);
			itemView.findViewById(R.id.supporter_list).setVisibility(View.GONE);
		}

		ViewGroup relatedList = itemView.findViewById(R.id.related_list);
		View relatedContainer = (View) relatedList.getParent();
		relatedContainer.setVisibility(View.GONE);

		JsonObject relatedOpinions = opinion.json.getAsJsonObject("RelatedOpinions");
		// count is reused here. The related header shows "Total" from the server, which can exceed
		// the at most three items drawn below.
		count = relatedOpinions.get("Total").getAsInt();

		if (count > 0) {
			TextView relatedCount = itemView.findViewById(R.id.related_count);
			relatedCount.setText(String.format("(%d)", count));

			relatedContainer.setVisibility(View.VISIBLE);

			relatedList.removeAllViews();

			JsonArray jsonArray = relatedOpinions.getAsJsonArray("Items");
			for (int i = 0; i < jsonArray.size(); i++) {
				if (i >= 3) {
					break;
				}

				if (i > 0) {
					relatedList.addView(ViewUtils.createDivider(itemView.getContext()));
				}

				// This local opinion shadows the opinion field for the rest of the loop.
				// opinion.OpinionViewHolder is a different type from this class.
				Opinion opinion = new Opinion(jsonArray.get(i).getAsJsonObject());

				opinion.OpinionViewHolder opinionViewHolder = new opinion.OpinionViewHolder(
						LayoutInflater.from(itemView.getContext()).inflate(R.layout.opinion_listview_item, null));
				opinionViewHolder.bind(opinion);
				OpinionListBinder.bindClickListeners(opinionViewHolder, new OpinionListener(this, listener, opinionViewHolder, opinion));
				// Related titles get an 18sp scaled size, the custom sub-headline font and colour
				// only when the OEM flag asks for them, and 1.2 line spacing.
				if (opinionViewHolder.titleView != null) {
					opinionViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18));

					if (AppComponent4.getInstance().getAppSettings().oemBuildParams.useCustomFontAndColorForArticleDetails) {
						TextStyler.applyTextStyle(opinionViewHolder.titleView, R.font.sub_headline_font, R.color.sub_headline, null);
					}

					opinionViewHolder.titleView.setLineSpacing(0, 1.2f);
				}
				relatedList.addView(opinionViewHolder.itemView);
			}
		}

		ViewGroup featuredList = itemView.findViewById(R.id.featured_list);
		View featuredContainer = (View) featuredList.getParent();
		featuredContainer.setVisibility(View.GONE);

		JsonArray mostPopularArticles = opinion.json.getAsJsonArray("MostPopularArticles");
		// The number of featured articles shown grows with the opinion's article count
		int mostpopularArticlesCount = 0;
		// Two or fewer articles show no featured articles, 3 to 5 show one, and 6 or more show
		// two. The loop below also stops early if "MostPopularArticles" has fewer entries than
		// that.
		int articlesCount = opinion.json.getAsJsonArray("Articles").size();
		if (articlesCount >= 3) {
			mostpopularArticlesCount = 1;

			if (articlesCount > 5) {
				mostpopularArticlesCount = 2;
			}
		}

		if (mostpopularArticlesCount > 0) {
			featuredContainer.setVisibility(View.VISIBLE);

			featuredList.removeAllViews();

			for (int i = 0; i < mostpopularArticlesCount; i++) {
				if (i >= mostPopularArticles.size()) {
					break;
				}

				if (i > 0) {
					featuredList.addView(ViewUtils.createDivider(itemView.getContext()));
				}

				JsonObject mostPopularArticle = mostPopularArticles.get(i).getAsJsonObject();
				// Builds a minimal free Article. Its displayTitle holds the "ArticleId" string,
				// and a headline block is added only when "Title" is not JSON null. The row's
				// click listener passes this Article to the download callback.
				Article article = new Article();
				article.displayTitle = mostPopularArticle.get("ArticleId").getAsString();

				JsonElement title = mostPopularArticle.get("Title");
				if (!title.isJsonNull()) {
					article.headlineBlock = new TextBlock(title);
				}

				article.isFree = true;

				// The local itemView shadows the field here, so the holder's own view has to be
				// reached as this.itemView.
				View itemView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.opinion_featured_article_item, featuredList, false);
				TextView titleview = itemView.findViewById(R.id.title);
				TextView status = itemView.findViewById(R.id.status);
				TextView countView = itemView.findViewById(R.id.count);

				TextStyles.instance.applyArticleStyles(titleview, null, status, null);

				titleview.setText(article.getTitleBlock() != null ? article.getTitleBlock().text : "");
				// The status line is two lines: the newspaper name, then the issue date.
				status.setText(String.format("%s\n%s", mostPopularArticle.get("NewspaperName").getAsString(),
						mostPopularArticle.get("IssueDate").getAsString()));
				countView.setText(String.format("+%d", mostPopularArticle.get("NumberOfRecruitedPeople").getAsInt()));

				itemView.setOnClickListener(new ArticleClickListener(this, listener, article));

				featuredList.addView(itemView);
			}
		}
	}

	/**
	 * Refreshes the follower count and the support button label and state from the current
	 * opinion. It is called during bind and again after a follow toggle succeeds.
	 */
	public final void updateSupportState() {
		countView.setText(String.valueOf(opinion.feedInfo.followerCount));
		boolean followed = opinion.feedInfo.followedByCurrentUser;
		supportButton.setState(followed ? R.string.supporting : R.string.support_now, 0, followed);
	}

	/**
	 * kind must be "leaders" or "followers", which select the matching endpoint. count is the
	 * total the loader pages towards, and profiles is its initial list.
	 */
	public final void showUserListDialog(Context context, @StringRes int titleId, long opinionId, FlowBlockListener listener, SizedList<ProfileSummary> profiles, int count, String kind) {
		ListDialogBuilder builder = new ListDialogBuilder(context);
		builder.alertBuilder.setTitle(titleId);
		// Loads the next page of the opinion's leaders or followers
		PagedListLoader loader = new PagedListLoader<ProfileSummary>(count, profiles) {
			@Override
			public io.reactivex.Completable loadNextPage() {
				io.reactivex.Single request;
				if (kind.equals("leaders")) {
					// skip is the number of items already loaded and take is fixed at 50. For
					// example, after two full pages, skip=100 and take=50.
					int size = items.size();
					RestRequest restRequest = new RestRequest(ServiceHolder.getActive(),
							"Opinions/" + opinionId + "/leaders");
					restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
					restRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(size));
					restRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
					restRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
					restRequest.uriBuilder.appendQueryParameter("orderBy", "2");
					request = restRequest.execute();
				} else if (kind.equals("followers")) {
					int size = items.size();
					RestRequest restRequest = new RestRequest(ServiceHolder.getActive(),
							"Opinions/" + opinionId + "/followers");
					restRequest.uriBuilder.appendQueryParameter("useContentProxy", "true");
					restRequest.uriBuilder.appendQueryParameter("skip", String.valueOf(size));
					restRequest.uriBuilder.appendQueryParameter("take", String.valueOf(50));
					restRequest.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinionId));
					restRequest.uriBuilder.appendQueryParameter("orderBy", "2");
					request = restRequest.execute();
				} else {
					request = null;
				}
				// Each page's result is mapped by ResultMapper for this loader, and only
				// completion is reported back as a Completable.
				io.reactivex.Single mapped = request.map(new ResultMapper(this));
				return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(mapped);
			}
		};
		// Clicks on a user row are routed through a dispatcher that holds both the dialog builder
		// and the feed listener.
		UserViewHolder.OnUserClickListener itemListener = new CallbackDispatcher(builder, listener);
		builder.adapter = new PagingAdapter(loader) {
			@Override
			public void bindItem(Object item, RecyclerView.ViewHolder holder, int position) {
				ProfileSummary profile = (ProfileSummary) item;
				((UserViewHolder) holder).bind(profile, itemListener);
			}

			@Override
			public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
				return new UserViewHolder(ViewInflater.inflate(parent, R.layout.simple_user_layout,
						parent, false));
			}
		};
		builder.buildDialog();
	}
}
