/*
 * Serves as the click handler for many screens in one class: each constructor stores a fixed type
 * code, a target and an argument, and onClick switches on the code to run that screen's action.
 * Java picks the constructor from the static types of the two arguments, so the overload chosen
 * decides the action. Each case casts target and argument back to the types its constructor took.
 * Most cases read a listener at click time and return quietly when it is null. Others open popups
 * or intents, send a follow request or change view state directly.
 */
package app.publications2;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.TextViewFeedView;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.views.SocialNetworksView;
import com.evsanor.pressreader.android.search.HotSpotsAdapter;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import app.di.AppComponent4;
import app.navigation.BaseNavigator;
import app.model.Interest;
import app.publications.handlers.InterestImageLoader;
import app.publications4.PublicationDetailsController;
import app.home2.ListPopup;
import app.ui.menu.MenuAdapter;
import app.article2.Article;
import app.article2.ArticleImage;
import app.article2.MediaArticle;
import app.article2.MediaInfo;
import app.article2.RelatedLink;
import app.article2.TocSection;
import app.article2.Tag;
import app.article.card.ArticleCardHolder;
import app.article.card.ChannelHolder;
import app.article.card.ContinueReadingViewHolder;
import app.article.card.PageSetViewHolder;
import app.article.card.InterestsCarouselViewHolder;
import app.feed.FeedTranslationListener;
import app.feed.FlowBlockListener;
import app.pages.PageSetSummary;
import app.social.PageMeta;
import app.items.HomeFeedSectionItem;
import app.toc.TocAdapter;
import app.toc.TocItemViewHolder;
import app.analytics.HomeView;
import app.translation.badge.TranslationBadgeController;
import translationsettings.TranslationType;
import resources.TranslationLanguages;
import app.collections.CommentThreadAdapter;
import app.library.holder.NewspaperThumbnailHolder;
import app.collections.ui2.UserViewHolder;
import api.SocialProfileRequests;
import catalog.Country;
import catalog.Language;
import catalog.SearchItem;
import android.view.Gravity;

