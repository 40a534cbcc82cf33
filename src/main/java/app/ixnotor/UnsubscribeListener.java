package app.ixnotor;

import android.app.Activity;

import com.bdfm.bdmag.android.R;

import app.adapter.ArticleAdapter;
import app.billing3.DialogClickListener;
import app.gallery.DialogActionListener;
import app.subscriptions.Subscription;

public final class UnsubscribeListener implements ArticleAdapter.ClickListener {
    public final IxnotorFragment fragment;

    public UnsubscribeListener(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // app.adapter.ArticleAdapter.ClickListener
    public void onClick(Subscription subscription) {
        IxnotorFragment ixnotorFragment = this.fragment;
        Activity activity = ixnotorFragment.getActivity();
        // Uses the hosting activity, so this must run while the controller is attached.
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity,
                R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.a.d = subscription.title;
        builder.b(R.string.btn_unsubscribe);
        // Only the positive button carries the subscription; the negative button just dismisses
        // through a shared listener.
        builder.f(R.string.btn_yes, new DialogClickListener(ixnotorFragment, subscription));
        builder.c(R.string.btn_no, DialogActionListener.INSTANCE);
        builder.k();
    }
}
