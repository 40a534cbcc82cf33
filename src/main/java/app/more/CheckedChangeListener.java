/*
 * Forwards a flipped subscription switch into a subscription update, in one of two modes chosen by
 * which constructor built the listener. onCheckedChanged first checks a "set by code" flag and
 * ignores the change when it is set. For kind 0 that flag is the controller's updatingSwitch; for
 * kind 1 it is the shared BooleanRef. Otherwise it writes the new checked value into the item's
 * order state and then calls SubscriptionManager.updateSubscription with a callback that also
 * receives is_checked.
 */
package app.more;

import android.widget.CompoundButton;

import java.util.Collection;

import app.search.PublicationViewModel;
import app.search.ServiceCallback;
import app.common.IssueOrderHelper;
import mylibrary.DateSelectionCallback;
import mylibrary.NewspaperItemViewModel;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import app.subscription.SubscriptionManager;

// kind 0 serves the order screen, kind 1 the publication screen
public final class CheckedChangeListener
implements CompoundButton.OnCheckedChangeListener
{
    /**
     * The BooleanRef's element is read when each change arrives, so flips made while it is true
     * are dropped.
     */
    public CheckedChangeListener(Ref.BooleanRef is_programmatic_change, PublicationViewModel view_model)
    {
        kind = 1;
        owner = (Object)is_programmatic_change;
        target = view_model;
    }

    /**
     * The controller's updatingSwitch flag is read when each change arrives, not when the listener
     * is built.
     */
    public CheckedChangeListener(OemOrderViewController controller, NewspaperItemViewModel vm)
    {
        kind = 0;
        owner = controller;
        target = vm;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compound_button, boolean is_checked)
    {
        switch (kind)
        {
            case 0:
                NewspaperItemViewModel vm0 = (NewspaperItemViewModel)target;
                // Only kind 0 stores a controller in owner; kind 1 stores a BooleanRef there.
                Intrinsics.checkNotNullParameter((Object)((OemOrderViewController)owner), "this$0");
                Intrinsics.checkNotNullParameter(vm0, "$vm");
                // A switch moved by the controller itself sends no subscription update.
                if (!((OemOrderViewController)owner).updatingSwitch)
                {
                    vm0.setLoading(true);
                    // checked is written before emitPageCount and the update, so both see the new
                    // value; the update's third argument is therefore always is_checked.
                    vm0.getResult().checked = is_checked;
                    vm0.emitPageCount();
                    // includeSupplements is passed as both the second and the fourth argument.
                    SubscriptionManager.updateSubscription(vm0.getResult().cid, vm0.getResult().includeSupplements, vm0.getResult().checked, vm0.getResult().includeSupplements, vm0.getResult().service, new DateSelectionCallback(vm0, is_checked));
                }
                break;
            // Any kind other than 0 runs this branch, and the constructors only set 0 or 1.
            default:
                PublicationViewModel vm1 = (PublicationViewModel)target;
                Ref.BooleanRef is_programmatic_change = (Ref.BooleanRef)owner;
                
                Intrinsics.checkNotNullParameter((Object)is_programmatic_change, "$isProgrammaticChange");
                Intrinsics.checkNotNullParameter((Object)vm1, "$viewModel");
                if (!is_programmatic_change.element)
                {
                    Collection list = vm1.supplements.getValue();
                    // A null supplements value counts as having no supplements, the same as an
                    // empty collection.
                    boolean has_supplements = !(list == null || list.isEmpty());
                    // isSubscribed is posted before the null check below, so it is posted even
                    // when no publication state is loaded.
                    vm1.isSubscribed.postValue(Boolean.TRUE);
                    IssueOrderHelper.OrderState order_state = vm1.publicationState;
                    if (order_state != null)
                    {
                        order_state.checked = is_checked;
                        vm1.updateIsSaved();
                        // With supplements present, unchecking gives true and checking gives
                        // false. Without supplements it is always false.
                        boolean is_selected = !is_checked && has_supplements;
                        // The fourth argument is fixed at false here, unlike the order-screen
                        // branch.
                        SubscriptionManager.updateSubscription(order_state.cid, is_selected, order_state.checked, false, order_state.service, new ServiceCallback(vm1, is_checked, has_supplements, order_state));
                    }
                }
                break;
        }
        
    }

    /**
     * Holds an OemOrderViewController for kind 0 and a Ref.BooleanRef for kind 1. The casts in
     * onCheckedChanged rely on this pairing.
     */
    public final Object owner;
    public final Object target;
    public final int kind;
}
