/*
 * Fills an article card's views from an Article and holds the helpers those cards share.
 * bindArticle, bindWithDefaults and bindArticleWithMaxLines replace a missing ArticleConfig with a
 * default one and all end in populateArticleViews. That method looks up child views by id and
 * skips most that the layout lacks. It sets the status lines, tags, similar-story and comment
 * counters, title and description sizes, the lead image and the click listeners. Splitting lines
 * between title and preview text is left to a TitleLayoutListener that runs on the next layout.
 * App settings are read once into the static appConfig and used by every bind; the other methods
 * build source logos, mastheads, date strings and search highlights.
 */
package app.article.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;

import app.article2.Article;
import app.article2.Issue;
import app.article2.TextBlock;
import catalog.ImageInfo;
import app.settings2.AppConfig;
import app.settings2.AppSettings;
import app.di.AppComponent4;
import app.feed.CallbackDispatcher;
import app.feed.FlowBlockListener;
import app.common.UiHelpers;
import app.items.ArticleItem.ArticleConfig;
import app.resources.ScreenUtils;
import app.imagetransform.TopCropInsideTransformation;
import app.article.ArticleSizes;
import app.dispatch.ActionDispatcher;
import app.dispatch.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;
import java.util.regex.Pattern;
import android.util.TypedValue;

public final class ArticleViewHelper {
    /**
     * Single shared instance; populateArticleViews reaches its own helpers through it.
     */
    public static final ArticleViewHelper shared = new ArticleViewHelper();
    /** The same helper under the name Kotlin-style callers read it by. */
    public static final ArticleViewHelper INSTANCE = shared;
    /**
     * Read once when the class is initialised, so AppComponent4 must already be set up the first
     * time this class is touched; the similar-stories and comments checks read it on every bind.
     */
    public static final AppConfig appConfig;

    static {
        appConfig = AppComponent4.getInstance().getAppSettings();
    }

    // Bit 8 of the mask selects the default config; otherwise bindArticle falls back to it on null
    public static void bindWithDefaults(ArticleViewHelper articleViewHelper, FlowBlockListener flowBlockListener, View view, Article article, ArticleConfig articleConfig, int i) {
        // Example: with i = 9 the bit is set and the passed config is ignored in favour of a fresh
        // default; with i = 6 the passed config is used as given.
        articleViewHelper.bindArticle(flowBlockListener, view, article, (i & 8) != 0 ? new ArticleConfig(false, false, false, false, false, false, 63) : articleConfig);
    }

    /**
     * i is the total line budget shared by title and preview: the title is capped at i - 1 lines,
     * and TitleLayoutListener gives the preview whatever the laid-out title leaves.
     */
    public final void bindArticleWithMaxLines(FlowBlockListener flowBlockListener, View view, Article article, int i, ArticleConfig articleConfig) {
        populateArticleViews(flowBlockListener, view, article, true, i, articleConfig != null ? articleConfig : new ArticleConfig(false, false, false, false, false, false, 63));
    }

    public final void bindArticle(FlowBlockListener flowBlockListener, View view, Article article, ArticleConfig articleConfig) {
        if (articleConfig == null) {
            articleConfig = new ArticleConfig(false, false, false, false, false, false, 63);
        }
        // Fixed budget of 4 lines with title fitting on: the title is capped at 3 lines and the
        // preview gets 4 minus the title's laid-out line count.
        populateArticleViews(flowBlockListener, view, article, true, 4, articleConfig);
    }

