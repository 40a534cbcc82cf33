/*
 * Turns an integer view-type code into a new ParallaxViewHolder for the article feed. Most item
 * views are inflated from a layout, but the recommended card is assembled in code. The codes fall
 * into groups: negative codes are loading rows, 1 to 25 are feed sections and special cards, and
 * 101 to 106 are one-article rows. The 2xx, 3xx and 4xx codes are composite blocks, whose layout
 * names give two, three and four columns. The two highest int values are debug and unknown
 * placeholders. The factory keeps no state, so each call builds a fresh holder, and calls need no
 * order.
 */
package app.article.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home2.LayoutBuilder;
import app.model.Interest;
import app.preview.holders.ArticleHolderFour;
import app.preview.holders.ArticleHolderFourPlain;
import app.preview.holders.EightArticleHolder;
import app.preview.holders.FourArticlesLoopPreviewHolder;
import app.preview.holders.MixedArticleHolder;
import app.preview.holders.SixArticlesPreviewHolder;
import app.preview.holders.ThreeArticlesPreviewHolderA;
import app.preview.holders.ThreeArticlesPreviewHolderB;
import app.preview.holders.ThreeArticlesPreviewHolderC;
import app.preview.holders.ThreeArticlesPreviewHolderD;
import app.preview.holders.ThreeArticlesPreviewHolderE;
import app.preview.holders.ThreeArticlesPreviewHolderF;
import app.preview.holders.ThreeArticlesPreviewHolderG;
import app.preview.holders.ThreeArticlesPreviewHolderH;
import app.resources.ScreenUtils;
import app.catalog.mapping.LoadingStatusBinder;

import com.bdfm.bdmag.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.articlepreview.SixArticleHolder;
import app.articlepreview.ThreeArticleAltHolder;
import app.articlepreview.ThreeArticlePlainHolder;
import app.articlepreview.ThreeArticleStyledHolder;
import app.articlepreview.TwoArticleMixedHolder;
import app.articlepreview.TwoArticlePlainHolder;
import app.articlepreview.TwoArticleStyledHolder;
import app.preview2.FourArticleMixedHolder;
import app.preview2.OneArticleLayoutHolder;
import app.preview2.ThreeArticleLayoutHolder;
import app.preview2.TwoArticleAltHolder;
import app.preview2.TwoArticleLayoutHolder;
import app.preview2.TwoArticleLoopHolder;

public class FeedViewHolderFactory {


