/*
 * Custom toolbar view that inflates its own layout and picks phone or tablet variants of the back
 * button and the more area. Taps on back, edit, more, the back parent and home go to
 * ToolbarClickListener instances tagged 0 to 4. setState switches between a closed look (title
 * cleared, more area gone) and an open one, and separately shows the back button when a filter is
 * open. The other methods set the title text, icon visibility and tint, and shift the title and
 * left icons sideways.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bdfm.bdmag.android.R;

import app.catalog.filter.ToolbarClickListener;

import app.resources.ScreenUtils;

public class LocalStoreToolBar extends RelativeLayout {

    public ImageView backButton;
    public ImageView homeButton;
    public ImageView editButton;
    public ViewGroup titleContainer;
    public ViewGroup leftIconsContainer;
    public View toolbarLine;
    public View moreContainer;
    public TextView centerTitleView;
    public ImageView centerMoreIcon;

    public static final int STATE_NONE = 0;
    public View titleCenterParent;

    /**
     * Every id looked up here must exist in the inflated layout. homeButton and editButton are
     * dereferenced on phones as well, so the tablet ids are needed there too.
     */
    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);
        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = findViewById(R.id.toolbar_title);
        centerTitleView = findViewById(R.id.titleCenter);
        leftIconsContainer = findViewById(R.id.toolbar_icons_left);
        // The phone or tablet back and more views are chosen once, here, and later calls use
        // whichever was picked.
        backButton = findViewById(ScreenUtils.isTablet() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreContainer = findViewById(ScreenUtils.isTablet() ? R.id.moreTablet : R.id.morePhoneParent);

        HorizontalScrollView scrollView = findViewById(R.id.toolbar_titleScroll);

        homeButton = findViewById(R.id.toolbar_home_tablet);
        editButton = findViewById(R.id.editTablet);
        editButton.setImageResource(R.drawable.i_edit_dark);
        centerMoreIcon = findViewById(R.id.titleMore);

        homeButton.setVisibility(ScreenUtils.isTablet() ? VISIBLE : GONE);
        backButton.setOnClickListener(new ToolbarClickListener(this, 0));
        editButton.setOnClickListener(new ToolbarClickListener(this, 1));
        ((ImageView) findViewById(R.id.titleCenterIcon)).setColorFilter(0xffffffff, PorterDuff.Mode.SRC_ATOP);
        titleCenterParent = findViewById(R.id.titleCenterParent);
        // The empty listener makes the center title area clickable, so it takes taps without
        // acting on them.
        titleCenterParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Starts in the closed state with no filter open.
        setState(true, false);
        if (ScreenUtils.isTablet()) {
            // On tablets the root background is set to color 0, which is fully transparent.
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(0);
        }
        moreContainer.setOnClickListener(new ToolbarClickListener(this, 2));
        findViewById(R.id.backParent).setOnClickListener(new ToolbarClickListener(this, 3));
        homeButton.setOnClickListener(new ToolbarClickListener(this, 4));
    }

    public View getMoreView() {
        return moreContainer;
    }

    public void setCenterTitle(String title) {
        centerTitleView.setText(title);
    }

    public void setCenterTitleMoreIconVisibility(int visibility) {
        centerMoreIcon.setVisibility(visibility);
    }

    public void setEditEnabled(boolean enabled) {
        // Enabled tints the icon white and disabled uses the disabled text color; SRC_ATOP keeps
        // the icon's shape.
        editButton.setColorFilter(enabled ? 0xFFFFFFFF : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
    }

    public void setEditVisibility(boolean visibile) {
        editButton.setVisibility(visibile ? VISIBLE : GONE);
    }

    public void setHomeButtonAlpha(float alpha) {
        homeButton.setAlpha(alpha);
    }

    public void setHotSpotVisibility(boolean visible) {
        findViewById(R.id.hotSpotParent).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setState(boolean closed, boolean filterOpened) {
        // The divider line shows only on tablets in the open state; INVISIBLE keeps its space in
        // the layout.
        toolbarLine.setVisibility(closed || !ScreenUtils.isTablet() ? INVISIBLE : VISIBLE);

        backButton.setVisibility(filterOpened ? VISIBLE : INVISIBLE);
        if (closed) {
            // Closing removes every child of titleContainer, so titles placed there must be added
            // again after reopening.
            titleContainer.removeAllViews();
            centerTitleView.setText("");
        }
        // Below, the center title's left margin is set to 61 dp with a filter open, leaving room
        // for the back button, and to 14 dp otherwise.
        moreContainer.setVisibility(closed ? GONE : VISIBLE);
        ((MarginLayoutParams)titleCenterParent.getLayoutParams()).leftMargin = ScreenUtils.dp(filterOpened ? 61 : 14);
    }

    /**
     * margin is in pixels. The title and left icons move by margin plus 8 dp, but never less than
     * 8 dp past the home button's right edge. Example where dp(8) is 8: a margin of 20 with the
     * home button's right edge at 40 gives max(28, 48) = 48.
     */
    public void setTitleLeftMargin(float margin) {
        margin += ScreenUtils.dp(8);
        margin = Math.max(margin, homeButton.getRight() + ScreenUtils.dp(8));
        titleContainer.setTranslationX(margin);
        leftIconsContainer.setTranslationX(margin);
    }

}
