/*
 * Shows one catalog section per cid in the view model, each with a header and a list of issues
 * taken from that section's LiveData. Binding pushes the current data and any saved scroll state
 * into the row and starts observing the section's LiveData under lifecycleOwner. Recycling saves
 * the scroll state, drops the row's subscription and scroll listener, and removes those observers.
 * Header taps and section visibility go out through HeaderClickListener and ScrollListener.
 */
package app.publications2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import app.common.Result;
import app.common.UiHelpers;
import app.controller.BaseController;
import app.controller.ControllerLifecycleOwner;
import app.search.CatalogViewModel;
import app.search.SearchResultState;
import app.publications.ui.StateObserver;

import java.util.ArrayList;
import java.util.List;

public final class PublicationsAdapter extends RecyclerView.Adapter<PublicationsIssueViewHolder> {
    public final CatalogViewModel model;
    public final SectionListener listener;
    public final ControllerLifecycleOwner<BaseController> lifecycleOwner;
    /**
     * One slot per cid, sized when the adapter is built and indexed by adapter position; a null
     * slot means there is no scroll state to restore.
     */
    public final List<Parcelable> savedStates;

    public PublicationsAdapter(CatalogViewModel catalogViewModel, ControllerLifecycleOwner<BaseController> viewLifecycleOwner, SectionListener sectionListener) {
        this.model = catalogViewModel;
        this.lifecycleOwner = viewLifecycleOwner;
        this.listener = sectionListener;
        // one saved scroll state slot per section, empty at first
        int size = catalogViewModel.getCids().size();
        ArrayList<Parcelable> states = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            states.add(null);
        }
        this.savedStates = states;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.model.getCids().size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PublicationsIssueViewHolder publicationsIssueViewHolder, int i) {
        List list;
        PublicationsHeaderView headerView = publicationsIssueViewHolder.headerView;
        PublicationsSectionView sectionView = publicationsIssueViewHolder.sectionView;
        final String str = this.model.getCids().get(i);
        final String str2 = this.model.titles.get(i);
        LiveData<?> issues = this.model.getLatestIssues().get(i);
        // Any missing link in issues, result or state binds the row with no issues.
        Result result = issues == null ? null : (Result) issues.getValue();
        SearchResultState value = result == null ? null : (SearchResultState) result.getValue();
        if (value == null) {
            list = null;
        } else {
            list = value.newspapers;
        }
        if (list == null) {
            // A row with no data yet is bound empty, so a recycled holder shows nothing stale and
            // the observer below fills it in when data arrives.
            list = new ArrayList();
        }
        // The header's second argument is true only when there are more issues than the column
        // count plus one; with 3 columns, 5 issues give true and 4 give false.
        int integer = headerView.getContext().getResources().getInteger(R.integer.publications_column_count);
        headerView.bindHeader(str2, list.size() > integer + 1);
        headerView.setListener(new HeaderClickListener(this, str, str2));
        // Passes the slot saved in onViewRecycled for this position, or null if the row was never
        // recycled, together with the model's thumbnail URL and filter mode.
        sectionView.showNewspapers(list, this.model.thumbnailUrl, this.savedStates.get(i), this.model.loader.filter.mode);
        sectionView.setScrollListener(new ScrollListener(this, str));
        // Observers registered here under lifecycleOwner are removed in onViewRecycled, so a
        // reused holder stops receiving this section's updates.
        this.model.getLatestIssues().get(i).observe(this.lifecycleOwner, new StateObserver(sectionView));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PublicationsIssueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = UiHelpers.getLayoutInflater(viewGroup).inflate(R.layout.publications_issues_item, viewGroup, false);
        return new PublicationsIssueViewHolder(inflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(PublicationsIssueViewHolder publicationsIssueViewHolder) {
        // Position is read before anything is cleared; a holder no longer at a position returns -1
        // and its state is not saved.
        int adapterPosition = publicationsIssueViewHolder.getAdapterPosition();
        PublicationsSectionView sectionView = publicationsIssueViewHolder.sectionView;
        if (adapterPosition != RecyclerView.NO_POSITION) {
            this.savedStates.set(adapterPosition, sectionView.getRecyclerState());
        }
        // The subscription and scroll listener are cleared even when there is no position, so the
        // holder stops reacting for its old cid before it is reused.
        sectionView.subscription.clear();
        sectionView.setScrollListener(null);
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Removes every observer that lifecycleOwner has on this section's LiveData, not only
            // the one added in bind.
            this.model.getLatestIssues().get(adapterPosition).removeObservers(this.lifecycleOwner);
        }
    }

    public interface SectionListener {
        void onSectionClick(String str, String str2);

        /** The search entry of the sections list was tapped. */
        void onSearchClick();
    }
}
