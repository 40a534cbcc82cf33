/*
 * Builds a horizontal row of related-story cards inside a layout inflated by initViews.
 * showStories clears the row and sizes each card from the available width and story count. It
 * fills title, source and time, gives the description whatever is left of four lines after the
 * measured title, then wires the menu and the card click. Subclasses change how card taps are
 * handled by overriding bindStoryClick.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.article.ArticleSizes;
import app.article.card.ArticleViewHelper;
import app.article2.Article;
import app.di.AppComponent4;
import app.publications2.ViewClickListener;
import app.resources.ScreenUtils;

import listeners.SingleClickListener;

import com.bdfm.bdmag.android.R;

import java.util.List;

public class RelatedStoriesView extends FrameLayout {

    /**
     * Container of the story cards. It is found by initViews, which every constructor calls before
     * showStories can use it.
     */
    public LinearLayout storiesList;
    public static final int DEFAULT_FLAGS = 0;

    public RelatedStoriesView(Context context) {
        super(context);
        initViews();
    }

    public void showStories(List<Article> stories, int actionBarSize, StoryListener listener) {
        // For a null or empty list the view is hidden and returns before removeAllViews, so old
        // cards stay in the hidden row.
        boolean gotStories = stories != null && stories.size() > 0;
        setVisibility(gotStories ? VISIBLE : GONE);
        if (!gotStories)
            return;

        storiesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());

        // Requires this view to already have LinearLayout.LayoutParams, since the cast and the
        // margin reads below depend on them.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        final int horizontalSpacing = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
        // actionBarSize serves as the total width, minus this view's side margins.
        int availableWidth = actionBarSize - layoutParams.leftMargin - layoutParams.rightMargin;

        // Story width is 50% for up to 2 stories; with more stories it is 40% on tablets and 60% otherwise.
        int storyWidth;
        int collectionSize = stories.size();
        boolean ifCollectionSmall = collectionSize <= 2;
        if (ifCollectionSmall) {
            // Example with 1000 px available and 10 px spacing: up to two stories give
            // (1000-30)*0.5 = 485, a tablet with three or more gives 970*0.4 = 388, and a phone
            // gives 600-10 = 590.
            storyWidth = (int)((availableWidth - horizontalSpacing * 3) * 0.5);
        } else {
            if (ScreenUtils.isTablet()) {
                storyWidth = (int) ((availableWidth - horizontalSpacing * 3) * 0.4);
            } else {
                storyWidth = (int) (availableWidth * 0.6) - horizontalSpacing;
            }
        }
        // Keeps the width non-negative when margins and spacing exceed the available width.
        storyWidth = Math.max(0, storyWidth);

        int index = 0;
        for (Article story : stories) {
            View storyViewContainer = inflater.inflate(R.layout.article_homefeed_related_story, null);
            TextView titleLabel = storyViewContainer.findViewById(R.id.related_title);
            TextView descriptionLabel = storyViewContainer.findViewById(R.id.related_description);
            TextView statusLabel = storyViewContainer.findViewById(R.id.related_status);
            TextView timeLabel = storyViewContainer.findViewById(R.id.related_time);
            Space spaceView = storyViewContainer.findViewById(R.id.space);
            View contextMenu = storyViewContainer.findViewById(R.id.related_contextMenu);
            if (titleLabel != null) {
                // Sizes pass through ArticleSizes.adjustSize, so the title measurement below uses
                // the adjusted size.
                titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(18));
                titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (descriptionLabel != null) {
                descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(16));
                // The Merriweather font is applied only when the reader setting for the default
                // font is off.
                if(!AppComponent4.getInstance().getAppSettings().readerSettings.useDefaultFont){
                    descriptionLabel.setTypeface(ResourcesCompat.getFont(descriptionLabel.getContext(), R.font.merriweather));
                }
            }
            if (timeLabel != null) {
                timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ArticleSizes.adjustSize(14));
                timeLabel.setLineSpacing(0, 1.1f);
            }

            titleLabel.setText(story.getTitleBlock() != null ? story.getTitleBlock().text : "");

            // Source and time come from the issue when present, otherwise from the byline. With
            // neither, both labels are cleared.
            if(story.issue != null) {
                ArticleViewHelper.INSTANCE.bindIssueSource(story.issue, statusLabel, false);

                if (timeLabel != null) {
                    timeLabel.setText(ArticleViewHelper.INSTANCE.formatIssueDate(getContext(), story.issue));
                }
            } else if(story.byline != null) {
                statusLabel.setText(story.byline.getCreatorName());
                if(timeLabel != null) {
                    timeLabel.setText(ArticleViewHelper.INSTANCE.formatPostTime(getContext(), story.byline.getCreated()));
                }
            } else {
                statusLabel.setText(null);
                timeLabel.setText(null);
            }

            // Measures the title at the final card width with the title's paint, after its size
            // and bold typeface were set, so the line count matches what is drawn.
            StaticLayout staticLayout = new StaticLayout(story.getTitleBlock() != null ? story.getTitleBlock().text : "",
                    titleLabel.getPaint(), storyWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            // Title and description share four lines. A two-line title leaves two description
            // lines, and a title of four or more lines hides the description and shows the spacer
            // instead.
            int descLinesOnly = 4 - staticLayout.getLineCount();
            descriptionLabel.setVisibility(descLinesOnly > 0 ? VISIBLE : GONE);
            spaceView.setVisibility(descLinesOnly > 0 ? GONE : VISIBLE);
            if (descLinesOnly > 0) {
                descriptionLabel.setMaxLines(descLinesOnly);
                descriptionLabel.setText(story.getPreviewText());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(storyWidth, LayoutParams.MATCH_PARENT);
            // Every card except the last gets spacing on its right.
            if (index < stories.size() - 1)
                params.rightMargin = horizontalSpacing;

            titleLabel.requestLayout();
            //to put stories in viewport we must assign them z-indexes by x-translation dependent on collection size.
            storyViewContainer.setTranslationX(collectionSize - index);

            storiesList.addView(storyViewContainer, params);
            ++index;

            // The menu click goes through a ViewClickListener built from the listener and this
            // story.
            contextMenu.setOnClickListener(new ViewClickListener(listener, story));
            // Hook for the card tap. The default below fires onStoryClicked through a
            // SingleClickListener, and the embedded subclass leaves it empty.
            bindStoryClick(listener, story, storyViewContainer);
        }
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);
        storiesList = findViewById(R.id.related_stories_list);
    }

    public void bindStoryClick(final StoryListener listener, final Article article, final View storyView) {
        storyView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onStoryClicked(article);
            }
        });
    }

    /**
     * onStoryClicked is called by the card tap handling. Menu taps reach the listener through
     * ViewClickListener.
     */
    public interface StoryListener {
        void onStoryClicked(Article story);
        void onStoryMenuClicked(Article article, View view);
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
