/*
 * Shows the customer-service screen with a phone number and email address from app settings. Each
 * row is hidden when its configured value is null or empty, and clicks open a mail app or the
 * dialer through ContactClickListener. setToolbarHidden records the choice in the arguments and
 * applies it to the toolbar only if the view already exists.
 */
package app.billing3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bdfm.bdmag.android.R;

import app.controller.BaseController;
import app.di.AppComponent4;
import app.navigation.BackNavigationListener;
import app.settings2.AppConfig;

public final class CustomerServiceController extends BaseController {
    /**
     * The settings object is captured when the controller is constructed; its phone and email are
     * read each time the view is created.
     */
    public final AppConfig.SettingsOptions config = AppComponent4.getInstance().getAppSettings().settingsOptions;

    public final void setToolbarHidden(boolean z) {
        getArgs().putBoolean("hideToolbar", z);
        View view = getView();
        View view2;
        if (view == null) {
            view2 = null;
        } else {
            view2 = (Toolbar) view.findViewById(R.id.toolbar);
        }
        if (view2 != null) {
            // Visibility comes from the stored argument, which was just set to z.
            view2.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_service);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.pr_customer_service, viewGroup, false);
        ((Toolbar) inflate.findViewById(R.id.toolbar)).setNavigationOnClickListener(new BackNavigationListener(this));
        TextView textView = (TextView) inflate.findViewById(R.id.customer_service_phone);
        String str = this.config.customerServicePhone;
        if (str == null || str.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(this.config.customerServicePhone);
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.customer_service_email);
        String str2 = this.config.customerServiceEmail;
        if (str2 == null || str2.length() == 0) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setText(this.config.customerServiceEmail);
        }
        // The listener is attached even when the row is hidden; it reads the text view's current
        // text on each click.
        textView2.setOnClickListener(new ContactClickListener(textView2, this, 0));
        // Phone visibility is decided again here by the configured phone, matching the
        // check above.
        String string = this.config.customerServicePhone;
        if (string == null || string.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setOnClickListener(new ContactClickListener(textView, this, 1));
        return inflate;
    }
}
