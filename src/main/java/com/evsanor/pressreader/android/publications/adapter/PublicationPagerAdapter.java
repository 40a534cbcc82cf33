/*
 * Supplies the pages of a ViewPager for one publication: an issue-date list, plus online stories,
 * supplements and editions tabs when enabled at construction. Each tab's view is created on its
 * first instantiateItem, kept in a field and re-added on later calls. instantiateItem returns the
 * view itself as the page key, which isViewFromObject compares back. Data comes from the
 * PublicationViewModel: the issue-date view is rebound whenever setNewspapers runs, while the
 * supplements and editions views bind the LiveData value present when they are created.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.oem.Main;

import app.publications.ui.StateObserver;

import app.search.PublicationViewModel;

public final class PublicationPagerAdapter extends PagerAdapter {

    public final Main context;
    public final LifecycleOwner lifecycleOwner;
    public final PublicationViewModel viewModel;
    /**
     * Tab order is IssueDate first, then any enabled tabs in the fixed order below; for example,
     * online stories off with supplements and editions on gives [IssueDate, SupplementsView,
     * EditionsView], so position 1 is supplements.
     */
    public final List<Section> tabs = new ArrayList<>();
    public @Nullable PublicationDetailsView issueDateView;
    public @Nullable PublicationDetailsView supplementsView;
    public @Nullable PublicationDetailsView editionsView;
    public @Nullable OnlineStoriesView onlineStoriesView;
    /**
     * Starts as an empty list, so binding before setNewspapers is called passes no newspapers
     * rather than null.
     */
    public List<HubItem.Newspaper> newspapers = CollectionsKt.emptyList();

    public PublicationPagerAdapter(Main context,
                                   LifecycleOwner viewLifecycleOwner,
                                   PublicationViewModel viewModel,
                                   boolean enableOnlineStories,
                                   boolean enableSupplements,
                                   boolean enableEditions) {
        this.context = context;
        lifecycleOwner = viewLifecycleOwner;
        this.viewModel = viewModel;

        tabs.add(Section.IssueDate);
        if (enableOnlineStories) {
            tabs.add(Section.OnlineStories);
        }
        if (enableSupplements) {
            tabs.add(Section.SupplementsView);
        }
        if (enableEditions) {
            tabs.add(Section.EditionsView);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the field keeps it, so instantiateItem re-adds the same instance
        // with its state.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        @StringRes int resId;
        switch (tabs.get(position)) {
            case IssueDate:
                // Depends on the publication type the view model holds at the moment the title is
                // asked for.
                resId = getIssueDateTitle(viewModel);
                break;
            case OnlineStories:
                resId = R.string.online_stories;
                break;
            case SupplementsView:
                resId = R.string.supplements;
                break;
            case EditionsView:
                resId = R.string.editions;
                break;
            default:
                // Unreachable for the four Section values; it gives resId a definite assignment on
                // every path.
                throw new NoWhenBranchMatchedException();
        }

        return ((Context) context).getResources().getString(resId);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        switch (tabs.get(position)) {
            case IssueDate: {
                if (issueDateView == null) {
                    issueDateView = createDetailsView();
                }
                // Rebinds the stored list on each instantiation, so a list set while the view was
                // detached is shown.
                setNewspapers(this.newspapers);
                container.addView(issueDateView);
                return issueDateView;
            }
            case OnlineStories: {
                // Runs on every instantiation of this tab, not only when its view is first made.
                viewModel.loadIssueDetails();
                if (onlineStoriesView == null) {
                    onlineStoriesView = new OnlineStoriesView(context, viewModel.cid);
                    // Pads the bottom by the footer button container's height, so the last stories
                    // can scroll clear of an area of that size.
                    int bottomPadding = container.getResources()
                            .getDimensionPixelOffset(R.dimen.footer_button_container_height);
                    onlineStoriesView.setPadding(onlineStoriesView.getPaddingLeft(),
                            onlineStoriesView.getPaddingTop(),
                            onlineStoriesView.getPaddingRight(),
                            bottomPadding);
                    // Registered only when the view is created, so repeated instantiation adds no
                    // duplicate observers; LiveData removes it when lifecycleOwner is destroyed.
                    viewModel.titleResult.observe(lifecycleOwner, new StateObserver(onlineStoriesView));
                }
                container.addView(onlineStoriesView);
                return onlineStoriesView;
            }
            case SupplementsView: {
                if (supplementsView == null) {
                    supplementsView = createDetailsView();
                    // getValue returns the LiveData's current value, which is null if none has
                    // been set; the list is bound only once, here.
                    final List<HubItem.Newspaper> publications = viewModel.supplements.getValue();
                    supplementsView.bindNewspapers(publications, lifecycleOwner, viewModel, false, true);
                }
                container.addView(supplementsView);
                return supplementsView;
            }
            case EditionsView: {
                if (editionsView == null) {
                    editionsView = createDetailsView();
                    final List<HubItem.Newspaper> publications = viewModel.regionalEditions.getValue();
                    editionsView.bindNewspapers(publications, lifecycleOwner, viewModel, false, true, false, true);
                }
                container.addView(editionsView);
                return editionsView;
            }
        }

        throw new NoWhenBranchMatchedException();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Works because the key object of each page is its view.
        return Intrinsics.areEqual(view, obj);
    }

    public final void setNewspapers(List<HubItem.Newspaper> newspapers) {
        this.newspapers = newspapers;

        // Before the issue-date page is first instantiated only the list is stored;
        // instantiateItem binds it later.
        if (issueDateView != null) {
            issueDateView.bindNewspapers(newspapers, lifecycleOwner, viewModel, true);
        }
    }

    /**
     * @return issue date title based on PublicationType
     */
    private @StringRes int getIssueDateTitle(PublicationViewModel viewModel) {
        // A missing details value or type falls back to the newspapers title, as does any type
        // other than Magazine or Book.
        final CatalogItem value = viewModel.publicationDetailsLive.getValue();
        final CatalogItem.PublicationType publicationType = value == null ? null : value.publicationType;
        if (publicationType == null) {
            return R.string.newspapers;
        }
        switch (publicationType) {
            case Magazine:
                return R.string.magazines;
            case Book:
                return R.string.books;
        }

        return R.string.newspapers;
    }

    public final PublicationDetailsView createDetailsView() {
        PublicationDetailsView view = new PublicationDetailsView((Context) context);
        final Resources resources = view.getContext().getResources();
        view.setTopOffset(resources.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding));
        view.setBottomOffset(resources.getDimensionPixelOffset(R.dimen.footer_button_container_height));
        // getDimension returns a float, which the casts truncate to whole pixels.
        view.setRecyclerHorizontalPaddings(
                (int) resources.getDimension(R.dimen.publication_details_publications_edge_padding),
                (int) resources.getDimension(R.dimen.publication_details_publication_cell_spacing));
        return view;
    }

    public enum Section {
        IssueDate,
        OnlineStories,
        SupplementsView,
        EditionsView,
    }
}
