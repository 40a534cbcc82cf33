/*
 * Responds to a subscription row tap with a dialog, titled with the subscription, that asks
 * whether to unsubscribe. Yes hands the fragment and the tapped record to DialogClickListener; No
 * goes to the shared DialogActionListener instance.
 */
package app.ixnotor;

import android.app.Activity;

import com.bdfm.bdmag.android.R;

import app.adapter.ArticleAdapter;
import app.billing3.DialogClickListener;
import app.gallery.DialogActionListener;
import model.SubscriptionRecord;

public final class UnsubscribeListener implements ArticleAdapter.OnItemClickListener {
    public final IxnotorFragment fragment;

    public UnsubscribeListener(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // app.adapter.ArticleAdapter.OnItemClickListener
    public void onItemClick(SubscriptionRecord subscription) {
        IxnotorFragment ixnotorFragment = this.fragment;
        Activity activity = ixnotorFragment.getActivity();
        // The dialog uses the reader info alert theme and the fragment's current activity.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                R.style.Theme_Reader_Info_Dialog_Alert);
        builder.setTitle(subscription.title);
        builder.setMessage(R.string.btn_unsubscribe);
        // The yes handler gets the record itself, so it knows which subscription to act on.
        builder.setPositiveButton(R.string.btn_yes, new DialogClickListener(ixnotorFragment, subscription));
        builder.setNegativeButton(R.string.btn_no, DialogActionListener.INSTANCE);
        // show() creates the dialog and displays it in one step.
        builder.show();
    }
}