	/**
	 * The caller supplies a viewType, and its number alone picks both the layout and the holder
	 * class. Any code not listed below ends in the default branch and throws.
	 */
	public ParallaxViewHolder createViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		// The three loading rows share ShowMoreViewHolder and differ only in the layout they
		// inflate.
		case -4:
			return new ShowMoreViewHolder(ViewInflater.inflate(parent, R.layout.listview_loading_manual, parent, false));
		case -3:
			return new ShowMoreViewHolder(ViewInflater.inflate(parent, R.layout.listview_loading_full, parent, false));
		case -2:
			return new ShowMoreViewHolder(ViewInflater.inflate(parent, R.layout.listview_loading, parent, false));
		// Codes 1, 10 and 12 build the same header layout and holder, so the holder by itself
		// cannot tell which code made it.
		case 1:
		case 10:
		case 12: {
			// checkNotNullParameter throws a NullPointerException for a null parent before
			// getContext is reached.
			Intrinsics.checkNotNullParameter(parent, "parent");
			// With attachToRoot false, parent only supplies layout params; the view is returned
			// unattached for the RecyclerView to add.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new HomeFeedSectionHeaderViewHolder(view);
		}
		case 2: {
			View view = ViewInflater.inflate(parent, R.layout.article_flow_article, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			// The same article_flow_article layout is inflated again for code 106, but paired with
			// ArticleCardHolderA.
			return new ArticleCardHolder(view);
		}
		case 3:  return	new ChannelHolder(ViewInflater.inflate(parent, R.layout.channel_header, parent, false));
		case 4:  return	new OpinionViewHolder(ViewInflater.inflate(parent, R.layout.opinion_header, parent, false));
		case 5:  return	new EmptyTextHolder(ViewInflater.inflate(parent, R.layout.search_nothing, parent, false));
		case 6:  return	new EmptyHolder(ViewInflater.inflate(parent, R.layout.flow_end_stream, parent, false));
		case 7:  return	new GiftViewHolder(ViewInflater.inflate(parent, R.layout.campaign_issue_gift, parent, false));
		case 8:  return	new PageSetViewHolder(ViewInflater.inflate(parent, R.layout.article_flow_page_set, parent, false));
		case 9:  return	new NewspaperViewHolder(ViewInflater.inflate(parent, R.layout.pr_adblock, parent, false));
		case 11: {
			Intrinsics.checkNotNullParameter(parent, "parent");
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_continue, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ContinueReadingViewHolder(view);
		}
		case 14: {
			// The recommended card is built in code rather than inflated from a layout
			Intrinsics.checkNotNullParameter(parent, "parent");
			Context context = parent.getContext();
			Intrinsics.checkNotNullExpressionValue(context, "context");
			// The following add calls all receive this builder, and its container field is read
			// below as the root of the card.
			LayoutBuilder builder = new LayoutBuilder(context, 0, 0, false, 6);
			// The title and subtitle calls pass 0 where the later calls pass an R.id. The holder
			// therefore has no handle on them, and they keep the text given here.
			LayoutBuilder.addTitle(builder, R.string.recommended, ScreenUtils.toPx(0), ScreenUtils.toPx(0), ScreenUtils.toPxFloat(28),
					Typeface.create("sans-serif-black", 0), LoadingStatusBinder.getThemeColor(context, R.attr.feedCardTitleTextColor), 3,
					0, 0, 0, 896);
			LayoutBuilder.addText(builder, R.string.newsfeed_recommended_card_subtitle, 0, ScreenUtils.toPx(30),
					androidx.core.content.ContextCompat.getColor(context, R.color.grey_15), 3, 0, 0, 0, 0, 0, 0.0F, 0, 3968);
			Intrinsics.checkNotNullParameter(builder, "<this>");
			// These values are computed ahead of the image call but are used only by the
			// description text call further down.
			int secondTextMargin = ScreenUtils.toPx(10);
			int secondTextMaxWidth = ScreenUtils.toPx(300);
			int secondTextColor = androidx.core.content.ContextCompat.getColor(builder.context, R.color.grey_30);
			LayoutBuilder.addImage(builder, R.drawable.newsfeed_recommended_card_image, 0, ScreenUtils.toPx(20), 0, 0, 24);
			// The title, description and button get the ids that RecommendedCardViewHolder looks
			// up in its field initializers. Their strings match what bind sets for NotCompleted
			// and Canceled, so the card already reads correctly before its first bind. If one of
			// these ids is dropped or changed, that holder field becomes null and bind silently
			// skips it.
			LayoutBuilder.addTitle(builder, R.string.newsfeed_recommended_card_empty, ScreenUtils.toPx(0), ScreenUtils.toPx(10), 0.0F, null,
					LoadingStatusBinder.getThemeColor(builder.context, R.attr.feedCardTitleTextColor), 0, 0, 0,
					R.id.newsfeed_recommended_card_second_title, 472);
			LayoutBuilder.addText(builder, R.string.newsfeed_recommended_card_empty_description, 0, secondTextMargin, secondTextColor, 0, 0, 0,
					secondTextMaxWidth, 0, 0, 0.0F, R.id.newsfeed_recommended_card_second_text, 1904);
			LayoutBuilder.addButtonDefaults(builder, R.string.onboarding_choose_interests, 0, ScreenUtils.toPx(20), null, 0, 0,
					R.id.newsfeed_recommended_card_button, 48);
			LinearLayout root = builder.container;
			// The same 16-unit padding is applied to all four sides of the built container.
			int padding = ScreenUtils.toPx(16);
			root.setPadding(padding, padding, padding, padding);
			// The array holds one attribute, so index 0 is feedCardBackground. If the theme leaves
			// that attribute unset, getColor falls back to -1, which as an ARGB int is opaque
			// white.
			TypedArray array = context.obtainStyledAttributes(new int[]{R.attr.feedCardBackground});
			Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))");
			int color = array.getColor(0, -1);
			// recycle must come after getColor, because a TypedArray may not be read once it has
			// been recycled.
			array.recycle();
			root.setBackgroundColor(color);
			root.setElevation(ScreenUtils.toPxFloat(2));
			return new RecommendedCardViewHolder(root);
		}
		case 24: {
			// This is the only branch that copes with a null parent before calling getContext. It
			// goes straight to LayoutInflater instead of checking the parameter.
			View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.section_header, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new SectionHeaderViewHolder(view);
		}
		case 25: {
			Intrinsics.checkNotNullParameter(parent, "parent");
			View interestsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_homefeed_section_interests, parent, false);
			Intrinsics.checkNotNullExpressionValue(interestsView, "interestsView");
			InterestsCarouselViewHolder holder = new InterestsCarouselViewHolder(interestsView);
			// holder.carousel is read twice, once for the layout manager and once for the adapter.
			// The layout manager is horizontal and not reversed, and it is set before the adapter
			// is attached.
			RecyclerView recyclerView = holder.carousel;
			recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
			RecyclerView adapterTarget = holder.carousel;
			DiffUtil.ItemCallback<Interest> diffCallback = InterestsCarouselViewHolder.INTEREST_DIFF;
			// The interests strip scrolls sideways and gets its own adapter, which holds a
			// reference back to this holder and compares Interest items with the holder's shared
			// INTEREST_DIFF.
			adapterTarget.setAdapter(new InterestAdapter(holder, diffCallback));
			return holder;
		}
		// Codes 101 to 106 are single-article rows, one layout and holder each.
		case 101: return new RelatedStoriesHolder(ViewInflater.inflate(parent, R.layout.article_homefeed_anchor, parent, false));
		case 102: return new ArticleTileViewHolder(ViewInflater.inflate(parent, R.layout.article_homefeed_small, parent, false));
		case 103: return new ArticleTitleHolder(ViewInflater.inflate(parent, R.layout.article_homefeed_compact, parent, false));
		case 104: return new ArticleTextHolder(ViewInflater.inflate(parent, R.layout.article_homefeed_compact_image, parent, false));
		case 105: return new ArticleCardHolderB(ViewInflater.inflate(parent, R.layout.article_homefeed_invert, parent, false));
		case 106: return new ArticleCardHolderA(ViewInflater.inflate(parent, R.layout.article_flow_article, parent, false));
		// Several holder class names, such as ThreeArticleHolder, FourArticleHolder and
		// FiveArticleHolder, exist in more than one package. Those branches use fully qualified
		// names, so changing the imports cannot silently swap which class gets built.
		case 201: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticleAltHolder(view);
		}
		case 202: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_1article, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			// The holder comes from app.preview2. That package matches the 2xx branches that use
			// imported classes, such as TwoArticleAltHolder.
			return new app.preview2.OneArticleHolder(view);
		}
		case 203: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_no_images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview2.TwoArticleHolder(view);
		}
		case 204: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticleLayoutHolder(view);
		}
		case 205: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_4articles_1large_2small_images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new FourArticleMixedHolder(view);
		}
		case 206: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles_2small_images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview2.ThreeArticleMixedHolder(view);
		}
		case 207: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_4articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview2.FourArticleHolder(view);
		}
		case 208: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_1article_right_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new OneArticleLayoutHolder(view);
		}
		case 209: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_1image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticleLayoutHolder(view);
		}
		case 210: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_3articles_no_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview2.ThreeArticleHolder(view);
		}
		// Code 211 inflates the same no-image layout as code 203 but binds it with
		// TwoArticleLoopHolder instead.
		case 211: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_2column_2articles_no_images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticleLoopHolder(view);
		}
		// The 3xx codes map to the three-column composite layouts, using holders from
		// app.articlepreview.
		case 301: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.ThreeArticleHolder(view);
		}
		case 302: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image_first_no_desc, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticleAltHolder(view);
		}
		case 303: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlePlainHolder(view);
		}
		case 304: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_center_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticleStyledHolder(view);
		}
		case 305: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_2images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.ThreeArticleMixedHolder(view);
		}
		case 306: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_1article, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.SingleArticleHolder(view);
		}
		case 307: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_no_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticleStyledHolder(view);
		}
		case 308: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_right_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticlePlainHolder(view);
		}
		case 309: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_left_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new TwoArticleMixedHolder(view);
		}
		case 310: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_2articles_center_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.TwoArticleHolder(view);
		}
		case 311: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_4articles_2images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.FourArticleHolder(view);
		}
		case 312: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_5articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.FiveArticleHolder(view);
		}
		case 313: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_6articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new SixArticleHolder(view);
		}
		// Code 314 builds the same layout and the same holder class as code 301, so both codes
		// yield identical holders.
		case 314: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_3column_3articles_no_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.articlepreview.ThreeArticleHolder(view);
		}
		// The 4xx codes map to the four-column composite layouts, using holders from
		// app.preview.holders.
		case 401: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderH(view);
		}
		case 402: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_noimages, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview.holders.FourArticleHolder(view);
		}
		case 403: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_4images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ArticleHolderFourPlain(view);
		}
		case 404: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_one_image_2_side, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderG(view);
		}
		case 405: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_5articles_3images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new app.preview.holders.FiveArticleHolder(view);
		}
		case 406: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_2images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new MixedArticleHolder(view);
		}
		case 407: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_2images_long, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ArticleHolderFour(view);
		}
		case 408: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_8articles_8images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new EightArticleHolder(view);
		}
		case 409: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_6articles_no_images, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new SixArticlesPreviewHolder(view);
		}
		case 410: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_center_2_side, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderA(view);
		}
		case 411: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderB(view);
		}
		case 412: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderD(view);
		}
		case 413: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderC(view);
		}
		case 414: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderE(view);
		}
		case 415: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_3articles_no_image_2_column, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new ThreeArticlesPreviewHolderF(view);
		}
		// Code 416 reuses the layout of code 402 but pairs it with FourArticlesLoopPreviewHolder
		// instead of FourArticleHolder.
		case 416: {
			View view = ViewInflater.inflate(parent, R.layout.article_composite_4column_4articles_noimages, parent, false);
			Intrinsics.checkNotNullExpressionValue(view, "view");
			return new FourArticlesLoopPreviewHolder(view);
		}
		// The two highest int values cannot collide with the small codes above. MAX_VALUE - 1
		// gives a debug text block.
		case Integer.MAX_VALUE - 1: return	new TextItemHolder(ViewInflater.inflate(parent, R.layout.debug_string_block, parent, false));
		// Integer.MAX_VALUE gives the unknown block. It uses EmptyHolder, the same holder as code
		// 6, but with a different layout.
		case Integer.MAX_VALUE:	return	new EmptyHolder(ViewInflater.inflate(parent, R.layout.unknown_block, parent, false));
		default:
			// The message carries the rejected code, for example "999 not implemented".
			throw new IllegalArgumentException(viewType + " not implemented");
		}
	}

}
