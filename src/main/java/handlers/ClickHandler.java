package handlers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ManageSubscriptionService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.authorization.DismissDialogListener;
import app.billing3.DialogClickListener;
import app.billing3.SubscriptionController;
import app.common.LocalizationInfo;
import bundles.UserBundleProduct;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The two actions of the subscriptions screen's blocks: "manage" on the user's own subscription
 * (asks the server for the manage action of the subscription's behaviour profile and opens its
 * page) and "cancel" on a bundle block (asks for confirmation, then cancels the bundle).
 */
public final class ClickHandler implements View.OnClickListener {
    public final SubscriptionController host;
    /** The user's service (manage) or null (cancel). */
    public final Service service;
    public final LocalizationInfo subscription;
    /** The bundle block the cancel action sits in; the confirmation dialog opens over its context. */
    public final SettingsBlockView block;
    public final UserBundleProduct product;

    public ClickHandler(SubscriptionController host, Service service, LocalizationInfo subscription) {
        this.host = host;
        this.service = service;
        this.subscription = subscription;
        this.block = null;
        this.product = null;
    }

    public ClickHandler(SubscriptionController host, SettingsBlockView block, UserBundleProduct product) {
        this.host = host;
        this.service = null;
        this.subscription = null;
        this.block = block;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        if (product != null) {
            new AlertDialog.Builder(block.getContext(), R.style.Theme_Reader_Info_Dialog_Alert)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.bundle_product_cancel)
                    .setPositiveButton(R.string.btn_yes, new DialogClickListener(host, product))
                    .setNegativeButton(R.string.btn_no, DismissDialogListener.dismissOnly1)
                    .show();
            return;
        }
        // Without a behaviour profile the service offers no manage page for the subscription.
        String profile = subscription.subscriptionBehaviour;
        if (TextUtils.isEmpty(profile) || !service.isRegisteredUser()) {
            return;
        }
        host.showProgressDialog(null);
        host.viewModel.bundleDisposables.add(ManageSubscriptionService.getManageSubscriptionAction(profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    host.hideProgressDialog();
                    JsonElement url = action.getAsJsonObject("params").get("url");
                    if (host.getActivity() != null && url != null && url.isJsonPrimitive()) {
                        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.getAsString())));
                    }
                }, error -> {
                    host.hideProgressDialog();
                    host.viewModel.showErrorDialog(error.getMessage(), () -> onClick(view), null);
                }));
    }
}
