/*
 * Holds a publication-details row and manages the LiveData observers that its header rows need.
 * bindSubscribeSwitch connects the auto-download switch to the view model in both directions.
 * releaseObservers undoes those registrations when the adapter recycles the row, and reports
 * whether the row was a header that needed this.
 */
package app.publications2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Ref;
import app.ixnotor.DispatchObserver;
import app.more.CheckedChangeListener;
import app.search.PublicationViewModel;
import com.bdfm.bdmag.android.R;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public class PublicationDetailsViewHolder extends PublicationAdapter.PublicationViewHolder {

    public static final int TYPE_DEFAULT = 0;

    public PublicationDetailsViewHolder(@NotNull View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void bindSubscribeSwitch(@NotNull PublicationViewModel viewModel, @NotNull LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // Shared state between the check listener and the saved-state observer
        final Ref.BooleanRef settings = new Ref.BooleanRef();
        final SwitchCompat switchCompat = itemView.findViewById(R.id.order_cb_subscribe);
        final View progress = itemView.findViewById(R.id.order_cb_subscribe_progress);
        // Progress starts hidden; the isSubscribed observer shows or hides it once a value
        // arrives.
        progress.setVisibility(View.GONE);
        switchCompat.setOnCheckedChangeListener(new CheckedChangeListener(settings, viewModel));
        viewModel.isSaved.observe(lifecycleOwner, new DispatchObserver(settings, switchCompat));
        // In switch mode, AdapterObserver updates the switch label and the progress view from the
        // subscribed flag.
        viewModel.isSubscribed.observe(lifecycleOwner, new AdapterObserver(switchCompat, this, progress));
    }

    public final boolean releaseObservers(@NotNull PublicationViewModel viewModel, @NotNull LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // Type 14 rows carry both switch observers and type 15 rows carry the details observer.
        // removeObservers drops every observer on that LiveData for this lifecycle owner,
        // including those registered by other rows.
        if (getItemViewType() == 14) {
            viewModel.isSaved.removeObservers(lifecycleOwner);
            viewModel.isSubscribed.removeObservers(lifecycleOwner);
            return true;
        } else if (getItemViewType() == 15) {
            viewModel.publicationDetailsLive.removeObservers(lifecycleOwner);
            return true;
        }
        return false;
    }
}
