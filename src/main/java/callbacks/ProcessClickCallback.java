package callbacks;

import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;

/** The billing form's process button listener: the form hands the click to its owner (the billing screen). */
public final class ProcessClickCallback implements BillingInfoView.ProcessClickListener {
    public final Object owner;

    public ProcessClickCallback(Object owner) {
        this.owner = owner;
    }
}
