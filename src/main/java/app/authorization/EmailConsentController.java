/*
 * Shows an email opt-in screen with two switches, one for the news digest and one for offers and
 * promotions, and sends each toggle to the account API. Every change sends both consent flags for
 * the service captured at construction. A DeferredTask handles success by posting an
 * account-settings event and logging analytics, and a MultiplexedCallback receives errors.
 * onPointChanged supplies the size the screen asks for, and a back press closes it and notifies
 * the Listener.
 */
package app.authorization;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;

import api.AccountApi;
import app.controller.BaseController;
import app.controller.PointListener;
import app.callbacks.MultiplexedCallback;
import app.di.AppComponent4;
import app.home2.LayoutBuilder;
import app.resources.ScreenUtils;
import app.ui.events.ClickRouter;

public final class EmailConsentController extends BaseController implements PointListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Optional; handleBack checks it for null before calling onDone.
     */
    public Listener listener;
    /**
     * Read once when the controller is created, so later changes to the current service are not
     * seen here.
     */
    public Service service = AppComponent4.getInstance()
            .getHistoryManager()
            .getCurrentService();
    /**
     * Both flags start false and change only through onCheckedChanged, so the first toggle of one
     * switch sends false for the other. Example: turning on only news sends promo=false and
     * news=true.
     */
    public boolean newsConsent;
    public boolean promoConsent;

    public EmailConsentController(Bundle args) {
        super(args);
    }

    @Override
    public boolean handleBack() {
        // The screen finishes before the listener runs. Returning true consumes the back press.
        finish();
        if (listener != null) {
            listener.onDone();
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(buttonView, "button");
        // Any id other than the two switches keeps "unknown" but still sends an update with the
        // current flags.
        String analyticsName = "unknown";
        switch (buttonView.getId()) {
            case R.id.email_consent_news_switch:
                newsConsent = isChecked;
                analyticsName = "newsdigest";
                break;
            case R.id.email_consent_offers_and_promo_switch:
                promoConsent = isChecked;
                analyticsName = "promo";
                break;
        }

        // The request is added to the controller's subscription and observed on the main thread,
        // so the success and error callbacks run there.
        getSubscription().add(AccountApi
                .updateNotificationSettings(service, promoConsent, newsConsent)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DeferredTask(this, analyticsName, isChecked), new MultiplexedCallback(buttonView, this))
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        LayoutBuilder builder = new LayoutBuilder(context, 0, 0, false, 14);
        String newsDigestLabel = StringResources.getStringResource(context, R.string.news_digest, "context.resources.getString(R.string.news_digest)");
        String newsDigestDescription = StringResources.getStringResource(context, R.string.news_digest_description, "context.resources.getString(R.string.news_digest_description)");
        String offersAndPromotionsLabel = StringResources.getStringResource(context, R.string.offers_and_promotions, "context.resources.getString(R.string.offers_and_promotions)");
        String offersAndPromotionsDescription = StringResources.getStringResource(context, R.string.offers_and_promotions_description, "context.resources.getString(R.string.offers_and_promotions_description)");
        // Inserts the app name into the promo description's format string.
        String offersAndPromotionsDescr = String.format(offersAndPromotionsDescription, context.getResources().getString(R.string.app_name));

        LayoutBuilder.addImage(builder, R.drawable.email_optin, 0, ScreenUtils.dpToPx(20), 0, 0, 24);
        LayoutBuilder.addTitle(builder, R.string.stay_up_to_date, 0, ScreenUtils.dpToPx(10), 0.0F, null, 0, 0, 0, 0, 0, 1016);
        LayoutBuilder.addText(builder, R.string.get_latest_news_updates_and_new_issue_alerts, 0, ScreenUtils.dpToPx(30), 0, 0, ScreenUtils.dpToPx(35), ScreenUtils.dpToPx(35), 0, 0, 0, 0.0F, 0, 3992);
        LayoutBuilder.addSwitch(builder, newsDigestLabel, newsDigestDescription, 0, ScreenUtils.dpToPx(12), this, 0, 0, R.id.email_consent_news_switch, 96);
        LayoutBuilder.addSwitch(builder, offersAndPromotionsLabel, offersAndPromotionsDescr, 0, ScreenUtils.dpToPx(30), this, 0, 0, R.id.email_consent_offers_and_promo_switch, 96);
        LayoutBuilder.addButtonDefaults(builder, R.string.onboarding_continue, 0, ScreenUtils.dpToPx(2), new ClickRouter(this), 0, 0, R.id.btn_yes, 48);

        LinearLayout v = builder.container;
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.banner_bg));
        // -1 for both dimensions is MATCH_PARENT, so the layout fills its FrameLayout parent.
        v.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

        return v;
    }

    @Override
    public void onPointChanged(int orientation, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        View view_2 = getView();
        // Without a view, outSize is left unchanged.
        if (view_2 == null) {
            return;
        }

        int minHeight = view_2.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_min_height);
        // Caps the minimum height at the screen height, so on a short screen the requested height
        // starts from the screen height.
        minHeight = Math.min(
                minHeight,
                ScreenUtils.getScreenSize(getView() == null ? null : getView().getContext()).y
        );

        outSize.x = view_2.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width);
        int contentH = Math.max(view_2.getHeight(), minHeight);
        // Example: a minimum of 600, a screen height of 500 and a view height of 400 give max(400,
        // 500) = 500, plus 150 dp.
        outSize.y = contentH + ScreenUtils.dpToPx(150);
    }

    /**
     * Notified when the user leaves the screen with back.
     */
    public interface Listener {

        void onDone();
    }
}
