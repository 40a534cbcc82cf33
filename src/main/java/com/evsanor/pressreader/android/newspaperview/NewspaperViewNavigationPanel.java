/*
 * Side panel of the newspaper reader that holds the title, calendar, search, view-mode switch and
 * toolbar actions for one issue. setItem must run first: it stores the issue, inflates and binds
 * the views, and collapses the panel. The panel's position is its horizontal translation: 0 is
 * open, and closed is -maxWidth, or +maxWidth when the issue has preview enabled. onSwipeProgress,
 * moveBy, animateToTarget and setPanelOpenAnimated share scrollAnimator and cancel any running
 * slide before moving. subscribeIssueUpdates fills the calendar, and its subscription lives in
 * disposables until the panel is detached.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.bdfm.bdmag.android.R;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import bus.EventBus;
import app.issue.CallbackRouter;
import app.settings2.AppConfig;
import app.di.AppComponent4;
import app.dispatch.ActionDispatcher;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import kotlin.Pair;
import app.publications3.LatestIssuesRepository;
import io.reactivex.Observable;
import app.common.Result;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.resources.ScreenUtils;
import app.events2.ToolbarEvent;

public class NewspaperViewNavigationPanel extends LinearLayout
{
    /**
     * Read once when the class loads, and used as the panel width on tablets.
     */
    public static final int maxLandscapeWidth = NewspaperView.getNavigationPanelWidth();
    /**
     * Set by setItem; most methods read it without a null check, so they need setItem to have run.
     */
    public MyLibraryItem issue;
    public TextView titleView;
    public View radioView;
    public View fontView;
    public View fontIncreaseView;
    public View fontDecreaseView;
    public View moreView;
    public View favoriteView;
    public View bottomView;
    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    /**
     * The five toolbar actions, which setItem hides until setActionVisibility shows them.
     */
    public View[] actionViews;
    public SearchView searchView;
    public CalendarView calendarView;
    public ObjectAnimator scrollAnimator;
    /**
     * While this is true, moveBy does not start the snap animation.
     */
    public boolean animating;

    /**
     * Starts as true, so moveBy ignores drags until it is cleared.
     */
    public boolean locked = true;
    /**
     * Guards the one-time seeding of the calendar from library dates in subscribeIssueUpdates.
     */
    public boolean catalogDatesLoaded;
    /**
     * Off by default; animateToTarget does nothing while it is false.
     */
    public boolean autoScrollEnabled;

    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MyAnimation animation = new MyAnimation();

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private AppConfig getAppConfiguration()
    {
        return AppComponent4.getInstance().getAppSettings();
    }

    public CalendarView getCalendarView()
    {
        return calendarView;
    }

    /**
     * Tablets use the fixed landscape width; phones use the screen width in pixels from
     * ScreenUtils.
     */
    public int getMaxWidth()
    {
        if (ScreenUtils.isTablet())
        {
            return maxLandscapeWidth;
        }
        else
        {
            Point point = ScreenUtils.getScreenSize(getContext());
            return point.x;
        }
    }

    public View getMoreView()
    {
        return moreView;
    }

    public SearchView getSearchView()
    {
        return searchView;
    }

    /**
     * Returns the issue dates of every library item with the same cid as the current issue, or an
     * empty list when there are none.
     */
    private List<IssueDateInfo> getIssueCatalogDates()
    {
        List<IssueDateInfo> issueDateInfos = new ArrayList<>();
        for (MyLibraryItem myLibraryItem : AppComponent4.getInstance().getMyLibrary().getItemsByCid(issue.getCid()))
        {
            issueDateInfos.add(new IssueDateInfo(myLibraryItem.getIssueDate()));
        }
        return issueDateInfos;
    }

    public void subscribeIssueUpdates(LatestIssuesRepository latestIssuesRepository)
    {
        if (issue == null)
            return;

        // The calendar is seeded from library dates only on the first call, so later calls just
        // renew the subscription.
        if (!catalogDatesLoaded)
        {
            catalogDatesLoaded = true;
            List<IssueDateInfo> issueDateInfos = getIssueCatalogDates();
            calendarView.setData(issue.getIssueDate(), issueDateInfos, "", false);
            calendarView.updateTitle();
        }

        // Disposes of any earlier subscription, so only one stream feeds the calendar at a time.
        disposables.clear();
        Service service = AppComponent4.getInstance().getHistoryManager().findService(issue.getServiceName());
        // The repository stream is keyed by the service found from the issue's service name,
        // paired with the issue's cid.
        Pair<Service, String> pair2 = new Pair<>(service, issue.getCid());
        Observable<Result<List<CatalogItem>>> observable = latestIssuesRepository.getIssuesSubject(pair2);
        latestIssuesRepository.observeIssues(pair2, null);
        // Work runs on the io scheduler, and results reach CallbackRouter on the main thread,
        // where views may be touched. Errors go to ActionDispatcher.ON_ERROR; completion and
        // subscription are ignored.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackRouter(this), ActionDispatcher.ON_ERROR,
                        Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public static void populateCalendar(NewspaperViewNavigationPanel panel, Result<List<CatalogItem>> result)
    {
        Objects.requireNonNull(panel);
        // Only a result that is not a Result.Success changes the calendar; a Success leaves it as
        // it is.
        if (!(result instanceof Result.Success))
        {
            List<IssueDateInfo> issueDateInfos;
            List<CatalogItem> catalogItemList = result.getValue();
            // A null or empty catalog list falls back to the library dates, so the calendar still
            // shows the issues stored locally.
            if (catalogItemList != null && catalogItemList.size() != 0)
            {
                issueDateInfos = new ArrayList<>();
                for (CatalogItem catalogItem : catalogItemList)
                {
                    issueDateInfos.add(new IssueDateInfo(catalogItem));
                }
            }
            else
            {
                issueDateInfos = panel.getIssueCatalogDates();
            }

            panel.calendarView.setData(panel.issue.getIssueDate(), issueDateInfos, "", false);
            panel.calendarView.updateTitle();
        }
    }

    public static void dispatchAction(NewspaperViewNavigationPanel panel, ToolbarEvent.ToolbarButton action)
    {
        Objects.requireNonNull(panel);
        // The panel is only null-checked; the event goes to every listener on the shared bus.
        EventBus.INSTANCE.events.post(new ToolbarEvent(action));
    }

    @Override
    public void onDetachedFromWindow()
    {
        // Stops the repository subscription and any running slide, so neither one touches the
        // panel after it leaves the window.
        disposables.clear();
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (changed)
        {
            // The spacer at the bottom is resized to the navigation bar height whenever the layout
            // bounds change.
            bottomView.getLayoutParams().height = ScreenUtils.getNavigationBarHeight(getContext());
        }

        if (changed && !ScreenUtils.isTablet())
        {
            //update layout if it's shown from left side or offscreen
            boolean collapsed = getTranslationX() == 0;
            // On phones, a layout change with the panel away from translation 0 snaps it to the
            // closed offset for the current width. getMaxWidth follows the screen width, so the
            // old offset may no longer match.
            if (!collapsed)
            {
                setPanelOpenAnimated(false, 0);
            }
        }
    }

    public void onSwipeProgress(float progress)
    {
        // Clamps progress to 0..1 before it is used.
        progress = Math.max(0F, Math.min(1F, progress));
        //show panel
        setVisibility(VISIBLE);
        //stop animation
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        int width = getMaxWidth();
        int startFrom = width;
        // offset runs from -width at progress 0 to 0 at progress 1; with width 1000 and progress
        // 0.25 it is -750.
        final float offset = -startFrom + progress * startFrom;
        if (!issue.isPreviewEnabled())
        {
            // moveBy adds dx to the translation here, so passing offset minus the current
            // translation lands the panel at offset: from -1000 it moves by 250 to -750.
            moveBy(offset - getTranslationX());
        }
        else
        {
            // moveBy subtracts dx in preview mode, so this lands the panel at -offset, the mirror
            // position on the right: progress 0.25 with width 1000 gives 750.
            moveBy(getTranslationX() + offset);
        }
    }

    public final void animateToTarget()
    {
        final int max = getMaxWidth();

        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        // The check comes after the cancel, so a disabled auto scroll still stops a running slide.
        if (!this.autoScrollEnabled)
        {
            return;
        }

        // Animates when preview is on and the panel is not at max, or when preview is off and the
        // panel is not at 0. It heads for the closed side (max or -max) after a 200 ms delay and
        // runs for 200 ms.
        if (issue.isPreviewEnabled() && getTranslationX() != max
                || !issue.isPreviewEnabled() && getTranslationX() != 0)
        {
            scrollAnimator = ObjectAnimator.ofFloat(this.animation, "scrollX", getTranslationX(), issue.isPreviewEnabled() ? max : -max);
            scrollAnimator.setDuration(200)
                    .setInterpolator(new DecelerateInterpolator());
            scrollAnimator.setStartDelay(200);
            scrollAnimator.start();
        }
    }

    public void moveBy(float dx)
    {
        // The running animation is cancelled before the lock check, so even a locked panel stops
        // sliding when a drag arrives.
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (locked)
        {
            return;
        }

        int max = getMaxWidth();

        // In preview mode the panel moves opposite to dx and stays within 0..max; otherwise it
        // follows dx within -max..0. Example without preview: max 800, translation -100 and dx 300
        // give 0.
        setTranslationX(issue.isPreviewEnabled() ?
                Math.min(max, Math.max(0, getTranslationX() - dx)) :
                Math.max(-max, Math.min(0, getTranslationX() + dx)));

        // Unless animating is set, each move schedules the snap toward the closed side, and the
        // next move cancels it again.
        if (!this.animating)
        {
            animateToTarget();
        }
    }

    /** Shows the panel, or takes it off the screen (GONE). */
    public void setVisible(boolean visible)
    {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPanelOpen(boolean open)
    {
        setPanelOpenAnimated(open, 200);
    }

    public void setPanelOpenAnimated(boolean open, int animTime)
    {
        if (scrollAnimator != null)
        {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        int maxWidth = getMaxWidth();

        // Open is translation 0. Closed is shifted right by maxWidth in preview mode, or left by
        // maxWidth otherwise.
        float x = open ? 0 : (issue.isPreviewEnabled() ? maxWidth : -maxWidth);
        if (getTranslationX() != x)
        {
            // A positive animTime slides the panel there with deceleration; 0 or less jumps at
            // once, which is what setItem and onLayout use.
            if (animTime > 0)
            {
                scrollAnimator = ObjectAnimator.ofFloat(animation, "scrollX", getTranslationX(), x);
                scrollAnimator.setDuration(animTime)
                        .setInterpolator(new DecelerateInterpolator());
                scrollAnimator.start();
            }
            else
            {
                setTranslationX(x);
            }
        }
        // searchView is set only on tablets, hence the null check; closing takes focus away from
        // the search field.
        if (!open && searchView != null)
            searchView.clearFocus();
    }

    public void setItem(MyLibraryItem item)
    {
        // The issue is stored first because the collapse at the end of this method reads it.
        this.issue = item;
        final LayoutInflater vi = LayoutInflater.from(this.getContext());
        // The layout is inflated with this panel as its parent, so the IDs below are found among
        // its children.
        vi.inflate(R.layout.newspaper_view_navigation_panel, this);

        int color;

        if (ScreenUtils.isTablet())
        {
            this.setBackgroundColor(Color.BLACK);
        }
        else
        {
            color = getResources().getColor(R.color.newspaper_view_navigation_panel_phone_bg);
            setBackgroundColor(color);
        }

        bottomView = this.findViewById(R.id.bottomView);

        View statusDummy = this.findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = ScreenUtils.getStatusBarHeight(this.getContext());
        // The status-bar spacer shows only on tablets, and only when the remote config flag is
        // set.
        statusDummy.setVisibility(ScreenUtils.isTablet() && AppComponent4.getInstance().getRemoteConfig().statusDummyEnabled ? VISIBLE : GONE);
        this.findViewById(R.id.topTablet).setVisibility(ScreenUtils.isTablet() ? VISIBLE : GONE);

        if (ScreenUtils.isTablet())
        {
            // In preview mode the back arrow named backRight is used; otherwise the one named back
            // is used.
            ImageView backImg = this.findViewById(issue.isPreviewEnabled() ? R.id.backRight : R.id.back);
            backImg.setOnClickListener(new NavBackListener(this));
            backImg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        if (ScreenUtils.isTablet())
        {
            searchView = this.findViewById(R.id.search);
            searchView.inflateLayout();
        }

        calendarView = this.findViewById(R.id.calendarView);
        if (ScreenUtils.isTablet())
        {
            titleView = this.findViewById(R.id.txtTitle);
            titleView.setVisibility(VISIBLE);
        }
        else
        {
            // Phones use the phone title view, and its container also acts as a back button.
            titleView = this.findViewById(R.id.txtTitlePhone);
            View vvv = this.findViewById(R.id.titlePhone);
            vvv.setVisibility(VISIBLE);

            vvv.setOnClickListener(new NavBackButtonListener(this));
        }
        radioView = this.findViewById(R.id.radio);
        radioView.setOnClickListener(new NavRadioListener(this));
        favoriteView = this.findViewById(R.id.favorite);
        fontView = this.findViewById(R.id.font);
        fontView.setOnClickListener(new NavFontListener(this));
        fontIncreaseView = this.findViewById(R.id.font_increase);
        fontIncreaseView.setOnClickListener(new NavFontIncreaseListener(this));
        fontDecreaseView = this.findViewById(R.id.font_decrease);
        fontDecreaseView.setOnClickListener(new NavFontDecreaseListener(this));
        moreView = this.findViewById(R.id.more);
        moreView.setOnClickListener(new NavMoreListener(this));
        // Grouped so that the loop below can hide all five at once.
        actionViews = new View[]{radioView, fontView, fontDecreaseView, fontIncreaseView, moreView};

        pageViewButton = this.findViewById(R.id.page_view_button);
        textViewButton = this.findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = this.findViewById(R.id.page_view_selected);
        textViewSelected = this.findViewById(R.id.text_view_selected);

        View exitView = this.findViewById(R.id.exit_pr);
        // The exit button is hidden here, although its text is still set from the SDK mode
        // options.
        exitView.setVisibility(GONE);
        exitView.setOnClickListener(new PanelClickListener(this));

        TextView textView = exitView.findViewById(R.id.exit_pr_text);
        textView.setText(getAppConfiguration().sdkModeOptions.exitButtonText);

        ImageView pageImage = findViewById(R.id.icPageView);
        pageImage.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        ImageView textImage = findViewById(R.id.icTextView);
        textImage.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        for (View view : actionViews)
        {
            view.setVisibility(GONE);
        }

        // The panel starts in page mode, not marked as favourite, with all actions hidden.
        setViewModeSelected(true);
        pageViewButton.setOnClickListener(new PageViewClickListener(this));
        textViewButton.setOnClickListener(new NavTextViewListener(this));

        favoriteView.setOnClickListener(new NavFavoritesListener(this));
        setIsFavorite(false);
        bottomView.getLayoutParams().height = ScreenUtils.getNavigationBarHeight(this.getContext());
        //collapse panel
        setPanelOpenAnimated(false, 0);
    }

    public void setActionVisibility(ToolbarEvent.ToolbarButton toolbarButton, boolean enabled)
    {
        // Each listed button maps to its own view; enabled shows it, otherwise it is GONE, and any
        // other button value changes nothing.
        if (ToolbarEvent.ToolbarButton.Radio.equals(toolbarButton))
        {
            radioView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.Font.equals(toolbarButton))
        {
            fontView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.FontIncrease.equals(toolbarButton))
        {
            fontIncreaseView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.FontDecrease.equals(toolbarButton))
        {
            fontDecreaseView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.More.equals(toolbarButton))
        {
            moreView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.PageView.equals(toolbarButton))
        {
            pageViewButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.TextView.equals(toolbarButton))
        {
            textViewButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        else if (ToolbarEvent.ToolbarButton.Favorites.equals(toolbarButton))
        {
            favoriteView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setViewModeSelected(boolean viewModeSelected)
    {
        // INVISIBLE keeps the space of the unselected indicator, so the row does not shift when
        // the mode changes.
        pageViewSelected.setVisibility(viewModeSelected ? VISIBLE : INVISIBLE);
        textViewSelected.setVisibility(viewModeSelected ? INVISIBLE : VISIBLE);
    }

    public void setTitle(String text)
    {
        titleView.setText(text);
    }

    public void setIsFavorite(boolean isFavorite)
    {
        // The favourite view's type comes from the inflated layout. An ImageView swaps between
        // filled and empty icons, a MaterialButton switches text and colour, and any other type is
        // left unchanged.
        if (this.favoriteView instanceof ImageView)
        {
            ImageView imgFavorite = (ImageView) this.favoriteView;
            imgFavorite.setImageResource(isFavorite
                    ? R.drawable.ic_favorite_white
                    : R.drawable.ic_favorite_empty_white);
        }
        else if (this.favoriteView instanceof MaterialButton)
        {
            int green = getResources().getColor(R.color.reader_main_green);
            int white = getResources().getColor(R.color.white);
            MaterialButton btnFavorite = (MaterialButton) this.favoriteView;
            if(isFavorite) {
                btnFavorite.setText(this.getResources().getString(R.string.following));
                btnFavorite.setTextColor(white);
            }
            else {
                btnFavorite.setText(this.getResources().getString(R.string.follow));
                btnFavorite.setTextColor(green);
            }
        }
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled)
    {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    @Keep
    public class MyAnimation
    {
        private MyAnimation()
        {
        }

        @SuppressWarnings("unused")
        public void setScrollX(float x)
        {
            // Sets the panel's translation, not its scroll offset, so the animated scrollX value
            // is the panel's horizontal position.
            setTranslationX(x);
        }
    }
}