public final class ViewClickListener implements View.OnClickListener {
	// Selects which click action onClick performs.
	public final int type;
	/**
	 * Usually the adapter, view or holder whose listener or state the action uses; in some cases
	 * it is the listener or data object instead, as the constructors show.
	 */
	public final Object target;
	/**
	 * The item the click is about, such as the country, region, article or URI, or in some cases
	 * the view or listener paired with the target.
	 */
	public final Object argument;

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0: {
				// Country row: the listener is read now, so one set after binding still gets the
				// tap, and it receives the adapter's filter along with the country.
				CountryAdapter countryAdapter = (CountryAdapter) this.target;
				Country theCountry = (Country) this.argument;
				Intrinsics.checkNotNullParameter(countryAdapter, "this$0");
				Intrinsics.checkNotNullParameter(theCountry, "$theCountry");
				CountryAdapter.CountrySelectedListener countrySelectedListener = countryAdapter.listener;
				if (countrySelectedListener == null) {
					return;
				}
				countrySelectedListener.onCountrySelected(theCountry, countryAdapter.filter);
				return;
			}
			case 1: {
				CategoryListAdapter adapter = (CategoryListAdapter) this.target;
				HubItem.Category item = (HubItem.Category) this.argument;
				int i = CategoryListAdapter.CategoryViewHolder.TYPE_DEFAULT;
				Intrinsics.checkNotNullParameter(adapter, "this$0");
				Intrinsics.checkNotNullParameter(item, "$category");
				// Category row: the listener gets the category inside the hub item, not the hub
				// item itself, plus the adapter's filter.
				CategoryListAdapter.OnCategoryClickListener onCategoryClickListener = adapter.listener;
				if (onCategoryClickListener != null) {
					onCategoryClickListener.onCategoryClick(item.getCategory(), adapter.filter);
				}
				return;
			}
			case 2: {
				LanguageAdapter this$0 = (LanguageAdapter) this.target;
				Language language = (Language) this.argument;
				int i = LanguageAdapter.LanguageViewHolder.TYPE_DEFAULT;
				Intrinsics.checkNotNullParameter(this$0, "this$0");
				Intrinsics.checkNotNullParameter(language, "$theLanguage");
				// Language row: same pattern as countries, with the language and the adapter's
				// filter.
				LanguageAdapter.OnLanguageClickListener onLanguageClickListener = this$0.listener;
				if (onLanguageClickListener == null) {
					return;
				}
				onLanguageClickListener.onLanguageClick(language, this$0.filter);
				return;
			}
			case 3: {
				RegionAdapter this$02 = (RegionAdapter) this.target;
				Region region = (Region) this.argument;
				int i2 = RegionAdapter.RegionViewHolder.DEFAULT_TYPE;
				Intrinsics.checkNotNullParameter(this$02, "this$0");
				Intrinsics.checkNotNullParameter(region, "$region");
				// Region row: only the region is passed; this adapter has no filter.
				RegionAdapter.RegionSelectedListener regionSelectedListener = this$02.listener;
				if (regionSelectedListener == null) {
					return;
				}
				regionSelectedListener.onRegionSelected(region);
				return;
			}
			case 4: {
				SearchSuggestionsAdapter searchSuggestionsAdapter = (SearchSuggestionsAdapter) this.target;
				SearchItem searchItem = (SearchItem) this.argument;
				int i3 = SearchSuggestionsAdapter.SuggestionViewHolder.TYPE_DEFAULT;
				Intrinsics.checkNotNullParameter(searchSuggestionsAdapter, "this$0");
				Intrinsics.checkNotNullParameter(searchItem, "$suggestion");
				SearchSuggestionsAdapter.SuggestionListener suggestionListener = searchSuggestionsAdapter.listener;
				if (suggestionListener == null) {
					return;
				}
				// The name comes from a cast to NamedItem, so every suggestion given to this
				// constructor must be one or this cast throws; the flag is true only for history
				// entries.
				suggestionListener.onQuerySubmitted(((SearchItem.NamedItem) searchItem).getName(), searchItem instanceof SearchItem.HistoryItem);
				return;
			}
			case 5: {
				PublicationsListToolbar this$03 = (PublicationsListToolbar) this.target;
				View view2 = (View) this.argument;
				int i4 = PublicationsListToolbar.DEFAULT_MODE;
				Intrinsics.checkNotNullParameter(this$03, "this$0");
				// A new popup is built on every click, listing the toolbar's items and anchored to
				// the view given at construction; it is then stored in the toolbar's popup field.
				ListPopup create = ListPopup.create(this$03.getContext());
				create.setAdapter(new MenuAdapter(this$03.getContext(), this$03.getToolbarItems()));
				create.setAnchorView(view2);
				create.show();
				this$03.popup = create;
				return;
			}
			case 6: {
				PublicationsToolbar this$04 = (PublicationsToolbar) this.target;
				NewspaperFilter filter = (NewspaperFilter) this.argument;
				int i5 = PublicationsToolbar.defaultFlags;
				Intrinsics.checkNotNullParameter(this$04, "this$0");
				Intrinsics.checkNotNullParameter(filter, "$filter");
				PublicationsToolbar.FilterSelectionListener listener = this$04.getListener();
				if (listener == null) {
					return;
				}
				listener.onFilterSelected(filter);
				return;
			}
			case 7: {
				InterestImageLoader interestImageLoader = (InterestImageLoader) this.target;
				Interest interest = (Interest) this.argument;
				Intrinsics.checkNotNullParameter(interestImageLoader, "this$0");
				Intrinsics.checkNotNullParameter(interest, "$interest");
				InterestImageLoader.Listener imageLoadListener = interestImageLoader.listener;
				if (imageLoadListener == null) {
					return;
				}
				imageLoadListener.onPublicationSelected(interest);
				return;
			}
			case 8: {
				PublicationDetailsController publicationDetailsController = (PublicationDetailsController) this.target;
				ImageButton imageButton = (ImageButton) this.argument;
				Intrinsics.checkNotNullParameter(publicationDetailsController, "this$0");
				Intrinsics.checkNotNullParameter(imageButton, "$this_apply");
				// The popup takes its context from the clicked button but is anchored to the
				// controller's moreButton.
				ListPopup create2 = ListPopup.create(imageButton.getContext());
				create2.setAdapter(new MenuAdapter(imageButton.getContext(), publicationDetailsController.getMenuItems()));
				create2.setAnchorView(publicationDetailsController.moreButton);
				create2.setDropDownGravity(Gravity.CENTER_VERTICAL);
				create2.show();
				// The shown popup is kept in the controller's listPopup field.
				publicationDetailsController.listPopup = create2;
				return;
			}
			case 9: {
				ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
				Article article = (Article) this.argument;
				// Builds a profile search query from the article byline's channel id and hands it
				// to the view's listener as a menu selection.
				articleDetailsView.listener.onMenuItemSelected(app.search.SearchQuery.forProfile(article.byline.getChannelId()));
				return;
			}
			case 10: {
				ArticleDetailsView this$05 = (ArticleDetailsView) this.target;
				RelatedLink item2 = (RelatedLink) this.argument;
				ColorDrawable drawable = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
				Objects.requireNonNull(this$05);
				String href = item2.href;
				// The related link's href is opened through the page controller's external viewer
				// with the view's context.
				this$05.pageController.openExternalViewer(this$05.getContext(), href);
				return;
			}
			case 11: {
				ArticleDetailsView this$06 = (ArticleDetailsView) this.target;
				String profileId = (String) this.argument;
				// No follow state means nothing is sent and the button is left alone.
				if (this$06.followState != null) {
					if (this$06.followState.followedByCurrentUser) {
						// subscribe() starts the request and does not wait for its result.
						// Example: followedByCurrentUser is true, so "unfollow" is sent, the flag
						// flips to false and the button is redrawn at once, before any reply.
						SocialProfileRequests.fetchProfileResponse(this$06.service, profileId, "unfollow").subscribe();
					} else {
						SocialProfileRequests.fetchProfileResponse(this$06.service, profileId, "follow").subscribe();
					}
					// The local state flips right after the request starts, so repeated taps
					// alternate between follow and unfollow.
					this$06.followState.followedByCurrentUser = !this$06.followState.followedByCurrentUser;
					this$06.updateFollowButton();
					return;
				}
				return;
			}
			case 12: {
				ArticleDetailsView this$07 = (ArticleDetailsView) this.target;
				MediaInfo mediaInfo = (MediaInfo) this.argument;
				ColorDrawable drawable2 = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
				// The media info is handed to the view's own openLink method.
				this$07.openLink(mediaInfo);
				return;
			}
			case 13: {
				ArticleDetailsView.ArticleListener articleListener = (ArticleDetailsView.ArticleListener) this.target;
				ArticlesView articlesView = (ArticlesView) this.argument;
				int i9 = ArticlesView.DEFAULT_POSITION;
				Intrinsics.checkNotNullParameter(articleListener, "$listener");
				Intrinsics.checkNotNullParameter(articlesView, "this$0");
				// The article is read from the articles view at click time, so the one bookmarked
				// is the one showing then, not the one shown when the listener was made.
				articleListener.onArticleBookmarked(articlesView.getCurrentArticle());
				return;
			}
			case 14: {
				InputMethodManager inputMethodManager = (InputMethodManager) this.target;
				EditText editText = (EditText) this.argument;
				// The manager may be null; the keyboard is then left as is, but the text is still
				// cleared and focus dropped.
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				editText.setText("");
				editText.clearFocus();
				return;
			}
			case 15: {
				UserViewHolder.OnUserClickListener onUserClickListener = (UserViewHolder.OnUserClickListener) this.target;
				String str = (String) this.argument;
				int i10 = UserViewHolder.DEFAULT_VALUE;
				// The listener may be null, in which case the tap does nothing.
				if (onUserClickListener == null) {
					return;
				}
				onUserClickListener.onClick(str);
				return;
			}
			case 16: {
				View.OnClickListener onClickListener = (View.OnClickListener) this.target;
				CategoryView this$09 = (CategoryView) this.argument;
				int i11 = CategoryView.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(this$09, "this$0");
				if (onClickListener != null) {
					// The wrapped listener runs first and gets the clicked view; then this
					// section's cached items and state are removed from the view model, both keyed
					// by the section id.
					onClickListener.onClick(view);
				}
				this$09.categoryViewModel.sectionItems.remove(this$09.getSection().sectionId);
				this$09.categoryViewModel.sectionStates.remove(this$09.getSection().sectionId);
				return;
			}
			case 17: {
				FlowBlockListView this$010 = (FlowBlockListView) this.target;
				NativeSmartFlow smartFlow = (NativeSmartFlow) this.argument;
				int i12 = FlowBlockListView.DEFAULT_VALUE;
				Objects.requireNonNull(this$010);
				// The smart flow's dialog router is preferred; if it has none, the router found
				// from the view's context is used instead.
				Router dialogRouter = smartFlow.dialogRouter;
				if (dialogRouter == null) {
					dialogRouter = BaseNavigator.getRouter(this$010.getContext());
				}
				// The router chosen above is handed to the app navigator with false as the second
				// argument.
				AppComponent4.getInstance().getNavigator().pushDefaultNavigator(dialogRouter, false);
				return;
			}
			case 18: {
				TextViewFeedView this$011 = (TextViewFeedView) this.target;
				TranslationLanguages.Language language2 = (TranslationLanguages.Language) this.argument;
				int i13 = TextViewFeedView.DEFAULT_OFFSET;
				Intrinsics.checkNotNullParameter(this$011, "this$0");
				// Each click builds a new badge controller, themed with Theme_Reader through a
				// ContextThemeWrapper, set up for text-view translation of downloaded-issue
				// content into the chosen language, and binds it to this view's badge view.
				TranslationBadgeController badgeController = new TranslationBadgeController(new androidx.appcompat.view.ContextThemeWrapper(this$011.getContext(), R.style.Theme_Reader));
				badgeController.setup(this$011.getDataProvider().getService(), language2, TranslationType.TEXT_VIEW, HomeView.ContentSource.DOWNLOADED_ISSUE, new FeedTranslationListener(this$011));
				TranslationBadgeView translationBadgeView = this$011.translationBadgeView;
				Intrinsics.checkNotNullExpressionValue(translationBadgeView, "translationBadgeView");
				badgeController.bind(translationBadgeView);
				return;
			}
			case 19: {
				// Here the target is the image and the argument is the card holder, the reverse of
				// most cases.
				ArticleImage topImage = (ArticleImage) this.target;
				ArticleCardHolder this$012 = (ArticleCardHolder) this.argument;
				int i14 = ArticleCardHolder.NONE;
				Intrinsics.checkNotNullParameter(topImage, "$topImage");
				Intrinsics.checkNotNullParameter(this$012, "this$0");
				// Media articles open their URL in an external viewer; the flag
				// FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
				// activity. Any other article is forwarded as a click on the whole card.
				if (topImage instanceof MediaArticle) {
					this$012.image.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(((MediaArticle) topImage).mediaInfo.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return;
				} else {
					this$012.itemView.callOnClick();
					return;
				}
			}
			case 20: {
				PageSetSummary pageSet = (PageSetSummary) this.target;
				FlowBlockListener listener3 = (FlowBlockListener) this.argument;
				int i15 = PageSetViewHolder.DEFAULT_INDEX;
				Intrinsics.checkNotNullParameter(pageSet, "$pageSet");
				Intrinsics.checkNotNullParameter(listener3, "$listener");
				// Only the first page of the set is opened: its cid becomes the title, its compact
				// date is parsed into the issue date and its page number is stored in flags. An
				// empty page list or an unparsable date throws inside the try, and the click then
				// sends nothing.
				try {
					PageMeta pageMeta = (PageMeta) ((List) pageSet.pages).get(0);
					NewspaperInfo newspaperInfo = new NewspaperInfo();
					newspaperInfo.title = pageMeta.cid;
					newspaperInfo.issueDate = PageMeta.FILE_DATE_FORMAT.parse(pageMeta.issueDateCompact);
					newspaperInfo.flags = pageMeta.pageNumber;
					listener3.onNewspaperSelected(newspaperInfo, true);
				} catch (Exception unused) {
				}
				return;
			}
			case 21: {
				ChannelHolder channelHolder = (ChannelHolder) this.target;
				FlowBlockListener listener4 = (FlowBlockListener) this.argument;
				int i16 = ChannelHolder.VIEW_TYPE;
				// The collections dialog uses the card's item view context and the listener given
				// at construction.
				channelHolder.showCollectionsDialog(channelHolder.itemView.getContext(), listener4);
				return;
			}
			case 22: {
				FlowBlockListener listener5 = (FlowBlockListener) this.target;
				HomeFeedSectionItem section = (HomeFeedSectionItem) this.argument;
				int i17 = ContinueReadingViewHolder.VIEW_TYPE;
				Intrinsics.checkNotNullParameter(listener5, "$listener");
				Intrinsics.checkNotNullParameter(section, "$section");
				// The listener receives the section held inside the item, not the item itself.
				listener5.onFeedSectionSelected(section.section);
				return;
			}
			case 23: {
				InterestsCarouselViewHolder tagListHolder = (InterestsCarouselViewHolder) this.target;
				Tag tag = (Tag) this.argument;
				Intrinsics.checkNotNullParameter(tagListHolder, "$this_apply");
				Intrinsics.checkNotNullParameter(tag, "$tag");
				// The listener is read from the holder at click time; the tag is wrapped in a new
				// HomeFeedSection before it is passed on.
				FlowBlockListener listener6 = tagListHolder.listener;
				if (listener6 == null) {
					return;
				}
				listener6.onFeedSectionSelected(new HomeFeedSection(tag));
				return;
			}
			case 24: {
				final NewspaperListView.CatalogAdapter this$013 = (NewspaperListView.CatalogAdapter) this.target;
				RecyclerView.ViewHolder holder = (NewspaperThumbnailHolder) this.argument;
				NewspaperInfo newspaperInfo2 = new NewspaperInfo();
				// The position is read at click time rather than bind time so the item matches
				// after list changes; a holder no longer in the adapter returns -1 and the click
				// is ignored.
				int position = holder.getAdapterPosition();
				if (position == RecyclerView.NO_POSITION) {
					return;
				}
				// Only the catalog item's cid and issue date are copied into the NewspaperInfo;
				// the listener comes from the list view's snapHelper field, and a null there ends
				// the click.
				CatalogItem catalogItem = this$013.items.get(position);
				newspaperInfo2.title = catalogItem.cid;
				newspaperInfo2.issueDate = catalogItem.issueDate;
				FlowBlockListener listener7 = this$013.listView.snapHelper;
				if (listener7 == null) {
					return;
				}
				listener7.onNewspaperSelected(newspaperInfo2, true);
				return;
			}
			case 25: {
				RelatedStoriesView.StoryListener listener8 = (RelatedStoriesView.StoryListener) this.target;
				Article story = (Article) this.argument;
				int i19 = RelatedStoriesView.DEFAULT_FLAGS;
				// The listener gets the story and the clicked view itself.
				listener8.onStoryMenuClicked(story, view);
				return;
			}
			case 26: {
				SocialNetworksView this$014 = (SocialNetworksView) this.target;
				Uri uri = (Uri) this.argument;
				int i20 = SocialNetworksView.DEFAULT_STYLE;
				Objects.requireNonNull(this$014);
				// Opens the URI with an ACTION_VIEW intent; any exception from startActivity, such
				// as having no app to handle it, is caught and the click does nothing.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(uri);
				try {
					this$014.getContext().startActivity(intent);
					return;
				} catch (Exception unused2) {
					return;
				}
			}
			case 27: {
				CommentThreadAdapter.CommentViewHolder this$015 = (CommentThreadAdapter.CommentViewHolder) this.target;
				String fullText = (String) this.argument;
				// The "more" link is hidden once the full HTML text replaces
				// the truncated one.
				this$015.textMore.setVisibility(View.GONE);
				TextView textView = this$015.text;
				// Html.fromHtml turns the full text's HTML markup into styled text for the comment
				// view.
				textView.setText(Html.fromHtml(fullText));
				return;
			}
			case 28: {
				TocAdapter.Listener listener9 = (TocAdapter.Listener) this.target;
				TocSection section2 = (TocSection) this.argument;
				int i21 = TocItemViewHolder.viewType;
				Intrinsics.checkNotNullParameter(listener9, "$listener");
				Intrinsics.checkNotNullParameter(section2, "$section");
				// The TOC section is passed straight to the listener given at construction.
				listener9.onSectionSelected(section2);
				return;
			}
			default: {
				// Reached by the hot spot constructor, whose code 29 has no case of its own, and
				// by any other unmatched code.
				HotSpotsAdapter hotSpotsAdapter = (HotSpotsAdapter) this.target;
				HotSpotInfo hotSpotInfo = (HotSpotInfo) this.argument;
				Objects.requireNonNull(hotSpotsAdapter.listener);
				return;
			}
		}
	}

	/**
	 * The wrapped click listener may be null; case 16 checks for that before forwarding.
	 */
	public ViewClickListener(View.OnClickListener onClickListener, CategoryView categoryView) {
		this.type = 16;
		this.target = onClickListener;
		this.argument = categoryView;
	}

	/**
	 * The input method manager may be null; case 14 still clears the field in that case.
	 */
	public ViewClickListener(InputMethodManager inputMethodManager, EditText editText) {
		this.type = 14;
		this.target = inputMethodManager;
		this.argument = editText;
	}

	public ViewClickListener(FlowBlockListener listener, HomeFeedSectionItem section) {
		this.type = 22;
		this.target = listener;
		this.argument = section;
	}

	public ViewClickListener(SearchSuggestionsAdapter searchSuggestionsAdapter, SearchItem suggestion) {
		this.type = 4;
		this.target = searchSuggestionsAdapter;
		this.argument = suggestion;
	}

	public ViewClickListener(PublicationsListToolbar toolbar, View anchor) {
		this.type = 5;
		this.target = toolbar;
		this.argument = anchor;
	}

	public ViewClickListener(PublicationsToolbar toolbar, NewspaperFilter filter) {
		this.type = 6;
		this.target = toolbar;
		this.argument = filter;
	}

	/**
	 * The listener comes first and the articles view second, so the view is held as the argument.
	 */
	public ViewClickListener(ArticleDetailsView.ArticleListener listener, ArticlesView articlesView) {
		this.type = 13;
		this.target = listener;
		this.argument = articlesView;
	}

	/**
	 * The four ArticleDetailsView constructors differ only in the second argument's type (String,
	 * Article, MediaInfo, RelatedLink), which selects codes 11, 9, 12 and 10; a bare null literal
	 * there would not compile because the call would be ambiguous.
	 */
	public ViewClickListener(ArticleDetailsView articleDetailsView, String profileId) {
		this.type = 11;
		this.target = articleDetailsView;
		this.argument = profileId;
	}

	public ViewClickListener(ArticleDetailsView articleDetailsView, Article article) {
		this.type = 9;
		this.target = articleDetailsView;
		this.argument = article;
	}

	public ViewClickListener(ArticleDetailsView articleDetailsView, MediaInfo mediaInfo) {
		this.type = 12;
		this.target = articleDetailsView;
		this.argument = mediaInfo;
	}

	public ViewClickListener(ArticleDetailsView articleDetailsView, RelatedLink relatedLink) {
		this.type = 10;
		this.target = articleDetailsView;
		this.argument = relatedLink;
	}

	public ViewClickListener(FlowBlockListView flowBlockListView, NativeSmartFlow smartFlow) {
		this.type = 17;
		this.target = flowBlockListView;
		this.argument = smartFlow;
	}

	public ViewClickListener(TextViewFeedView textViewFeedView, TranslationLanguages.Language language) {
		this.type = 18;
		this.target = textViewFeedView;
		this.argument = language;
	}

	public ViewClickListener(NewspaperListView.CatalogAdapter catalogAdapter, NewspaperThumbnailHolder holder) {
		this.type = 24;
		this.target = catalogAdapter;
		this.argument = holder;
	}

	public ViewClickListener(RelatedStoriesView.StoryListener listener, Article story) {
		this.type = 25;
		this.target = listener;
		this.argument = story;
	}

	public ViewClickListener(SocialNetworksView socialNetworksView, Uri uri) {
		this.type = 26;
		this.target = socialNetworksView;
		this.argument = uri;
	}

	/**
	 * Code 29 has no case in onClick, so these clicks fall into the default branch.
	 */
	public ViewClickListener(HotSpotsAdapter hotSpotsAdapter, HotSpotInfo hotSpotInfo) {
		this.type = 29;
		this.target = hotSpotsAdapter;
		this.argument = hotSpotInfo;
	}

	/**
	 * Here the data object is the target and the listener the argument, and the page set is read
	 * only when the click happens.
	 */
	public ViewClickListener(PageSetSummary pageSet, FlowBlockListener listener) {
		this.type = 20;
		this.target = pageSet;
		this.argument = listener;
	}

	public ViewClickListener(ChannelHolder channelHolder, FlowBlockListener listener) {
		this.type = 21;
		this.target = channelHolder;
		this.argument = listener;
	}

	public ViewClickListener(InterestsCarouselViewHolder tagListHolder, Tag tag) {
		this.type = 23;
		this.target = tagListHolder;
		this.argument = tag;
	}

	public ViewClickListener(RegionAdapter regionAdapter, Region region) {
		this.type = 3;
		this.target = regionAdapter;
		this.argument = region;
	}

	public ViewClickListener(CountryAdapter countryAdapter, Country country) {
		this.type = 0;
		this.target = countryAdapter;
		this.argument = country;
	}

	public ViewClickListener(CategoryListAdapter adapter, HubItem.Category category) {
		this.type = 1;
		this.target = adapter;
		this.argument = category;
	}

	public ViewClickListener(LanguageAdapter languageAdapter, Language language) {
		this.type = 2;
		this.target = languageAdapter;
		this.argument = language;
	}

	public ViewClickListener(CommentThreadAdapter.CommentViewHolder commentViewHolder, String fullText) {
		this.type = 27;
		this.target = commentViewHolder;
		this.argument = fullText;
	}

	public ViewClickListener(InterestImageLoader interestImageLoader, Interest interest) {
		this.type = 7;
		this.target = interestImageLoader;
		this.argument = interest;
	}

	public ViewClickListener(TocAdapter.Listener listener, TocSection section) {
		this.type = 28;
		this.target = listener;
		this.argument = section;
	}

	/**
	 * The image is the target and the card holder the argument, matching the casts in case 19.
	 */
	public ViewClickListener(ArticleImage topImage, ArticleCardHolder articleCardHolder) {
		this.type = 19;
		this.target = topImage;
		this.argument = articleCardHolder;
	}

	public ViewClickListener(PublicationDetailsController publicationDetailsController, ImageButton imageButton) {
		this.type = 8;
		this.target = publicationDetailsController;
		this.argument = imageButton;
	}

	/**
	 * The user id is what the listener receives; a null listener makes the tap do nothing.
	 */
	public ViewClickListener(UserViewHolder.OnUserClickListener onUserClickListener, String userId) {
		this.type = 15;
		this.target = onUserClickListener;
		this.argument = userId;
	}
}