    /**
     * z turns on title fitting (title capped at i - 1 and preview shown) and i is the line budget.
     * articleConfig must be non-null, since its flags are read without a check. The view must be a
     * ViewGroup, and when the article has an issue it must contain R.id.status.
     */
    public final void populateArticleViews(final FlowBlockListener flowBlockListener, View view, final Article article, boolean z, int i, ArticleConfig articleConfig) {
        String str;
        TextView textView = (TextView) view.findViewById(R.id.status);
        Issue issue = article.issue;
        kotlin.Unit unit = null;
        // With an issue, the first status line shows its source and the second shows either text
        // or the issue date; unit marks that this branch ran.
        if (!(issue == null)) {
            if (articleConfig.hideIssueTitle) {
                textView.setVisibility(View.GONE);
            } else {
                ArticleViewHelper articleViewHelper = shared;
                // Passing false makes bindIssueSource use the preview image unless the dark theme
                // is on.
                articleViewHelper.bindIssueSource(issue, textView, false);
                textView.setVisibility(View.VISIBLE);
            }
            if (articleConfig.showIssueAuthorOrPublicationNameInsteadDate) {
                TextView textView2 = (TextView) view.findViewById(R.id.status_line2);
                if (textView2 != null) {
                    // Fallback order: summary block text, then the issue title, then an empty
                    // string, so setText always gets a non-null value.
                    TextBlock summaryBlock = article.getSummaryBlock();
                    if (summaryBlock == null) {
                        str = null;
                    } else {
                        str = summaryBlock.text;
                    }
                    if (str == null) {
                        if (issue != null) {
                            str = issue.getTitle();
                            if (str == null) {
                                str = "";
                            }
                        } else {
                            str = "";
                        }
                    }
                    textView2.setText(str);
                }
            } else {
                ArticleViewHelper articleViewHelper2 = shared;
                TextView textView3 = (TextView) view.findViewById(R.id.status_line2);
                if (textView3 != null) {
                    Context context = view.getContext();
                    // The second line shows the issue date as built by formatIssueDate.
                    textView3.setText(articleViewHelper2.formatIssueDate(context, issue));
                }
            }
            unit = kotlin.Unit.INSTANCE;
        }
        // unit is set only when the article has an issue, so this posting-time path runs only for
        // issue-less articles. article.byline must then be non-null.
        if (unit == null) {
            TextView textView4 = (TextView) view.findViewById(R.id.status_line2);
            if (!(textView4 == null)) {
                Context context2 = view.getContext();
                Date date = article.byline.getCreated();
                // Shows a relative age in minutes or hours, or a date once a day has passed, as
                // built by formatPostTime.
                textView4.setText(formatPostTime(context2, date));
            }
        }
        TagsPanel tagsPanel = (TagsPanel) view.findViewById(R.id.tags_panel);
        if (!(tagsPanel == null)) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout when there are no
            // tags.
            if (article.ads.isEmpty()) {
                tagsPanel.setVisibility(View.INVISIBLE);
            } else {
                tagsPanel.setVisibility(View.VISIBLE);
            }
            // Tags and a listener are set even when the list is empty and the panel is hidden; the
            // size 14 is converted to pixels first.
            float explicitTextSize = ScreenUtils.toPixelsFloat(14);
            tagsPanel.setClickable(true);
            tagsPanel.setExplicitTextSize(explicitTextSize);
            tagsPanel.setTags(article.ads);
            tagsPanel.setListener(new TagsSectionListener(flowBlockListener, 0));
        }
        TextView textView5 = (TextView) view.findViewById(R.id.status_similar);
        TextView textView6 = (TextView) view.findViewById(R.id.status_similar_caption);
        if (!(textView5 == null)) {
            // Shown only for a positive priority with similar articles enabled in the reading
            // settings; the priority itself is the count put into the string.
            boolean z3 = article.priority > 0 && appConfig.readingSettings.showSimilarArticle;
            if (z3) {
                textView5.setVisibility(View.VISIBLE);
                textView5.setText(textView5.getResources().getString(R.string.more_articles, Integer.valueOf(article.priority)));
                textView5.setOnClickListener(new ArticleActionListener(flowBlockListener, article, 3));
            } else {
                textView5.setVisibility(View.GONE);
            }
            if (!(textView6 == null)) {
                // The caption follows the counter's visibility unless the config hides it, and its
                // click goes to a ButtonClickForwarder built on the counter.
                textView6.setVisibility((z3 && !articleConfig.hideSimilarStoriesCaption) ? View.VISIBLE : View.GONE);
                textView6.setOnClickListener(new ButtonClickForwarder(textView5, 1));
            }
        }
        final TextView textView7 = (TextView) view.findViewById(R.id.status_comments);
        final TextView textView8 = (TextView) view.findViewById(R.id.status_comments_caption);
        if (!(textView7 == null)) {
            // The comments counter needs a positive pageNumber and the comments feature flag; the
            // number shown is pageNumber itself.
            boolean z4 = article.pageNumber > 0 && appConfig.featureFlags.isCommentsEnabled;
            if (z4) {
                textView7.setVisibility(View.VISIBLE);
                textView7.setText(String.valueOf(article.pageNumber));
                textView7.setOnClickListener(new ArticleActionListener(flowBlockListener, article, 1));
            } else {
                textView7.setVisibility(View.GONE);
            }
            if (!(textView8 == null)) {
                String string = textView8.getResources().getString(R.string.comments);
                Locale locale = Locale.getDefault();
                // The caption is the comments string lower-cased for the device's default locale.
                String lowerCase = string.toLowerCase(locale);
                textView8.setText(lowerCase);
                textView8.setVisibility((z4 && !articleConfig.hideCommentsCaption) ? View.VISIBLE : View.GONE);
                textView8.setOnClickListener(new ButtonClickForwarder(textView7, 0));
            }
        }
        final TextView textView9 = (TextView) view.findViewById(R.id.title);
        TextView textView10 = (TextView) view.findViewById(R.id.description);
        View findViewById = view.findViewById(R.id.status_frame);
        final View findViewById2 = view.findViewById(R.id.image_contextMenu);
        if (!(findViewById2 == null)) {
            // Each ArticleActionListener here gets its own code: 0 for the whole card, 1 for
            // comments, 2 for the context menu, 3 for similar stories.
            findViewById2.setOnClickListener(new ArticleActionListener(flowBlockListener, article, 2));
        }
        if (!(textView9 == null)) {
            // The layout may store a preferred size as a String tag. A missing or non-String tag
            // becomes "0" and so the 20 sp default, while a String that is not an integer makes
            // parseInt throw.
            Object tag = textView9.getTag(R.id.defaultTextSize);
            if (!(tag instanceof String)) {
                tag = null;
            }
            String str3 = (String) tag;
            if (str3 == null) {
                str3 = "0";
            }
            int parseInt = Integer.parseInt(str3);
            if (parseInt > 0) {
                // Both branches scale through ArticleSizes.adjustSize and set bold, so only the
                // base size differs.
                textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(parseInt));
                textView9.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(20));
                textView9.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        if (!(textView10 == null)) {
            // Same tag rule as the title, with 16 sp as the default and no typeface change.
            Object tag2 = textView10.getTag(R.id.defaultTextSize);
            if (!(tag2 instanceof String)) {
                tag2 = null;
            }
            String str4 = (String) tag2;
            if (str4 == null) {
                str4 = "0";
            }
            int parseInt2 = Integer.parseInt(str4);
            if (parseInt2 > 0) {
                textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(parseInt2));
            } else {
                textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16));
            }
        }
        if (textView9 != null) {
            // Registered before the title text and max lines are set, so it fires on the layout
            // those changes bring and can read the real line count; it removes itself after one
            // call.
            textView9.addOnLayoutChangeListener(new TitleLayoutListener(textView9, z, textView10, view, findViewById, findViewById2, article, i));
        }
        if (!(textView9 == null)) {
            // A missing title block or missing text gives an empty title.
            TextBlock titleBlock = article.getTitleBlock();
            String str5 = "";
            if (titleBlock != null) {
                String str6 = titleBlock.text;
                if (str6 != null) {
                    str5 = str6;
                }
            }
            textView9.setText(str5);
        }
        if (!(textView9 == null)) {
            // With fitting on, one line of the budget is held back for the preview: i = 4 caps the
            // title at 3 lines.
            textView9.setMaxLines(z ? i - 1 : i);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (!(imageView == null)) {
            if (!(article.lead == null)) {
                // Clears the drawable first so a reused view does not show the previous article's
                // image while loading; when lead is null the image view is left as it is.
                imageView.setImageDrawable(null);
                // Full request at 800 with a crossfade, plus a thumbnail request through
                // createLoader. Both apply the same TopCropInsideTransformation, so the thumbnail
                // and the final image share the same crop.
                Glide.with(imageView).load(UiHelpers.createPageLoader(null, article.lead, 800)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropInsideTransformation())).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .thumbnail(Glide.with(imageView).load(UiHelpers.createLoader(null, article.lead)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new TopCropInsideTransformation()))).into(imageView);
            }
        }
        // Stores this card view on the article; the cast below requires view to be a ViewGroup.
        article.origin = view;
        ((ViewGroup) view).setOnClickListener(new ArticleActionListener(flowBlockListener, article, 0));
    }

    /**
     * str2 is a logo URL. With one, the text is set and Glide puts the logo on the left through
     * SourceIconTarget, which may blank the text. Without one, compound drawables are cleared so a
     * reused view loses any earlier logo.
     */
    public final void setTextWithLogo(String str, String str2, TextView textView) {
        Context context = textView.getContext();
        if (str2 != null) {
            textView.setText(str);
            RequestBuilder request = Glide.with(context).asDrawable().load(str2);
            request.into(new SourceIconTarget(textView, context));
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setText(str);
    }

    /**
     * z picks the white image id over the colour one; a missing rights object or id falls back to
     * the plain title with no logo.
     */
    public final void loadMasthead(io.reactivex.internal.disposables.DisposableContainer subscriptions, CatalogItem catalogItem, TextView textView, boolean z) {
        String str;
        if (z) {
            ImageInfo imageInfo = catalogItem.rights;
            str = null;
            if (imageInfo != null) {
                str = imageInfo.whiteImageId;
            }
        } else {
            ImageInfo imageInfo2 = catalogItem.rights;
            str = null;
            if (imageInfo2 != null) {
                str = imageInfo2.colorImageId;
            }
        }
        // The image is requested at the masthead height from resources.
        int dimensionPixelOffset = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        if (str != null) {
            io.reactivex.Single loadImage = ImageInfo.ImageLoader.loadImage(str, dimensionPixelOffset);
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(catalogItem, textView);
            ActionDispatcher actionDispatcher = ActionDispatcher.PRINT_STACK_TRACE;
            // CallbackDispatcher receives the loaded result and errors go to
            // ActionDispatcher.PRINT_STACK_TRACE.
            io.reactivex.internal.observers.ConsumerSingleObserver consumerObserver = new io.reactivex.internal.observers.ConsumerSingleObserver<>(callbackDispatcher, actionDispatcher);
            // The observer is then added to subscriptions, which must be a CompositeDisposable;
            // disposing that container cancels a load that has not finished.
            loadImage.subscribe(consumerObserver);
            ((io.reactivex.disposables.CompositeDisposable) subscriptions).add(consumerObserver);
            return;
        }
        setTextWithLogo(catalogItem.title, null, textView);
    }

    /**
     * z or the dark theme selects the thumbnail URL, otherwise the preview URL is used; both are
     * sized to the masthead height. A context that is not an Activity passes null to
     * resolveDarkTheme.
     */
    public final void bindIssueSource(Issue issue, TextView textView, boolean z) {
        AppSettings remoteConfig = AppComponent4.getInstance().getRemoteConfig();
        Context context = textView.getContext();
        boolean darkTheme = remoteConfig.resolveDarkTheme(context instanceof Activity ? (Activity) context : null);
        int dimensionPixelOffset = textView.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_source_masthead_height);
        String previewUrl = (!z && !darkTheme) ? issue.getPreviewUrl(dimensionPixelOffset) : issue.getThumbnailUrl(dimensionPixelOffset);
        setTextWithLogo(issue.getTitle(), previewUrl, textView);
    }

    /**
     * issue.getDate() must be non-null; the flags are fixed, so every card gets the same date
     * style.
     */
    public final CharSequence formatIssueDate(Context context, Issue issue) {
        String formatDateTime = DateUtils.formatDateTime(context, issue.getDate().getTime(), 524288);
        return formatDateTime;
    }

    /**
     * Age in whole minutes, truncated: 59 gives minutes_ago with 59, 60 to 119 give hour_ago, 125
     * gives hours_ago with 2, and 1440 or more gives the medium date. A date in the future gives a
     * negative minute count and so minutes_ago.
     */
    public final String formatPostTime(Context context, Date date) {
        long time = date.getTime();
        long currentTimeMillis = (System.currentTimeMillis() - time) / 60000;
        try {
            if (currentTimeMillis < 1440) {
                if (currentTimeMillis < 60) {
                    String string = context.getResources().getString(R.string.minutes_ago, Long.valueOf(currentTimeMillis));
                    return string;
                }
                long j = currentTimeMillis / 60;
                // The singular string is used only when the truncated hour count is exactly 1.
                String string2 = context.getResources().getString(((int) j) == 1 ? R.string.hour_ago : R.string.hours_ago, Long.valueOf(j));
                return string2;
            }
            String format = DateFormat.getMediumDateFormat(context).format(Long.valueOf(time));
            return format;
        } catch (UnknownFormatConversionException e) {
            Logger.errorWithThrowable("ArticleViewHelper", e);
            return "";
        }
    }

    /**
     * str is the text, str2 a single phrase used only when the keyword list is empty, list the
     * keywords, and i a display length used to cut the text near the first match. str2 must be
     * non-null. Offsets of the returned spans refer to the text after soft hyphens are removed.
     */
    public final Spannable highlightSearchTerms(Context context, String str, String str2, List<String> list, int i) {
        // With no keywords and no phrase, the original text is returned as it is, soft hyphens
        // included.
        if ((list == null || list.isEmpty()) && str2.length() == 0) {
            return new SpannableString(str);
        }
        int highlightColor = androidx.core.content.ContextCompat.getColor(context, R.color.highlight_link) & 1728053247;
        // Soft hyphens would break the keyword search
        String cleanText = kotlin.text.StringsKt.replace(str, "\u00ad", "", false);
        SpannableString spannableString = new SpannableString(cleanText);
        if (!(list == null || list.isEmpty())) {
            if (i > 0) {
                // Cut the text so that the first keyword match stays visible within the given length
                ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    int index = kotlin.text.StringsKt.indexOf(cleanText, it.next(), 0, true);
                    if (index == -1) {
                        // An absent keyword counts as the text length, so it can only be the
                        // minimum when no keyword is found.
                        index = cleanText.length();
                    }
                    arrayList.add(Integer.valueOf(index));
                }
                Integer num = kotlin.collections.CollectionsKt.minOrNull((Iterable<Integer>) arrayList);
                int intValue = num == null ? cleanText.length() : num.intValue();
                int i3 = i / 4;
                // Example: i = 100 gives i3 = 25. A first match at 150 is past 75, so the text is
                // cut from 150 - 100 + 25 = 75 and prefixed with an ellipsis, which puts the match
                // 76 characters in. A match at or before 75, or no match, leaves the text whole.
                if (intValue < cleanText.length() && intValue > i - i3) {
                    String substring = cleanText.substring(intValue - i + i3);
                    cleanText = "\u2026" + substring;
                    // The spannable is rebuilt so that spans use offsets into the shortened text.
                    spannableString = new SpannableString(cleanText);
                }
            }
            String str3 = list.get(0);
            int i2;
            // The first keyword is highlighted at every case-insensitive occurrence; each search
            // restarts after the previous hit, so hits never overlap.
            for (int i4 = 0; kotlin.text.StringsKt.indexOf(cleanText, str3, i4, true) >= 0; i4 = i2 + str3.length()) {
                i2 = kotlin.text.StringsKt.indexOf(cleanText, str3, i4, true);
                spannableString.setSpan(new BackgroundColorSpan(highlightColor), i2, str3.length() + i2, 33);
            }
            // These keywords match only at the start of the text or after whitespace, and the span
            // runs on to the end of the word; PatternQuoter makes each keyword literal. Example:
            // "read" marks all of "readers" but nothing in "bread".
            if (list.size() > 1) {
                // The remaining keywords also match as word prefixes
                String pattern = "(?<=\\s|^)(?:"
                        + kotlin.collections.CollectionsKt.joinToString(list.subList(1, list.size()), "|", "", "", -1, "...", PatternQuoter.INSTANCE)
                        + ")\\w*";
                // Case-insensitive; when that flag is set, Unicode case folding is added as well.
                kotlin.text.RegexOption option = kotlin.text.RegexOption.IGNORE_CASE;
                int value = option.getValue();
                Pattern compile = Pattern.compile(pattern, (value & 2) != 0 ? value | 0x40 : value);
                kotlin.text.Regex regex = new kotlin.text.Regex(compile);
                if (cleanText.length() < 0) {
                    throw new IndexOutOfBoundsException("Start index out of bounds: " + 0 + ", input length: " + cleanText.length());
                }
                Iterable matches = kotlin.sequences.SequencesKt.asIterable(regex.findAll(cleanText, 0));
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(matches, 10));
                for (kotlin.text.MatchResult match : (Iterable<kotlin.text.MatchResult>) matches) {
                    // A match range is inclusive, hence last + 1 as the span end.
                    spannableString.setSpan(new BackgroundColorSpan(highlightColor), match.getRange().getFirst(), match.getRange().getLast() + 1, 33);
                    arrayList2.add(kotlin.Unit.INSTANCE);
                }
            }
            return spannableString;
        } else if (!(str2.length() > 0)) {
            return spannableString;
        } else {
            int index;
            // The phrase is highlighted at every case-insensitive, non-overlapping occurrence, in
            // the same way as the first keyword above.
            for (int i5 = 0; kotlin.text.StringsKt.indexOf(cleanText, str2, i5, true) >= 0; i5 = str2.length() + index) {
                index = kotlin.text.StringsKt.indexOf(cleanText, str2, i5, true);
                spannableString.setSpan(new BackgroundColorSpan(highlightColor), index, str2.length() + index, 33);
            }
            return spannableString;
        }
    }
}
