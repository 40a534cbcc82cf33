package app.billing3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;

import app.controller.BaseController;
import app.di.AppComponent3;
import app.di.AppComponent4;
import app.issues2.PaymentApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The plan picker of the account screen: the service's subscription plans ("extra_service"; with
 * "promo_code", the plans offered under it), the current one ("selected_subscription_id") marked; a tapped plan closes the picker with it as
 * "selected_subscription" (PaymentPlansListener).
 */
public class SubscriptionPlansController extends BaseController {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SubscriptionPlansController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        SubscriptionPlansView plansView = new SubscriptionPlansView(container.getContext());
        plansView.listener = new PaymentPlansListener(this);
        Service service = getArgs().getParcelable("extra_service");
        String selectedId = getArgs().getString("selected_subscription_id");
        String promoCode = getArgs().getString("promo_code");
        if (service != null) {
            PaymentApi api = ((AppComponent3) AppComponent4.getInstance().component).purchaseService.get();
            disposables.add((promoCode == null ? api.getSubscriptions(service, false) : api.fetchSubscriptions(service, promoCode))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(plans -> plansView.bindSubscriptions(plans, selectedId, false), error -> finish()));
        }
        return plansView;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        disposables.clear();
        super.onDestroyView(view);
    }
}
