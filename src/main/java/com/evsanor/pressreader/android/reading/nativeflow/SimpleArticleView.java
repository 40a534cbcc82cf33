package com.evsanor.pressreader.android.reading.nativeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.article2.Article;

import com.evsanor.pressreader.android.view.AvatarView;

import resources.TranslationLanguages;

import androidx.lifecycle.LifecycleOwner;

import com.bdfm.bdmag.android.R;

import app.resources.ScreenUtils;

/**
 * Article view without hashtags whose bottom padding follows the translation disclaimer's
 * visibility.
 */
@Deprecated
public class SimpleArticleView extends ArticleDetailsView {

    /** The article the view was opened with (before any translation). */
    public Article baseArticle;
    /** The source line above the title; hidden when the author block shows instead. */
    public View sourceView;
    /** The author block (avatar, name and date), hidden until an article with a byline is bound. */
    public View postAuthor;
    public TextView postAuthorTitle;
    public TextView postAuthorDate;
    public AvatarView postAuthorAvatar;
    /** The view's own toolbar at the top of its content (the dialog it shows in has none). */
    public Toolbar toolbar;

    public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner listener) {
        super(context, attrs, null, null, listener);
        sourceView = sourceTitle;
        toolbar = new Toolbar(context);
        contentLayout.addView(toolbar, 0);
        LinearLayout author = new LinearLayout(context);
        author.setOrientation(LinearLayout.HORIZONTAL);
        author.setVisibility(GONE);
        int avatarSize = ScreenUtils.dpToPx(40);
        postAuthorAvatar = new AvatarView(context);
        author.addView(postAuthorAvatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(LinearLayout.VERTICAL);
        postAuthorTitle = new TextView(context);
        postAuthorDate = new TextView(context);
        names.addView(postAuthorTitle);
        names.addView(postAuthorDate);
        author.addView(names);
        postAuthor = author;
        // Right under the source line, where the byline replaces it.
        int sourceIndex = sourceTitle != null ? contentLayout.indexOfChild(sourceTitle) : -1;
        contentLayout.addView(author, sourceIndex >= 0 ? sourceIndex + 1 : contentLayout.getChildCount());
    }

    /**
     * Puts the article's main title on the toolbar; with withSection its section name (when it
     * has one) goes under it as the subtitle.
     */
    public void updateToolbarTitle(boolean withSection) {
        if (article == null) {
            return;
        }
        toolbar.setTitle(article.getMainTitle());
        toolbar.setSubtitle(withSection ? article.getSectionName() : null);
    }

    /** Shows the article in the language picked (applyTranslation). */
    public void onTranslationRequested(TranslationLanguages.Language language) {
        applyTranslation(language);
    }

    @Override
    public void updateHashtagView() {
    }

    @Override
    public void onArticleReset() {
        // Hiding the disclaimer and dropping the bottom padding to zero keeps no empty gap under
        // the content.
        translationDisclaimer.setVisibility(GONE);
        scrollContainer.setPadding(
            scrollContainer.getPaddingLeft(),
            scrollContainer.getPaddingTop(),
            scrollContainer.getPaddingRight(),
                0
        );
        scrollContainer.requestLayout();
    }

    @Override
    public void onPause() {
        // The disclaimer shows again and 40dp of bottom padding keeps it from covering the end of
        // the scroll content.
        translationDisclaimer.setVisibility(VISIBLE);
        scrollContainer.setPadding(
            scrollContainer.getPaddingLeft(),
            scrollContainer.getPaddingTop(),
            scrollContainer.getPaddingRight(),
            ScreenUtils.dpToPx(40)
        );
        scrollContainer.requestLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.article_flow_layout_simple;
    }

    @Override
    public void onDetachedFromWindow() {
        // Subscriptions are cleared after the superclass detach so nothing updates a view that has
        // left the window.
        super.onDetachedFromWindow();
        clearSubscriptions();
    }

}
