/*
 * Hosts a flow list under a category header and looks up the header's icon, title, subtitle and
 * progress views. headerContainer is the same view as categoryHeaderHolder, scrollContainer is the
 * list, and settingsButton is the same button as searchButton, so a change made through one name
 * shows through the other. The page cache decides once, at construction, whether the right-hand
 * search button is shown for this flow. The search view itself always starts hidden, and
 * expandHeader opens the collapsing app bar when the layout has one.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController;

import app.feed.FlowBlockListener;

import pdf.odyssey.PdfDocumentController;

import app.reading2.PageSelector;

public class DataProviderView extends FlowBlockListView {
    public final View categoryHeaderHolder;
    public final ImageView iconView;
    public final ImageView searchButton;
    public final TextView subtitleView;
    public final LinearLayout titleHolder;
    public final TextView titleView;
    /** The header above the list (the category header holder). */
    public final View headerContainer;
    /** The view whose layout passes place the header's follow button: the list. */
    public final View scrollContainer;
    /** The toolbar's right-hand button (the search button's place). */
    public final ImageView settingsButton;
    public final View progressBar;

    public DataProviderView(NativeSmartFlow nativeSmartFlow, ArticleHtmlController.ViewMode viewMode, FlowBlockListener flowBlockListener, PdfDocumentController pdfDocumentController, PageSelector pageSelector, boolean isTopView) {
        super(nativeSmartFlow, viewMode, flowBlockListener, pdfDocumentController, pageSelector);
        ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
        this.iconView = iconView;
        ImageView rightButton = (ImageView) findViewById(R.id.search);
        this.searchButton = rightButton;
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleHolder = (LinearLayout) findViewById(R.id.title_holder);
        this.subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        this.categoryHeaderHolder = findViewById(R.id.category_header_holder);
        // These fields are aliases, not copies: headerContainer holds the same object as
        // categoryHeaderHolder.
        this.headerContainer = this.categoryHeaderHolder;
        this.scrollContainer = this.recyclerView;
        this.settingsButton = rightButton;
        this.progressBar = findViewById(R.id.flow_progress);
        // Decided only at construction; a later change in the page cache does not update the
        // button.
        if (AppComponent4.getInstance().getPageCache().shouldHideSearchIcon(getContext(), nativeSmartFlow)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
        }
        // The search view is hidden whatever the search button's state.
        this.searchView.setVisibility(View.GONE);
    }

    /** Expands the collapsing header, animated. */
    public void expandHeader() {
        com.google.android.material.appbar.AppBarLayout appbar = findViewById(R.id.article_flow_appbar);
        // The layout may have no app bar with this id, in which case nothing happens.
        if (appbar != null) {
            appbar.setExpanded(true, true);
        }
    }
}
