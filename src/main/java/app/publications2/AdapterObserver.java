/*
 * One LiveData observer class serves two roles, chosen by kind, and reads its three captured
 * objects differently in each. Kind 0 comes from the switch constructor and shows a subscribed
 * flag through the auto-download switch's label and a progress view. Kind 1 comes from the service
 * constructor and reacts to each Service that is emitted. It ignores a repeat of the last service
 * it handled. Otherwise it stores the service id under a key made from the cid, then asks the view
 * model to reload publication state, subscription status and saved status.
 */
package app.publications2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import app.di.AppComponent4;
import app.search.PublicationViewModel;
import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AdapterObserver implements Observer {

    /**
     * The value 0 selects the switch role and 1 selects the service role; onChanged casts first,
     * second and third to match the role.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                SwitchCompat switchCompat = (SwitchCompat) first;
                PublicationDetailsViewHolder holder = (PublicationDetailsViewHolder) second;
                View progress = (View) third;
                Boolean isSubscribed = (Boolean) value;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullExpressionValue(isSubscribed, "value");
                // When subscribed, the label is cleared and the progress view is shown; when not,
                // the label reads the auto-download string and progress is hidden.
                switchCompat.setText(isSubscribed ? null : holder.itemView.getContext().getString(R.string.auto_download_new_issues));
                progress.setVisibility(isSubscribed ? View.VISIBLE : View.GONE);
                return;
            default:
                Service service = (Service) value;
                Ref.ObjectRef lastSelectedService = (Ref.ObjectRef) first;
                String cid = (String) second;
                PublicationViewModel viewModel = (PublicationViewModel) third;
                Intrinsics.checkNotNullParameter(lastSelectedService, "$lastSelectedService");
                Intrinsics.checkNotNullParameter(cid, "$cid");
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // The shared ref holds the last service handled, so an equal value emitted again
                // skips both the preference write and the three reloads.
                if (!Intrinsics.areEqual(service, lastSelectedService.element)) {
                    lastSelectedService.element = service;
                    // The key is built per publication, so cid "abc" stores the service id under
                    // "Order-PreferService-abc".
                    AppComponent4.getInstance().getRemoteConfig().preferences
                            .edit().putLong("Order-PreferService-" + cid, service.serviceId).apply();
                    viewModel.loadPublicationState(cid);
                    viewModel.refreshSubscriptionStatus();
                    viewModel.updateIsSaved();
                }
        }
    }

    public AdapterObserver(Ref.ObjectRef lastSelectedService, String cid, PublicationViewModel viewModel) {
        kind = 1;
        first = lastSelectedService;
        second = cid;
        third = viewModel;
    }

    public AdapterObserver(SwitchCompat switchCompat, PublicationDetailsViewHolder holder, View progress) {
        kind = 0;
        first = switchCompat;
        second = holder;
        third = progress;
    }
}
