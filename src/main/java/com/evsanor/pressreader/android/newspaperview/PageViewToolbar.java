/*
 * Inflates the page_view_toolbar layout into this RelativeLayout, finds its title, position,
 * masthead, slider and button views, and turns each button click into a ToolbarEvent posted on the
 * shared EventBus, so the toolbar holds no action logic of its own. Most child views are
 * null-checked after lookup, and tablets and phones wire different navigation buttons. setItem
 * supplies the library item and issue date that updateTitle formats into the position line, so
 * setItem has to run before updateTitle.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;

import bus.EventBus;
import compat.ColorUtils;
import app.events2.ToolbarEvent;
import app.article2.Page;
import app.resources.ScreenUtils;

import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {
    public static final int NO_FLAGS = 0;

    public final SearchView searchView;
    public final ImageView pageModeButton;

    public final TextView positionView;
    public final TextView titleView;
    public final ImageView mastHeadView;
    /**
     * Set by setItem; updateTitle reads it without a null check, so it must be assigned before
     * updateTitle runs.
     */
    public MyLibraryItem item;

    public final View topBar;
    public View bottomBar;

    public final ImageView bookmarkButton;
    public final ImageView shareButton;
    public final ImageView switchButton;
    public final ImageView listenButton;
    public final View switchSpacer;

    /**
     * Issue date formatted in setItem; it is shown in front of the page position, or alone when
     * the item has no pages.
     */
    public String date;

    /**
     * Binds one ToolbarButton value to a view, so every button shares the same click path into
     * postEvent.
     */
    private class ToolbarClickListener implements View.OnClickListener {
        private final ToolbarEvent.ToolbarButton button;

        ToolbarClickListener(ToolbarEvent.ToolbarButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            postEvent(button, view);
        }
    }

    public final PageSliderCompact pageSlider;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates with this view as root, so the findViewById calls below search the toolbar's
        // own children.
        LayoutInflater.from(context).inflate(R.layout.page_view_toolbar, this);

        this.topBar = findViewById(R.id.pageViewToolbarTop);
        topBar.setBackgroundResource(R.drawable.newspaper_view_toolbar);

        searchView = findViewById(R.id.searchView);

        if (searchView != null) {
            searchView.setIconifiedByDefault(true);

        }

        titleView = findViewById(com.comscore.R.id.title);
        mastHeadView = findViewById(R.id.title_masthead);
        positionView = findViewById(R.id.title_current_position);

        pageSlider = findViewById(R.id.pageSliderCompact);

        pageModeButton = findViewById(R.id.icPageMode);
        pageModeButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.PageMode));

        ImageView more = findViewById(R.id.icMore);
        if (more != null) {
            more.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.More));
        }
        // Tablets get a white-tinted home button and a page-slider button; phones get a
        // white-tinted back button instead.
        if(ScreenUtils.isTablet()) {
            ImageView home = findViewById(R.id.icHome);
            if (home != null) {
                home.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                home.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Home));
            }
            if (findViewById(R.id.icPageSlider) != null) {
                findViewById(R.id.icPageSlider).setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.PageSlider));
            }
        } else {
            ImageView back = findViewById(R.id.back);
            if(back != null){
                back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                back.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Back));
            }
        }

        this.bottomBar = findViewById(com.comscore.R.id.bottom);

        View tocButton = findViewById(R.id.tools_toc);
        if (tocButton != null) {
            tocButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Toc));
        }

        listenButton = findViewById(R.id.tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Listen));
        }

        switchButton = findViewById(R.id.tools_switch_to_sf);
        if(switchButton != null) {
            switchButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.SwitchView));
        }
        switchSpacer = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView moreButton = findViewById(R.id.tools_more);
        if (moreButton != null) {
            moreButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.More));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Share));
        }

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Bookmarks));
        }

        // Starts in single-page mode, so the page-mode button shows the double-page icon.
        setDoublePage(false);
    }

    /**
     * Reuses the tablet home view as a back button: it gets a tinted back arrow, posts Back
     * instead of Home on click, and gets back-button accessibility text.
     */
    public void setupBackButton() {
        ImageView backButton = findViewById(R.id.icHome);
        if (backButton != null) {
            backButton.setImageDrawable(ColorUtils.DrawableLoader.getColoredDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
            backButton.setOnClickListener(new ToolbarClickListener(ToolbarEvent.ToolbarButton.Back));
            backButton.setContentDescription(getContext().getString(R.string.back_desc));

        }

    }

    /** A toolbar action: posted as the button's event, with the view it is anchored on. */
    public void onToolbarAction(ToolbarEvent.ToolbarButton b, View v) {
        postEvent(b, v);
    }

    /**
     * Final, so every click, whether from a listener or from onToolbarAction, reaches the bus the
     * same way with its source view.
     */
    public final void postEvent(ToolbarEvent.ToolbarButton b, View v) {
        EventBus.instance.dispatcher.post(new ToolbarEvent(b, v));
    }

    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the toolbar's space reserved in the parent layout.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Example: currentPageNumber 4 on a middle page in double-page mode with preview off passes 4,
     * 5 and the page count to title_page_spread; with preview on the first two become 5 and 4.
     */
    public void updateTitle(boolean doublePageMode) {
        if (positionView != null) {
            positionView.setVisibility(View.VISIBLE);

            if(item.articles != null && item.articles.getPages() != null && item.articles.getPages().size() > 0) {
                // currentPageNumber is 1-based, hence the minus one when indexing the page list.
                Page page = item.articles.getPages().get(item.currentPageNumber - 1);

                String position;
                // First and last pages stand alone even in double-page mode, so they use the
                // single-page format.
                if (!doublePageMode || (page.isFirstPage() || page.isLastPage())) {
                    position = String.format(getContext().getString(R.string.title_page), page.pageNumber, item.getPageCount());
                } else {
                    if (item.isPreviewEnabled()) {
                        position = String.format(getContext().getString(R.string.title_page_spread), page.pageNumber + 1, page.pageNumber, item.getPageCount());

                    } else {
                        position = String.format(getContext().getString(R.string.title_page_spread), page.pageNumber, page.pageNumber + 1, item.getPageCount());
                    }
                }

                // A non-empty date is put in front, separated by a middle dot.
                if (!TextUtils.isEmpty(date)) {
                    position = String.format("%1$s \u00B7 %2$s", date, position);
                }

                positionView.setText(position);

                if (pageSlider != null) {
                    pageSlider.activatePages();
                }
            } else {
                // Without page data only the date is shown.
                positionView.setText(date);
            }
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * Hidden parts become GONE so the layout reclaims their space; the slider's visibility is set
     * independently of the bar.
     */
    public void setBottomVisibility(boolean visible, boolean hasPageSlider) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (pageSlider != null){
            pageSlider.setVisibility(hasPageSlider ? View.VISIBLE : View.GONE);
        }
    }

    public void setDoublePage(boolean value) {
        if(pageModeButton != null) {
            // Shows the single-page icon while double-page mode is on, and the double-page icon
            // otherwise.
            pageModeButton.setImageResource(value ? R.drawable.i_singlepage : R.drawable.i_doublepage);
        }

    }

    public void setDoublePageVisibility(boolean value){
        if (pageModeButton != null) {
            pageModeButton.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On tablets, pins icHome to the right edge for preview items and pageViewToolbarTopRight
     * otherwise. It then loads the white masthead if its path exists, formats the issue date with
     * date_format_1 in the default locale, and refreshes the title in single-page mode.
     */
    public void setItem(MyLibraryItem item) {
        this.item = item;
        if(ScreenUtils.isTablet() ) {
            View homeButton = item.isPreviewEnabled() ? findViewById(R.id.icHome) : findViewById(R.id.pageViewToolbarTopRight);
            if (homeButton != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) homeButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        if (this.item.getWhiteMastheadDir().exists()) {
            setMastHead(this.item.getWhiteMastheadDir());
        }
        date = this.item.formatIssueDate(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updateTitle(false);
    }

    /**
     * On success the decoded image replaces the text title; any Throwable during decoding or
     * display, such as running out of memory on a large bitmap, falls back to the text title.
     */
    public void setMastHead(File bitmapFile) {
        if (mastHeadView != null) {
            try {
                mastHeadView.setImageBitmap(BitmapFactory.decodeFile(bitmapFile.getAbsolutePath()));
                mastHeadView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } catch (Throwable e) {
                mastHeadView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if(titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTopVisibility(boolean visible) {
        // INVISIBLE keeps the top bar's height reserved while hidden.
        topBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows or hides the page slider together with the bottom bar.
     */
    public void setBottomVisibility(boolean visible) {
        setBottomVisibility(visible, visible);
    }
}
